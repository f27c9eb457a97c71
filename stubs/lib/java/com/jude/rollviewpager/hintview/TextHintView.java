// Stand-in for com.jude.rollviewpager.hintview.TextHintView (RollViewPager library): shows "current/total".
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.jude.rollviewpager.HintView;

public class TextHintView extends TextView implements HintView {

    private int length;

    public TextHintView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(14);
    }

    @Override
    public void initView(int length, int gravity) {
        this.length = length;
        setGravity(gravity | Gravity.CENTER_VERTICAL);
        setCurrent(0);
    }

    @Override
    public void setCurrent(int current) {
        setText(length == 0 ? "" : (current + 1) + "/" + length);
    }
}
