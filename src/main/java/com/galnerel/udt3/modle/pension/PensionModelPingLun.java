/*
 * Response envelope with error_code, error_message, a list of PensionModelPingLunOne entries and
 * total as text; nothing in the class assigns the fields, so unset ones read null.
 */
package com.galnerel.udt3.modle.pension;

import java.util.List;

public class PensionModelPingLun {

    private String error_code;
    private String error_message;
    private List<PensionModelPingLunOne> data;
    private String total;

    public String getError_code() {
        return error_code;
    }

    public String getError_message() {
        return error_message;
    }

    public List<PensionModelPingLunOne> getData() {
        return data;
    }

    public String getTotal() {
        return total;
    }
}
