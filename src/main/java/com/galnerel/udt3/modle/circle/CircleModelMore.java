/*
 * Like CircleModel but without a message, and with its CircleModelTwo list under moments instead
 * of data.
 */
package com.galnerel.udt3.modle.circle;

import java.util.List;

public class CircleModelMore {

    private String error_code;
    private List<CircleModelTwo> moments;

    public String getError_code() {
        return error_code;
    }

    public List<CircleModelTwo> getMoments() {
        return moments;
    }
}
