/*
 * Draws a centred row of dots for a ViewPager: setViewPager reads the page count and current page
 * and registers a listener, onMeasure sizes the row, and onDraw paints it.
 */
package com.galnerel.udt3.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per page of a ViewPager, the current page's dot white, the others grey.
 */
public class IndicatorView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int current;
    private float radius;

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // radius is 3dp, and each dot takes a slot 4*radius wide.
        radius = 3 * getResources().getDisplayMetrics().density;
    }

    public void setViewPager(ViewPager viewPager) {
        // count is read only here, so a later change to the adapter doesn't update it; each call
        // adds one more listener.
        count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        current = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With density 2, radius is 6, so 3 dots ask for 72 by 24 before resolveSize fits that to
        // the spec.
        int w = (int) (radius * 4 * count);
        int h = (int) (radius * 4);
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // First centre: in a 100-wide view with 3 dots of radius 6, (100-72)/2+12 = 26, then 50
        // and 74.
        float start = (getWidth() - radius * 4 * count) / 2 + radius * 2;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(start + i * radius * 4, getHeight() / 2f, radius, paint);
        }
    }
}
