/*
 * Serializable card with id, title, belongs, view_num, thumb and detail and share URLs;
 * serialVersionUID stays fixed at 1L.
 */
package com.galnerel.udt3.modle.prouduct;

import java.io.Serializable;

public class ProductModelGuShiShouYe implements Serializable{

    private static final long serialVersionUID = 1L;
    private String id;
    private String title;
    private String belongs;
    /**
     * view_num is text, so sum or sort it only after parsing; a non-numeric value fails there, not
     * here.
     */
    private String view_num;
    private String thumb;
    private String detail_url;
    private String share_url;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBelongs() {
        return belongs;
    }

    public String getView_num() {
        return view_num;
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
}
