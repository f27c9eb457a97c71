/*
 * Popup with one text field and a send button for writing a reply. The hint is "回复：" followed by
 * s. The caller's TextWatcher follows typing and its click listener handles the button, so the
 * popup itself keeps no text. Releasing a touch above the lin_pinglun container dismisses it.
 */
package com.galnerel.udt3.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.galnerel.udt3.R;

/**
 * 自定义PopupWindow
 */
@SuppressWarnings("deprecation")
public class SelectPensionPingLun extends PopupWindow {

	private EditText editText;
	private Button button;
	private View view;
	private Context context;
	/**
	 * There is no explicit super call, so PopupWindow's no-argument constructor runs before the
	 * layout is inflated.
	 */
	public SelectPensionPingLun(Context context, View.OnClickListener itemsOnClick,TextWatcher textWatche,String s) {
	      final LayoutInflater inflater =  (LayoutInflater)context.
	                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	      view=inflater.inflate(R.layout.pensionpinglunpopwindow, null);
          editText= (EditText) view.findViewById(R.id.editText16);
          button= (Button) view.findViewById(R.id.button11);
        button.setOnClickListener(itemsOnClick);
	     // String concatenation turns a null s into the hint "回复：null".
	     editText.setHint("回复："+s);
		editText.addTextChangedListener(textWatche);
	      // 设置PopupWindow的View
	      this.setContentView(view);
	      // 设置PopupWindow弹出窗体的宽
	      this.setWidth(LayoutParams.MATCH_PARENT);
	      // 设置PopupWindow弹出窗体的高
	      this.setHeight(LayoutParams.WRAP_CONTENT);
	      // 设置PopupWindow弹出窗体可点击
	      this.setFocusable(true);
	      // 设置PopupWindow弹出窗体动画效果
	      this.setAnimationStyle(R.style.PopupAnimation);
		  // 实例化一个ColorDrawable颜色为半透明
	      ColorDrawable dw = new ColorDrawable(0x80000000);
	      // 设置PopupWindow弹出窗体的背景
	      this.setBackgroundDrawable(dw);
	      // view添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		  view.setOnTouchListener(new View.OnTouchListener() {
			  @SuppressLint("ClickableViewAccessibility")
			  public boolean onTouch(View v, MotionEvent event) {
				  // Top edge of the input row in root-view coordinates; a release above it
				  // dismisses, and every touch on the root is consumed by returning true.
				  int height = view.findViewById(R.id.lin_pinglun).getTop();
				  int y=(int) event.getY();
				  if(event.getAction()==MotionEvent.ACTION_UP){
					  if(y<height){
						  dismiss();
					  }
				  }
				  return true;
			  }
		  });
	}
}
