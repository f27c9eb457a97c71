/*
 * Carousel adapter with one page per picture URL. setImgs supplies the URLs. Each page is a new
 * image view that fills the page, with its picture loaded by Glide over a placeholder.
 */
package com.galnerel.udt3.xiangqing.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galnerel.udt3.R;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;

import java.util.List;

/**
 * 民宿详情顶部轮播: one page per picture URL.
 */
public class LoopAdapter extends StaticPagerAdapter {
    private List<String> imgs;
    private Context context;

    public LoopAdapter(RollPagerView viewPager, Context context) {
        this.context = context;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        ImageView view = createImageView(container.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The placeholder shows until the picture arrives, and dontAnimate swaps them without a
        // fade.
        Glide.with(context).load(imgs.get(position)).placeholder(R.drawable.zhanweitu).dontAnimate().into(view);
        return view;
    }

    /**
     * Subclasses can override this to change how each page's image view is built; the default
     * crops to fill.
     */
    protected ImageView createImageView(Context context) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return view;
    }

    @Override
    public int getCount() {
        // A list that has not been set yet counts as zero pages, so the pager can be bound before
        // the URLs arrive.
        return imgs == null ? 0 : imgs.size();
    }
}
