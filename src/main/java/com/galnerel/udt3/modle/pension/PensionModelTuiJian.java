/*
 * Response wrapping an error_code and a list of PensionModelTuiJianWei entries; unset fields read
 * null.
 */
package com.galnerel.udt3.modle.pension;

import java.util.List;

public class PensionModelTuiJian {

    private String error_code;
    private List<PensionModelTuiJianWei> data;

    public String getError_code() {
        return error_code;
    }

    public List<PensionModelTuiJianWei> getData() {
        return data;
    }
}
