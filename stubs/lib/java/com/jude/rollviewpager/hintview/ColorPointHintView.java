// Stand-in for com.jude.rollviewpager.hintview.ColorPointHintView (RollViewPager library): one dot per page.
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;

import com.jude.rollviewpager.HintView;

public class ColorPointHintView extends View implements HintView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int focusColor;
    private int normalColor;
    private int length;
    private int current;
    private int gravity = Gravity.CENTER;
    private float dot;

    public ColorPointHintView(Context context, int focusColor, int normalColor) {
        super(context);
        this.focusColor = focusColor;
        this.normalColor = normalColor;
        dot = 8 * getResources().getDisplayMetrics().density;
    }

    @Override
    public void initView(int length, int gravity) {
        this.length = length;
        this.gravity = gravity;
        current = 0;
        invalidate();
    }

    @Override
    public void setCurrent(int current) {
        this.current = current;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (length * dot * 2), widthMeasureSpec), resolveSize((int) (dot * 2), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = length * dot * 2;
        int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        float start = horizontal == Gravity.LEFT ? 0 : horizontal == Gravity.RIGHT ? getWidth() - total : (getWidth() - total) / 2;
        for (int i = 0; i < length; i++) {
            paint.setColor(i == current ? focusColor : normalColor);
            canvas.drawCircle(start + dot * (2 * i + 1), getHeight() / 2f, dot / 2, paint);
        }
    }
}
