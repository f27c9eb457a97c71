/*
 * Response wrapper with the error code and message, a list of PensionModelMinSuShouYe under data,
 * and a separate single entry of the same type; it has getters only.
 */
package com.galnerel.udt3.modle.pension;

import java.util.List;

public class PensionModel {

    private String error_code;
    private String error_message;
    private List<PensionModelMinSuShouYe> data;
    private PensionModelMinSuShouYe pensionModelMinSuShouYe;

    public String getError_code() {
        return error_code;
    }

    public String getError_message() {
        return error_message;
    }

    public List<PensionModelMinSuShouYe> getData() {
        return data;
    }

    public PensionModelMinSuShouYe getPensionModelMinSuShouYe() {
        return pensionModelMinSuShouYe;
    }
}
