/*
 * Tip screen shown before posting a story. Both controls open the photo picker with request code
 * 233, and the text control first stores the "circle_gushi" flag as true through SpUtils. A
 * successful pick opens MinSuGuShi with the paths and a from value of "2", then this tip screen
 * finishes.
 */
package com.galnerel.udt3.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnerel.udt3.R;
import com.galnerel.udt3.activity.MinSuGuShi;
import com.galnerel.udt3.loginutils.SpUtils;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

/**
 * 类说明 关于故事提示布局界面
 */

public class CircleMinSuGuShi extends Activity implements View.OnClickListener {
    private TextView tv_tishi;      // 提示布局里面的点击发故事
    private ImageView img_know;     //提示布局里面的点击知道啦
    /**
     * Maximum photos the picker allows in one selection.
     */
    private int maxPhotoCount =100;
    private Intent intent; //跳转界面的意图
    private Bundle bundle;
    /**
     * Starts empty, so the first picker call preselects nothing.
     */
    private ArrayList<String> imgPaths = new ArrayList<>();    // 选择的图片路径
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circleminsugushi);
        init();
    }
    private void init(){
        tv_tishi = (TextView) findViewById(R.id.textView392);
        img_know = (ImageView) findViewById(R.id.imageView203);

        tv_tishi.setOnClickListener(this);
        img_know.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Closing the tip with the image still opens the picker, but the flag is not stored.
            case R.id.imageView203:
                PhotoPicker.builder()
                        .setPhotoCount(maxPhotoCount)
                        .setShowCamera(true)
                        .setSelected(imgPaths)
                        .setShowGif(true)
                        .setPreviewEnabled(true)
                        .start(CircleMinSuGuShi.this, 233);
                break;
            case R.id.textView392:
                // The flag is written before the picker opens, so it stays set even if the pick is
                // cancelled.
                SpUtils.putBoolean(CircleMinSuGuShi.this,"circle_gushi",true);   // 存入sp中
                PhotoPicker.builder()
                        .setPhotoCount(maxPhotoCount)
                        .setShowCamera(true)
                        .setSelected(imgPaths)
                        .setShowGif(true)
                        .setPreviewEnabled(true)
                        .start(CircleMinSuGuShi.this, 233);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && 233 == requestCode) {
            if (data != null) {
                imgPaths.clear();
                // The picker returns paths under SELECTED_PHOTOS; when the key is missing the
                // result is null and nothing is launched.
                imgPaths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (imgPaths != null) {
                    intent = new Intent(CircleMinSuGuShi.this, MinSuGuShi.class);
                    Bundle bundle = new Bundle();
                    // A from value of "2" is sent along with the paths.
                    bundle.putString("from", "2");
                    bundle.putStringArrayList("imgPaths", imgPaths);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // Finishing removes the tip from the back stack, so returning from MinSuGuShi
                    // does not show it again.
                    finish();
                    imgPaths.clear();
                }
            }
        }
    }
}
