/*
 * Top-level entry matching PensionModelPingLunOne without the score: author ids, name, avatar,
 * content, time, is_deletable, revert_count, image URLs and children typed as
 * ProductModelWebPingLunTwo, which adds nothing to PensionModelPingLunTwo.
 */
package com.galnerel.udt3.modle.prouduct;

import java.util.List;

public class ProductModelWebPingLunOne {

    private String id;
    private String user_id;
    private String user_name;
    private String user_avatar;
    private String content;
    private String comment_time;
    private String is_deletable;
    /**
     * revert_count is a string and nothing here ties it to the size of children.
     */
    private String revert_count;
    private List<String> img_list;
    private List<ProductModelWebPingLunTwo> children;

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

    public String getContent() {
        return content;
    }

    public String getComment_time() {
        return comment_time;
    }

    public String getIs_deletable() {
        return is_deletable;
    }

    public String getRevert_count() {
        return revert_count;
    }

    public List<String> getImg_list() {
        return img_list;
    }

    public List<ProductModelWebPingLunTwo> getChildren() {
        return children;
    }
}
