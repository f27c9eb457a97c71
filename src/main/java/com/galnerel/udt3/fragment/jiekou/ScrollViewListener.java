/*
 * Callback for scroll changes of MyScrollview, giving new and old x and y offsets.
 */
package com.galnerel.udt3.fragment.jiekou;

import com.galnerel.udt3.fragment.linearlayout.MyScrollview;

public interface ScrollViewListener {
    void onScrollChanged(MyScrollview scrollView, int x, int y, int oldx, int oldy);

}
