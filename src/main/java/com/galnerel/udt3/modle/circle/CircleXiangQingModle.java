/*
 * Detail response: the error code and message, the post in data, then a hot list of
 * CircleXiangQingTwo and a full list of CircleXiangQingThree, which adds no fields to
 * CircleXiangQingTwo.
 */
package com.galnerel.udt3.modle.circle;

import java.util.List;

public class CircleXiangQingModle {

    private String error_code;
    private String error_message;
    private CircleXiangQingOne data;
    private List<CircleXiangQingTwo> hot;
    private List<CircleXiangQingThree> comment;

    public String getError_code() {
        return error_code;
    }

    public String getError_message() {
        return error_message;
    }

    public CircleXiangQingOne getData() {
        return data;
    }

    public List<CircleXiangQingTwo> getHot() {
        return hot;
    }

    public List<CircleXiangQingThree> getComment() {
        return comment;
    }
}
