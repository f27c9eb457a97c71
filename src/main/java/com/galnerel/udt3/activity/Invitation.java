/*
 * Shows an invitation code passed in the launching Intent's extras and lets the user share it or
 * open a rules page. init() binds the views and click handlers, then calls okhttp(), which fetches
 * share details asynchronously. The response is parsed with Gson and handed to the main thread
 * through the Handler, where it fills title, img_url and logo. onClick reads those same fields
 * when building the share Intent, so they stay null until a successful response has arrived.
 */
package com.galnerel.udt3.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.galnerel.udt3.R;
import com.galnerel.udt3.modle.InvitationModel;
import com.galnerel.udt3.modle.InvitationModelSharl;
import com.galnerel.udt3.utils.NetworkDetector;
import com.galnerel.udt3.utils.OkHttpClientManager;
import com.galnerel.udt3.utils.ToastUtil;
import com.galnerel.udt3.view.SelectFenXiang;

/**
 * 类描述：邀请码
 */
public class Invitation extends Activity implements  View.OnClickListener {
    //初始化控件
    private Handler handler;
    private ImageView img_fanhui;
    private TextView tv_yaoqingma,tv_friend,tv_guize;
    private Button btn_yaoqing;
    //初始化绑定内容
    private String yaoqingma;
    //分享页面参数
    private String title;
    /**
     * Set only by the network callback on the main thread; null until then.
     */
    private String img_url;
    private String logo;
    private ImageView imageView;
    private  Intent intent;
    private Bundle bundle;
    private InvitationModelSharl sharl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yaoqingma);
        // Created before init() runs, because okhttp() posts its results through this Handler.
        handler = new Handler();
        init();

    }

    public  void  init(){

        // If the Intent has no extras, yaoqingma stays null and the code text is not replaced.
        bundle = this.getIntent().getExtras();
        if (bundle!=null) {
            yaoqingma = bundle.getString("yaoqingma");
        }

        //字体加粗
        tv_yaoqingma = (TextView) findViewById(R.id.textView307);
        TextPaint tp = tv_yaoqingma.getPaint();
        tp.setFakeBoldText(true);

        // A null or empty code leaves whatever text the layout defines.
        if (yaoqingma!=null&&!yaoqingma.equals("")) {
            tv_yaoqingma.setText(yaoqingma);
        }

        tv_friend = (TextView)findViewById(R.id.textView264);
        TextPaint friendPaint = tv_friend.getPaint();
        friendPaint.setFakeBoldText(true);

        imageView = (ImageView) findViewById(R.id.imageView157);


        //初始化控件
        img_fanhui = (ImageView) findViewById(R.id.img_fanhui);
        btn_yaoqing = (Button)findViewById(R.id.btn_yaoqing);
        tv_guize = (TextView) findViewById(R.id.tv_guize);

        img_fanhui.setOnClickListener(this);
        btn_yaoqing.setOnClickListener(this);
        tv_guize.setOnClickListener(this);
        // Runs last so the views and listeners are ready before any response arrives.
        okhttp();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_fanhui:
                finish();
                break;
            case R.id.btn_yaoqing:
                // The share screen is opened only when a network is detected; otherwise a toast
                // appears and nothing else happens.
                boolean network = NetworkDetector.detect(Invitation.this);
                if (!network) {
                    ToastUtil.showToastInt(Invitation.this, R.string.wangluo);
                } else {
                    intent = new Intent(Invitation.this,SelectFenXiang.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", title);
                    bundle.putString("url", img_url);
                    bundle.putString("imageview", logo);
                    // Passes the displayed text, which may be the layout's default if no code was
                    // supplied.
                    bundle.putString("interoduce", tv_yaoqingma.getText().toString());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.tv_guize:
                intent = new Intent(Invitation.this,InvitationWebView.class);
                startActivity(intent);
                break;
        }

    }

    public void okhttp(){
        String url = getResources().getString(R.string.yaoqingmafenxiang);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // Failures are only logged, so the share values keep their previous values, null
                // at first.
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                final InvitationModel model = gson.fromJson(response,InvitationModel.class);
                // An empty body parses to no model at all; it leaves the share values unset.
                if (model == null) return;
                // Posting to the Handler keeps the writes on the main thread, the same thread
                // onClick reads them on.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        sharl = model.getData();
                        // The share values are copied only when the error code is exactly "1000";
                        // sharl is assigned either way.
                        if ("1000".equals(model.getError_code())){

                            title = sharl.getTitle();
                            img_url = sharl.getUrl();
                            logo = sharl.getLogo();
                        }
                    }
                });

            }
        });
    }
}
