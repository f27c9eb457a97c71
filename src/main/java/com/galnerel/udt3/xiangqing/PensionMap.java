/*
 * Shows a stay's traffic description from the Intent extra "traffic" as text. A back image closes
 * the screen.
 */
package com.galnerel.udt3.xiangqing;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnerel.udt3.R;

/**
 * 民宿交通（无地图SDK，显示交通说明）
 */
public class PensionMap extends Activity implements View.OnClickListener {
    private ImageView img_fanhui;
    private TextView tv_jiaotong;
    private String traffic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pensionmap);
        // The starting Intent must carry extras, because getExtras is used without a check.
        traffic = getIntent().getExtras().getString("traffic");
        img_fanhui = (ImageView) findViewById(R.id.map_fanhui);
        img_fanhui.setOnClickListener(this);
        tv_jiaotong = (TextView) findViewById(R.id.map_jiaotong);
        // A null or empty extra shows the placeholder text, so the view is never left blank.
        if (traffic != null && !traffic.equals("")) {
            tv_jiaotong.setText(traffic);
        } else {
            tv_jiaotong.setText("暂无交通信息");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.map_fanhui:
                finish();
                break;
        }
    }
}
