package com.galnerel.udt3.modle.prouduct;

import com.galnerel.udt3.modle.pension.PensionModelPingLunTwo;

// A reply to an article comment: the same fields as a reply to a homestay comment.
public class ProductModelWebPingLunTwo extends PensionModelPingLunTwo {
}
