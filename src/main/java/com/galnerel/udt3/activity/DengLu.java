/*
 * Login screen offering phone-and-password login and third-party login through QQ, WeChat and
 * Weibo using the UMeng social SDK. Each login button first checks connectivity with
 * NetworkDetector. Password login posts the mobile number and password with OkHttpClientManager.
 * Third-party login fetches the platform profile with UMShareAPI, saves it to the "um" preferences
 * and posts it through sanOkhttp. In both paths, a Personal JSON response with error_code "1000"
 * opens PCDetails and finishes this activity. Platform replies come back through onActivityResult,
 * which forwards them to umShareAPI.
 */
package com.galnerel.udt3.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.galnerel.udt3.R;
import com.galnerel.udt3.loginutils.UMAppid;
import com.galnerel.udt3.modle.personal.Personal;
import com.galnerel.udt3.utils.NetworkDetector;
import com.galnerel.udt3.utils.OkHttpClientManager;
import com.galnerel.udt3.utils.ToastUtil;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 登录界面
 */
public class DengLu extends Activity implements View.OnClickListener {

    private ImageView img_fanhui, img_mima, img_qingchu;
    private EditText ed_number, ed_mima;
    private TextView tv_wangjimima;
    private Button btn_denglu, btn_zhuce;
    private LinearLayout lin_qq, lin_weixin, lin_weibo;
    /**
     * True while the password is masked; the eye icon toggles it.
     */
    private boolean isHidden = true;
    private Intent intent;
    /**
     * Assigned in the third-party click branches before getPlatformInfo and used by
     * onActivityResult to pass on the platform's reply.
     */
    private UMShareAPI umShareAPI;
    /**
     * Profile fields filled by whichever auth listener completed last, then passed to sanOkhttp.
     */
    private String image, name, openid, source;
    private SharedPreferences sp;
    /**
     * Created in onCreate on the main thread, so runnables posted to it run where views,
     * preferences and toasts are handled.
     */
    private Handler handler;

    {
        // 配置第三方平台的应用信息
        UMAppid.Appid();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.denglu);
        handler=new Handler();

