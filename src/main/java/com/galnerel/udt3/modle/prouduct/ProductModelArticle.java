/*
 * Holds one article entry: an id, title and belongs value, a thumbnail and two URL strings, view
 * count and post time as text, two is_ fields as String, a tmp_num value and two string lists.
 * Accessors store and return references unchanged with no parsing or validation, so numeric and
 * time fields must be parsed by the caller and any field may be null. toString joins all thirteen
 * fields.
 */
package com.galnerel.udt3.modle.prouduct;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductModelArticle implements Serializable{

    private static final long serialVersionUID = -2749761392237666238L;
    private String id;
    private String title;
    private String belongs;
    private String thumb;
    /**
     * Kept as String, so summing or sorting needs Integer.parseInt, which throws
     * NumberFormatException for null, non-digit text or values past int range.
     */
    private String view_num;
    /**
     * Stored as given with no time parsing, so comparing two posts by this string orders them only
     * as text.
     */
    private String post_time;
    private String detail_url;
    private String share_url;
    private String is_collected;
    private String is_praised;
    private String tmp_num;
    /**
     * img_arr and text_arr are separate lists; nothing here ties their lengths together or makes
     * index i in one match index i in the other.
     */
    private ArrayList<String> img_arr;
    private ArrayList<String> text_arr;

    public String getTmp_num() {
        return tmp_num;
    }

    public void setTmp_num(String tmp_num) {
        this.tmp_num = tmp_num;
    }

    /**
     * Returns the live list, so changes a caller makes show up in this article.
     */
    public ArrayList<String> getImg_arr() {
        return img_arr;
    }

    public void setImg_arr(ArrayList<String> img_arr) {
        this.img_arr = img_arr;
    }

    public ArrayList<String> getText_arr() {
        return text_arr;
    }

    public void setText_arr(ArrayList<String> text_arr) {
        this.text_arr = text_arr;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBelongs() {
        return belongs;
    }

    public void setBelongs(String belongs) {
        this.belongs = belongs;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getView_num() {
        return view_num;
    }

    public void setView_num(String view_num) {
        this.view_num = view_num;
    }

    public String getPost_time() {
        return post_time;
    }

    public void setPost_time(String post_time) {
        this.post_time = post_time;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getIs_collected() {
        return is_collected;
    }

    public void setIs_collected(String is_collected) {
        this.is_collected = is_collected;
    }

    public String getIs_praised() {
        return is_praised;
    }

    public void setIs_praised(String is_praised) {
        this.is_praised = is_praised;
    }

    @Override
    public String toString() {
        return "ProductModelArticle{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", belongs='" + belongs + '\'' +
                ", thumb='" + thumb + '\'' +
                ", view_num='" + view_num + '\'' +
                ", post_time='" + post_time + '\'' +
                ", detail_url='" + detail_url + '\'' +
                ", share_url='" + share_url + '\'' +
                ", is_collected='" + is_collected + '\'' +
                ", is_praised='" + is_praised + '\'' +
                ", tmp_num='" + tmp_num + '\'' +
                ", img_arr=" + img_arr +
                ", text_arr=" + text_arr +
                '}';
    }
}
