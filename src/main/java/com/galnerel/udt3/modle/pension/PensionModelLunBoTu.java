/*
 * One entry with four text fields, id, thumb, belongs and url, read through getters; nothing here
 * changes them.
 */
package com.galnerel.udt3.modle.pension;

public class PensionModelLunBoTu {

    private String id;
    private String thumb;
    private String belongs;
    private String url;

    public String getId() {
        return id;
    }

    public String getThumb() {
        return thumb;
    }

    public String getBelongs() {
        return belongs;
    }

    public String getUrl() {
        return url;
    }
}
