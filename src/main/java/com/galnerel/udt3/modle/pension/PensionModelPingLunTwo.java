/*
 * One entry nested under a PensionModelPingLunOne's children, with author, a to_user_name target,
 * content, time and is_deletable; it has no children list, so nesting stops at two levels.
 * ProductModelWebPingLunTwo extends it without changes, so a field added here appears in both.
 */
package com.galnerel.udt3.modle.pension;

public class PensionModelPingLunTwo {

    private String id;
    private String user_id;
    private String user_name;
    private String user_avatar;
    private String to_user_name;
    private String content;
    private String comment_time;
    private String is_deletable;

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

    public String getTo_user_name() {
        return to_user_name;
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
}
