/*
 * Shows the images named in the "house_img_list" extra in a RollPagerView, starting at the page
 * given by the "position" extra, with a text page hint.
 */
package com.galnerel.udt3.activity.utils;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.TextHintView;
import com.galnerel.udt3.R;
import com.galnerel.udt3.adapter.EnAdapter;
import com.galnerel.udt3.view.HackyViewPager;

import java.util.ArrayList;

public class EnlargeActivity extends AppCompatActivity {
    private EnAdapter adapter;
    private RollPagerView rollPagerView;
    private ArrayList<String> imgPaths;//大图
    private int position;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enlargeactivity);
        rollPagerView = (HackyViewPager) findViewById(R.id.en_rollpagerview);
        setContentView(rollPagerView);
        imgPaths = getIntent().getStringArrayListExtra("house_img_list");
        // getExtras() is used directly without a null check, so this activity has to be started
        // with extras.
        position = this.getIntent().getExtras().getInt("position");
        initView();
    }
    public void initView(){
        adapter=new EnAdapter(this);
        adapter.setList(imgPaths);
        rollPagerView.setPlayDelay(0);//不轮播
        TextHintView textHintView=new TextHintView(this);
        rollPagerView.setHintView(textHintView);
        rollPagerView.setAdapter(adapter);
        // The start page is set on the inner ViewPager after the adapter, so the pager already
        // holds its pages.
        rollPagerView.getViewPager().setCurrentItem(position);
    }
}
