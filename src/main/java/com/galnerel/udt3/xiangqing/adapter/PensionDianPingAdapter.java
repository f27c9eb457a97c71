/*
 * Grid of picked photos. getCount adds one trailing cell while fewer than MAX paths are held.
 * getView loads a photo with Glide for positions inside the list and shows the add picture for the
 * one past its end. Each cell's height follows the grid's column width.
 */
package com.galnerel.udt3.xiangqing.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galnerel.udt3.R;

import java.util.ArrayList;

/**
 * 点评的图片: the picked photos, then an add cell at position paths.size() until there are 9.
 * Shows the caller's list as it is now; the caller notifies after changing it.
 */
public class PensionDianPingAdapter extends BaseAdapter {
    private static final int MAX = 9;
    private Context context;
    private ArrayList<String> paths;

    public PensionDianPingAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        // 0 paths give 1 cell, just the add cell; 8 give 9 cells; 9 give 9 cells with no add cell.
        return paths.size() < MAX ? paths.size() + 1 : paths.size();
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no item, so getItem returns null there.
        return position < paths.size() ? paths.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused as they are; the scale type is set only when a cell is
        // created.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Using the column width as the height makes the cells square. While that width is not
        // positive, the height wraps instead.
        int side = ((GridView) parent).getColumnWidth();
        imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                side > 0 ? side : AbsListView.LayoutParams.WRAP_CONTENT));
        if (position < paths.size()) {
            Glide.with(context).load(paths.get(position)).into(imageView);
        } else {
            // A recycled cell may still have a photo request pending. Clearing it keeps that load
            // from replacing the add picture.
            Glide.clear(imageView);
            imageView.setImageResource(R.drawable.bg_pic);
        }
        return imageView;
    }
}
