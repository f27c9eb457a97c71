/*
 * Holds an error code and an InvitationModelSharl payload with a title, a link and a logo, and has
 * getters only.
 */
package com.galnerel.udt3.modle;

public class InvitationModel {

    private String error_code;
    private InvitationModelSharl data;

    public String getError_code() {
        return error_code;
    }

    public InvitationModelSharl getData() {
        return data;
    }
}
