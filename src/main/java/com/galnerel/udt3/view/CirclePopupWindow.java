/*
 * Bottom popup for writing a circle comment. It inflates a layout holding a BackEditText and a
 * send button, puts the target user name in the hint, and takes the back-key and send listeners
 * from the caller. A TextWatcher switches the button background between an empty-input look and a
 * non-empty look, and any touch release on the popup view dismisses it. The caller reads the typed
 * text and the cid through the getters. Two private request methods post a comment or a reply and,
 * on code 1000, toast and dismiss, doing their UI work through a Handler created in the
 * constructor.
 */
package com.galnerel.udt3.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.galnerel.udt3.R;
import com.galnerel.udt3.modle.circle.CircleModel;
import com.galnerel.udt3.utils.OkHttpClientManager;
import com.galnerel.udt3.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 类说明 圈子点击评论布局
 */

public class CirclePopupWindow extends PopupWindow {
    /**
     * Used for resources and toasts inside the request callbacks.
     */
    private Context context;
    private View view; //View
    private BackEditText editText; // 输入框
    private Button button;  // 发送按钮
    private Handler handler;  // 线程
    /**
     * Kept so the caller can read it back through getCid; the reply request takes its cid as a
     * parameter instead.
     */
    private String cid;   // 回复圈子的cid
    /**
     * Text as it stood just before the latest edit, set in beforeTextChanged and returned by
     * getTemp.
     */
    private CharSequence temp;
    public CirclePopupWindow(Context context, BackEditText.BackListener onclick,
                             String id,String to_username,String cid, View.OnClickListener listener) {
        // to_username becomes the input hint; onclick goes to the BackEditText and listener to the
        // send button, so the caller handles both the back key and sending.
        super(context);
        // 初始化布局引用
        view = ((LayoutInflater) (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))).
                inflate(R.layout.circlepopupwindow, null);
        this.context = context;
        this.cid = cid;
        // Tied to the thread that builds the popup; the request callbacks post to it.
        handler = new Handler();
        editText = (BackEditText) view.findViewById(R.id.editText);
        editText.setBackListener(onclick);
        editText.setHint(to_username);   // 设置输入框中提示内容 然后传递到edittext中
        button = (Button) view.findViewById(R.id.button19);
        button.setOnClickListener(listener);
        setContentView(view);// 设置弹出窗体的View
        // FILL_PARENT stretches across the full width, while the height wraps the inflated layout.
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);// 设置弹出窗体的宽
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置弹出窗体的高
        // Focusable so the edit text inside the popup can take keyboard input.
        setFocusable(true);  // 设置弹出窗体可点击
        setAnimationStyle(R.style.PopupAnimation); // 设置弹出窗体动画效果
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.touming));// 实例化一个ColorDrawable颜色为半透明
        setBackgroundDrawable(dw); // 设置弹出窗体的背景
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                temp = charSequence;   // 返回之前的
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Blank or whitespace-only input uses btn_quanzi, and any non-blank text switches
                // to btn_quanzitwo; for "  ", trim gives length 0, so the first look applies.
                if (editable.toString().trim().length() <= 0){
                    button.setBackground(context.getResources().getDrawable(R.drawable.btn_quanzi));
                }
                else if (editable.toString().trim().length() > 0){
                    button.setBackground(context.getResources().getDrawable(R.drawable.btn_quanzitwo));
                }
            }
        });
        /**
         * 弹出布局后整体都是半透明，点击布局任意位置 popupwindow 消失
         * **/
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                // Top of the lin child within the popup view, in the same coordinates as the touch
                // y.
                int height = view.findViewById(R.id.lin).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The three comparisons cover every y, so each ACTION_UP dismisses the popup
                    // wherever it lands.
                    if (y < height || y > height || y == height){
                        dismiss();
                    }
                }
                // Returns true for every event, so touches on the popup view go no further.
                return true;
            }
        });
    }
    /**
     * Lets the caller read the typed text when its send listener runs.
     */
    public BackEditText getEditText(){
        return editText;
    }
    public void setEditText(BackEditText editText){
        this.editText = editText;
    }
    public CharSequence getTemp(){
        return temp;
    }
    public String getCid(){
        return cid;
    }
    //-------------------------圈子评论网络请求---------------------------------
    private void quanziokhttp(String id,String content){
        // Posts moments_id and content to the comment endpoint; the reply is parsed into
        // CircleModel and handled through the handler.
        String url  = context.getResources().getString(R.string.circleaddquanzipinglun);   // 圈子评论请求
        Map<String, String> map = new HashMap<String, String>();
        map.put("moments_id", id);   // 发布圈子列表的id
        map.put("content", content);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }
            @Override
            public void onResponse(final String response) {
                Gson gson = new Gson();
                final CircleModel c = gson.fromJson(response, CircleModel.class);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only 1000 closes the popup; 1001, 1002 and 1009 just toast the server
                        // message, and any other code does nothing.
                        if (c.getError_code().equals("1000")) {
                            ToastUtil.showToastSting(context, c.getError_message());
                            dismiss();
                        }
                        if (c.getError_code().equals("1001")) {
                            ToastUtil.showToastSting(context, c.getError_message());
                        }
                        if (c.getError_code().equals("1002")) {
                            ToastUtil.showToastSting(context, c.getError_message());
                        }
                        if (c.getError_code().equals("1009")) {
                            ToastUtil.showToastSting(context, c.getError_message());
                        }
                    }
                });
            }
        },map);
    }
    // 圈子回复的回复
    private void quanzihuifuokhttp(String id,String content,String cid){
        // Same request as the plain comment, with an added cid field.
        String url  = context.getResources().getString(R.string.circleaddquanzihuifupinglun);   // 圈子回复的回复评论请求
        Map<String, String> map = new HashMap<String, String>();
        map.put("moments_id", id);   // 发布圈子列表的id
        map.put("content", content);
        map.put("cid", cid);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }
            @Override
            public void onResponse(final String response) {
                Gson gson = new Gson();
                final CircleModel c = gson.fromJson(response, CircleModel.class);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Handled like the plain comment: 1000 toasts and dismisses, and the other
                        // listed codes only toast.
                        if (c.getError_code().equals("1000")) {
                            ToastUtil.showToastSting(context, c.getError_message());
                            dismiss();
                        }
                        if (c.getError_code().equals("1001")) {
                            ToastUtil.showToastSting(context, c.getError_message());
                        }
                        if (c.getError_code().equals("1002")) {
                            ToastUtil.showToastSting(context, c.getError_message());
                        }
                        if (c.getError_code().equals("1009")) {
                            ToastUtil.showToastSting(context, c.getError_message());
                        }
                    }
                });
            }
        },map);
    }
}
