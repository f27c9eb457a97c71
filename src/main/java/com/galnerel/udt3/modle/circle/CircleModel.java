/*
 * Response wrapper with the error code and message as text, plus a list of CircleModelTwo entries
 * under data; it has getters only.
 */
package com.galnerel.udt3.modle.circle;

import java.util.List;

public class CircleModel {

    private String error_code;
    private String error_message;
    private List<CircleModelTwo> data;

    public String getError_code() {
        return error_code;
    }

    public String getError_message() {
        return error_message;
    }

    public List<CircleModelTwo> getData() {
        return data;
    }
}
