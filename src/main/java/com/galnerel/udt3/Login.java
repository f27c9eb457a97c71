/*
 * Startup screen that sends a first-time user to the guide screen and everyone else, after two
 * seconds, to MainActivity. Before that it starts the statistics service. While the splash shows,
 * it either puts up the bundled image when there is no network, or asks the server for a splash
 * image and loads it with Glide. The handler field carries the network answer back to the UI
 * thread, and the login field holds the parsed answer that the posted runnable reads.
 */
package com.galnerel.udt3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;
import com.galnerel.udt3.loginutils.SpUtils;
import com.galnerel.udt3.loginutils.WelcomeGuideActivity;
import com.galnerel.udt3.modle.LoginModel;
import com.galnerel.udt3.utils.NetworkDetector;
import com.galnerel.udt3.utils.OkHttpClientManager;
import com.galnerel.udt3.utils.ToastUtil;

/**
 * 启动界面
 */
public class Login extends Activity{
    private ImageView img;
    private LoginModel login;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Created on the main thread, so runnables posted to it from the network callback run
        // where views may be touched.
        handler=new Handler();
        StatConfig.setDebugEnable(true);
        String appkey = "YOUR_MTA_APP_KEY";
        try {
            // A failed start is only logged, and the screen carries on as usual.
            StatService.startStatService(this, appkey, "2.3.0");
        } catch (MtaSDkException e) {
            Log.i("MTA start failed.","MTA start failed.");
            Log.i("e","e");
        }

        boolean isFirstOpen = SpUtils.getBoolean(this, "first_open");
        // A false flag sends the user to the guide screen; the return means neither the splash
        // layout nor the delayed jump home is set up for this instance.
        if (!isFirstOpen) {
            // 如果是第一次启动，则先进入功能引导页
            Intent intent = new Intent(this, WelcomeGuideActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        setContentView(R.layout.activity_splash);

        img= (ImageView) findViewById(R.id.iv_splash);
        boolean networkState= NetworkDetector.detect(this);
            // Without network no request is made and only the bundled image shows; the delayed
            // jump home below is scheduled either way.
            if(!networkState){
                ToastUtil.showToastInt(this,R.string.wangluo);
                img.setImageDrawable(getResources().getDrawable(R.drawable.qidong));
            }else{
                okhttp();
            }
        //延时跳入主页面
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Runs 2000 ms after onCreate whatever the network answer is, so a slow image
                // answer can arrive after this screen has finished.
                enterHomeActivity();
            }
        }, 2000);
    }
    /**
     * 进入主页面
     */
    private void enterHomeActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing the splash keeps it out of the back stack, so back from the main screen does
        // not return here.
        finish();
    }
    public void okhttp(){

        String url = getResources().getString(R.string.login);

        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // A failed request only prints the trace; the splash keeps whatever image the
                // layout gave it.
                e.printStackTrace();
            }
            @Override
            public void onResponse(String response) {
                Gson gson=new Gson();
                // Parsed on the callback's thread and stored in the field that the runnable posted
                // below reads.
                login=gson.fromJson(response,LoginModel.class);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only error code "1000" replaces the image; any other code, or an
                        // answer after the jump home has finished this screen, leaves it be.
                        if(!isFinishing() && login.getError_code().equals("1000")){
                            Glide.with(Login.this).load(login.getImage()).into(img);
                        }
                    }
                });
            }
        });

    }
}
