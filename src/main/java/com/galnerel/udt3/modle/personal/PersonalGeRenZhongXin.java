/*
 * Single user record with token, id, name, avatar, intro, sex, is_owner, house_id and invite_code,
 * every one a String with a getter and no setter.
 */
package com.galnerel.udt3.modle.personal;

public class PersonalGeRenZhongXin {

    /**
     * token sits in the same object as the profile fields, so whoever keeps this record keeps the
     * token too.
     */
    private String token;
    private String id;
    private String user_name;
    private String user_avatar;
    private String user_intro;
    private String user_sex;
    /**
     * is_owner is text, not a boolean; compare it with equals.
     */
    private String is_owner;
    private String house_id;
    private String invite_code;

    public String getToken() {
        return token;
    }

    public String getId() {
        return id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getUser_intro() {
        return user_intro;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public String getIs_owner() {
        return is_owner;
    }

    public String getHouse_id() {
        return house_id;
    }

    public String getInvite_code() {
        return invite_code;
    }
}
