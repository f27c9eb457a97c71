/*
 * Holds an error code and an image as text, read through getters.
 */
package com.galnerel.udt3.modle;

public class LoginModel {

    private String error_code;
    private String image;

    public String getError_code() {
        return error_code;
    }

    public String getImage() {
        return image;
    }
}
