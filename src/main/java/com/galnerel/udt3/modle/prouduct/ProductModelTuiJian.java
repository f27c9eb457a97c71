/*
 * Response wrapping an error_code and a list of ProductModelTuiJianWei entries; it has no
 * error_message field.
 */
package com.galnerel.udt3.modle.prouduct;

import java.util.List;

public class ProductModelTuiJian {

    private String error_code;
    private List<ProductModelTuiJianWei> data;

    public String getError_code() {
        return error_code;
    }

    public List<ProductModelTuiJianWei> getData() {
        return data;
    }
}
