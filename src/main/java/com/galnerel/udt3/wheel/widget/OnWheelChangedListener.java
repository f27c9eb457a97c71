package com.galnerel.udt3.wheel.widget;

/**
 * Called when the user has turned a wheel to another item.
 */
public interface OnWheelChangedListener {
    /**
     * Called once per gesture: oldValue is the item when the touch began, newValue where it
     * settled.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
