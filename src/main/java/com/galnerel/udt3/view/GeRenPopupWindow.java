/*
 * Shows a full-width popup with an edit entry and a delete entry for one item. The item's id,
 * belongs value, image and text lists, thumbnail and title are passed to the constructor and kept
 * in fields until a click forwards them to another activity. The edit entry picks its target
 * screen from the belongs value, while the delete entry always opens ZhuYeDelete. A touch released
 * on the popup's root view plays an animation on the caller's ImageView and dismisses the popup.
 */
package com.galnerel.udt3.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.galnerel.udt3.R;
import com.galnerel.udt3.activity.MinSuGuShi;
import com.galnerel.udt3.activity.MinSuSheJi;

import java.util.ArrayList;

public class GeRenPopupWindow extends PopupWindow implements OnClickListener {

	private LinearLayout lin_bianji, lin_shanchu;
	private View view;
	private Context context;
	private Intent intent;
	private String id, thume, title, belongs;
	private ArrayList<String> img_arry, text_arry;
	private ImageView imageview1;
	private Bundle bundle;

	/**
	 * Both entries and the touch handling are wired here, so the popup is ready to show once
	 * constructed; imageview1 belongs to the caller and is only animated.
	 */
	public GeRenPopupWindow(final Context context, ImageView imageview1,
			String id, String belongs, ArrayList<String> img_arry,
			ArrayList<String> text_arry, String thume, String title) {
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = mInflater.inflate(R.layout.gerenactivity, null);
		this.context = context;
		this.imageview1 = imageview1;
		this.thume = thume;
		this.title = title;
		this.id = id;
		this.belongs = belongs;
		this.img_arry = img_arry;
		this.text_arry = text_arry;
		lin_bianji = (LinearLayout) view.findViewById(R.id.lin_bianji);
		lin_shanchu = (LinearLayout) view.findViewById(R.id.lin_shanchu);
		lin_bianji.setOnClickListener(this);
		lin_shanchu.setOnClickListener(this);
		this.setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable lets the popup take key input, such as Back, while it is shown.
		this.setFocusable(true);
		this.setAnimationStyle(R.style.MyDialogTopRight);
		view.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// The boundary is the top of lin_geren within the root view, read again on every
				// event.
				final int height = view.findViewById(R.id.lin_geren).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Every y satisfies one of these three comparisons, so any ACTION_UP that
					// reaches this listener animates and dismisses; DOWN and MOVE events are
					// consumed without effect.
					if (y < height || y > height || y == height) {
						Animation operatingAnim = AnimationUtils.loadAnimation(
								context, R.anim.geren_imgup);
						LinearInterpolator lin = new LinearInterpolator();
						operatingAnim.setInterpolator(lin);
						// fillAfter keeps the image in the animation's end state after the popup
						// is gone.
						operatingAnim.setFillAfter(true);
						GeRenPopupWindow.this.imageview1
								.startAnimation(operatingAnim);
						dismiss();
					}
				}
				// Returning true consumes every event that reaches the root view.
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_bianji:
			bundle = new Bundle();
			// Only a belongs value of "1" matches here, and "2" below; any other value, including
			// null, starts nothing and leaves the popup open.
			if (belongs != null && !belongs.equals("")
					&& belongs.equals("1")) {
				intent = new Intent(context, MinSuGuShi.class);
				// Both branches fill the same keys and differ only in the target class and the
				// "from" value, which echoes belongs.
				bundle.putString("id", id);
				bundle.putString("from", "1");
				bundle.putStringArrayList("imgPaths", img_arry);
				bundle.putStringArrayList("text", text_arry);
				bundle.putString("thumb", thume);
				bundle.putString("title", title);
				intent.putExtras(bundle);
				context.startActivity(intent);
				dismiss();
			} else if (belongs != null && !belongs.equals("") && belongs.equals("2")) {
				intent = new Intent(context, MinSuSheJi.class);
				bundle.putString("id", id);
				bundle.putString("from", "2");
				bundle.putStringArrayList("imgPaths", img_arry);
				bundle.putStringArrayList("text", text_arry);
				bundle.putString("thumb", thume);
				bundle.putString("title", title);
				intent.putExtras(bundle);
				context.startActivity(intent);
				dismiss();
			}
			break;
		case R.id.lin_shanchu:

			// Deletion is handed to ZhuYeDelete with just the id and belongs; the lists, thumbnail
			// and title are not passed.
			intent = new Intent(context, ZhuYeDelete.class);
			bundle = new Bundle();
			bundle.putString("id", id);
			bundle.putString("belongs", belongs);
			intent.putExtras(bundle);
			context.startActivity(intent);
			dismiss();
			break;
		}
	}
}
