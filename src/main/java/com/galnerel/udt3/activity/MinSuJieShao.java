/*
 * Edits the homestay introduction and posts it to the server. The starting text comes from the
 * launching intent and is shown only when non-empty. The submit button checks the network, then
 * posts the box's text under "introduce". The reply is parsed on a worker thread and handled
 * through the Handler made in onCreate. Code "1000" shows the message and finishes, and "1023"
 * only shows the message.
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
import com.galnerel.udt3.utils.NetworkDetector;
import com.galnerel.udt3.utils.OkHttpClientManager;
import com.galnerel.udt3.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 民宿介绍
 */
public class MinSuJieShao extends Activity implements View.OnClickListener {
    private ImageView img_fanhui;
    private EditText editText;
    private Button button;
    private String s_minsujieshao;
    private Handler handler;
    private LinearLayout lin_jieshao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.minsujieshao);
        // The Handler is bound to the UI thread here, so the result runnable posted from the
        // parsing thread runs on the UI thread.
        handler = new Handler();
        init();
    }

    public void init() {
        img_fanhui = (ImageView) findViewById(R.id.jieshao_fanhui);
        img_fanhui.setOnClickListener(this);
        s_minsujieshao = getIntent().getExtras().getString("s_minsujieshao");
        button = (Button) findViewById(R.id.btn_jieshao);
        button.setOnClickListener(this);
        editText = (EditText) findViewById(R.id.ed_jieshao);
        // A null or empty extra leaves the box blank.
        if (s_minsujieshao != null && !s_minsujieshao.equals("")) {
            editText.setText(s_minsujieshao);
        }
        /**
         * 为了让EditText不能获取焦点，把焦点赋给 lin_jieshao
         */
        lin_jieshao = (LinearLayout) findViewById(R.id.lin_jieshao);
        // Touching the container takes focus off the EditText; returning false leaves the touch
        // unconsumed.
        lin_jieshao.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                lin_jieshao.setFocusable(true);
                lin_jieshao.setFocusableInTouchMode(true);
                lin_jieshao.requestFocus();
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jieshao_fanhui:
                finish();
                break;
            case R.id.btn_jieshao:
                boolean network = NetworkDetector.detect(MinSuJieShao.this);
                if (!network) {
                    // Offline submits only toast; nothing is sent.
                    ToastUtil.showToastInt(MinSuJieShao.this, R.string.wangluo);
                } else {
                    okhttp();
                }
                break;
        }
    }

    // Okhttp的post提交民宿介绍
    public void okhttp() {
        String url = getResources().getString(R.string.post_minsujieshao);
        Map<String, String> map = new HashMap<>();
        map.put("introduce", editText.getText().toString());
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(final String response) {
                // Parsing happens off the UI thread; the toast and finish are posted back through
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
                                    ToastUtil.showToastSting(MinSuJieShao.this, p.getError_message());
                                    finish();
                                }
                                // Any other code is ignored and the screen stays open.
                                if (p.getError_code().equals("1023")) {
                                    ToastUtil.showToastSting(MinSuJieShao.this, p.getError_message());
                                }
                            }
                        });
                    }
                }).start();
            }
        }, map);
    }
}
