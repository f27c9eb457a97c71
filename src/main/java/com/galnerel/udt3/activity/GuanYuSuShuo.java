/*
 * Shows the about page: a blurred banner image, the installed app's version name, and a back
 * button that closes the page.
 */
package com.galnerel.udt3.activity;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnerel.udt3.R;
import com.galnerel.udt3.utils.BitmapUtil;

/**
 * 类名：GuanYuSuShuo
 * 描述：关于宿说
 */
public class GuanYuSuShuo extends Activity implements View.OnClickListener{
    private ImageView imageView,img_fanhui;
    private TextView tv_name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guanyusushuo);
        init();
    }
    public void init(){
        img_fanhui=(ImageView)findViewById(R.id.imageView95);img_fanhui.setOnClickListener(this);
        imageView=(ImageView) findViewById(R.id.imageView96);
        tv_name=(TextView)findViewById(R.id.textView45);
        // The bundled drawable is decoded and then blurred by BitmapUtil before being shown.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.guanyusushuo);
        bitmap = BitmapUtil.blur(getApplicationContext(), bitmap);//高斯模糊算法
        imageView.setImageBitmap(bitmap);
        // 获取当前版本号
        PackageManager manager = this.getPackageManager();
        try {
            // Flags 0 asks only for the basic package info, which is enough to read versionName
            // for this app's own package.
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            tv_name.setText("当前版本号：宿说"+version);
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the version text keeps its layout default.
            e.printStackTrace();
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.imageView95:
                finish();
                break;
        }
    }
}
