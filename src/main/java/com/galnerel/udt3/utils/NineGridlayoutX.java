/*
 * Lays out up to nine image views as a three-column grid of equal squares: setImagesData rebuilds
 * the children, onMeasure sizes the cells from the given width and counts the rows, and onLayout
 * places each child by its index.
 */
package com.galnerel.udt3.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Up to nine pictures in rows of three square cells; a tap on one opens the picture viewer at it.
 */
public class NineGridlayoutX extends ViewGroup {
    private static final int COLUMNS = 3;
    private int gap;

    public NineGridlayoutX(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (4 * getResources().getDisplayMetrics().density);
    }

    /**
     * list must not be null; items past the ninth are dropped, and each view gets the whole list
     * and its own index.
     */
    public void setImagesData(ArrayList<String> list) {
        removeAllViews();
        for (int i = 0; i < list.size() && i < 9; i++) {
            CustomImageView imageView = new CustomImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageUrl(list.get(i), list, i);
            addView(imageView);
        }
    }

    private int cellSize(int width) {
        // Example: width 330, no padding, gap 12 at density 3: (330-24)/3 = 102; pixels lost to
        // the division stay at the right.
        return (width - getPaddingLeft() - getPaddingRight() - gap * (COLUMNS - 1)) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec's size is taken whatever its mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        // Rows round up: 4 pictures give 2 rows, so the height is 2*102+12 = 216 plus padding, and
        // no pictures give only the padding.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * gap;
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The cell is recomputed from the laid-out width, so it matches the measured size only
        // when that width is unchanged.
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Column is i%3 and row is i/3, so index 4 lands in the second row, middle cell.
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + gap);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + gap);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
