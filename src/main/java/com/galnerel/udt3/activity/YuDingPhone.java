/*
 * Edits a booking phone number and whether it may be dialled, then posts both to the server.
 * onCreate reads the "mobile" and "biaoshi" extras to prefill the field and the checkbox. The
 * submit button checks the network, and okhttp then validates the number, shows a progress dialog
 * and sends "mobile" and "is_dial". The response is parsed into ProductModel, the dialog is
 * dismissed, and a toast with the server message goes through handler. The screen closes only on
 * code "1000".
 */
package com.galnerel.udt3.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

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
 * 预定电话
 */
public class YuDingPhone extends Activity implements View.OnClickListener{
    private ImageView img_fanhui;//返回键
    private EditText editText;//电话号码
    private CheckBox checkBox;//电话
    private Button btn_tijiao;//提交
    private ProgressDialog dialog;//进度条
    private Handler handler;//Handler
    private Intent intent;
    private Bundle bundle;
    private String mobile;//电话号码
    /**
     * Holds "0" or "1" from the "biaoshi" extra. Any other value, or none, leaves the checkbox as
     * the layout defines it.
     */
    private String is_dial;//是否电话
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yudingphone);
        handler=new Handler();
        // The extras may be absent. In that case both fields stay null and the form starts from
        // the layout defaults.
        bundle=getIntent().getExtras();
        if(bundle!=null){
            mobile = bundle.getString("mobile");
            is_dial = bundle.getString("biaoshi");
        }
        init();
    }
    public void init(){
        editText= (EditText) findViewById(R.id.textView312);
        img_fanhui= (ImageView) findViewById(R.id.imageView160);
        img_fanhui.setOnClickListener(this);
        checkBox= (CheckBox) findViewById(R.id.checkBox2);
        btn_tijiao= (Button) findViewById(R.id.button18);
        btn_tijiao.setOnClickListener(this);
        if(mobile!=null&&!TextUtils.isEmpty(mobile)){
            editText.setText(mobile);
        }
        if(is_dial!=null&&is_dial.equals("0")){
            checkBox.setChecked(false);
        }else if(is_dial!=null&&is_dial.equals("1")){
            checkBox.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageView160:
                finish();
                break;
            case R.id.button18:
                // With no connection, a toast is shown and okhttp is not called.
                boolean detect = NetworkDetector.detect(YuDingPhone.this);
                if (detect == false) {
                    ToastUtil.showToastInt(this, R.string.wangluo);
                    return;
                }
                okhttp();//提交
                break;
        }
    }

    //提交服务器
    public void okhttp(){
        String url = getResources().getString(R.string.yudingphoen);
        Map<String,String> params = new HashMap<>();
        // The number is trimmed before it is checked and sent, so " 138 " goes out as "138". A
        // blank field shows a toast and returns before any dialog or request.
        if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
            //开启进度条
            dialog = new ProgressDialog(this);
            dialog.setMessage("正在上传.......");
            dialog.show();
            params.put("mobile", editText.getText().toString().trim());//号码
            //是否电话
            if (checkBox.isChecked()) {
                params.put("is_dial", "1");
            }else {
                params.put("is_dial", "0");
            }
        }else {
            ToastUtil.showToastSting(YuDingPhone.this,"号码不能为空");
            return;
        }
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                // On failure, the dialog is closed and the network toast is shown, while the
                // screen stays open.
                dialog.dismiss();
                ToastUtil.showToastInt(YuDingPhone.this, R.string.wangluo);
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                final ProductModel p = gson.fromJson(response, ProductModel.class);
                // The dialog is dismissed as soon as the response is parsed, before the result is
                // shown.
                dialog.dismiss();
                // Toasts and finish run through handler, which was created in onCreate on the main
                // thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(p.getError_code().equals("1000")){
                            ToastUtil.showToastSting(YuDingPhone.this,p.getError_message());
                            finish();
                        }else if (p.getError_code().equals("1009")){
                            ToastUtil.showToastSting(YuDingPhone.this,p.getError_message());
                        }
                    }
                });
            }
        },params);
    }
}
