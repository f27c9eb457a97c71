package com.galnerel.udt3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.jude.rollviewpager.RollPagerView;

/**
 * Pager of zoomable pictures. A pinch that ends while paging can hand the pager a pointer index it
 * no longer has; that event is dropped instead of crashing.
 */
public class HackyViewPager extends RollPagerView {
    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Catching at dispatch covers whatever child handles the event; the dropped event counts as
     * not handled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
