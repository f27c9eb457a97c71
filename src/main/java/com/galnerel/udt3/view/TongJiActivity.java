/*
 * Shows five counts passed in as string extras of the launching intent (views, collections, likes,
 * shares and comments), and closes itself on touch. onCreate sets the layout and then calls init,
 * which must run after setContentView because it looks up the views.
 */
package com.galnerel.udt3.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.TextView;

import com.galnerel.udt3.R;

/**
 * 功能描述：显示统计信息
 */
public class TongJiActivity extends Activity {
    private TextView tv_tongji;
    private TextView tv_liulan;
    private TextView tv_shoucang;
    private TextView tv_dianzan;
    private TextView tv_zhuanfa;
    private TextView tv_pinglun;
    private Bundle bundle;
    private String view_num;
    private String collect_num;
    private String praise_num;
    private String share_num;
    private String comment_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tongjiactivity);
        init();
    }

    public void init() {
        tv_tongji = (TextView) findViewById(R.id.tv_tongji);
        // Fake bold draws the heading thicker through the paint, without needing a bold font.
        tv_tongji.getPaint().setFakeBoldText(true);
        tv_liulan = (TextView) findViewById(R.id.tv_liulan);
        tv_zhuanfa = (TextView) findViewById(R.id.tv_zhuanfa);
        tv_shoucang = (TextView) findViewById(R.id.tv_shoucang);
        tv_dianzan = (TextView) findViewById(R.id.tv_dianzan);
        tv_pinglun = (TextView) findViewById(R.id.tv_pinglun);
        bundle = getIntent().getExtras();
        // With no extras, or with one extra missing, the matching view keeps whatever text the
        // layout gives it.
        if (bundle != null) {
            view_num = bundle.getString("view_num");
            collect_num = bundle.getString("collect_num");
            praise_num = bundle.getString("praise_num");
            share_num = bundle.getString("share_num");
            comment_num = bundle.getString("comment_num");
            if (view_num != null) {
                tv_liulan.setText(view_num);
            }
            if (collect_num != null) {
                tv_shoucang.setText(collect_num);
            }
            if (praise_num != null) {
                tv_dianzan.setText(praise_num);
            }
            if (share_num != null) {
                tv_zhuanfa.setText(share_num);
            }
            if (comment_num != null) {
                tv_pinglun.setText(comment_num);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return super.onTouchEvent(event);
    }
}
