package com.galnerel.udt3.modle.personal;

/**
 * The house's design; same fields as its story.
 */
public class PensonalDesign extends PensonalStory {
}
