/*
 * Displays the full text of a circle post received in the "content" extra. Emoji expressions are
 * converted by FaceConversionUtil, and each URL found by GetUrlsInContent becomes a clickable
 * MyURLSpan. The back image finishes the activity.
 */
package com.galnerel.udt3.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnerel.udt3.R;
import com.galnerel.udt3.utils.GetUrlsInContent;
import com.galnerel.udt3.utils.MyURLSpan;
import com.galnerel.udt3.xiangqing.emoji.FaceConversionUtil;

import java.util.List;

/**
 * 类说明 圈子展开全文界面
 */

public class CircleContenActivity extends Activity implements View.OnClickListener {
    private Bundle bundle;
    private String content;
    private TextView tv_content;
    private ImageView img_fanhui;  // 返回
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circlecontenactivity);
        // Extras may be absent; content then stays null and the text view is left unchanged.
        bundle = getIntent().getExtras();
        if (bundle!=null) {
            content = bundle.getString("content");
        }
        init();
    }
    private void init(){
        tv_content = (TextView) findViewById(R.id.textView379);
        if (content != null && !content.equals("")){
            SpannableString spannableString = FaceConversionUtil.getInstace()
                    .getExpressionString(this, content);
            // Copies the converted text into a new SpannableString so URL spans can be laid over
            // the expression spans.
            SpannableString ss = new SpannableString(spannableString);
            List<String> tempL = GetUrlsInContent.getUrlsInContent(spannableString);
            if (tempL != null) {
                for (String temp : tempL) {
                    // The position comes from the raw content, so a URL is always placed at its
                    // first occurrence; for content "see a.com" and temp "a.com", index is 4 and
                    // the span covers 4 to 9.
                    int index = content.indexOf(temp);
                    MyURLSpan myURLSpan = new MyURLSpan(temp, this);
                    ss.setSpan(myURLSpan, index, index + temp.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // The URL spans receive clicks only when LinkMovementMethod is set.
            tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            tv_content.setText(ss);
        }
        img_fanhui = (ImageView) findViewById(R.id.imageView187);
        img_fanhui.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.imageView187:
                finish();
                break;
        }
    }
}
