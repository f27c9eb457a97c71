package com.galnerel.udt3.activity.mobanfragment.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Template pager: pages are switched by the radio group only, so the templates' horizontal lists
 * keep every horizontal swipe.
 */
public class MyViewPager extends ViewPager {
    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts, so the child lists get every touch.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Ignores its own touches; pages change only through setCurrentItem.
        return false;
    }
}
