/*
 * Holds an error code and an ArrayList of PensionModelLunBoTu entries under data, with getters
 * only.
 */
package com.galnerel.udt3.modle.pension;

import java.util.ArrayList;

public class PensionModelLunBo {

    private String error_code;
    private ArrayList<PensionModelLunBoTu> data;

    public String getError_code() {
        return error_code;
    }

    public ArrayList<PensionModelLunBoTu> getData() {
        return data;
    }
}
