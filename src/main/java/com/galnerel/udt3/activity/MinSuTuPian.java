/*
 * Lets the user review, add, remove and upload a list of photo paths taken from the launching
 * Intent's "img_tupian" extra. onCreate reads that list, and init binds it to a three-column grid
 * adapter. Tapping the position equal to the list size opens a photo picker with request code 233.
 * Tapping any other position opens an enlarged view, with that position as the request code.
 * onActivityResult edits the same imgPaths object in place and refreshes the adapter, so the grid
 * and the upload both read one shared list. Submitting checks connectivity first, then okhttp
 * encodes every path on a background thread and posts the joined text.
 */
package com.galnerel.udt3.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.galnerel.udt3.R;
import com.galnerel.udt3.activity.adapter.MinSuTuPianAdapter;
import com.galnerel.udt3.activity.utils.EnlargePicActivity;
import com.galnerel.udt3.modle.personal.Personal;
import com.galnerel.udt3.utils.NetworkDetector;
import com.galnerel.udt3.utils.OkHttpClientManager;
import com.galnerel.udt3.utils.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import me.iwf.photopicker.PhotoPicker;

//客栈描述页——照片
public class MinSuTuPian extends Activity implements View.OnClickListener {

    private RecyclerView gridView;
    private MinSuTuPianAdapter adapter;
    private ImageView img_fanhui;
    private TextView  tv_tijiao;
    private ArrayList<String> imgPaths;//图片list
    /**
     * Reused across submits; holds each image's Base64 text followed by "*".
     */
    private final StringBuilder encodedImages = new StringBuilder();
    private ArrayList<String> photos;
    /**
     * Created in onCreate on the main thread, so Runnables posted to it run on the UI thread,
     * where the server result is shown.
     */
    private Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.minsutupian);
        handler = new Handler();
        // The adapter receives this same list object, so later clear, add and remove calls on it
        // change what the grid shows after notifyDataSetChanged.
        imgPaths = getIntent().getStringArrayListExtra("img_tupian");
        init();
    }
    public void init() {

        tv_tijiao = (TextView) findViewById(R.id.textView241);
        tv_tijiao.setOnClickListener(this);
        img_fanhui = (ImageView) findViewById(R.id.imageView133);
        img_fanhui.setOnClickListener(this);
        gridView = (RecyclerView) findViewById(R.id.rec_gride);
        gridView.setLayoutManager(new GridLayoutManager(this,3));
        adapter = new MinSuTuPianAdapter(this);
        adapter.setListPath(imgPaths);
        gridView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MinSuTuPianAdapter.RecyclerViewClickListener() {
            @Override
            public void OnItemClick(View v, int position) {
                // A position equal to the list size opens the picker; for a 3-photo list,
                // positions 0 to 2 are photos and position 3 opens the picker.
                if (position == imgPaths.size()) {
                    // Allows up to 20 photos and preselects the current list, so the returned
                    // selection replaces the whole list; 233 is matched in onActivityResult.
                    PhotoPicker.builder()
                            .setPhotoCount(20)
                            .setShowCamera(true)
                            .setSelected(imgPaths)
                            .setShowGif(true)
                            .setPreviewEnabled(true).start(MinSuTuPian.this, 233);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("imgPaths", imgPaths);
                    bundle.putInt("position", position);
                    // The photo's position doubles as the request code, so onActivityResult knows
                    // which entry to remove.
                    goToActivityForResult(MinSuTuPian.this, EnlargePicActivity.class, bundle, position);
                }
            }
        });



    }

    /**
     * Shows a progress dialog, then on a new thread turns each path into a Glide bitmap sized 500
     * by 500, Base64-encodes it, and joins the results with "*", so two photos give "A*B*". The
     * text is posted under the key "images". The blocking get() calls are the reason this work
     * runs off the main thread.
     */
    public void okhttp() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("正在上传.......");
        dialog.show();
        String url = getResources().getString(R.string
                .post_minsutupian);
        final Map<String, String> map = new HashMap<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Clearing first keeps text from an earlier submit out of this one.
                encodedImages.setLength(0);
                for (String path:imgPaths) {
                    try {
                        encodedImages.append(bitmapToBase64(Glide.with(MinSuTuPian.this.getApplicationContext()).load(path).asBitmap().into(500,500).get()) + "*");
                        Glide.with(MinSuTuPian.this.getApplicationContext()).load(path).asBitmap().into(500,500).get().recycle();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }

                }
                map.put("images", encodedImages.toString());

                OkHttpClientManager.postAsyn(url, new OkHttpClientManager
                        .ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();
                        dialog.dismiss();
                        ToastUtil.showToastInt(MinSuTuPian.this, R.string.wangluo);
                    }

                    @Override
                    public void onResponse(final String response) {
                        Gson gson = new Gson();

                        final Personal p = gson.fromJson(response, Personal.class);
                        dialog.dismiss();

                        // Only a "1000" code shows the message and closes the screen; "1023" and
                        // "1009" just show it, and any other code shows nothing.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (p.getError_code().equals("1000")) {
                                    ToastUtil.showToastSting(MinSuTuPian.this, p.getError_message());
                                    finish();
                                }
                                if (p.getError_code().equals("1023")) {
                                    ToastUtil.showToastSting(MinSuTuPian.this, p.getError_message());
                                }
                                if (p.getError_code().equals("1009")) {
                                    ToastUtil.showToastSting(MinSuTuPian.this, p.getError_message());
                                }
                            }
                        });
                    }
                }, map);
            }
        }).start();


    }

    /**
     * Bitmap转换成Base64编码
     */
    public static String bitmapToBase64(Bitmap bitmap) {

        // Returns null for a null bitmap or on IOException. Otherwise it compresses to JPEG at
        // quality 80 and encodes with Base64.DEFAULT, which inserts line breaks.
        String result = null;

        if (null != bitmap) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.imageView133:
                finish();
                break;
            case R.id.textView241:
                //提交
                boolean net = NetworkDetector.detect(this);
                // Without a network connection, a toast is shown and no upload starts.
                if(!net){
                    ToastUtil.showToastInt(this, R.string.wangluo);
                    break;
                }
                okhttp();
                break;

        }

    }

    public void goToActivityForResult(Context context, Class<?> cls, Bundle bundle, int
            requestCode) {
        Intent intent = new Intent(context, cls);
        // Falls back to an empty Bundle when none is passed.
        intent.putExtras(bundle != null ? bundle : new Bundle());
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == 233) {
            if (data != null) {
                // The list is cleared and refilled rather than reassigned, so the adapter keeps
                // pointing at the same object.
                imgPaths.clear();
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                imgPaths.addAll(photos);
                adapter.notifyDataSetChanged();
            }
        }

        // Any OK result with a code from 0 to 19 is read as a delete request from the enlarged
        // view; for example, code 2 removes the third photo. Code 233 falls outside this range.
        if (resultCode == Activity.RESULT_OK && requestCode >= 0 && requestCode < 20) {//从放大图片界面返回
            imgPaths.remove(requestCode);
            adapter.notifyDataSetChanged();
        }

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key closes the screen before the default key handling runs.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            this.finish();
        }
        return super.onKeyDown(keyCode,event);
    }
}
