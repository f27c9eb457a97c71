/*
 * Wraps EnAdapter so that callers pass their list of image strings to setImgsId, which forwards it
 * unchanged to the parent's setList.
 */
package com.galnerel.udt3.activity.adapter;

import android.content.Context;

import com.galnerel.udt3.adapter.EnAdapter;

import java.util.List;

//圈子大图, zoomable like the homestay pictures
public class CircleBigImageAdapter extends EnAdapter {
    public CircleBigImageAdapter(Context context) {
        super(context);
    }

    public void setImgsId(List<String> imgsId) {
        setList(imgsId);
    }
}
