/*
 * Acts as a menu screen for an item, offering share, edit and statistics entries. init reads the
 * share fields and five counter strings from the launch extras. On a click, the share or
 * statistics entry copies the matching values into a new bundle for SelectFenXiang or
 * TongJiActivity, and the edit entry opens EstablishMinSu with no extras. Any touch that no child
 * view consumes closes the screen.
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

public class MainTitleRightActivity extends Activity implements
		OnClickListener {

	private LinearLayout lin_fenxiang, lin_bianji, lin_tongji;
	private Intent intent;
	private Bundle bundle;
	private String share_url, img_url, title, interoduce, id;
	private String view_num, collect_num, praise_num, share_num, comment_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintitlerightactivity);
		init();
	}


	public void init() {
		// The launch intent must carry extras, since getExtras() is dereferenced here before the
		// null check further down.
		id = getIntent().getExtras().getString("id");
		share_url = getIntent().getExtras().getString("url");//分享地址
		title = getIntent().getExtras().getString("title");//分享标题
		img_url = getIntent().getExtras().getString("imageview");//分享图片地址
		interoduce=getIntent().getExtras().getString("interoduce");//分享内容
		bundle=getIntent().getExtras();
		// The counters are kept as strings and forwarded unchanged; a missing key leaves its field
		// null, and that null is passed on to TongJiActivity.
		if(bundle != null){
			view_num = bundle.getString("view_num");
			collect_num = bundle.getString("collect_num");
			praise_num = bundle.getString("praise_num");
			share_num = bundle.getString("share_num");
			comment_num = bundle.getString("comment_num");

		}

		lin_fenxiang = (LinearLayout) findViewById(R.id.lin_fenxiang);
		lin_bianji = (LinearLayout) findViewById(R.id.lin_bianji);
		lin_tongji = (LinearLayout) findViewById(R.id.lin_tongji);

		lin_fenxiang.setOnClickListener(this);
		lin_bianji.setOnClickListener(this);
		lin_tongji.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_fenxiang:
			// The outgoing bundle reuses the keys that init read, so SelectFenXiang receives the
			// values this screen was given.
			intent = new Intent(this, SelectFenXiang.class);
			bundle = new Bundle();
			bundle.putString("url", share_url);
			bundle.putString("title", title);
			bundle.putString("imageview", img_url);
			bundle.putString("interoduce", interoduce);// 文字
			bundle.putString("id", id);

			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.lin_bianji:
			intent = new Intent(this, EstablishMinSu.class);
			startActivity(intent);
			break;
		case R.id.lin_tongji:
			intent = new Intent(this, TongJiActivity.class);
			bundle = new Bundle();
			bundle.putString("view_num", view_num);
			bundle.putString("collect_num", collect_num);
			bundle.putString("praise_num", praise_num);
			bundle.putString("share_num", share_num);
			bundle.putString("comment_num", comment_num);

			intent.putExtras(bundle);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent only sees events that no view handled, so a press outside the
		// three entries finishes the screen on its first event.
		finish();
		return true;
	}
}
