/*
 * Three text fields, title, url and logo, with getters only, so nothing here changes them.
 */
package com.galnerel.udt3.modle;

public class InvitationModelSharl {

    private String title;
    private String url;
    private String logo;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getLogo() {
        return logo;
    }
}
