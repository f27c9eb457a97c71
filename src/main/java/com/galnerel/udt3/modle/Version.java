/*
 * Holds a single text field, new_version, with only a getter.
 */
package com.galnerel.udt3.modle;

public class Version {

    private String new_version;

    public String getNew_version() {
        return new_version;
    }
}
