/*
 * Bottom popup for choosing a gender from a two-entry PickerScrollView. The constructor inflates
 * the layout and wires the caller's click listener to both the picker and the confirm text. It
 * records each pick into the static xingbie through pickerListener, where code outside the popup
 * can read it. Releasing a touch above the top of the xingbie container dismisses the popup.
 * initData must run after the picker is found, and it runs last in the constructor.
 */
package com.galnerel.udt3.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnerel.udt3.R;
import com.galnerel.udt3.bean.Pickers;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义PopupWindow
 */

public class SelectGenderPopupWindow extends PopupWindow {
	/**
	 * Parallel arrays: name[i] is shown and id[i] is its paired value in each Pickers.
	 */
	private String[] name;
	private String[] id;
	private PickerScrollView pickerscrlllview;
	private TextView tv_xingbie;
	private List<Pickers> list;
	private View view;
	/**
	 * Static, so it outlives the popup. Each popup starts it at the first entry, which
	 * setSelected(0) below shows without going through the listener.
	 */
	public static String xingbie=null;

	public SelectGenderPopupWindow(Context context, View.OnClickListener itemsOnClick) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.xingbie, null);
		pickerscrlllview=(PickerScrollView) view.findViewById(R.id.myDatePicker);
		tv_xingbie= (TextView) view.findViewById(R.id.tvq_xingbie);
		pickerscrlllview.setOnClickListener(itemsOnClick);
		pickerscrlllview.setOnSelectListener(pickerListener);
		tv_xingbie.setOnClickListener(itemsOnClick);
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
				// getTop is measured from the root view, and event y is in the root view's
				// coordinates, so a release above the panel's top edge, over the dimmed area,
				// dismisses.
				int height = view.findViewById(R.id.xingbie).getTop();
				int y=(int) event.getY();
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(y<height){
						dismiss();
					}
				}
				// Returns true for every touch, so the root view consumes all touches that reach
				// it.
				return true;
			}
		});
		initData();

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		list = new ArrayList<Pickers>();
		// Order matters: index 0 is the entry that setSelected(0) shows and that xingbie starts
		// with.
		id = new String[] {"1","2"};
		name = new String[] {"男","女"};
		for (int i = 0; i < name.length; i++) {
			list.add(new Pickers(name[i], id[i]));
		}
		pickerscrlllview.setData(list);
		pickerscrlllview.setSelected(0);
		xingbie = name[0];
	}
	PickerScrollView.onSelectListener pickerListener = new PickerScrollView.onSelectListener() {
		@Override
		public void onSelect(Pickers pickers) {
			// Stores the displayed name, not the id, so xingbie holds one of the entries of name.
			xingbie=pickers.getShowConetnt();
		}
	};
}
