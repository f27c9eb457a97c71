/*
 * Reserves a thin band below every list child and paints it grey. getItemOffsets adds height
 * pixels under each item. onDraw fills that band below each visible child across the list's width
 * inside its padding.
 */
package com.galnerel.udt3.activity.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A 1dp grey line under every row of a vertical list.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private Paint paint = new Paint();
    private int height;

    public DividerDecoration(Context context) {
        paint.setColor(0xffe5e5e5);
        // Density is truncated with a floor of 1px: 1.5 gives 1, 3.0 gives 3, 0.75 gives 1.
        height = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Adding the translation keeps the line under a child while it is animated vertically.
            int top = child.getBottom() + (int) child.getTranslationY();
            c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + height, paint);
        }
    }
}
