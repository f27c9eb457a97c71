/*
 * Shows the fixed layout establishminsuweitongguo. Tapping textView286 simply finishes the
 * activity, and no result is set for the caller.
 */
package com.galnerel.udt3.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galnerel.udt3.R;

/**
 * 未通过
 */
public class EstablishMinSuWeiTongGuo extends Activity implements View.OnClickListener {
    TextView tv_weitongguo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.establishminsuweitongguo);
        tv_weitongguo = (TextView) findViewById(R.id.textView286);
        // This is the same view id as on the other result screen.
        tv_weitongguo.setOnClickListener(this);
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
