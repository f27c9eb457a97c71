/*
 * Supplies the pages of a RollPagerView carousel, one full-size image for each PensionModelLunBoTu
 * thumbnail in the list given to setStr. The constructor keeps only the context, and setStr must
 * be called before getCount or getView.
 */
package com.galnerel.udt3.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.galnerel.udt3.R;
import com.galnerel.udt3.modle.pension.PensionModelLunBoTu;

import java.util.ArrayList;

public class PensionLoopAdapter extends StaticPagerAdapter {
    private ArrayList<PensionModelLunBoTu> str;
    private Context context;


    public void setStr(ArrayList<PensionModelLunBoTu> str) {
        this.str = str;
    }

    public PensionLoopAdapter(RollPagerView viewPager, Context context) {
        this.context = context;

    }

    @Override
    public View getView(ViewGroup parent, int position) {
        PensionModelLunBoTu item = str.get(position);
        // A new ImageView is built for each page, set to FIT_XY so it is stretched to fill the
        // pager.
        ImageView view = new ImageView(parent.getContext());
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Both Glide caches are turned off, so each page fetches its image again. zhanweitu shows
        // until the image arrives, and the image is decoded at 250x250 before it is stretched.
        Glide.with(context)
                .load(item.getThumb())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(R.drawable.zhanweitu)
                .override(250, 250)
                .into(view);
        return view;
    }


    @Override
    public int getCount() {
        return str.size();
    }
}
