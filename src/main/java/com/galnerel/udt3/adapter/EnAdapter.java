package com.galnerel.udt3.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.galnerel.udt3.xiangqing.adapter.LoopAdapter;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 大图: full-screen pictures that zoom with a pinch or a double tap.
 */
public class EnAdapter extends LoopAdapter {
    public EnAdapter(Context context) {
        // Starts with no pictures; setList supplies them.
        super(null, context);
    }

    public void setList(List<String> list) {
        setImgs(list);
    }

    @Override
    protected ImageView createImageView(Context context) {
        // PhotoView adds pinch and double-tap zoom to each page.
        return new PhotoView(context);
    }
}
