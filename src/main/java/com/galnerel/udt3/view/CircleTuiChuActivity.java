/*
 * Confirmation for leaving a circle. Both buttons finish with result code 13579 and a "circle"
 * extra, "1" for confirm and "0" for cancel, so the caller tells the choices apart by the extra
 * rather than by the result code.
 */
package com.galnerel.udt3.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galnerel.udt3.R;

/**
 * 类说明 退出我的圈子  点击弹出确定退出圈子
 */

public class CircleTuiChuActivity extends Activity implements View.OnClickListener {
    private TextView tv_queding, tv_quxiao;
    private Bundle bundle;  // 用于传递值
    private Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circletuichuactivity);
        init();
    }
    private void init(){
        tv_queding = (TextView) findViewById(R.id.textView391);
        tv_quxiao = (TextView) findViewById(R.id.textView383);
        tv_queding.setOnClickListener(this);
        tv_quxiao.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.textView391:   //点击退出圈子
                // A new Intent and Bundle are built on each click, and the circle value is the
                // only data returned.
                intent = new Intent();
                bundle = new Bundle();
                bundle.putString("circle","1");   // circle 为我的圈子界面接口标示，1代表退出
                intent.putExtras(bundle);
                // The result code is the same for both choices; only the circle value differs.
                setResult(13579,intent);
                finish();
                break;
            case R.id.textView383:  // 点击取消
                intent = new Intent();
                bundle = new Bundle();
                bundle.putString("circle","0");   // circle 为我的圈子界面接口标示，0代表取消退出
                intent.putExtras(bundle);
                // Cancel also sets a result, so the caller always receives an answer from either
                // button.
                setResult(13579,intent);
                finish();
                break;
        }
    }
}
