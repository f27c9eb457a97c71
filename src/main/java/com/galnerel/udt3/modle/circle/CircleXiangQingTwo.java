/*
 * One comment record with all eleven fields as text and getters only; CircleXiangQingThree extends
 * it unchanged for the full comment list.
 */
package com.galnerel.udt3.modle.circle;

public class CircleXiangQingTwo {

    private String id;
    private String mid;
    private String parent_id;
    private String user_id;
    private String user_name;
    private String to_user_name;
    private String user_avatar;
    private String content;
    /**
     * The count is text, so it must be parsed before it is compared or added to.
     */
    private String praise_num;
    private String is_praised;
    private String is_deletable;

    public String getId() {
        return id;
    }

    public String getMid() {
        return mid;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getTo_user_name() {
        return to_user_name;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getContent() {
        return content;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public String getIs_praised() {
        return is_praised;
    }

    public String getIs_deletable() {
        return is_deletable;
    }
}
