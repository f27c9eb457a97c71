/*
 * Response wrapping an error_code and a single ProductXiangQingOne object under data.
 */
package com.galnerel.udt3.modle.prouduct;

public class ProductXiangQing {

    private String error_code;
    private ProductXiangQingOne data;

    public String getError_code() {
        return error_code;
    }

    public ProductXiangQingOne getData() {
        return data;
    }
}
