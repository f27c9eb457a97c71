/*
 * Response envelope with error_code, error_message and a single PersonalGeRenZhongXin object in
 * data rather than a list.
 */
package com.galnerel.udt3.modle.personal;

public class Personal {

    private String error_code;
    private String error_message;
    private PersonalGeRenZhongXin data;

    public String getError_code() {
        return error_code;
    }

    public String getError_message() {
        return error_message;
    }

    public PersonalGeRenZhongXin getData() {
        return data;
    }
}
