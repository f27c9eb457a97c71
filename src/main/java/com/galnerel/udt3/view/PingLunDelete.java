/*
 * Confirmation screen for deleting one comment. It reads an id, an optional belongs value and a
 * list position from the launching intent. On confirm it posts the id, plus belongs when present,
 * to one of two delete endpoints. The reply is parsed in the OkHttp callback and handled through a
 * Handler made in onCreate, so toasts and finish run on the main thread. On code 1000 it writes a
 * "delete" flag and the position, and belongs on the second route, into the "minsupinglun"
 * preferences and closes. Cancel empties that preference file and closes.
 */
package com.galnerel.udt3.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.galnerel.udt3.R;
import com.galnerel.udt3.modle.pension.PensionModelPingLun;
import com.galnerel.udt3.utils.NetworkDetector;
import com.galnerel.udt3.utils.OkHttpClientManager;
import com.galnerel.udt3.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class PingLunDelete extends Activity implements View.OnClickListener{
    private TextView tv_queding;
    private TextView tv_quxiao;
    private Bundle bundle;
    private String id,belongs;
    private Intent intent;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private Handler handler;
    /**
     * List position from the extras; stays 0 when there is no bundle or no "pos" key, because
     * Bundle.getInt defaults to 0.
     */
    private int pos;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pinglundelete);
        sp=getSharedPreferences("minsupinglun",MODE_PRIVATE);
        // One editor, created once, is shared by both request callbacks and the cancel button, so
        // all writes land in the same "minsupinglun" file.
        editor=sp.edit();
        handler=new Handler();
        init();
    }
    private void init() {
        // With no extras, id and belongs stay null, and onClick's confirm branch then starts no
        // request.
        bundle=getIntent().getExtras();
        if (bundle!=null){
            id=bundle.getString("id");
            belongs=bundle.getString("belongs");
            pos=bundle.getInt("pos");
        }
        tv_queding= (TextView) findViewById(R.id.textView72);
        tv_quxiao= (TextView) findViewById(R.id.textView73);
        tv_queding.setOnClickListener(this);
        tv_quxiao.setOnClickListener(this);
    }
    /**
     * Route used when belongs is empty: only the id is sent, and on success belongs is not
     * written, so the file holds just the flag and the position.
     */
    public void minsuokhttp(){
        String url = this.getResources().getString(R.string.minsudelete);
        Map<String, String> map = new HashMap<>();
        map.put("id",id);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response) {
                Gson gson=new Gson();
                final PensionModelPingLun p=gson.fromJson(response,PensionModelPingLun.class);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Codes 1001, 1009 and 1002 only show the server message and leave the
                        // screen open; any other code, or a reply without a recognised code, does
                        // nothing visible.
                        if (p.getError_code().equals("1000")){
                            editor.putString("delete","delete");
                            editor.putInt("pos",pos);
                            // commit writes synchronously, so the keys are on disk before finish
                            // closes the screen.
                            editor.commit();
                            ToastUtil.showToastSting(PingLunDelete.this,p.getError_message());
                            finish();
                        }else if (p.getError_code().equals("1001")){
                            ToastUtil.showToastSting(PingLunDelete.this,p.getError_message());
                        }else if (p.getError_code().equals("1009")){
                            ToastUtil.showToastSting(PingLunDelete.this,p.getError_message());
                        }else if (p.getError_code().equals("1002")){
                            ToastUtil.showToastSting(PingLunDelete.this,p.getError_message());
                        }
                    }
                });
            }
        }, map);
    }
    /**
     * Route used when belongs is non-empty: it sends id and belongs, and on code 1000 also stores
     * belongs next to the flag and the position.
     */
    public void gushiokhttp(){
        String url = this.getResources().getString(R.string.gushidelete);
        Map<String, String> map = new HashMap<>();
        map.put("id",id);
        map.put("belongs",belongs);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response) {
                Gson gson=new Gson();
                final PensionModelPingLun webPingLun=gson.fromJson(response,PensionModelPingLun.class);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Same code handling as minsuokhttp in a different order; only 1000 writes
                        // preferences and closes.
                        if(webPingLun.getError_code().equals("1009")){
                            ToastUtil.showToastSting(PingLunDelete.this, webPingLun.getError_message());
                        }else if(webPingLun.getError_code().equals("1002")){
                            ToastUtil.showToastSting(PingLunDelete.this, webPingLun.getError_message());
                        }else if (webPingLun.getError_code().equals("1001")){
                            ToastUtil.showToastSting(PingLunDelete.this,webPingLun.getError_message());
                        }else if(webPingLun.getError_code().equals("1000")){
                            editor.putString("delete", "delete");
                            editor.putInt("pos", pos);
                            editor.putString("belongs", belongs);
                            editor.commit();
                            ToastUtil.showToastSting(PingLunDelete.this, webPingLun.getError_message());
                            finish();
                        }
                    }
                });
            }

        }, map);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.textView72:
                //点击确定，请求网络
                boolean network= NetworkDetector.detect(PingLunDelete.this);
                if (!network){
                    ToastUtil.showToastInt(PingLunDelete.this, R.string.wangluo);
                }else {
                    // Picks the endpoint from the extras, for example id="5" and belongs="" goes
                    // to minsuokhttp. With an empty or null id neither branch runs and the user
                    // gets no feedback.
                    if (id!=null&&!id.equals("")&&belongs!=null&&!belongs.equals("")){
                        gushiokhttp();
                    }else if (id!=null&&!id.equals("")&&(belongs==null||belongs.equals(""))){
                        minsuokhttp();
                    }
                }
                break;
            case R.id.textView73:
                // clear removes every key in "minsupinglun", including a "delete" flag left by an
                // earlier successful delete.
                editor.clear();
                editor.commit();
                finish();
                break;
        }
    }
}
