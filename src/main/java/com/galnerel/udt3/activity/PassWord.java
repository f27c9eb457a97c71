/*
 * Lets the user change a password: three EditTexts supply old_pwd, new_pwd and re_pwd, and okhttp
 * posts them to the post_xiugaimima URL once the submit button passes a connectivity check. The
 * JSON reply is parsed into Personal and handled on the thread of the Handler created in onCreate.
 * There the error message is toasted for a fixed set of codes, and the screen closes only on code
 * 1000. The back key, the back icon and a successful reply all end the activity through finish.
 */
package com.galnerel.udt3.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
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

public class PassWord extends Activity implements View.OnClickListener{

    private ImageView img_fanhui;
    private EditText ed_dangqianmima,ed_xinmima,ed_querenxinmima;
    private Button btn_log;
    /**
     * It is created in onCreate, so it is bound to the main thread's looper; okhttp uses it to run
     * the toasts and finish on that thread.
     */
    private Handler handler;

    private Intent intent;

    private LinearLayout lin_password;//主要是为获得焦点

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passwoird);
        handler = new Handler();
        init();
    }
    public void init()
    {
        img_fanhui = (ImageView)findViewById(R.id.imageView87);
        img_fanhui.setOnClickListener(this);

        ed_dangqianmima = (EditText)findViewById(R.id.editText2);
        ed_xinmima = (EditText)findViewById(R.id.editText3);
        ed_querenxinmima = (EditText)findViewById(R.id.editText4);
        btn_log = (Button)findViewById(R.id.button4);
        btn_log.setOnClickListener(this);

        lin_password = (LinearLayout)findViewById(R.id.lin_password);
        // Touching the empty layout makes it focusable and gives it focus, which takes focus away
        // from whichever EditText held it. Returning false leaves the touch free for other
        // handling.
        lin_password.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                lin_password.setFocusable(true);
                lin_password.setFocusableInTouchMode(true);
                lin_password.requestFocus();
                return false;
            }
        });
    }
    /**
     * TODO 修改密码接口
     * */
    public void okhttp()
    {
        String url = getResources().getString(R.string.post_xiugaimima);
        Map<String,String> map = new HashMap<>();
        // Values are sent exactly as typed, untrimmed and unchecked, so an empty field posts an
        // empty string. No client-side comparison of new_pwd and re_pwd is made.
        map.put("old_pwd",ed_dangqianmima.getText().toString());
        map.put("new_pwd",ed_xinmima.getText().toString());
        map.put("re_pwd",ed_querenxinmima.getText().toString());
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                // p is final so that the Runnable posted below can capture it.
                final Personal p = gson.fromJson(response, Personal.class);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // These are separate ifs on one code, so at most one matches. Only 1000
                        // also closes the screen through inten, and a code outside the six listed
                        // shows nothing at all.
                        if(p.getError_code().equals("1000"))
                        {
                            ToastUtil.showToastSting(PassWord.this,p.getError_message());
                            inten();
                        }
                        if(p.getError_code().equals("1009"))
                        {
                            ToastUtil.showToastSting(PassWord.this,p.getError_message());
                        }
                        if(p.getError_code().equals("1014"))
                        {
                            ToastUtil.showToastSting(PassWord.this,p.getError_message());
                        }
                        if(p.getError_code().equals("1015"))
                        {
                            ToastUtil.showToastSting(PassWord.this,p.getError_message());
                        }
                        if(p.getError_code().equals("1016"))
                        {
                            ToastUtil.showToastSting(PassWord.this,p.getError_message());
                        }
                        if(p.getError_code().equals("1021"))
                        {
                            ToastUtil.showToastSting(PassWord.this,p.getError_message());
                        }
                    }
                });
            }
        },map);
    }
    public void  inten()
    {
        finish();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        // Back is consumed here by returning true after finish, so the default back handling is
        // skipped; every other key goes to the superclass.
        if(keyCode==KeyEvent.KEYCODE_BACK)
        {
            inten();
            b = true;
        }else
        {
            b = super.onKeyDown(keyCode,event);
        }
        return  b;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.imageView87:
                finish();
                break;
            case R.id.button4:
                // When detect reports no network, the wangluo string is toasted and no request is
                // sent.
                boolean b = NetworkDetector.detect(PassWord.this);
                if (!b) {
                    ToastUtil.showToastInt(PassWord.this,R.string.wangluo);
                } else {
                    okhttp();
                }
                break;
        }
    }
}
