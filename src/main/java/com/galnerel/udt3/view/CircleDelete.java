/*
 * Confirmation dialog activity for deleting one circle post. The caller passes the post's id and
 * its list position. Confirming checks connectivity, posts the id to the delete endpoint through
 * OkHttpClientManager, and parses the reply into CircleModel. On code 1000 it shows the message,
 * returns the position with result code 919 and finishes; the other listed codes only show the
 * server message. Cancel finishes without setting a result.
 */
package com.galnerel.udt3.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.galnerel.udt3.R;
import com.galnerel.udt3.modle.circle.CircleModel;
import com.galnerel.udt3.utils.NetworkDetector;
import com.galnerel.udt3.utils.OkHttpClientManager;
import com.galnerel.udt3.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 类说明 删除我的圈子  点击弹出确定删除删除本条圈子
 */

public class CircleDelete extends Activity implements View.OnClickListener {
    private TextView tv_queding, tv_quxiao;  // 删除确定 取消
    private String id;   //  删除单条信息的id
    private Bundle bundle;  // 用于传递值
    private Intent intent;  // 意图对象
    /**
     * Sent back unchanged in the result so the caller knows which row to remove.
     */
    private int  pos;   // 当前点击item的position
    /**
     * Created in onCreate on the main thread; the network callback posts its UI work through it.
     */
    private Handler handler;  //  主线程Handler
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circledelete);
        handler = new Handler();
        init();
    }
    private void init(){
        // 前一个界面传递过来的数据
        bundle = getIntent().getExtras();
        if (bundle != null){
            id = bundle.getString("id");
            // getInt gives 0 when the extra is missing.
            pos = bundle.getInt("pos");
        }
        tv_queding = (TextView) findViewById(R.id.textView391);
        tv_quxiao = (TextView) findViewById(R.id.textView383);
        tv_queding.setOnClickListener(this);
        tv_quxiao.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.textView391:  // 点击确定
                boolean networkState = NetworkDetector.detect(this); //  网络判断
                // Without a network, only a toast is shown and the dialog stays open.
                if (!networkState) {  // 如果网络不可用
                    ToastUtil.showToastInt(CircleDelete.this, R.string.wangluo);
                } else { // 如果网络没什么问题
                    deleteokhttp(id,pos);   // 删除当前点击item的圈子信息
                }
                break;
            case R.id.textView383:   // 点击 取消
                finish();
                break;
        }
    }
    /**
     * @param id    传递过来的item的id
     * @param pos    当前点击item的位置
     *                执行删除单个item请求网络数据
     */
    private void deleteokhttp(String id, final int pos){
        // Shown for the length of the request and dismissed in onResponse.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("正在删除.......");
        dialog.show();    //  弹出进度条
        String url  = getResources().getString(R.string.circledelete);   //  删除当前条目的接口
        Map<String, String> map = new HashMap<String, String>();
        // The post id is the only form field sent.
        map.put("id", id);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(final String response) {     // 服务器返回数据
                Gson gson = new Gson();
                final CircleModel c = gson.fromJson(response, CircleModel.class);
                // Dismissed before the code is checked, so it closes for any reply that parses.
                dialog.dismiss();  // 关闭进度框
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Each code is checked on its own; a code other than the four listed gives
                        // no toast and keeps this screen open.
                        if (c.getError_code().equals("1000")) {
                            ToastUtil.showToastSting(CircleDelete.this, c.getError_message());
                            // 删除成功后销毁当前删除对话框,并且把当前点击对象的pos位置传递过去 刷新界面
                            intent = new Intent();
                            bundle = new Bundle();
                            bundle.putInt("pos", pos);
                            intent.putExtras(bundle);
                            // The caller checks 919 and reads the position from the pos extra.
                            setResult(919, intent);     // 919为标识
                            finish();
                        }
                        if (c.getError_code().equals("1001")) {
                            ToastUtil.showToastSting(CircleDelete.this, c.getError_message());
                        }
                        if (c.getError_code().equals("1002")) {
                            ToastUtil.showToastSting(CircleDelete.this, c.getError_message());
                        }
                        if (c.getError_code().equals("1009")) {
                            ToastUtil.showToastSting(CircleDelete.this, c.getError_message());
                        }
                    }
                });
            }
        },map);
    }
}
