/*
 * Response envelope with error_code, a list of ProductModelWebPingLunOne entries and total as
 * text, but no error_message field.
 */
package com.galnerel.udt3.modle.prouduct;

import java.util.List;

public class ProductModelWebPingLun {

    private String error_code;
    private List<ProductModelWebPingLunOne> data;
    private String total;

    public String getError_code() {
        return error_code;
    }

    public List<ProductModelWebPingLunOne> getData() {
        return data;
    }

    public String getTotal() {
        return total;
    }
}
