/*
 * Collects one line of text and returns it to the caller as the "title" string extra with result
 * code 123.
 */
package com.galnerel.udt3.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnerel.udt3.R;

public class Title extends Activity implements View.OnClickListener{

    private ImageView img_fanhui;
    private TextView tv_baocun;
    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.title);
        init();
    }
    public void init()
    {
        editText = (EditText)findViewById(R.id.editText17);

        img_fanhui = (ImageView)findViewById(R.id.imageView36);
        tv_baocun = (TextView)findViewById(R.id.textView110);
        img_fanhui.setOnClickListener(this);
        tv_baocun.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.imageView36:
                finish();
                break;
            case R.id.textView110:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Leading and trailing spaces are trimmed, so input made only of spaces comes back
                // as an empty string.
                bundle.putString("title", editText.getText().toString().trim());
                intent.putExtras(bundle);
                // The caller receives this result under code 123 rather than RESULT_OK. The back
                // icon finishes without setting a result, so in that case the caller gets
                // RESULT_CANCELED.
                setResult(123,intent);
                finish();
                break;
        }
    }
}
