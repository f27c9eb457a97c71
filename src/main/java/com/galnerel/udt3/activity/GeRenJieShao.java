/*
 * Edits the user's personal introduction, prefilled from the intent extra gerenjieshao. Submitting
 * first checks the network. It then posts the text as the intro field with a progress dialog
 * shown, and parses the reply into Personal with Gson. Code 1000 closes the screen and shows the
 * server message. Codes 1009 and 1002 only show the message, and any other code, or a failed
 * request, just removes the dialog.
 */
package com.galnerel.udt3.activity;

import android.app.Activity;
import android.app.ProgressDialog;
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
 * 个人简介
 */
public class GeRenJieShao extends Activity implements View.OnClickListener {

    private EditText editText;//简介内容
    private Button button;//提交按钮
    private ImageView img_fanhui;//返回图片按钮
    private Bundle bundle;//包
    private String gerenjieshao;//个人简介
    private Handler handler;
    private LinearLayout lin_geren;//个人布局

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gerenjieshao);
        handler = new Handler();
        init();
    }

    /**
     * 初始化控件
     */
    public void init() {
        button = (Button) findViewById(R.id.button17);
        button.setOnClickListener(this);
        editText = (EditText) findViewById(R.id.editText18);
        img_fanhui = (ImageView) findViewById(R.id.img_fanhui);
        img_fanhui.setOnClickListener(this);
        lin_geren = (LinearLayout) findViewById(R.id.lin_geren);
        lin_geren.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Making the layout focusable and requesting focus takes focus away from the
                // EditText when the user touches outside it. Returning false lets the touch
                // continue to other handlers.
                lin_geren.setFocusable(true);
                lin_geren.setFocusableInTouchMode(true);
                lin_geren.requestFocus();
                return false;
            }
        });
        bundle = getIntent().getExtras();
        if (bundle != null) {
            gerenjieshao = bundle.getString("gerenjieshao");
            // Only a non-empty introduction is written into the field, so a missing or empty extra
            // leaves the EditText as laid out.
            if (gerenjieshao != null && !gerenjieshao.equals("")) {
                editText.setText(gerenjieshao);
            }

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_fanhui:
                finish();
                break;
            case R.id.button17:
                // Offline, no request is made and no dialog appears; only the toast is shown.
                boolean network = NetworkDetector.detect(this);
                if (!network) {
                    ToastUtil.showToastInt(GeRenJieShao.this, R.string.wangluo);
                } else {
                    okhttp();
                }
                break;
        }
    }

    /**
     * 联网okhttp请求
     */
    public void okhttp() {
        // The dialog is dismissed in both callbacks, so it stays up only while the request is
        // pending.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("正在提交......");
        dialog.show();
        String url = getResources().getString(R.string.gerenjianjie);
        Map<String, String> map = new HashMap<>();
        // The EditText text is sent as is, including an empty string.
        map.put("intro", editText.getText().toString());
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                // A failed request only closes the dialog, with no message to the user.
                dialog.dismiss();
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                // Parsing happens before the handler post, and only the code check runs inside the
                // runnable.
                final Personal personal = gson.fromJson(response, Personal.class);
                dialog.dismiss();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The activity finishes before the toast is shown. The toast still uses
                        // this activity as its context.
                        if (personal.getError_code().equals("1000")) {
                            finish();
                            ToastUtil.showToastSting(GeRenJieShao.this, personal.getError_message());
                        } else if (personal.getError_code().equals("1009")) {
                            ToastUtil.showToastSting(GeRenJieShao.this, personal.getError_message());
                        } else if (personal.getError_code().equals("1002")) {
                            ToastUtil.showToastSting(GeRenJieShao.this, personal.getError_message());
                        }
                    }
                });

            }
        }, map);
    }
}
