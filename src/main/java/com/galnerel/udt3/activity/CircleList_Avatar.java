/*
 * Screen that lists everyone who liked a circle post. The launching intent carries a serializable
 * ArrayList of CirclePraiseInfo under "info", which feeds a vertical RecyclerView through
 * CircleList_Avatar_Adapter and sets the title to the entry count. Tapping a row opens GeRenZhuYe
 * with that entry's user id, and the back image finishes the activity.
 */
package com.galnerel.udt3.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnerel.udt3.R;
import com.galnerel.udt3.activity.adapter.CircleList_Avatar_Adapter;
import com.galnerel.udt3.modle.circle.CirclePraiseInfo;

import java.util.ArrayList;

/**
 * 查看全部用户头像
 */
public class CircleList_Avatar extends  Activity implements View.OnClickListener{

    private RecyclerView recyclerView;
    private ArrayList<CirclePraiseInfo> info;
    private CircleList_Avatar_Adapter adapter;
    private ImageView img_fanhui;
    private TextView tv_title;
    private Intent intent;
    private Bundle bundle;
    private CirclePraiseInfo praiseInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circlelist_avatar);
        // Precondition: the intent has extras with an "info" list, because init() calls
        // info.size() on it straight away.
        info=(ArrayList<CirclePraiseInfo>)getIntent().getExtras().getSerializable("info");
        init();

    }

    private void init(){
        tv_title=(TextView)findViewById(R.id.textView401);
         recyclerView=(RecyclerView)findViewById(R.id.rec_list_avatar);
        LinearLayoutManager manager=new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter=new CircleList_Avatar_Adapter(this);
        adapter.setInfo(info);
        recyclerView.setAdapter(adapter);
        // The title is the list size followed by the fixed suffix, so 12 entries show "12"
        // followed by that text.
        tv_title.setText(info.size()+"人觉得很赞");

        adapter.setRecItemOnClick(new CircleList_Avatar_Adapter.RecItemOnClick() {
            @Override
            public void ItemOnClick(View view, int postion) {
                // The clicked position indexes the same list given to the adapter, so rows and
                // entries line up one to one.
                praiseInfo =info.get(postion);

                intent=new Intent(CircleList_Avatar.this,GeRenZhuYe.class);
                bundle=new Bundle();
                // GeRenZhuYe receives only the user id, under the key "id".
                bundle.putString("id", praiseInfo.getUser_id());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        img_fanhui=(ImageView)findViewById(R.id.imageView206);
        img_fanhui.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageView206:
                finish();

                break;
        }

    }
}
