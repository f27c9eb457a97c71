/*
 * Resets a password in two server calls. okhttp asks the server to send a verification code to the
 * typed phone number, and okhttp1 posts the number, the code and the new password entered twice.
 * Each response is parsed by Gson into Personal on a new thread, then posted to handler1 so the
 * views are changed on the main thread. A "1000" reply to the first call disables the code button
 * and starts a worker thread that lowers countdown once a second and signals handler, which
 * rewrites the button text and restores the button at the end. The other listed codes show the
 * server's message in tv_tishi.
 */
package com.galnerel.udt3.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
 * 用户忘记密码
 */
public class WangJiMiMa extends Activity implements View.OnClickListener{
    private TextView tv_xieyi,tv_tishi,tv_number;
    private ImageView img_fanhui;//返回按钮
    /**
     * Read only when a request is built. okhttp sends just the number, and okhttp1 sends all four.
     */
    private EditText ed_number,ed_yanzheng,ed_xinmima,ed_querenmima;//手机号 验证码 新密码 确认密码
    private Button btn_yanzheng,btn_baocun;//验证 保存
    private Intent intent;//意图
    /**
     * Unused by the shown methods; each callback declares its own local p.
     */
    private String str;
    private Personal p;
    private Handler handler1;
    private LinearLayout lin_zhuce;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wangjimima);
        // Created on the main thread in onCreate, so Runnables posted to it from worker threads
        // run where views may be changed.
        handler1=new Handler();
        init();
    }
    public void init(){
        tv_tishi= (TextView) findViewById(R.id.textView292);
        img_fanhui= (ImageView) findViewById(R.id.imageView128);
        img_fanhui.setOnClickListener(this);
        tv_number= (TextView) findViewById(R.id.tv_number);
        tv_xieyi= (TextView) findViewById(R.id.textView248);
        ed_number= (EditText) findViewById(R.id.editText5);
        ed_yanzheng= (EditText) findViewById(R.id.editText6);
        ed_xinmima= (EditText) findViewById(R.id.editText7);
        ed_querenmima= (EditText) findViewById(R.id.editText8);
        btn_yanzheng= (Button) findViewById(R.id.log_btn);
        btn_baocun= (Button) findViewById(R.id.button5);
        tv_number.setOnClickListener(this);
        btn_yanzheng.setOnClickListener(this);
        btn_baocun.setOnClickListener(this);
        lin_zhuce= (LinearLayout) findViewById(R.id.lin_zhuce);
        // Touching the form area moves focus onto the layout and off whichever field had it.
        // Returning false leaves the touch unconsumed, so normal handling still runs.
        lin_zhuce.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                lin_zhuce.setFocusable(true);
                lin_zhuce.setFocusableInTouchMode(true);
                lin_zhuce.requestFocus();
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageView128:
                finish();
                break;
            case R.id.log_btn:
                String s1 = ed_number.getText().toString();
                // Only a number that passes isMobile triggers a request. Otherwise the hint is
                // shown and nothing is sent.
                boolean mobile = isMobile(s1);
                if (mobile == true) {
                    okhttp();
                }else {
                    tv_tishi.setVisibility(View.VISIBLE);
                    tv_tishi.setText("手机号码不合法");
                }
                break;
            case R.id.button5:
                // The reset request goes out only when NetworkDetector reports a connection. The
                // fields are not checked here, so empty or mismatched passwords reach the server
                // as typed.
                boolean detect = NetworkDetector.detect(this);
                if (detect == false) {
                    ToastUtil.showToastInt(WangJiMiMa.this, R.string.wangluo);
                }else {
                    okhttp1();
                }
                break;
        }
    }
    //校正手机号码
    public static boolean isMobile(String s) {
        // The whole string must be eleven digits: a 1, then a digit from 3 to 9, then nine more.
        // "13912345678" matches, but "12912345678" (second digit 2) and "1391234567" (ten digits)
        // do not.
        String regex = "[1][3-9]\\d{9}";
        // Empty or null input returns false before matches is reached, since calling matches on
        // null would throw.
        return TextUtils.isEmpty(s) ? false : s.matches(regex);
    }
    /**
     * Seconds left before a new code can be requested. The countdown thread lowers it, handler
     * reads it when showing text, and only the -8 message puts it back to 60.
     */
    private int countdown=60;
    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs there and
     * may touch btn_yanzheng. Message -9 refreshes the remaining seconds, and -8 ends the
     * countdown.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -9) {
                // Shows whatever countdown holds when the message is handled, not the value at the
                // moment it was sent.
                btn_yanzheng.setText("重新发送(" + countdown + ")");
                btn_yanzheng.setTextColor(getResources().getColor(R.color.sousuo));
            } else if (msg.what == -8) {
                btn_yanzheng.setText("获取验证码");
                btn_yanzheng.setTextColor(getResources().getColor(R.color.sousuo));
                // Makes the button clickable again after the "1000" branch in okhttp disabled it,
                // and resets countdown so the next request starts again from 60.
                btn_yanzheng.setBackground(getResources().getDrawable(R.drawable.number));
                btn_yanzheng.setClickable(true);
                countdown = 60;
            }
        }
    };
    //获取验证码
    public void okhttp(){
        String url  = getResources().getString(R.string.post_wangjimimayanzhengma);
        Map<String, String> params = new HashMap<>();
        // Sends the field text untrimmed. The click handler has just checked that it is exactly
        // eleven digits.
        params.put("mobile", ed_number.getText().toString());
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // Failures are only printed. No hint is shown, and the button keeps its current
                // state.
                e.printStackTrace();
            }
            @Override
            public void onResponse(final String response) {
                // Gson parsing runs on its own thread, and only the view changes go through
                // handler1.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Gson gson = new Gson();
                        final Personal p = gson.fromJson(response, Personal.class);
                        handler1.post(new Runnable() {
                            @Override
                            public void run() {
                                // Each following if is tested separately against the same code
                                // string. A code that none of them lists leaves the screen
                                // unchanged.
                                if (p.getError_code().equals("1000")) {
                                    // Blocks repeated requests until the -8 message makes the
                                    // button clickable again.
                                    btn_yanzheng.setClickable(false);
                                    btn_yanzheng.setText("重新发送" + countdown);
                                    btn_yanzheng.setTextColor(getResources().getColor(R.color.sousuo));
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Starting at 60, the loop sends 60 "-9" messages,
                                            // each followed by a one-second sleep and a decrement,
                                            // until countdown reaches 0. That is about a minute
                                            // before "-8" is sent.
                                            while (countdown > 0) {
                                                handler.sendEmptyMessage(-9);
                                                if (countdown <= 0) {
                                                    break;
                                                }
                                                try {
                                                    Thread.sleep(1000);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                                countdown--;
                                            }
                                            // Sent once after the loop ends, which puts the button
                                            // back to its starting text and colour.
                                            handler.sendEmptyMessage(-8);
                                        }
                                    }).start();
                                }
                                // Codes 1001, 1011 to 1016 and 1021 each show the server's
                                // error_message in tv_tishi and leave the button as it is.
                                if(p.getError_code().equals("1001")){
                                    tv_tishi.setVisibility(View.VISIBLE);
                                    tv_tishi.setText(p.getError_message());
                                }
                                if(p.getError_code().equals("1011")){
                                    tv_tishi.setVisibility(View.VISIBLE);
                                    tv_tishi.setText(p.getError_message());
                                }
                                if(p.getError_code().equals("1012")){
                                    tv_tishi.setVisibility(View.VISIBLE);
                                    tv_tishi.setText(p.getError_message());
                                }
                                if(p.getError_code().equals("1013")){
                                    tv_tishi.setVisibility(View.VISIBLE);
                                    tv_tishi.setText(p.getError_message());
                                }
                                if(p.getError_code().equals("1014")){
                                    tv_tishi.setVisibility(View.VISIBLE);
                                    tv_tishi.setText(p.getError_message());
                                }
                                if(p.getError_code().equals("1015")){
                                    tv_tishi.setVisibility(View.VISIBLE);
                                    tv_tishi.setText(p.getError_message());
                                }
                                if(p.getError_code().equals("1016")){
                                    tv_tishi.setVisibility(View.VISIBLE);
                                    tv_tishi.setText(p.getError_message());
                                }
                                if(p.getError_code().equals("1021")){
                                    tv_tishi.setVisibility(View.VISIBLE);
                                    tv_tishi.setText(p.getError_message());
                                }
                            }
                        });
                    }
                }).start();
            }
        }, params);
    }
    /**
     * Posts mobile, verify_code, password and repassword exactly as typed, with no local
     * comparison of the two passwords.
     */
    public void okhttp1(){
        String url  = getResources().getString(R.string.post_wangjimima);
        Map<String, String> params = new HashMap<>();
        params.put("mobile", ed_number.getText().toString());
        params.put("verify_code", ed_yanzheng.getText().toString());
        params.put("password", ed_xinmima.getText().toString());
        params.put("repassword", ed_querenmima.getText().toString());
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // Failures are only printed, and the screen stays open with no hint.
                e.printStackTrace();
            }
            @Override
            public void onResponse(final String response) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Gson gson = new Gson();
                        final Personal p = gson.fromJson(response, Personal.class);
                        handler1.post(new Runnable() {
                            @Override
                            public void run() {
                                // On "1000", the server message is placed in tv_tishi and the
                                // activity then finishes.
                                if(p.getError_code().equals("1000")){
                                    tv_tishi.setVisibility(View.VISIBLE);
                                    tv_tishi.setText(p.getError_message());
                                    finish();
                                }
                                // Codes 1001, 1010 to 1016 and 1021 show the server message and
                                // keep the screen open so the user can correct the input.
                                if(p.getError_code().equals("1001")){
                                    tv_tishi.setVisibility(View.VISIBLE);
                                    tv_tishi.setText(p.getError_message());
                                }
                                if(p.getError_code().equals("1010")){
                                    tv_tishi.setVisibility(View.VISIBLE);
                                    tv_tishi.setText(p.getError_message());
                                }
                                if(p.getError_code().equals("1011")){
                                    tv_tishi.setVisibility(View.VISIBLE);
                                    tv_tishi.setText(p.getError_message());
                                }
                                if(p.getError_code().equals("1012")){
                                    tv_tishi.setVisibility(View.VISIBLE);
                                    tv_tishi.setText(p.getError_message());
                                }
                                if(p.getError_code().equals("1013")){
                                    tv_tishi.setVisibility(View.VISIBLE);
                                    tv_tishi.setText(p.getError_message());
                                }
                                if(p.getError_code().equals("1014")){
                                    tv_tishi.setVisibility(View.VISIBLE);
                                    tv_tishi.setText(p.getError_message());
                                }
                                if(p.getError_code().equals("1015")){
                                    tv_tishi.setVisibility(View.VISIBLE);
                                    tv_tishi.setText(p.getError_message());
                                }
                                if(p.getError_code().equals("1016")){
                                    tv_tishi.setVisibility(View.VISIBLE);
                                    tv_tishi.setText(p.getError_message());
                                }
                                if(p.getError_code().equals("1021")){
                                    tv_tishi.setVisibility(View.VISIBLE);
                                    tv_tishi.setText(p.getError_message());
                                }
                            }
                        });
                    }
                }).start();
            }
        }, params);
    }
}
