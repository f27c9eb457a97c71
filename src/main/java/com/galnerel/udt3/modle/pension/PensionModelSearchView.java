/*
 * Response holding an error_code and a plain list of strings; data reads null when unset.
 */
package com.galnerel.udt3.modle.pension;

import java.util.List;

public class PensionModelSearchView {

    private String error_code;
    private List<String> data;

    public String getError_code() {
        return error_code;
    }

    public List<String> getData() {
        return data;
    }
}
