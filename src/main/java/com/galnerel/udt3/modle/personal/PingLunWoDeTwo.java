/*
 * Nested entry holding only user_name, to_user_name and content; with no id or time, two entries
 * can't be told apart by key.
 */
package com.galnerel.udt3.modle.personal;

public class PingLunWoDeTwo {

    private String user_name;
    private String content;
    private String to_user_name;

    public String getUser_name() {
        return user_name;
    }

    public String getContent() {
        return content;
    }

    public String getTo_user_name() {
        return to_user_name;
    }
}
