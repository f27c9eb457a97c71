/*
 * Builds its content in code: a confirm text on top and a row of two equally wide wheels below. It
 * is shown as a full-width, content-high, focusable popup. The caller's click listener goes to the
 * confirm text. One change listener goes to both wheels, so that listener has to tell them apart
 * by the WheelView it receives or by its id. The wheels are public fields so the caller can fill
 * them.
 */
package com.galnerel.udt3.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnerel.udt3.R;
import com.galnerel.udt3.wheel.widget.OnWheelChangedListener;
import com.galnerel.udt3.wheel.widget.WheelView;

/**
 * 选择省市: a province wheel, a city wheel and the confirm text R.id.tv_city. The caller fills the
 * wheels; a touch outside closes it.
 */
public class SelectCityPopupWindow extends PopupWindow {
    public WheelView mViewProvince;
    public WheelView mViewCity;

    public SelectCityPopupWindow(Context context, View.OnClickListener itemsOnClick, OnWheelChangedListener onWheelChangedListener) {
        super(context);
        // 15 dp in pixels, truncated: at density 3 this is 45 px of padding on each side.
        int pad = (int) (15 * context.getResources().getDisplayMetrics().density);
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.WHITE);
        TextView tv_city = new TextView(context);
        // Fixed ids let the shared listeners tell the confirm text and the two wheels apart.
        tv_city.setId(R.id.tv_city);
        tv_city.setText("确定");
        tv_city.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv_city.setGravity(Gravity.RIGHT);
        tv_city.setPadding(pad, pad, pad, pad);
        tv_city.setOnClickListener(itemsOnClick);
        view.addView(tv_city, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout wheels = new LinearLayout(context);
        mViewProvince = new WheelView(context, null);
        mViewCity = new WheelView(context, null);
        mViewProvince.setId(R.id.id_province);
        mViewCity.setId(R.id.id_city);
        // A width of 0 with weight 1 on each wheel splits the row in half.
        wheels.addView(mViewProvince, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(mViewCity, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        view.addView(wheels);
        // The same listener instance is added to both wheels, so province and city changes reach
        // one callback.
        mViewProvince.addChangingListener(onWheelChangedListener);
        mViewCity.addChangingListener(onWheelChangedListener);
        this.setContentView(view);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupAnimation);
        // Half-transparent black is the popup's background drawable, behind the white content.
        this.setBackgroundDrawable(new ColorDrawable(0x80000000));
    }
}
