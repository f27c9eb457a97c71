/*
 * Entry with id, title, city, thumb, detail_url, share_url and belongs; unlike
 * PensionModelTuiJianWei it carries URLs, and its field names have no house_ prefix.
 */
package com.galnerel.udt3.modle.prouduct;

public class ProductModelTuiJianWei {

    private String id;
    private String title;
    private String city;
    private String thumb;
    private String detail_url;
    private String share_url;
    /**
     * belongs is free text; nothing here limits its values.
     */
    private String belongs;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCity() {
        return city;
    }

    public String getThumb() {
        return thumb;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getBelongs() {
        return belongs;
    }
}
