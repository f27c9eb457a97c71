/*
 * Has the same fields as CircleModelTwo except prop, but is not Serializable and has no setter, so
 * nothing in it changes through this class.
 */
package com.galnerel.udt3.modle.circle;

import java.util.ArrayList;

public class CircleXiangQingOne {

    private String id;
    private String user_id;
    private String user_name;
    private String user_avatar;
    private String is_owner;
    private String content;
    /**
     * Declared as ArrayList, so it can be passed straight to putStringArrayListExtra without
     * copying.
     */
    private ArrayList<String> img_list;
    private String add_time;
    private String is_deletable;
    private String share_num;
    private String comment_num;
    /**
     * Text here, unlike the int in CircleModelTwo, so it must be parsed before any arithmetic:
     * "12" + 1 gives "121" in Java.
     */
    private String praise_num;
    private String is_praised;
    private String share_url;
    private ArrayList<CirclePraiseInfo> parise_user;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getIs_owner() {
        return is_owner;
    }

    public String getContent() {
        return content;
    }

    public ArrayList<String> getImg_list() {
        return img_list;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getIs_deletable() {
        return is_deletable;
    }

    public String getShare_num() {
        return share_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public String getIs_praised() {
        return is_praised;
    }

    public String getShare_url() {
        return share_url;
    }

    public ArrayList<CirclePraiseInfo> getParise_user() {
        return parise_user;
    }
}
