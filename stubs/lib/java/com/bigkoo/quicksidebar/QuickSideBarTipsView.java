// Stand-in for com.bigkoo.quicksidebar.QuickSideBarTipsView (QuickSideBar library): big letter bubble at the touched height.
package com.bigkoo.quicksidebar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class QuickSideBarTipsView extends RelativeLayout {

    private final TextView tips;

    public QuickSideBarTipsView(Context context) {
        this(context, null);
    }

    public QuickSideBarTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Size, colours and text size are fixed here and attrs are not read, unlike the QuickSideBar
     * library, which takes them from custom layout attributes.
     */
    public QuickSideBarTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        tips = new TextView(context);
        tips.setGravity(Gravity.CENTER);
        tips.setTextColor(Color.WHITE);
        tips.setTextSize(28);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(0xFF2FA8E1);
        tips.setBackground(background);
        LayoutParams lp = new LayoutParams(size, size);
        lp.addRule(CENTER_HORIZONTAL);
        addView(tips, lp);
    }

    public void setText(String text, int position, float y) {
        tips.setText(text);
        tips.setTranslationY(Math.max(0, y - tips.getLayoutParams().height / 2f));
    }
}
