package com.galnerel.udt3.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galnerel.udt3.utils.CustomImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a circle post, one full-width row each, width:height given by prop (default
 * 3:2); a tap opens the picture viewer at that picture.
 */
public class CircleImageViewAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> datalist = new ArrayList<>();
    private float prop = 1.5f;

    public CircleImageViewAdapter(Context context) {
        this.context = context;
    }

    public void setDatalist(List<String> datalist) {
        this.datalist = new ArrayList<>(datalist);
    }

    public void setProp(String prop) {
        try {
            float p = Float.parseFloat(prop);
            if (p > 0) {
                this.prop = p;
            }
        } catch (Exception e) {
            // no usable proportion: keep the default
        }
    }

    @Override
    public int getCount() {
        return datalist.size();
    }

    @Override
    public Object getItem(int position) {
        return datalist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CustomImageView imageView = (CustomImageView) convertView;
        if (imageView == null) {
            imageView = new CustomImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        int width = parent.getWidth() > 0 ? parent.getWidth() : context.getResources().getDisplayMetrics().widthPixels;
        imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (width / prop)));
        imageView.setImageUrl(datalist.get(position), datalist, position);
        return imageView;
    }
}
