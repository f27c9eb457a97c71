/*
 * Settings menu whose rows open the password screen, the user agreement in SheZhiWebView, the
 * about screen, or the logout screen. The agreement URL is passed as the "url" extra. Logout is
 * started for a result with request code 1. onActivityResult closes this menu only when that
 * request returns the agreed result code.
 */
package com.galnerel.udt3.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galnerel.udt3.R;
import com.galnerel.udt3.view.TuiChuActivity;

/**
 * 设置
 */
public class SheZhi extends Activity implements View.OnClickListener {
    private ImageView img_fanhui;
    private RelativeLayout rea_mima, rea_xieyi, rea_guanyu, rea_tuichu;
    /**
     * Only the agreement branch assigns it.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shezhi);
        init();
    }

    public void init() {
        img_fanhui = (ImageView) findViewById(R.id.shezhi_fanhui);
        rea_mima = (RelativeLayout) findViewById(R.id.rea_shezhi_mima);
        rea_xieyi = (RelativeLayout) findViewById(R.id.rea_shezhi_xieyi);
        rea_guanyu = (RelativeLayout) findViewById(R.id.rea_shezhi_guanyu);
        rea_tuichu = (RelativeLayout) findViewById(R.id.rea_shezhi_tuichu);
        img_fanhui.setOnClickListener(this);
        rea_mima.setOnClickListener(this);
        rea_xieyi.setOnClickListener(this);
        rea_guanyu.setOnClickListener(this);
        rea_tuichu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shezhi_fanhui:
                finish();
                break;
            case R.id.rea_shezhi_mima:
                startActivity(new Intent(this, PassWord.class));
                break;
            case R.id.rea_shezhi_xieyi:
                intent = new Intent(this, SheZhiWebView.class);
                Bundle bundle = new Bundle();
                // This is the same URL string that YongHuXieYi puts into its own intent.
                bundle.putString("url", getResources().getString(R.string.yonghuxieyi));
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.rea_shezhi_guanyu:
                startActivity(new Intent(this, GuanYuSuShuo.class));
                break;
            case R.id.rea_shezhi_tuichu:
                // Request code 1 is what onActivityResult checks to recognise this launch.
                startActivityForResult(new Intent(this, TuiChuActivity.class), 1);
                break;
        }
    }

    // TuiChuActivity 退出成功返回 112233，关闭设置
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both values must match; leaving the logout screen with back gives the default cancelled
        // result, so this menu stays open.
        if (requestCode == 1 && resultCode == 112233) {
            finish();
        }
    }
}
