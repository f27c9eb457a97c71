/*
 * An Activity that shows a notification. The title and content come from the launching Intent's
 * extras under "title" and "content", and the button closes the screen.
 */
package com.galnerel.udt3.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galnerel.udt3.R;

/**
 * 功能描述：通知弹框
 */
public class TongZhiTanKuang extends Activity implements View.OnClickListener {
    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_zhidao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tongzhitankuang);
        tv_title = (TextView) findViewById(R.id.tankuang_title);
        tv_content = (TextView) findViewById(R.id.tankuang_content);
        tv_zhidao = (TextView) findViewById(R.id.tankuang_zhidao);
        // The starting Intent must carry extras. A missing key only leaves that text empty.
        tv_title.setText(getIntent().getExtras().getString("title"));
        tv_content.setText(getIntent().getExtras().getString("content"));
        tv_zhidao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only tankuang_zhidao is registered with this listener, so one case is enough.
        switch (v.getId()) {
            case R.id.tankuang_zhidao:
                finish();
                break;
        }
    }
}
