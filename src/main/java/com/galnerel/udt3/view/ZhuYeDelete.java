/*
 * Confirms and sends a delete request for the item identified by the "id" and "belongs" extras.
 * Confirm checks the network and posts both values as form fields; cancel closes. The reply is
 * parsed on the callback thread and handled on the main thread through the handler. Success closes
 * the activity with the server's message, while a few known error codes show that message and keep
 * it open.
 */
package com.galnerel.udt3.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.galnerel.udt3.R;
import com.galnerel.udt3.modle.prouduct.ProductModel;
import com.galnerel.udt3.utils.NetworkDetector;
import com.galnerel.udt3.utils.OkHttpClientManager;
import com.galnerel.udt3.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：删除页面
 */
public class ZhuYeDelete extends Activity implements View.OnClickListener{
    private TextView tv_quxiao;
    private TextView tv_queding;
    private Bundle bundle;
    private Handler handler;
    private String id;
    private String belongs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhuyedelete);
        handler=new Handler();
        // Without extras, both fields stay null and are still put into the request map as nulls.
        bundle=this.getIntent().getExtras();
        if(bundle!=null){
            id=bundle.getString("id");
            belongs=bundle.getString("belongs");
        }
        init();
    }
    private void init() {
        tv_quxiao= (TextView) findViewById(R.id.textView73);
        tv_queding= (TextView) findViewById(R.id.textView72);
        tv_quxiao.setOnClickListener(this);
        tv_queding.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.textView72:
                boolean network_status = NetworkDetector.detect(ZhuYeDelete.this);
                if (!network_status) {

                    ToastUtil.showToastInt(this, R.string.wangluo);
                    return;
                }
                okhttp();
                break;
            case R.id.textView73:
                finish();
                break;
        }
    }
    public void okhttp(){
        String url=getResources().getString(R.string.zhuyedelete);
        Map<String,String> map=new HashMap<String,String>();
        map.put("id",id);
        map.put("belongs",belongs);
        // postAsyn takes the parameter map after the callback; the call returns at once, and the
        // reply arrives later in the callback.
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // A failed request only prints the stack trace; the user sees no message and the
                // screen stays open.
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response) {
                Gson gson=new Gson();
                final ProductModel p=gson.fromJson(response,ProductModel.class);
                handler.post(new Runnable(){
                    @Override
                    public void run() {
                        // Codes "1000", "1009", "1001" and "1002" all show the server's
                        // error_message, but only "1000" also finishes; any other code changes
                        // nothing visible.
                        if(p.getError_code().equals("1000")){//成功
                            ToastUtil.showToastSting(ZhuYeDelete.this,p.getError_message());
                            finish();
                        }else if(p.getError_code().equals("1009")){
                            ToastUtil.showToastSting(ZhuYeDelete.this,p.getError_message());
                        }else if(p.getError_code().equals("1001")){
                            ToastUtil.showToastSting(ZhuYeDelete.this,p.getError_message());
                        } else if (p.getError_code().equals("1002")) {
                            ToastUtil.showToastSting(ZhuYeDelete.this,p.getError_message());
                        }


                    }
                });

            }
        },map);
    }
}
