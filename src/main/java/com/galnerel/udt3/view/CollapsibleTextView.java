/*
 * A vertical layout with the body text and a toggle text below it. Each measure first lays out the
 * body without a line cap to count its lines. Past MAX_LINES the toggle appears; while collapsed
 * the body is capped and measured again. A click on the toggle flips expanded and requests layout,
 * and setDesc resets the view to collapsed. A touch listener on the body sends taps that land on a
 * ClickableSpan to that span.
 */
package com.galnerel.udt3.view;

import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Text shown to MAX_LINES lines with a "全文"/"收起" toggle when longer. Links in the text take
 * their own taps; other taps reach this view's click listener.
 */
public class CollapsibleTextView extends LinearLayout implements View.OnClickListener {
    private static final int MAX_LINES = 6;
    private TextView desc;
    private TextView toggle;
    private boolean expanded;

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        desc = new TextView(context);
        desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        desc.setTextColor(0xff333333);
        // Returns true only over a span, so span touches are consumed and all others get the
        // body's normal handling.
        desc.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ClickableSpan span = spanAt(event);
                // The span fires on release only, so one tap calls onClick once.
                if (span != null && event.getAction() == MotionEvent.ACTION_UP) {
                    span.onClick(desc);
                }
                return span != null;
            }
        });
        addView(desc, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        toggle = new TextView(context);
        toggle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        toggle.setTextColor(0xff576b95);
        toggle.setOnClickListener(this);
        addView(toggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDesc(CharSequence text, TextView.BufferType type) {
        // New text always starts collapsed, whatever state the previous text was in.
        expanded = false;
        toggle.setText("全文");
        desc.setText(text, type);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The cap is lifted and the toggle hidden first, so the line count comes from the whole
        // text and not from a previous cap.
        desc.setMaxLines(Integer.MAX_VALUE);
        toggle.setVisibility(GONE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: 9 lines show the toggle; collapsed, the body is cut to 6 lines, and expanded it
        // keeps all 9. At exactly 6 lines no toggle appears.
        if (desc.getLineCount() > MAX_LINES) {
            toggle.setVisibility(VISIBLE);
            if (!expanded) {
                desc.setMaxLines(MAX_LINES);
            }
            // A second pass is needed because visibility and maxLines changed after the first
            // measure.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private ClickableSpan spanAt(MotionEvent event) {
        Layout layout = desc.getLayout();
        if (layout == null || !(desc.getText() instanceof Spanned)) {
            return null;
        }
        // Padding is removed to get the touch point inside the layout, then the point is turned
        // into a character offset. A zero-length getSpans at that offset finds any span that
        // covers it.
        int line = layout.getLineForVertical((int) event.getY() - desc.getTotalPaddingTop());
        int off = layout.getOffsetForHorizontal(line, event.getX() - desc.getTotalPaddingLeft());
        ClickableSpan[] spans = ((Spanned) desc.getText()).getSpans(off, off, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }

    @Override
    public void onClick(View v) {
        expanded = !expanded;
        toggle.setText(expanded ? "收起" : "全文");
        // requestLayout, not invalidate, because onMeasure is where the cap is applied.
        requestLayout();
    }
}
