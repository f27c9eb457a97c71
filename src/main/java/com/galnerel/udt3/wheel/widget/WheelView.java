/*
 * A custom-drawn picker. currentItem is the index at the centre, and offset is how far the rows
 * are dragged from rest, kept within half a row. Dragging changes offset and steps currentItem
 * each time offset passes half a row. On release or cancel, offset returns to zero and listeners
 * hear the change from the item held at the down event. The height is visibleItems rows plus
 * padding, and the items around the centre fade with distance.
 */
package com.galnerel.udt3.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.galnerel.udt3.wheel.widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of items: drag up or down, or tap a row, to turn it; the item between the two lines is
 * the current one. Listeners hear of changes made by the user, not of setCurrentItem.
 */
public class WheelView extends View {
    private ArrayWheelAdapter<?> adapter;
    private int visibleItems = 5;
    private int currentItem;
    /**
     * Pixel shift of all rows from rest; positive is downward, and touch handling keeps it within
     * plus or minus half a row.
     */
    private float offset;
    private float itemHeight;
    private float downY, lastY;
    /**
     * Item held at ACTION_DOWN, passed to listeners as the old value.
     */
    private int downItem;
    private int touchSlop;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        // Row height is 2.4 times the text size: 16 sp at scaledDensity 3 is 48 px text in 115.2
        // px rows.
        itemHeight = paint.getTextSize() * 2.4f;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        // The kept index is clamped into the new range. With an empty adapter, count is 0, so this
        // is max(0, -1) = 0.
        currentItem = Math.max(0, Math.min(currentItem, count() - 1));
        offset = 0;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (index >= 0 && index < count()) {
            currentItem = index;
            offset = 0;
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five rows of 115.2 px give 576 px plus padding, which resolveSize then fits to the
        // parent's spec.
        int height = (int) (itemHeight * visibleItems) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        paint.setColor(0xffdddddd);
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
        // Shift from a row's centre line to its text baseline, so the text sits vertically
        // centred.
        float baseline = -(paint.descent() + paint.ascent()) / 2;
        // Draws one row beyond each edge so rows sliding in are already painted: 5 visible items
        // give half = 3, so rows -3 to 3.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= count()) {
                continue;
            }
            float y = centerY + i * itemHeight + offset;
            // Alpha falls linearly with distance, down to a floor of 20%. With half = 3, a row two
            // rows away gets 1 - 2/4 = 0.5, so alpha 127.
            int alpha = (int) (255 * Math.max(0.2f, 1 - Math.abs(y - centerY) / (itemHeight * (half + 1))));
            paint.setColor(i == 0 ? 0xff333333 : 0xff999999);
            paint.setAlpha(alpha);
            canvas.drawText(adapter.getItemText(index).toString(), getWidth() / 2f, y + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return super.onTouchEvent(event);
        }
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                downY = lastY = y;
                downItem = currentItem;
                break;
            case MotionEvent.ACTION_MOVE:
                offset += y - lastY;
                lastY = y;
                // Each half row of drag steps the index and moves offset back by a row. For
                // example, with 100 px rows a 130 px downward drag selects the previous item and
                // leaves offset at 30. At either end the loops stop, and the clamp below holds the
                // drag at half a row.
                while (offset > itemHeight / 2 && currentItem > 0) {
                    currentItem--;
                    offset -= itemHeight;
                }
                while (offset < -itemHeight / 2 && currentItem < count() - 1) {
                    currentItem++;
                    offset += itemHeight;
                }
                offset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, offset));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // A release within touch slop of the down point counts as a tap. rows is the
                // tapped row's distance from the centre: y 320 in a 500 px view with 100 px rows
                // gives round(0.7) = 1, the next item.
                if (Math.abs(y - downY) < touchSlop) {
                    int rows = Math.round((y - getHeight() / 2f) / itemHeight);
                    currentItem = Math.max(0, Math.min(count() - 1, currentItem + rows));
                    // A tap on the centre row is treated as a click on the view.
                    if (rows == 0) {
                        performClick();
                    }
                }
                // falls through: the wheel settles on the current item
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                // Listeners hear once per gesture, and only when the item at release differs from
                // the one at the down.
                if (currentItem != downItem) {
                    for (OnWheelChangedListener listener : changingListeners) {
                        listener.onChanged(this, downItem, currentItem);
                    }
                }
                break;
        }
        return true;
    }
}
