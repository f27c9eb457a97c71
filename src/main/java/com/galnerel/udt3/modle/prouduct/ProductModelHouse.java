/*
 * Serializable entry pairing a house (id, house_thumb, house_title, house_city) with a user_name
 * and user_avatar, all text and readable only through getters.
 */
package com.galnerel.udt3.modle.prouduct;

import java.io.Serializable;

public class ProductModelHouse implements Serializable{

    /**
     * With the UID fixed, Java serialization still reads older streams after compatible field
     * changes.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String house_thumb;
    private String house_title;
    private String house_city;
    private String user_name;
    private String user_avatar;

    public String getId() {
        return id;
    }

    public String getHouse_thumb() {
        return house_thumb;
    }

    public String getHouse_title() {
        return house_title;
    }

    public String getHouse_city() {
        return house_city;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_avatar() {
        return user_avatar;
    }
}
