package com.galnerel.udt3.bean;

/**
 * One choice of a picker: the text shown and its id.
 */
public class Pickers {
    private String showConetnt;
    private String showId;

    public Pickers(String showConetnt, String showId) {
        // Only the shown text has a getter; showId is just stored.
        this.showConetnt = showConetnt;
        this.showId = showId;
    }

    public String getShowConetnt() {
        return showConetnt;
    }
}
