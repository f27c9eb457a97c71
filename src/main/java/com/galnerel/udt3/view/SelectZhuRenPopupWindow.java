/*
 * Builds a full-width popup that shows a text body, a name, a title and an image loaded from a
 * URL, all fixed when it is constructed. The constructor inflates the layout, fills the views,
 * then sets the size, focus, animation and a half-transparent black background. A touch listener
 * on the root view dismisses the popup when a finger lifts above the area with id rea_zhuren.
 */
package com.galnerel.udt3.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galnerel.udt3.R;

public class SelectZhuRenPopupWindow extends PopupWindow {
    private Context context;
    private View view;
    private TextView tv_neirong;
    private TextView tv_name;
    private ImageView img_touxiang;
    private TextView title;

    public SelectZhuRenPopupWindow(Context context, String name_content, String image_url, String name, String bt) {
        super(context);

        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.selectzhurenpopupwindow, null);
        tv_neirong = (TextView) view.findViewById(R.id.textView268);
        tv_name = (TextView) view.findViewById(R.id.textView266);
        title = (TextView) view.findViewById(R.id.textView267);
        img_touxiang = (ImageView) view.findViewById(R.id.imageView148);
        tv_neirong.setText(name_content);
        tv_name.setText(name);
        title.setText(bt);
        // Glide loads the image asynchronously, so the popup can be shown before the picture
        // arrives.
        Glide.with(context).load(image_url).into(img_touxiang);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        //选择窗动画
        setAnimationStyle(R.style.PopupAnimation);
        ColorDrawable dw = new ColorDrawable(0x80000000);
        setBackgroundDrawable(dw);

        // 点击弹窗内容区域上方时关闭弹窗
        view.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getTop is measured from the area's parent and y from the root view. For example,
                // with a top of 400, lifting at y 250 dismisses the popup, while lifting at y 500
                // keeps it open.
                int h = view.findViewById(R.id.rea_zhuren).getTop();
                int y = (int) event.getY();
                // The popup closes only when the finger lifts, not when it goes down.
                if (event.getAction()==MotionEvent.ACTION_UP)
                {
                    if (y < h){
                        dismiss();
                    }
                }



                // Returning true consumes every touch event that reaches this listener, including
                // presses and moves that never dismiss.
                return true;
            }
        });

    }
}
