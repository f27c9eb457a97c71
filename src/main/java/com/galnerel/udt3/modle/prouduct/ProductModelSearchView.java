/*
 * Response holding an error_code and a list of plain strings, the same shape as
 * PensionModelSearchView.
 */
package com.galnerel.udt3.modle.prouduct;

import java.util.List;

public class ProductModelSearchView {

    private String error_code;
    private List<String> data;

    public String getError_code() {
        return error_code;
    }

    public List<String> getData() {
        return data;
    }
}
