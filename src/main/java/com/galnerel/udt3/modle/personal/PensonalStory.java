/*
 * Serializable entry with id, title, thumb, tmp_num and two string lists, img_arr and text_arr;
 * the lists are ArrayLists, which are serializable, so the whole object can go through Java
 * serialization. PensonalDesign extends it unchanged and shares every field.
 */
package com.galnerel.udt3.modle.personal;

import java.io.Serializable;
import java.util.ArrayList;

public class PensonalStory implements Serializable{

    private static final long serialVersionUID = 1L;
    private String id;
    private String title;
    private String thumb;
    private String tmp_num;
    private ArrayList<String> img_arr;
    private ArrayList<String> text_arr;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTmp_num() {
        return tmp_num;
    }

    public ArrayList<String> getImg_arr() {
        return img_arr;
    }

    public ArrayList<String> getText_arr() {
        return text_arr;
    }
}
