/*
 * Carousel whose height follows its width unless the parent gives it an exact height.
 */
package com.galnerel.udt3.view;

import android.content.Context;
import android.util.AttributeSet;

import com.jude.rollviewpager.RollPagerView;

/**
 * 首页轮播图: half as high as wide unless the layout fixes its height.
 */
public class PensionImg extends RollPagerView {
    public PensionImg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An EXACTLY height spec, such as a fixed dp height, is kept. Otherwise a 720 px width
        // yields an exact 360 px height.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) / 2, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
