package com.galnerel.udt3.wheel.widget.adapters;

import android.content.Context;

/**
 * The items of a wheel, shown by their toString().
 */
public class ArrayWheelAdapter<T> {
    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        // The array is held, not copied; changes to it show on the next draw.
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    public CharSequence getItemText(int index) {
        // String.valueOf shows a null item as "null" instead of throwing.
        return String.valueOf(items[index]);
    }
}
