/*
 * Wraps one shared OkHttpClient behind static getAsyn and postAsyn. Each builds a Request, the
 * lazily created instance enqueues it, and deliverResult turns the outcome into either onResponse
 * with the body text or onError, both posted through a main-looper Handler. Cookies live in a
 * CookieManager that accepts all of them, and with a single client every call shares them.
 */
package com.galnerel.udt3.utils;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.Map;

/**
 * The app's one OkHttp client. It keeps the session cookie, and every result reaches the
 * callback on the main thread.
 */
public class OkHttpClientManager {
    private static OkHttpClientManager mInstance;
    private OkHttpClient mOkHttpClient;
    private Handler mDelivery;

    private OkHttpClientManager() {
        mOkHttpClient = new OkHttpClient();
        // A CookieManager built with a null store uses an in-memory store, so cookies last only as
        // long as the process.
        mOkHttpClient.setCookieHandler(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        // Binding to the main looper lets the instance be created from any thread while results
        // still arrive on the main thread.
        mDelivery = new Handler(Looper.getMainLooper());
    }

    /**
     * synchronized, so two first calls on different threads can't build two clients.
     */
    private static synchronized OkHttpClientManager getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpClientManager();
        }
        return mInstance;
    }

    public static Call getAsyn(String url, ResultCallback<String> callback) {
        Request request = new Request.Builder().url(url).build();
        return getInstance().deliverResult(request, callback);
    }

    public static Call postAsyn(String url, ResultCallback<String> callback, Map<String, String> params) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        // A null map sends an empty form body, and the request is still a POST.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // okhttp rejects a null value, so it goes as empty text
                builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        return getInstance().deliverResult(request, callback);
    }

    private Call deliverResult(final Request request, final ResultCallback<String> callback) {
        Call call = mOkHttpClient.newCall(request);
        // enqueue runs the call on OkHttp's worker threads and returns at once; the returned Call
        // lets a caller cancel it.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request req, IOException e) {
                sendFailed(req, e, callback);
            }

            @Override
            public void onResponse(Response response) {
                // Every response that arrives reaches onResponse, whatever its HTTP status; the
                // body is read on the worker thread before posting.
                try {
                    final String body = response.body().string();
                    mDelivery.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(body);
                        }
                    });
                } catch (IOException e) {
                    // A failure while reading the body becomes onError with the request that
                    // produced the response.
                    sendFailed(response.request(), e, callback);
                }
            }
        });
        return call;
    }

    private void sendFailed(final Request request, final Exception e, final ResultCallback<String> callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }

    /**
     * Both methods run on the main thread; callback must not be null, or the posted runnable
     * throws there.
     */
    public static abstract class ResultCallback<T> {
        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }
}
