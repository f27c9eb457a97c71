/*
 * Full-screen image pager that opens on a chosen page. It takes the image paths from the
 * "arraylist" extra and the start index from "postion", then passes both to a CircleViewPager. Dot
 * indicators are added only when there is more than one image.
 */
package com.galnerel.udt3.activity.utils;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.galnerel.udt3.R;
import com.galnerel.udt3.activity.adapter.CircleBigImageAdapter;
import com.galnerel.udt3.utils.IndicatorView;
import com.galnerel.udt3.view.CircleViewPager;

import java.util.ArrayList;

public class CircleBigImage extends Activity{

    private CircleViewPager viewPager;
    private IndicatorView indicatorView;
    private CircleBigImageAdapter adapter;
    private ArrayList<String> list=new ArrayList<>();
    private Bundle bundle;
    private int postion;
    private String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circlebigimage);
        init();
    }

    private void init() {
        bundle =getIntent().getExtras();
        // Without extras the list stays empty and the index stays 0, so the indicator is hidden.
        if(bundle!=null){
            list = bundle.getStringArrayList("arraylist");
            postion = bundle.getInt("postion");
                }
        viewPager=(CircleViewPager)findViewById(R.id.id_viewpager);
        indicatorView=(IndicatorView)findViewById(R.id.id_indicator);
        adapter=new CircleBigImageAdapter(this);
        adapter.setImgsId(list);
        viewPager.setAdapter(adapter);
        // The index is set after the adapter is attached, so the pager already has pages to move
        // to.
        viewPager.setCurrentItem(postion);
        if (list.size()>1){//大于1来个点
            indicatorView.setViewPager(viewPager);
        }else {
            indicatorView.setVisibility(View.GONE);
        }
    }
}
