/*
 * Entry linking text content to an item through hid, belongs, title and detail and share URLs,
 * plus the poster's name, avatar, content, time, image URLs and a children list of PingLunWoDeTwo.
 * Unlike PensionModelPingLunOne it has no id, score or is_deletable of its own.
 */
package com.galnerel.udt3.modle.personal;

import java.util.List;

public class PingLunWoDeOne {

    private String hid;
    private String belongs;
    private String title;
    private String detail_url;
    private String share_url;
    private String user_name;
    private String user_avatar;
    private String content;
    private String comment_time;
    /**
     * img_list and children are returned as held, so a caller's edits change this entry.
     */
    private List<String> img_list;
    private List<PingLunWoDeTwo> children;

    public String getHid() {
        return hid;
    }

    public String getBelongs() {
        return belongs;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getContent() {
        return content;
    }

    public String getComment_time() {
        return comment_time;
    }

    public List<String> getImg_list() {
        return img_list;
    }

    public List<PingLunWoDeTwo> getChildren() {
        return children;
    }
}
