/*
 * Serializable user profile with name, avatar, city, is_owner, intro and share_url; it has no id
 * field, so two instances can't be matched by key.
 */
package com.galnerel.udt3.modle.prouduct;

import java.io.Serializable;

public class ProductModelUser implements Serializable{

    private static final long serialVersionUID = 1L;
    private String user_name;
    private String user_avatar;
    private String user_city;
    /**
     * is_owner is a text flag; test it with equals.
     */
    private String is_owner;
    private String user_intro;
    private String share_url;

    public String getUser_name() {
        return user_name;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getUser_city() {
        return user_city;
    }

    public String getIs_owner() {
        return is_owner;
    }

    public String getUser_intro() {
        return user_intro;
    }

    public String getShare_url() {
        return share_url;
    }
}
