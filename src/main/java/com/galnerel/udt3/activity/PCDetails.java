/*
 * Shows the user's profile and lets them change gender, edit the intro or start a phone-number
 * change. The profile is loaded from the server in onResume, so it reloads on first show and again
 * whenever an opened screen returns. The reply fills the name, gender, intro and round avatar, and
 * is kept in personal for the intro editor. Choosing a gender in the popup updates the label at
 * once and posts the new value.
 */
package com.galnerel.udt3.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.galnerel.udt3.R;
import com.galnerel.udt3.modle.personal.Personal;
import com.galnerel.udt3.modle.personal.PersonalGeRenZhongXin;
import com.galnerel.udt3.utils.NetworkDetector;
import com.galnerel.udt3.utils.OkHttpClientManager;
import com.galnerel.udt3.utils.ToastUtil;
import com.galnerel.udt3.view.SelectGenderPopupWindow;

import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 个人资料
 */
public class PCDetails extends Activity implements View.OnClickListener {
    private ImageView img_fanhui;
    private ImageView img_touxiang;
    private TextView tv_name, tv_xingbie, tv_jieshao;
    private RelativeLayout rea_xingbie, rea_jieshao, rea_number;
    private SelectGenderPopupWindow genderPopupWindow;
    /**
     * Stays null until the first successful load; the intro click guards against that.
     */
    private PersonalGeRenZhongXin personal;
    /**
     * Reused by both the intro and phone-number launches.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pcdetails);
        init();
    }

    public void init() {
        img_fanhui = (ImageView) findViewById(R.id.pc_fanhui);
        img_fanhui.setOnClickListener(this);
        img_touxiang = (ImageView) findViewById(R.id.pc_touxiang);
        tv_name = (TextView) findViewById(R.id.pc_name);
        tv_xingbie = (TextView) findViewById(R.id.pc_xingbie);
        tv_jieshao = (TextView) findViewById(R.id.pc_jieshao);
        rea_xingbie = (RelativeLayout) findViewById(R.id.rea_pc_xingbie);
        rea_jieshao = (RelativeLayout) findViewById(R.id.rea_pc_jieshao);
        rea_number = (RelativeLayout) findViewById(R.id.rea_pc_number);
        rea_xingbie.setOnClickListener(this);
        rea_jieshao.setOnClickListener(this);
        rea_number.setOnClickListener(this);
    }

    // 从个人简介、更换手机号返回时刷新
    @Override
    protected void onResume() {
        super.onResume();
        // The offline toast repeats on every resume, and the fields keep their last values.
        if (!NetworkDetector.detect(this)) {
            ToastUtil.showToastInt(this, R.string.wangluo);
        } else {
            okhttp();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pc_fanhui:
                finish();
                break;
            case R.id.rea_pc_xingbie:
                // A fresh popup is built on each tap and shown at the bottom of the root layout;
                // its confirm click goes to itemsOnClick.
                genderPopupWindow = new SelectGenderPopupWindow(this, itemsOnClick);
                View lin = findViewById(R.id.lin_pcdetails);
                genderPopupWindow.showAtLocation(lin, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rea_pc_jieshao:
                intent = new Intent(this, GeRenJieShao.class);
                Bundle bundle = new Bundle();
                // Before any load an empty string is passed instead of the intro.
                bundle.putString("gerenjieshao", personal == null ? "" : personal.getUser_intro());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.rea_pc_number:
                intent = new Intent(this, Number.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("biaoshi", "genghuan");
                intent.putExtras(bundle1);
                startActivity(intent);
                break;
        }
    }

    // 性别选择：未滑动时为第一项"男"
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tvq_xingbie) {
                String sex = SelectGenderPopupWindow.xingbie;
                // The label changes before the server answers, so a rejected change stays visible
                // until the next onResume reload.
                tv_xingbie.setText(sex);
                genderPopupWindow.dismiss();
                okhttpxingbie(sex);
            }
        }
    };

    public void okhttpxingbie(String sex) {
        Map<String, String> map = new HashMap<>();
        map.put("sex", sex);
        OkHttpClientManager.postAsyn(getResources().getString(R.string.post_xingbie), new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response) {
                Personal p = new Gson().fromJson(response, Personal.class);
                // Success is silent; only non-"1000" codes show the server message.
                if (!p.getError_code().equals("1000")) {
                    ToastUtil.showToastSting(PCDetails.this, p.getError_message());
                }
            }
        }, map);
    }

    public void okhttp() {
        String url = getResources().getString(R.string.post_gerenzhongxin);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response) {
                // A reply containing "<html>" is treated as a server page, not JSON: it toasts and
                // returns before Gson runs.
                if (response.contains("<html>")) {
                    ToastUtil.showToastInt(PCDetails.this, R.string.fuwuqi);
                    return;
                }
                Personal p = new Gson().fromJson(response, Personal.class);
                if (p.getError_code().equals("1000")) {
                    personal = p.getData();
                    tv_name.setText(personal.getUser_name());
                    tv_xingbie.setText(personal.getUser_sex());
                    // A null or empty intro shows a placeholder text instead.
                    if (personal.getUser_intro() == null || personal.getUser_intro().equals("")) {
                        tv_jieshao.setText("未填写");
                    } else {
                        tv_jieshao.setText(personal.getUser_intro());
                    }
                    // The avatar is center-cropped, then cut to a circle before it is set on
                    // img_touxiang.
                    Glide.with(PCDetails.this).load(personal.getUser_avatar()).centerCrop()
                            .bitmapTransform(new CropCircleTransformation(PCDetails.this))
                            .into(img_touxiang);
                } else {
                    // On any other code only the message is shown and the fields keep their
                    // previous values.
                    ToastUtil.showToastSting(PCDetails.this, p.getError_message());
                }
            }
        });
    }
}
