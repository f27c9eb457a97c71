package com.galnerel.udt3.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager of zoomable pictures. A pinch that ends while paging can hand the pager a pointer index it
 * no longer has; that event is dropped instead of crashing.
 */
public class CircleViewPager extends ViewPager {
    public CircleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning false for the broken event lets it go on to the page's own view instead of the
     * pager taking the gesture.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
