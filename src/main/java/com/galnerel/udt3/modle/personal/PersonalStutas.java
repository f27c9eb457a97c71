/*
 * Holds a single status string, read through getStatus; null if unset.
 */
package com.galnerel.udt3.modle.personal;

public class PersonalStutas {

    private String status;

    public String getStatus() {
        return status;
    }
}
