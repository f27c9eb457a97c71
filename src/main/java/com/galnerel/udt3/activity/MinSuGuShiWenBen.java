/*
 * Lets the user write one block of text and returns it to the caller, with a result code that
 * tells the caller where it goes. init reads from the extras the caller's image list, the old text
 * under "bundle", the row position and the "biaoshi" marker, then fills in the field and attaches
 * a watcher that copies each edit into text. Saving returns str and position (plus imgPaths when
 * that list has entries) with result 11, 9 or 10; cancelling finishes with no result data.
 */
package com.galnerel.udt3.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galnerel.udt3.R;
import com.galnerel.udt3.utils.ToastUtil;

import java.util.ArrayList;

//TODO 民宿模块的文本编辑页
public class MinSuGuShiWenBen extends Activity implements View.OnClickListener {
    //控件
    private TextView tv_baocun, tv_quxiao;
    public EditText editText;
    private Bundle bun;
    private Intent intent;
    public int position;
    /**
     * Only the watcher sets this, so it stays null until the user types, because the old text is
     * filled in before the watcher is attached.
     */
    private String text;
    private String oldText;
    /**
     * Starts empty, but the extra replaces it, and that may be null when "imgPaths" is absent.
     */
    private ArrayList<String> imgpaths = new ArrayList<>();
    private String biaoshi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.minsugushiwenben);
        init();
    }

    public void init() {
        bun = getIntent().getExtras();
        if (bun != null) {
            imgpaths = getIntent().getStringArrayListExtra("imgPaths");
            oldText = getIntent().getExtras().getString("bundle");
            // getInt gives 0 when "position" is missing, so the caller's insert or replace then
            // works on row 0.
            position = getIntent().getExtras().getInt("position");
            biaoshi = getIntent().getExtras().getString("biaoshi");
        }
        editText = (EditText) this.findViewById(R.id.editText13);
        tv_baocun = (TextView) this.findViewById(R.id.textView234);
        tv_quxiao = (TextView) this.findViewById(R.id.textView233);
        editText.setText(oldText);
        tv_baocun.setOnClickListener(this);
        tv_quxiao.setOnClickListener(this);
        // Keeps text equal to the current content of the field on every edit.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                text = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //取消
            case R.id.textView233:
                finish();
                break;
            //保存
            //根据imgpaths是否有值及biaoshi返回不同的结果码：11、9或10
            case R.id.textView234:
                // E.g. opened by the text button with "biaoshi" and three images, the reply is 11;
                // without the marker but with images it is 9; with no images it is 10, whatever
                // the marker.
                if (text != null && !text.equals("")) {
                    if (imgpaths != null && imgpaths.size() > 0) {
                        if (biaoshi != null && biaoshi.equals("biaoshi")) {
                            intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("str", text);
                            bundle.putStringArrayList("imgPaths", imgpaths);
                            bundle.putInt("position", position);
                            intent.putExtras(bundle);
                            setResult(11, intent);
                            finish();
                        } else {
                            intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("str", text);
                            bundle.putStringArrayList("imgPaths", imgpaths);
                            bundle.putInt("position", position);
                            intent.putExtras(bundle);
                            setResult(9, intent);
                            finish();
                        }
                    } else {
                        intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("str", text);
                        bundle.putInt("position", position);
                        intent.putExtras(bundle);
                        setResult(10, intent);
                        finish();
                    }
                } else {
                    // Empty text is never returned; the screen stays open for more input.
                    ToastUtil.showToastSting(this, "文本不能为空");
                }
                break;
        }
    }
}
