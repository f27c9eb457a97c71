/*
 * Shows the image paths passed in by the caller in a three-column grid and lets the user pick one.
 * On save, it stores the picked path under the "beijing" key in the "Database" shared preferences
 * and closes. init reads the list and the current path from the intent, drops empty entries, and
 * preselects the entry equal to the current path. The item tap listener and the save button share
 * the select index, so whatever select holds at save time is what gets stored.
 */
package com.galnerel.udt3.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnerel.udt3.R;
import com.galnerel.udt3.activity.adapter.TitleAdapter;

import java.util.ArrayList;

/**
 * 背景
 */
public class Title_beijing extends Activity implements View.OnClickListener{
    private TextView tv_baocun;//保存
    private ArrayList<String> imgpath;//装图片的集合
    private String path;
    private RecyclerView gridView;
    private TitleAdapter adapter;
    private ImageView img_fanhui;//返回
    public static final String DATABASE = "Database";
    /**
     * Index into imgpath of the chosen image. It stays 0 until a tap or a matching current path
     * sets it, so saving without either stores the first entry.
     */
    private int select;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.title_beijing);

        init();
    }
    public void init(){
        img_fanhui= (ImageView) findViewById(R.id.imageView37);
        img_fanhui.setOnClickListener(this);
        tv_baocun= (TextView) findViewById(R.id.tv_baocun);
        tv_baocun.setOnClickListener(this);
        imgpath=getIntent().getStringArrayListExtra("spath");
        path=getIntent().getExtras().getString("path");
        gridView= (RecyclerView) findViewById(R.id.gridView4);
        adapter=new TitleAdapter(this);
        gridView.setLayoutManager(new GridLayoutManager(this, 3));
        // Removing shifts later items left, so i steps back to recheck the same slot. For ["a",
        // "", "b"], index 1 is removed, i returns to 0, and the next pass checks index 1, which
        // now holds "b".
        for(int i=0;i<imgpath.size();i++){
            if(imgpath.get(i).equals("")){
                imgpath.remove(i);
                --i;
            }
        }
        adapter.setListPath(imgpath);
        gridView.setAdapter(adapter);
        // A tap records the position in select and hands it to the adapter. notifyDataSetChanged
        // rebinds every item, so all of them see the new selection.
        adapter.setRecyclerViewItemOnClickListener(new TitleAdapter.RecyclerViewItemOnClickListener() {
            @Override
            public void OnItem(View view, int postion) {
                select=postion;
                adapter.setSelectItem(postion);
                adapter.notifyDataSetChanged();
            }
        });
        // When a non-empty current path was passed and appears in the list, select points at it
        // and the adapter receives the path.
        if(path!=null&&!path.equals("")) {
            for (String strings : imgpath) {
                if (path.equals(strings)){
                    // indexOf returns the first equal entry, so with duplicate paths the earliest
                    // one is selected.
                    select = imgpath.indexOf(strings);
                    adapter.setPath(path);
                    adapter.notifyDataSetChanged();
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageView37:
                finish();
                break;
            case R.id.tv_baocun:
                // With an empty list, get(select) would throw, so saving does nothing and the
                // screen stays open.
                if (imgpath.isEmpty()) return;
                String s = imgpath.get(select);
                SharedPreferences share3 = getSharedPreferences(DATABASE, MODE_PRIVATE);
                SharedPreferences.Editor edit = share3.edit();
                edit.putString("beijing", s);
                // commit writes the value synchronously, before the activity closes.
                edit.commit();
                finish();
                break;
        }
    }

}
