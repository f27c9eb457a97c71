/*
 * A screen with a back button that closes it and a row that opens EstablishMinSu on top of it.
 */
package com.galnerel.udt3.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galnerel.udt3.R;

public class WoDeMinSu extends Activity implements View.OnClickListener{
    private ImageView img_fanhui;//返回
    private RelativeLayout rea_minsu;//创建民宿
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wodeminsu);

        init();
    }
    public void init(){
        img_fanhui= (ImageView) findViewById(R.id.imageView99);
        img_fanhui.setOnClickListener(this);
        rea_minsu= (RelativeLayout) findViewById(R.id.rea_minsu);
        // Both views share this activity as their listener, and onClick tells them apart by view
        // id.
        rea_minsu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageView99:
                finish();
                break;
            case R.id.rea_minsu:
                //创建民宿
                Intent intent = new Intent(this, EstablishMinSu.class);
                // This screen is not finished here, so leaving EstablishMinSu returns to it.
                startActivity(intent);
                break;
        }
    }
}
