// Stand-in for com.bigkoo.quicksidebar.QuickSideBarView (QuickSideBar library): A-Z index bar.
package com.bigkoo.quicksidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;

public class QuickSideBarView extends View {

    /**
     * The letters are fixed to A to Z and cannot be changed, whereas the library offers setLetters
     * for a custom list.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnQuickSideBarTouchListener listener;
    private int choose = -1;

    public QuickSideBarView(Context context) {
        this(context, null);
    }

    public QuickSideBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Text size and colours are fixed and attrs are not read, whereas the library reads letter
     * colours, text size and item height from custom layout attributes.
     */
    public QuickSideBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnQuickSideBarTouchListener(OnQuickSideBarTouchListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        return getHeight() / (float) LETTERS.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float item = itemHeight();
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? 0xFF2FA8E1 : Color.GRAY);
            canvas.drawText(LETTERS[i], getWidth() / 2f, item * i + item / 2 - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (listener != null) {
                listener.onLetterTouching(false);
            }
            invalidate();
            return true;
        }
        float item = itemHeight();
        int index = item <= 0 ? 0 : Math.max(0, Math.min(LETTERS.length - 1, (int) (event.getY() / item)));
        if (action == MotionEvent.ACTION_DOWN && listener != null) {
            listener.onLetterTouching(true);
        }
        if (index != choose) {
            choose = index;
            if (listener != null) {
                listener.onLetterChanged(LETTERS[index], index, item * index + item / 2);
            }
            invalidate();
        }
        return true;
    }
}
