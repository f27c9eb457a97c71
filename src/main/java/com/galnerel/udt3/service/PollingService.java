package com.galnerel.udt3.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.galnerel.udt3.R;
import com.galnerel.udt3.modle.personal.WoDeTongZhi;
import com.galnerel.udt3.modle.personal.WoDeTongZhiOne;
import com.galnerel.udt3.utils.OkHttpClientManager;

/**
 * 轮询未读通知数：绑定期间定时请求我的通知，数出未读，回调并发广播
 */
public class PollingService extends Service {
    private static final int INTERVAL = 30 * 1000;
    private Callback callback;
    private Handler handler = new Handler();
    private Runnable polling = new Runnable() {
        @Override
        public void run() {
            okhttp();
            handler.postDelayed(this, INTERVAL);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        handler.removeCallbacks(polling);
        handler.post(polling);
        return new Binder();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(polling);
        super.onDestroy();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void okhttp() {
        String url = getResources().getString(R.string.wodetongzhi);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response) {
                if (response.contains("<html>")) {
                    return;
                }
                WoDeTongZhi wo = new Gson().fromJson(response, WoDeTongZhi.class);
                // An empty body gives no answer; like an error page it leaves the count as it is.
                if (wo == null) {
                    return;
                }
                // 未登录（1009）时未读数为 0
                int count = 0;
                if ("1000".equals(wo.getError_code()) && wo.getData() != null) {
                    for (WoDeTongZhiOne one : wo.getData()) {
                        if ("0".equals(one.getIs_view())) {
                            count++;
                        }
                    }
                }
                if (callback != null) {
                    callback.onDataChange(count);
                }
                Intent intent = new Intent("com.example.communication.RECEIVER");
                intent.putExtra("progress", count);
                sendBroadcast(intent);
            }
        });
    }

    public class Binder extends android.os.Binder {
        public PollingService getService() {
            return PollingService.this;
        }
    }

    public interface Callback {
        void onDataChange(int data);
    }
}
