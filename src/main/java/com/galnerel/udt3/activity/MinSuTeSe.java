/*
 * Edits one text, passed in as the s_minsutese extra, and posts it to the server. init fills the
 * EditText from that extra and wires the back icon and the submit button. Submit first checks
 * connectivity, then okhttp sends the text as the "specialty" form field. The response is parsed
 * on a worker thread and handled on the main thread through the Handler, where code "1000" shows
 * the message and closes the screen.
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
 * 民宿特色
 */
public class MinSuTeSe extends Activity implements View.OnClickListener{
    private ImageView img_fanhui;
    private EditText editText;
    private Button button;
    private String s_minsutese;
    /**
     * Created on the main thread in onCreate, so runnables posted to it from worker threads run on
     * the UI thread.
     */
    private Handler handler;
    private Intent intent;

    private LinearLayout lin_tese;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.minsutese);
        handler = new Handler();
        init();
    }
    public void init(){
        img_fanhui = (ImageView) findViewById(R.id.imageView120);
        img_fanhui.setOnClickListener(this);
        // The starting intent must carry extras, because getExtras() is dereferenced even when
        // s_minsutese itself is absent.
        s_minsutese = getIntent().getExtras().getString("s_minsutese");
        button = (Button) findViewById(R.id.button7);
        button.setOnClickListener(this);

        editText = (EditText) findViewById(R.id.editText10);
        // The field stays empty when the extra is null or empty.
        if(s_minsutese!=null && !s_minsutese.equals("")){
            editText.setText(s_minsutese);
        }

        /**
         * 为了让EditText不能获取焦点，把焦点赋给 lin_tese
         */
        lin_tese = (LinearLayout) findViewById(R.id.lin_tese);
        lin_tese.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the container moves focus onto it and away from the EditText. Returning
                // false leaves the touch unconsumed, so it is still handled normally.
                lin_tese.setFocusable(true);
                lin_tese.setFocusableInTouchMode(true);
                lin_tese.requestFocus();
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageView120:
                finish();
                break;
            case R.id.button7:
                // okhttp runs only when NetworkDetector reports a connection.
                boolean network = NetworkDetector.detect(MinSuTeSe.this);
                if(!network){
                    ToastUtil.showToastInt(MinSuTeSe.this, R.string.wangluo);
                }else{
                    okhttp();
                }

                break;
        }
    }
    // Okhttp的post提交特色
    public void okhttp(){
        String url = getResources().getString(R.string.post_minsutese);
        Map<String, String> map = new HashMap<>();
        // The EditText content is the only form field sent.
        map.put("specialty", editText.getText().toString());


        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // Errors are only printed; the screen stays open and shows no message.
                e.printStackTrace();
            }

            @Override
            public void onResponse(final String response) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //解析返回结果
                        Gson gson = new Gson();

                        // Gson parses off the main thread, and a null or empty response gives a
                        // null p.
                        final Personal p = gson.fromJson(response, Personal.class);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Code "1000" shows the message and closes the screen; "1023" only
                                // shows the message; any other code does nothing.
                                if(p.getError_code().equals("1000")){
                                    ToastUtil.showToastSting(MinSuTeSe.this, p.getError_message());
                                    finish();
                                }
                                if(p.getError_code().equals("1023")){
                                    ToastUtil.showToastSting(MinSuTeSe.this, p.getError_message());
                                }
                            }
                        });
                    }
                }).start();
            }
        }, map);
    }
}
