/*
 * Shows the fixed layout establishminsutongguo. Tapping textView286 finishes the activity without
 * returning a result.
 */
package com.galnerel.udt3.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galnerel.udt3.R;

/**
 * 通过
 */
public class EstablishMinSuTongGuo extends Activity implements View.OnClickListener {
    private TextView tv_tongguo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.establishminsutongguo);
        tv_tongguo = (TextView) findViewById(R.id.textView286);
        // This TextView is the only clickable control on the screen.
        tv_tongguo.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textView286:
                finish();
                break;
        }
    }
}
