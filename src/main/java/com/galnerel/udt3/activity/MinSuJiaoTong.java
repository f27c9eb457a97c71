/*
 * Edits the homestay's traffic description and posts it to the server. On creation, if the network
 * is up, it fetches the saved house record and pre-fills the text box, but only while the box is
 * still empty. The submit button posts the text under "traffic". The reply is parsed on a worker
 * thread and handed back through the Handler made in onCreate. Code "1000" shows the server
 * message and closes the screen, and "1023" only shows the message.
 */
package com.galnerel.udt3.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.galnerel.udt3.R;
import com.galnerel.udt3.modle.personal.Personal;
import com.galnerel.udt3.modle.personal.PersonalYiChuangjian;
import com.galnerel.udt3.utils.NetworkDetector;
import com.galnerel.udt3.utils.OkHttpClientManager;
import com.galnerel.udt3.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 民宿交通
 */
public class MinSuJiaoTong extends Activity implements View.OnClickListener {
    private ImageView img_fanhui;
    private EditText editText;
    private Button button;
    private Handler handler;
    private LinearLayout lin_jiaotong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.minsujiaotong);
        // The Handler is created on the UI thread, so runnables posted to it from the worker
        // thread run on the UI thread, where toasts and finish are called.
        handler = new Handler();
        init();
        // When offline at start no toast is shown and the box simply stays empty.
        if (NetworkDetector.detect(this)) {
            okhttpjiaotong();
        }
    }

    public void init() {
        img_fanhui = (ImageView) findViewById(R.id.jiaotong_fanhui);
        img_fanhui.setOnClickListener(this);
        button = (Button) findViewById(R.id.btn_jiaotong);
        button.setOnClickListener(this);
        editText = (EditText) findViewById(R.id.ed_jiaotong);
        /**
         * 为了让EditText不能获取焦点，把焦点赋给 lin_jiaotong
         */
        lin_jiaotong = (LinearLayout) findViewById(R.id.lin_jiaotong);
        // Touching the container moves focus onto it and off the EditText; returning false leaves
        // the touch event unconsumed.
        lin_jiaotong.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                lin_jiaotong.setFocusable(true);
                lin_jiaotong.setFocusableInTouchMode(true);
                lin_jiaotong.requestFocus();
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jiaotong_fanhui:
                finish();
                break;
            case R.id.btn_jiaotong:
                // Offline submits only show a toast; nothing is posted.
                boolean network = NetworkDetector.detect(MinSuJiaoTong.this);
                if (!network) {
                    ToastUtil.showToastInt(MinSuJiaoTong.this, R.string.wangluo);
                } else {
                    okhttp();
                }
                break;
        }
    }

    // 没有传入当前内容，从我的民宿读取已保存的交通
    public void okhttpjiaotong() {
        String url = getResources().getString(R.string.post_yijianminsu);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response) {
                PersonalYiChuangjian p = new Gson().fromJson(response, PersonalYiChuangjian.class);
                // The empty-box check means a late reply never overwrites text the user has
                // already typed; a missing house or traffic field leaves the box alone.
                if (p.getError_code().equals("1000") && p.getHouse() != null
                        && p.getHouse().getHouse_traffic() != null && editText.getText().length() == 0) {
                    editText.setText(p.getHouse().getHouse_traffic());
                }
            }
        });
    }

    // Okhttp的post提交民宿交通
    public void okhttp() {
        String url = getResources().getString(R.string.post_minsujiaotong);
        Map<String, String> map = new HashMap<>();
        // The text is sent as typed, including an empty string.
        map.put("traffic", editText.getText().toString());
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(final String response) {
                // Gson parsing runs on a new thread, so every UI change has to go back through
                // handler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Gson gson = new Gson();
                        final Personal p = gson.fromJson(response, Personal.class);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (p.getError_code().equals("1000")) {
                                    ToastUtil.showToastSting(MinSuJiaoTong.this, p.getError_message());
                                    finish();
                                }
                                // Codes other than "1000" and "1023" produce no feedback and keep
                                // the screen open.
                                if (p.getError_code().equals("1023")) {
                                    ToastUtil.showToastSting(MinSuJiaoTong.this, p.getError_message());
                                }
                            }
                        });
                    }
                }).start();
            }
        }, map);
    }
}
