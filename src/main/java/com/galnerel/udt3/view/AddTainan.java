/*
 * Shows a two-entry chooser in which either entry opens the PhotoPicker library's picker, allowing
 * up to maxPhotoCount photos, and the chosen paths come back in onActivityResult. Request code 233
 * sends the selection to MinSuGuShi and request code 9 sends it to MinSuSheJi, each under the
 * "imgPaths" extra. imgPaths serves both as the picker's preselection and as the holder of the
 * returned result. A touch that no child view consumes finishes the activity.
 */
package com.galnerel.udt3.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galnerel.udt3.R;
import com.galnerel.udt3.activity.MinSuGuShi;
import com.galnerel.udt3.activity.MinSuSheJi;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

/**
 * 类说明 添加到台南 界面
 * 里面有两个点击事件 去相册选择图片
 */

public class AddTainan extends Activity implements View.OnClickListener {
    // 顶部两个布局
    private LinearLayout lin_gushi, lin_sheji;
    private ImageView imageView;
    /**
     * Passed to the picker as its preselection, then replaced by the list the picker returns.
     */
    private ArrayList<String> imgPaths;
    private Intent intent;
    /**
     * Upper limit of photos per pick, shared by both entries.
     */
    private int maxPhotoCount =100;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addtainan);
        init();
    }
    public void init(){
        imgPaths = new ArrayList<>();
        lin_gushi = (LinearLayout) findViewById(R.id.lin_gushi);
        lin_sheji = (LinearLayout) findViewById(R.id.lin_sheji);

        lin_gushi.setOnClickListener(this);
        lin_sheji.setOnClickListener(this);

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.lin_gushi:   //点击 添加故事
                // Request code 233 marks this as the story pick, so onActivityResult can route it
                // to MinSuGuShi.
                PhotoPicker.builder()
                    .setPhotoCount(maxPhotoCount)
                    .setShowCamera(true)
                    .setSelected(imgPaths)
                    .setShowGif(true)
                    .setPreviewEnabled(true)
                    .start(this, 233);
                break;
            case R.id.lin_sheji:    //添加民宿设计
                // Same picker options as the story entry; only request code 9 differs, which
                // routes the result to MinSuSheJi.
                PhotoPicker.builder()
                    .setPhotoCount(maxPhotoCount)
                    .setShowCamera(true)
                    .setSelected(imgPaths)
                    .setShowGif(true)
                    .setPreviewEnabled(true)
                    .start(this, 9);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return with code 233 enters here; a cancelled pick leaves imgPaths as
        // it was.
        if (resultCode == RESULT_OK && 233 == requestCode) {
            if (data != null) {
                imgPaths.clear();
                // The picker returns its selection under SELECTED_PHOTOS; a missing key gives
                // null, and then nothing is started.
                imgPaths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (imgPaths != null) {
                    intent = new Intent(AddTainan.this, MinSuGuShi.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("imgPaths", imgPaths);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // Empties the list so the next pick opens with nothing preselected.
                    imgPaths.clear();
                }
            }
        }
        // Same flow as the block above for request code 9, opening MinSuSheJi instead.
        if (resultCode == RESULT_OK && 9 == requestCode) {
            if (data != null) {
                imgPaths.clear();
                imgPaths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (imgPaths != null) {
                    intent = new Intent(AddTainan.this, MinSuSheJi.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("imgPaths", imgPaths);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    imgPaths.clear();
                }
            }
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity itself closes it and is reported as consumed.
        finish();
        return true;
    }
}
