/*
 * Single entry with id, category, hid, title, content, send_time, is_view and two URLs, jump_url
 * and share_url, all held as strings.
 */
package com.galnerel.udt3.modle.personal;

public class WoDeTongZhiOne {

    private String id;
    private String category;
    private String hid;
    private String title;
    private String content;
    /**
     * send_time is text, so ordering by it needs parsing first.
     */
    private String send_time;
    /**
     * is_view is a text flag; compare it with equals, since an unset one is null.
     */
    private String is_view;
    private String jump_url;
    private String share_url;

    public String getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getHid() {
        return hid;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSend_time() {
        return send_time;
    }

    public String getIs_view() {
        return is_view;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getShare_url() {
        return share_url;
    }
}
