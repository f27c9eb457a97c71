/*
 * Confirms and performs a logout. Tapping confirm checks the network, sends a logout request
 * asynchronously and revokes the third-party authorization named by the stored login source;
 * tapping cancel just closes. When the server answers with code "1000", both preference files are
 * cleared, the static tuichu flag is set, a success toast is shown and the activity finishes with
 * result code 112233. Parsing runs on a worker thread, and every view or state change is posted
 * back through the handler made on the main thread in onCreate.
 */
package com.galnerel.udt3.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.galnerel.udt3.R;
import com.galnerel.udt3.modle.personal.Personal;
import com.galnerel.udt3.utils.GsonUtil;
import com.galnerel.udt3.utils.NetworkDetector;
import com.galnerel.udt3.utils.OkHttpClientManager;
import com.galnerel.udt3.utils.ToastUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 功能描述：退出
 */

public class TuiChuActivity extends Activity implements View.OnClickListener {
    private TextView tv_queding;
    private TextView tv_quxiao;
    private UMShareAPI umShareAPI;
    private SharedPreferences san;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private SharedPreferences.Editor sanEditor;
    /**
     * Created in onCreate on the main thread, so runnables posted to it run there.
     */
    private Handler handler;
    private String source;
    /**
     * Static marker set to "tuichu" once the server confirms the logout; it outlives this activity
     * instance.
     */
    public static String tuichu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tuichuactivity);
        handler = new Handler();
        umShareAPI = UMShareAPI.get(this);
        // Both files are wiped on a confirmed logout; their editors are created once here and
        // reused in that step.
        san = getSharedPreferences("um",MODE_PRIVATE);
        sp = getSharedPreferences("dba",MODE_PRIVATE);
        editor = sp.edit();
        sanEditor = san.edit();
        // Read once at creation. An absent key gives "", which matches no branch in onClick, so no
        // authorization is revoked.
        source = san.getString("source","");
        init();
    }
    public void init(){
        tv_queding = (TextView) findViewById(R.id.textView391);
        tv_quxiao = (TextView) findViewById(R.id.textView383);
        tv_queding.setOnClickListener(this);
        tv_quxiao.setOnClickListener(this);
    }
    /**
     * All three callbacks ignore the outcome, so revoking a third-party authorization never
     * affects the logout flow.
     */
    UMAuthListener delete = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {

        }
    };
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.textView391:
                boolean network = NetworkDetector.detect(TuiChuActivity.this);
                if(!network){
                    ToastUtil.showToastInt(this,R.string.wangluo);
                    return;
                }
                // The request is asynchronous, so the revocation below runs before the server
                // replies; the flag and the toast wait for its code "1000".
                okhttp();
                // Only "qq", "weibo" and "weixin" map to QQ, SINA and WEIXIN; any other source
                // value leaves third-party authorization untouched.
                if(source.equals("qq")){
                    umShareAPI.deleteOauth(this, SHARE_MEDIA.QQ,delete);
                }
                else if(source.equals("weibo")){
                    umShareAPI.deleteOauth(this, SHARE_MEDIA.SINA,delete);
                }else if(source.equals("weixin")){
                    umShareAPI.deleteOauth(this, SHARE_MEDIA.WEIXIN,delete);
                }
                break;
            case R.id.textView383:
                finish();
                break;
        }
    }

    public void okhttp() {

        String url = getResources().getString(R.string.tuichu);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                // The screen stays open after this toast, so confirm can be tapped again.
                ToastUtil.showToastInt(TuiChuActivity.this, R.string.wangluo);
            }

            @Override
            public void onResponse(final String response) {

                // Parsing runs on a separate thread, so any UI work from here has to go through
                // handler.post.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        Personal p = GsonUtil.fromJson(response, Personal.class);
                        // Only error code "1000" clears local state; any other reply leaves the
                        // user logged in and the screen open, and an unreadable one says so.
                        if (p == null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToastInt(TuiChuActivity.this, R.string.fuwuqi);
                                }
                            });
                        } else if ("1000".equals(p.getError_code())) {//退出成功
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // clear marks every key for removal and commit writes
                                    // synchronously, so both files are emptied before the flag is
                                    // set and the result is returned.
                                    sanEditor.clear();
                                    editor.clear();
                                    editor.commit();
                                    sanEditor.commit();
                                    tuichu = "tuichu";
                                    ToastUtil. showToastSting(TuiChuActivity.this,"退出成功");
                                    Intent intent = new Intent();
                                    setResult(112233, intent);
                                    finish();
                                }
                            });
                        }

                    }
                }).start();
            }
        });
    }


}
