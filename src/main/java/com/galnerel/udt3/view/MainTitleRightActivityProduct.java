/*
 * Works like the item menu without statistics. init reads the id, share URL, title, image URL and
 * introduction from the launch extras. The share entry forwards them under the same keys to
 * SelectFenXiang, and the edit entry opens EstablishMinSu with no extras. A touch that no child
 * view consumes finishes the activity.
 */
package com.galnerel.udt3.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.galnerel.udt3.R;
import com.galnerel.udt3.activity.EstablishMinSu;

public class MainTitleRightActivityProduct extends Activity implements
		OnClickListener {

	private LinearLayout lin_fenxiang, lin_bianji;
	private Intent intent;
	private Bundle bundle;
	private String share_url, img_url, title, interoduce,id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintitlerightactivityproduct);
		init();
	}

	public void init() {

		// The launch intent must carry extras; there is no null check before each getString.
		id=getIntent().getExtras().getString("id");
		share_url=getIntent().getExtras().getString("url");//分享地址
		title=getIntent().getExtras().getString("title");//分享标题
		img_url=getIntent().getExtras().getString("imageview");//分享图片地址
		interoduce=getIntent().getExtras().getString("interoduce");//分享文字

		lin_fenxiang = (LinearLayout) findViewById(R.id.lin_fenxiang);
		lin_bianji = (LinearLayout) findViewById(R.id.lin_bianji);

		lin_fenxiang.setOnClickListener(this);
		lin_bianji.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_fenxiang:
			intent = new Intent(this, SelectFenXiang.class);
			bundle=new Bundle();
			bundle.putString("url", share_url);
			bundle.putString("title", title);
			bundle.putString("imageview", img_url);
			bundle.putString("interoduce", interoduce);//文字
			bundle.putString("id", id);

			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.lin_bianji:
			intent = new Intent(this, EstablishMinSu.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Finishes on the first unhandled event, usually ACTION_DOWN, and returns true so that
		// event counts as consumed.
		finish();
		return true;
	}
}
