/*
 * Single record with id, title, thumb, author and three text flags: is_owner, is_collected and
 * is_praised.
 */
package com.galnerel.udt3.modle.prouduct;

public class ProductXiangQingOne {

    private String id;
    private String title;
    private String thumb;
    private String author;
    private String is_owner;
    /**
     * The flags are strings; read them with equals, since an unset one is null.
     */
    private String is_collected;
    private String is_praised;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getAuthor() {
        return author;
    }

    public String getIs_owner() {
        return is_owner;
    }

    public String getIs_collected() {
        return is_collected;
    }

    public String getIs_praised() {
        return is_praised;
    }
}
