/*
 * Long-press menu for a comment, offering copy and, when allowed, delete. The caller passes the
 * position, the id, the comment text, a delete flag and a biaoshi marker. Copy puts the trimmed
 * text on the clipboard. Delete returns pos and id with result code 10011 when the marker is
 * "biaoshi" or 10010 when it is "all". Touches outside the menu rows finish the activity.
 */
package com.galnerel.udt3.view;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.galnerel.udt3.R;
import com.galnerel.udt3.utils.ToastUtil;

/**
 * 类说明 长按评论布局
 */

public class CircleXiangQingItemDelete extends Activity implements View.OnClickListener {
    private Intent intent;
    private Bundle bundle;
    private LinearLayout lin_fuzhi, lin_shanchu;  // 分别是复制 删除布局
    private  String content; // 传递过来的评论内容,长按复制
    /**
     * Returned unchanged so the caller can remove that row.
     */
    private int pos;   // appdapter 里面的下标
    private String id;  // appdpater的id,将传递给动态信息详情界面,删除评论使用
    private String delete; // 圈子的删除标示 判断删除布局显示隐藏
    /**
     * Read from the "biaoshi" extra; its value decides which result code is used.
     */
    private String remen; // 区分热门标示 是不是热门信息评论删除  all 为全部 biaoshi为热门
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circlexiangqingitemdelete);
        bundle = getIntent().getExtras();   // 获取前界面值
        if (bundle!=null){
            pos  = bundle.getInt("pos");
            id = bundle.getString("id");
            delete = bundle.getString("delete");
            content = bundle.getString("content");
            remen = bundle.getString("biaoshi");  // appadpter item 传递过来的热门信息区分标识
        }
        init();
    }
    private void init(){
        lin_fuzhi = (LinearLayout) findViewById(R.id.lin_fuzhi);
        lin_shanchu = (LinearLayout) findViewById(R.id.lin_shanchu);
        lin_fuzhi.setOnClickListener(this);
        lin_shanchu.setOnClickListener(this);
        // "0" hides delete and "1" shows it; any other value keeps the layout's own visibility.
        // The delete extra must be present, since equals is called on it.
        if (delete.equals("0") && !delete.equals("")){  // 如果是别人的直接不让他删除，执行复制 0代表不能删除,1代表可以删除
            lin_shanchu.setVisibility(View.GONE);
        } else if (delete.equals("1") && !delete.equals("")){
            lin_shanchu.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 点击界面任意位置退出该界面
     * **/
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached only for touches that neither menu row consumes.
        finish();
        return true;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.lin_fuzhi: // 复制评论到剪切板
                ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                // Empty content only shows a failure toast and keeps the menu open; content must
                // be non-null here.
                if (!content.equals("")){  // 如果评论内容不为空
                    // Only the trimmed comment is copied, using the ClipboardManager text setter.
                    cmb.setText(content.trim());
                    ToastUtil.showToastSting(this, "复制成功！");
                    finish();   // 关闭该Activity
                }else {
                    ToastUtil.showToastSting(this, "复制失败");
                }
                break;
            case  R.id.lin_shanchu:  // 删除此条评论，执行返回值动作，销毁此界面
                // 判断是否是热门信息删除
                if (remen.equals("biaoshi") && !remen.equals("")){  // 热门删除
                    intent = new Intent();
                    bundle = new Bundle();
                    bundle.putInt("pos", pos);
                    bundle.putString("id", id);
                    intent.putExtras(bundle);
                    setResult(10011, intent);  // 10011 为删除回调标识
                    finish();
                }else if (remen.equals("all") && !remen.equals("")){  // 全部删除
                    intent = new Intent();
                    bundle = new Bundle();
                    bundle.putInt("pos", pos);
                    bundle.putString("id", id);
                    intent.putExtras(bundle);
                    setResult(10010, intent);  // 10010 为删除回调标识
                    finish();
                }else {
                    finish();
                    ToastUtil.showToastSting(this, "失败");
                }
                break;
        }
    }
}
