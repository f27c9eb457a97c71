/*
 * An EditText that calls its BackListener when Back is released. The check sits in onKeyPreIme, so
 * it runs before the input method gets the key.
 */
package com.galnerel.udt3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

/**
 * EditText that reports Back, which the keyboard would otherwise take, to its BackListener.
 */
public class BackEditText extends EditText {
    private BackListener backListener;

    public BackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface BackListener {
        void back(TextView tv);
    }

    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the release of Back is reported, so one press calls the listener once. With no
        // listener set, nothing is called.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && backListener != null) {
            backListener.back(this);
        }
        // The key still goes on to the default handling, whether or not a listener was called.
        return super.onKeyPreIme(keyCode, event);
    }
}
