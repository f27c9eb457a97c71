/*
 * A facility's text and icon only, with no id or checked flag.
 */
package com.galnerel.udt3.modle.pension;

public class PensionHouse_facility {

    private String text;
    private String icon;

    public String getText() {
        return text;
    }

    public String getIcon() {
        return icon;
    }
}
