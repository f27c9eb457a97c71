/*
 * Response envelope with error_code, error_message and a list of PingLunWoDeOne entries; it has no
 * total field, unlike PensionModelPingLun.
 */
package com.galnerel.udt3.modle.personal;

import java.util.List;

public class PingLunWoDe {

    private String error_code;
    private String error_message;
    private List<PingLunWoDeOne> data;

    public String getError_code() {
        return error_code;
    }

    public String getError_message() {
        return error_message;
    }

    public List<PingLunWoDeOne> getData() {
        return data;
    }
}
