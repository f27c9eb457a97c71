/*
 * Serializable record of a praising user, with the id, name and avatar as text, each with a getter
 * and a setter.
 */
package com.galnerel.udt3.modle.circle;

import java.io.Serializable;

public class CirclePraiseInfo implements Serializable{

    /**
     * Fixed so serialized copies stay readable across recompiles with compatible fields.
     */
    private static final long serialVersionUID = 1L;
    private String user_id;
    private String user_name;
    private String user_avatar;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }
}
