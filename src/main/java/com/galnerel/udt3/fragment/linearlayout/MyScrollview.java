/*
 * Passes each scroll change, with the new and old offsets, to one optional ScrollViewListener set
 * through setmListener.
 */
package com.galnerel.udt3.fragment.linearlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.galnerel.udt3.fragment.jiekou.ScrollViewListener;

//自定义scrollview, reports every scroll change to its listener
public class MyScrollview extends ScrollView {
    private ScrollViewListener mListener;

    public MyScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmListener(ScrollViewListener mListener) {
        this.mListener = mListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // super runs first so the view's own scroll handling is done before the listener sees the
        // change; with no listener set, nothing more happens.
        super.onScrollChanged(x, y, oldx, oldy);
        if (mListener != null) {
            mListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
