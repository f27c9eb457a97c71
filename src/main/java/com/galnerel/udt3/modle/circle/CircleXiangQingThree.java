package com.galnerel.udt3.modle.circle;

/**
 * A comment of the full list; same fields as a hot comment.
 */
public class CircleXiangQingThree extends CircleXiangQingTwo {
}
