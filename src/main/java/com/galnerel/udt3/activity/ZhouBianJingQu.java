/*
 * Edits one text value and posts it to the server as "around". init prefills the field from the
 * "s_zhoubianjingqu" extra, and the confirm button checks the network before calling okhttp. The
 * response is parsed into Personal on a new thread and handled through handler on the main thread.
 * Code "1000" toasts the server message and closes the screen, while "1023" only toasts it.
 */
package com.galnerel.udt3.activity;

import android.app.Activity;
import android.content.Intent;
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
 * 周边景区
 */
public class ZhouBianJingQu extends Activity implements View.OnClickListener{
    private ImageView img_fanhui;//返回按钮
    private EditText editText;//周边景区
    private Handler handler;//Handler
    private String s_zhoubianjingqu;//周边景区
    private Button button;//确定按钮
    private Intent intent;
    private LinearLayout lin_jingqu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhoubianjingqu);
        handler=new Handler();
        init();
    }
    public void init(){
        img_fanhui= (ImageView) findViewById(R.id.imageView121);
        img_fanhui.setOnClickListener(this);
        // getExtras() must return a bundle here, so the starting intent has to carry extras. A
        // missing or empty value leaves the field blank.
        s_zhoubianjingqu = getIntent().getExtras().getString("s_zhoubianjingqu");
        button= (Button) findViewById(R.id.button8);
        button.setOnClickListener(this);
        editText= (EditText) findViewById(R.id.editText11);
        if(s_zhoubianjingqu!=null&&!s_zhoubianjingqu.equals("")){
            editText.setText(s_zhoubianjingqu);
        }
        lin_jingqu= (LinearLayout) findViewById(R.id.lin_jingqu);
        // Touching the layout moves focus onto it and off the text field. Returning false lets the
        // touch continue to normal handling.
        lin_jingqu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                lin_jingqu.setFocusable(true);
                lin_jingqu.setFocusableInTouchMode(true);
                lin_jingqu.requestFocus();
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageView121:
                finish();
                break;
            case R.id.button8:
                // With no connection, a toast is shown and nothing is sent.
                boolean detect = NetworkDetector.detect(this);
                if (detect == false) {
                    ToastUtil.showToastInt(ZhouBianJingQu.this, R.string.wangluo);
                }else {
                    okhttp();
                }
                break;
        }
    }
    public void okhttp(){
        String url  = getResources().getString(R.string.post_zhoubianjingqu);
        Map<String, String> params = new HashMap<>();
        // The text is sent untrimmed, and an empty field is sent as an empty value.
        params.put("around", editText.getText().toString());
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // Failures are only printed. No message is shown, and the screen stays open for
                // another try.
                e.printStackTrace();
            }
            @Override
            public void onResponse(final String response) {
                // Parsing runs on a new thread, while the toasts and finish go through handler,
                // which was created in onCreate on the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Gson gson = new Gson();
                        final Personal p = gson.fromJson(response, Personal.class);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(p.getError_code().equals("1000")){
                                    ToastUtil.showToastSting(ZhouBianJingQu.this,p.getError_message());
                                    finish();
                                }
                                // Any code other than "1000" and "1023" leaves the screen open
                                // with no message.
                                if(p.getError_code().equals("1023")){
                                    ToastUtil.showToastSting(ZhouBianJingQu.this,p.getError_message());
                                }

                            }
                        });
                    }
                }).start();
            }
        }, params);
    }
}
