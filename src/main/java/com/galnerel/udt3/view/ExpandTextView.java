/*
 * Collapsible text set from a plain String. Each updateText goes through setDesc, so it resets to
 * collapsed and uses a normal buffer.
 */
package com.galnerel.udt3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

//民宿详情的长文字, collapsed with a toggle like CollapsibleTextView
public class ExpandTextView extends CollapsibleTextView {
    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateText(String text) {
        setDesc(text, TextView.BufferType.NORMAL);
    }
}