        // Holds the third-party profile written by the auth listeners; it is separate from the
        // "dba" file used for phone login.
        sp = getSharedPreferences("um", MODE_PRIVATE);
        Config.DEBUG = true;
        // Redirect address handed to the social SDK's configuration before any login starts.
        Config.REDIRECT_URL = "http://www.app.example";
        init();
    }

    public void init() {
        img_mima = (ImageView) findViewById(R.id.imageView154);
        img_mima.setOnClickListener(this);
        lin_qq = (LinearLayout) findViewById(R.id.lin_qq);
        lin_weixin = (LinearLayout) findViewById(R.id.lin_weixin);
        lin_weibo = (LinearLayout) findViewById(R.id.lin_weibo);
        lin_qq.setOnClickListener(this);
        lin_weibo.setOnClickListener(this);
        lin_weixin.setOnClickListener(this);
        img_fanhui = (ImageView) findViewById(R.id.imageView134);
        img_fanhui.setOnClickListener(this);
        btn_zhuce = (Button) findViewById(R.id.button10);
        ed_number = (EditText) findViewById(R.id.editText14);
        ed_mima = (EditText) findViewById(R.id.editText15);
        img_qingchu = (ImageView) findViewById(R.id.imageView138);
        btn_denglu = (Button) findViewById(R.id.button);
        tv_wangjimima = (TextView) findViewById(R.id.textView246);
        tv_wangjimima.setOnClickListener(this);
        btn_zhuce.setOnClickListener(this);
        btn_denglu.setOnClickListener(this);
        img_qingchu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView134:
                finish();
                break;
            case R.id.imageView138:
                // The clear icon empties only the password field, not the phone number.
                ed_mima.getText().clear();
                break;
            case R.id.imageView154:
                // isHidden true means the text is masked now, so this branch reveals it and
                // switches to the open-eye icon.
                if (isHidden) {
                    img_mima.setImageDrawable(getResources().getDrawable(R.drawable.land_ic_see));
//密码显示
                    ed_mima.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    img_mima.setImageDrawable(getResources().getDrawable(R.drawable.land_ic_unsee));

//密码隐藏
                    ed_mima.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }

//切换后将EditText光标置于末尾
                isHidden = !isHidden;
                // Changing the input type resets the cursor, so it is moved back to the end of the
                // current text when the content is Spannable, as EditText content normally is.
                CharSequence charSequence = ed_mima.getText();
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
                break;
            case R.id.textView246:
                intent = new Intent(DengLu.this, WangJiMiMa.class);
                startActivity(intent);
                break;
            case R.id.button10:
                intent = new Intent(DengLu.this, ZhuCe.class);
                startActivity(intent);

                break;
            case R.id.button:
                // Each network-bound button checks connectivity first and only shows the network
                // toast when offline.
                boolean network = NetworkDetector.detect(DengLu.this);
                if (!network) {
                    ToastUtil.showToastInt(DengLu.this, R.string.wangluo);
                } else {
                    okhttp();
                }
                break;
            case R.id.lin_qq:
                boolean networkqq = NetworkDetector.detect(DengLu.this);
                if (!networkqq) {
                    ToastUtil.showToastInt(DengLu.this, R.string.wangluo);
                } else {
                    umShareAPI = UMShareAPI.get(this);
                    // QQ, WeChat and Weibo differ only in the SHARE_MEDIA value and the listener
                    // that reads the returned profile map.
                    umShareAPI.getPlatformInfo(this, SHARE_MEDIA.QQ, qqlistener);
                }
                break;
            case R.id.lin_weixin:
                boolean networkweixin = NetworkDetector.detect(DengLu.this);
                if (!networkweixin) {
                    ToastUtil.showToastInt(DengLu.this, R.string.wangluo);
                } else {
                    umShareAPI = UMShareAPI.get(this);
                    umShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, weixinlistener);
                }
                break;
            case R.id.lin_weibo:
                boolean networkweibo = NetworkDetector.detect(DengLu.this);
                if (!networkweibo) {
                    ToastUtil.showToastInt(DengLu.this, R.string.wangluo);
                } else {
                    umShareAPI = UMShareAPI.get(this);
                    umShareAPI.getPlatformInfo(this, SHARE_MEDIA.SINA, weibolistener);
                }
                break;
        }

    }

    /**
     * Posts the phone number and password to the post_login URL; a progress dialog stays up until
     * the request fails or a response is parsed.
     */
    public void okhttp() {
        final ProgressDialog dialog=new ProgressDialog(this);
        dialog.setMessage("正在登录.......");
        dialog.show();
        String url = getResources().getString(R.string.post_login);
        Map<String, String> params = new HashMap<String, String>();
        // Fields are sent as typed, with no trimming or empty check, so an empty form still
        // reaches the server.
        params.put("mobile", ed_number.getText().toString());
        params.put("password", ed_mima.getText().toString());
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                dialog.dismiss();
                // On network failure the dialog closes and the network-error toast shows; nothing
                // is stored.
                ToastUtil.showToastInt(DengLu.this, R.string.wangluo);
            }

            @Override
            public void onResponse(final String response) {
                // Parsing runs on a separate thread, and the result is posted back through handler
                // so preference writes, navigation and toasts happen on the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Gson gson = new Gson();
                        // Assumes the body is a Personal JSON object with a non-null error_code,
                        // since the checks below call equals on it.
                        final Personal p = gson.fromJson(response, Personal.class);
                        dialog.dismiss();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Code "1000" stores the typed number and password in the "dba"
                                // preferences under "number" and "mima", opens PCDetails, finishes
                                // this screen and then shows the server message.
                                if (p.getError_code().equals("1000")) {
                                    SharedPreferences sp = getSharedPreferences("dba", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putString("number", ed_number.getText().toString());
                                    editor.putString("mima", ed_mima.getText().toString());
                                    // commit writes synchronously, so the values are stored before
                                    // the next screen starts.
                                    editor.commit();
                                    intent = new Intent(DengLu.this, PCDetails.class);
                                    startActivity(intent);
                                    inten();
                                    ToastUtil.showToastSting(DengLu.this, p.getError_message());
                                }
                                // Codes 1001, 1010, 1011, 1014, 1016, 1020 and 1021 each only
                                // toast the server message; any other code leaves the screen
                                // silent.
                                if (p.getError_code().equals("1001")) {
                                    ToastUtil.showToastSting(DengLu.this, p.getError_message());
                                }
                                if (p.getError_code().equals("1010")) {
                                    ToastUtil.showToastSting(DengLu.this, p.getError_message());
                                }
                                if (p.getError_code().equals("1011")) {
                                    ToastUtil.showToastSting(DengLu.this, p.getError_message());
                                }
                                if (p.getError_code().equals("1014")) {
                                    ToastUtil.showToastSting(DengLu.this, p.getError_message());
                                }
                                if (p.getError_code().equals("1016")) {
                                    ToastUtil.showToastSting(DengLu.this, p.getError_message());
                                }
                                if (p.getError_code().equals("1020")) {
                                    ToastUtil.showToastSting(DengLu.this, p.getError_message());
                                }
                                if (p.getError_code().equals("1021")) {
                                    ToastUtil.showToastSting(DengLu.this, p.getError_message());
                                }
                            }
                        });

                    }
                }).start();

            }


        }, params);
    }

    /**
     * Finishes the activity; it is shared by the password-login success path and the back key.
     */
    public void inten() {
        finish();
    }

    //QQ登录后回调
    private UMAuthListener qqlistener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {
            // Only the "iconurl", "name" and "uid" keys are read, so for QQ the platform's uid
            // becomes the openid sent to the server.
            Set<String> keys = map.keySet();
            SharedPreferences.Editor editor = sp.edit();
            for (String key : keys) {
                if (key.equals("iconurl")) {
                    image = map.get(key);
                } if (key.equals("name")) {
                    name = map.get(key);
                }
                if (key.equals("uid")) {
                    openid = map.get(key);
                }
            }
            // The source tag identifies the platform in both the saved preferences and the server
            // request.
            source = "qq";
            editor.putString("image",image);
            editor.putString("name",name);
            editor.putString("openid",openid);
            editor.putString("source",source);
            // The profile is saved to "um" before the server call, so it stays stored even if that
            // call fails.
            editor.commit();
            sanOkhttp(name, image, openid, source);

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Failure and cancel only show a toast; no request is sent.
            ToastUtil.showToastSting(DengLu.this, "授权失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ToastUtil.showToastSting(DengLu.this, "授权取消");
        }
    };
    //微信登录后回调
    private UMAuthListener weixinlistener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {
            Set<String> keys = map.keySet();
            SharedPreferences.Editor editor = sp.edit();
            for (String key : keys) {
                if (key.equals("name")) {
                    name = map.get(key);
                }
                if (key.equals("iconurl")) {
                    image = map.get(key);
                }
                // WeChat's id is read from the "openid" key, whereas QQ and Weibo use "uid".
                if (key.equals("openid")) {
                    openid = map.get(key);
                }
            }
            source = "weixin";
            editor.putString("image", image);
            editor.putString("name", name);
            editor.putString("openid", openid);
            editor.putString("source", source);
            editor.commit();
            sanOkhttp(name, image, openid, source);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            ToastUtil.showToastSting(DengLu.this, "授权失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ToastUtil.showToastSting(DengLu.this, "授权取消");
        }
    };
    //微博登录后回调
    private UMAuthListener weibolistener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {
            Set<String> keys = map.keySet();
            SharedPreferences.Editor editor = sp.edit();
            for (String key : keys) {
                if (key.equals("name")) {
                    name = map.get(key);
                }
                if (key.equals("iconurl")) {
                    image = map.get(key);
                }
                if (key.equals("uid")) {
                    openid = map.get(key);
                }
            }
            source = "weibo";
            editor.putString("image", image);
            editor.putString("name", name);
            editor.putString("openid", openid);
            editor.putString("source", source);
            editor.commit();
            sanOkhttp(name, image, openid, source);


        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            ToastUtil.showToastSting(DengLu.this, "授权失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ToastUtil.showToastSting(DengLu.this, "授权取消");
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes through inten() and consumes the event, so the default handling
        // does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            inten();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the platform's reply so the social SDK can deliver the login outcome to the
        // listener passed to getPlatformInfo.
        umShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the third-party profile to the sanlogin URL. A "1000" code opens PCDetails and
     * finishes this screen, "1001" toasts the server message, and any other code does nothing.
     */
    public void sanOkhttp(String user_name, String user_avatar, String openid, String source) {
        final ProgressDialog dialog=new ProgressDialog(this);
        dialog.setMessage("正在登录.......");
        dialog.show();
        String url = getResources().getString(R.string.sanlogin);
        Map<String, String> params = new HashMap<String, String>();
        // If the platform map lacked a key, the value sent is whatever the field held before,
        // which is null on the first login.
        params.put("user_name", user_name);
        params.put("user_avatar", user_avatar);
        params.put("openid", openid);
        params.put("source", source);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                dialog.dismiss();
                ToastUtil.showToastInt(DengLu.this, R.string.wangluo);
            }

            @Override
            public void onResponse(String response) {
                // Unlike okhttp(), parsing happens directly in the callback, and only the UI work
                // is posted to handler.
                Gson gson = new Gson();
                final Personal p = gson.fromJson(response, Personal.class);
                dialog.dismiss();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (p.getError_code().equals("1000")) {

                            intent = new Intent(DengLu.this, PCDetails.class);
                            startActivity(intent);
                            finish();
                            ToastUtil.showToastSting(DengLu.this, p.getError_message());
                        } else if(p.getError_code().equals("1001")){
                            ToastUtil.showToastSting(DengLu.this, p.getError_message());
                        }

                    }
                });

            }

        }, params);
    }
}
