/*
 * Shows one picture from a list full screen with its place as "n/total", taking the list and a
 * start position from the intent extras. Back finishes without setting a result, so the caller
 * gets RESULT_CANCELED; delete sets RESULT_OK before finishing.
 */
package com.galnerel.udt3.activity.utils;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galnerel.udt3.R;

import java.util.ArrayList;

/**
 * 查看已选图片；删除时返回 RESULT_OK（不带 Intent），调用方按请求码删除该图片
 */
public class EnlargePicActivity extends Activity implements View.OnClickListener {
    private ImageView img_fanhui;
    private ImageView img_tupian;
    private TextView tv_shuliang;
    private TextView tv_shanchu;
    private ArrayList<String> imgPaths;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enlargepicactivity);
        // Both extras must be present, and position must be a valid index into imgPaths, or init
        // fails.
        imgPaths = getIntent().getExtras().getStringArrayList("imgPaths");
        position = getIntent().getExtras().getInt("position");
        init();
    }

    public void init() {
        img_fanhui = (ImageView) findViewById(R.id.enlarge_fanhui);
        img_tupian = (ImageView) findViewById(R.id.enlarge_tupian);
        tv_shuliang = (TextView) findViewById(R.id.enlarge_shuliang);
        tv_shanchu = (TextView) findViewById(R.id.enlarge_shanchu);
        img_fanhui.setOnClickListener(this);
        tv_shanchu.setOnClickListener(this);
        // One-based for display: position 0 with three paths reads "1/3".
        tv_shuliang.setText((position + 1) + "/" + imgPaths.size());
        Glide.with(this).load(imgPaths.get(position)).into(img_tupian);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.enlarge_fanhui:
                finish();
                break;
            case R.id.enlarge_shanchu:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
