/*
 * Screen for binding or changing the user's phone number, in two server steps. The user may pick
 * an area code through CityNumber, enter a number and tap log_btn; the number is checked by
 * isMobile and okhttp posts it to request a verification code. On success a background thread
 * counts down the shared countdown field and sends messages to handler, which keeps log_btn
 * disabled and relabelled until the count ends. button5 checks the network and posts the number
 * plus code through okhttp1; on success, and also on the back key, inten returns result code 10010
 * and closes the screen.
 */
package com.galnerel.udt3.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.galnerel.udt3.R;
import com.galnerel.udt3.modle.personal.Personal;
import com.galnerel.udt3.utils.GsonUtil;
import com.galnerel.udt3.utils.NetworkDetector;
import com.galnerel.udt3.utils.OkHttpClientManager;
import com.galnerel.udt3.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

//我的 修改手机号 设置手机号
public class Number extends Activity implements View.OnClickListener {

    private LinearLayout lin_number;
    private ImageView img_fanhui;
    private TextView  tv_number,title;
    private Button log_btn,baocun;
    private EditText ed_number,ed_yanzhengma;
    private Bundle bundle;
    /**
     * biaoshi comes from the launching intent's extras; selectedCity holds the last area code text
     * returned by CityNumber.
     */
    private String selectedCity,biaoshi;
    /**
     * Seconds left before a new code may be requested. The countdown thread decrements it, and
     * handler reads it for the label and resets it to 60 when the count ends.
     */
    private int countdown = 60;
    /**
     * Created in onCreate on the main thread, so runnables posted to it run on the UI thread where
     * the views may be touched.
     */
    private Handler mainHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.number);
        mainHandler = new Handler();
        init();
    }

    public void init(){
        title = (TextView) findViewById(R.id.textView166);
        img_fanhui = (ImageView) findViewById(R.id.imageView97);
        img_fanhui.setOnClickListener(this);
        tv_number = (TextView) findViewById(R.id.tv_number);
        lin_number = (LinearLayout) findViewById(R.id.lin_number);
        log_btn = (Button) findViewById(R.id.log_btn);
        baocun = (Button) findViewById(R.id.button5);
        baocun.setOnClickListener(this);
        ed_number = (EditText) findViewById(R.id.editText5);
        ed_yanzhengma = (EditText) findViewById(R.id.editText6);
        // The new Bundle is replaced at once by getExtras(), which can be null; in that case the
        // title keeps whatever the layout defines.
        bundle = new Bundle();
        bundle = getIntent().getExtras();
       if(bundle !=null){
            biaoshi = bundle.getString("biaoshi");
           // Only the exact extra value "biaoshi" selects the bind title; any other value,
           // including a missing one, gives the change title.
           if (biaoshi!=null&&biaoshi.equals("biaoshi")){//绑定手机号
               title.setText("绑定手机号");
           } else {//更换、修改手机号
               title.setText("更换手机号");
           }
       }
        log_btn.setOnClickListener(this);
        tv_number.setOnClickListener(this);
        lin_number.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Making the container focusable and requesting focus draws focus away from the
                // two EditTexts when the empty area is touched. Returning false leaves the touch
                // unconsumed, so normal handling continues.
                lin_number.setFocusable(true);
                lin_number.setFocusableInTouchMode(true);
                lin_number.requestFocus();
                return false;
            }
        });

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.imageView97:
                finish();
                break;
            case R.id.tv_number:
                //选择地区区号
                Intent intent = new Intent(this,CityNumber.class);
                // Request code 1 is what onActivityResult checks before showing the returned area
                // code.
                startActivityForResult(intent,1);
                break;
            case R.id.log_btn:

                //验证手机号合法性
                String number = ed_number.getText().toString();
                // The area code chosen in tv_number is not part of this check, and neither request
                // map includes it.
                boolean judge = isMobile(number);//false不合法
                if(judge){
                    okhttp();
                }else {
                    ToastUtil.showToastSting(this, "手机号码不合法");
                }
                break;
            case R.id.button5:
                // Without a connection the toast is shown and break skips okhttp1, so no request
                // is sent.
                boolean network = NetworkDetector.detect(this);
                if(!network){
                    ToastUtil.showToastInt(this, R.string.wangluo);
                    break;
                }
                okhttp1();
                break;

        }
    }

    /**
     * Posts only the entered mobile number to ask the server for a verification code. The reply is
     * parsed on a new thread and then handled on the UI thread through mainHandler.
     */
    public void  okhttp(){
        String url = getResources().getString(R.string
                .post_personalcenterzhuce);
        Map<String, String> map = new HashMap<>();
        map.put("mobile", ed_number.getText().toString());
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager
                .ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response) {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result, for example from an error page or an empty body, is
                        // turned into the generic server toast below rather than being
                        // dereferenced.
                        final Personal p = GsonUtil.fromJson(response, Personal.class);

                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (p == null) {//错误页或空回复
                                    ToastUtil.showToastInt(Number.this, R.string.fuwuqi);
                                    return;
                                }
                                if (p.getError_code().equals("1000")) {//成功
                                    // Making the button unclickable keeps a second countdown
                                    // thread from starting until message -8 re-enables it.
                                    log_btn.setClickable(false);
                                    log_btn.setText("重新发送" +
                                            countdown);
                                    log_btn.setTextColor(getResources().getColor(R.color.fenshu));
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The label is sent before each one-second sleep, so
                                            // the user sees 60, 59 … 1. After the sleep that
                                            // follows 1, countdown becomes 0, the loop exits and
                                            // -8 restores the button.
                                            while (countdown > 0) {
                                                handler.sendEmptyMessage(-9);
                                                if
                                                        (countdown <= 0) {
                                                    break;
                                                }
                                                //阻塞该线程1秒
                                                try {
                                                    Thread.sleep(1000);
                                                } catch (InterruptedException e) {
                                                    e
                                                            .printStackTrace();
                                                }
                                                --countdown;
                                            }

                                            handler.sendEmptyMessage(-8);

                                        }
                                    }).start();
                                }
                                // Codes 1001 and 1010 to 1017 each show the server's own message.
                                // Any other code, apart from 1000, produces no feedback.
                                if (p.getError_code().equals("1001")) {
                                    ToastUtil.showToastSting(Number.this, p
                                            .getError_message());
                                }
                                if (p.getError_code().equals("1010")) {
                                    ToastUtil.showToastSting(Number.this, p
                                            .getError_message());
                                }
                                if (p.getError_code().equals("1011")) {
                                    ToastUtil.showToastSting(Number.this, p
                                            .getError_message());
                                }
                                if (p.getError_code().equals("1012")) {
                                    ToastUtil.showToastSting(Number.this, p
                                            .getError_message());
                                }
                                if (p.getError_code().equals("1013")) {
                                    ToastUtil.showToastSting(Number.this, p
                                            .getError_message());
                                }
                                if (p.getError_code().equals("1014")) {
                                    ToastUtil.showToastSting(Number.this, p
                                            .getError_message());
                                }
                                if (p.getError_code().equals("1015")) {
                                    ToastUtil.showToastSting(Number.this, p
                                            .getError_message());
                                }
                                if (p.getError_code().equals("1016")) {
                                    ToastUtil.showToastSting(Number.this, p
                                            .getError_message());
                                }
                                if (p.getError_code().equals("1017")) {
                                    ToastUtil.showToastSting(Number.this, p
                                            .getError_message());
                                }

                            }
                        });
                    }
                });
                thread.start();
            }
        }, map);
    }

    /**
     * Submits the mobile number together with the typed verification code. Replies are parsed and
     * dispatched the same way as in okhttp.
     */
    public void  okhttp1(){
        String url = getResources().getString(R.string
                .post_numberxiugai);
        Map<String, String> map = new HashMap<>();
        map.put("mobile", ed_number.getText().toString());
        map.put("verify_code",ed_yanzhengma.getText().toString());
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager
                .ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response) {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final Personal p = GsonUtil.fromJson(response, Personal.class);

                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (p == null) {//错误页或空回复
                                    ToastUtil.showToastInt(Number.this, R.string.fuwuqi);
                                    return;
                                }
                                // On success the server message is shown before inten closes the
                                // screen, so the toast outlives the activity.
                                if (p.getError_code().equals("1000")) {//成功
                                    ToastUtil.showToastSting(Number.this, p
                                            .getError_message());
                                    inten();
                                }
                                // This request handles 1010 to 1013 and 1021 and does not check
                                // 1001. Unlisted codes are silently ignored.
                                if (p.getError_code().equals("1010")) {
                                    ToastUtil.showToastSting(Number.this, p
                                            .getError_message());
                                }
                                if (p.getError_code().equals("1011")) {
                                    ToastUtil.showToastSting(Number.this, p
                                            .getError_message());
                                }
                                if (p.getError_code().equals("1012")) {
                                    ToastUtil.showToastSting(Number.this, p
                                            .getError_message());
                                }
                                if (p.getError_code().equals("1013")) {
                                    ToastUtil.showToastSting(Number.this, p
                                            .getError_message());
                                }
                                if (p.getError_code().equals("1021")) {
                                    ToastUtil.showToastSting(Number.this, p
                                            .getError_message());
                                }
                            }
                        });

                    }
                });
                thread.start();
            }
        }, map);
    }
    /**
     * Sets result code 10010 with an empty intent so the caller can react (for example by
     * refreshing its number), then finishes the activity.
     */
    public void inten(){
        Intent i = new Intent();
        setResult(10010,i);
        finish();


    }
    /**
     * The back key is routed through inten, so the caller also receives 10010 when the user leaves
     * without saving. Returning true consumes the key; other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            inten();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
    /**
     * Created as a field initializer while the activity is being constructed, so it is bound to
     * the main looper. Message -9 updates the countdown label; -8 ends the countdown and resets
     * countdown to 60 so the next request starts fresh.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -9) {
                log_btn.setText("重新发送(" + countdown + ")");
                log_btn.setTextColor(getResources().getColor(R.color.sousuo));
            } else if (msg.what == -8) {
                log_btn.setText("获取验证码");
                log_btn.setTextColor(getResources().getColor(R.color.sousuo));
                log_btn.setBackground(getResources().getDrawable(R.drawable.number));
                log_btn.setClickable(true);
                countdown = 60;
            }
        }
    };

    /**
     * Requires exactly 11 digits: a leading 1, a second digit from 3 to 9, then nine more digits.
     * String.matches tests the whole string, so "13812345678" passes, while "12812345678" and
     * "+8613812345678" fail. Null or empty input returns false.
     */
    public static boolean isMobile(String num) {
        String regex = "[1][3-9]\\d{9}";
        if (TextUtils.isEmpty(num)) return false;
        else return num.matches(regex);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when CityNumber returns without an intent, for example when the user backs
        // out. The current area code text then stays unchanged.
        if (data != null) {
            selectedCity = data.getStringExtra("str");
            if (requestCode == 1) {
                tv_number.setText(selectedCity);
            }
        }
    }
}
