/*
 * Edits an owner introduction text. The screen opens with the text passed in the
 * "s_minsuzhujieshao" extra, and the save button posts the edited text as the "owner" field once a
 * network check passes. The reply is parsed as Personal on a worker thread and handled on the main
 * thread through handler. On code "1000" the server message is toasted and the screen closes; on
 * "1023" only the message is toasted.
 */
package com.galnerel.udt3.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.galnerel.udt3.R;
import com.galnerel.udt3.modle.personal.Personal;
import com.galnerel.udt3.utils.NetworkDetector;
import com.galnerel.udt3.utils.OkHttpClientManager;
import com.galnerel.udt3.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class ZhuRenJieShao extends Activity implements View.OnClickListener {
	private ImageView img_fanhui;
	private Intent intent;
	private Button button;
	private String s_minsuzhujieshao;
	private EditText editText;
	private Handler handler;
	private LinearLayout lin_zhuren;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhurenjieshao);
		handler = new Handler();
		init();
	}

	public void init() {
		img_fanhui = (ImageView) findViewById(R.id.imageView122);
		img_fanhui.setOnClickListener(this);
		// The launching intent must carry extras; a null or empty value leaves the edit field as
		// laid out.
		s_minsuzhujieshao = getIntent().getExtras().getString("s_minsuzhujieshao");
		button = (Button) findViewById(R.id.button9);
		button.setOnClickListener(this);
		editText = (EditText) findViewById(R.id.editText12);
		if (s_minsuzhujieshao != null && !s_minsuzhujieshao.equals("")) {
			editText.setText(s_minsuzhujieshao);
		}
		lin_zhuren = (LinearLayout) findViewById(R.id.lin_zhuren);
		// Touching the background layout takes focus off the edit field by giving it to the
		// layout; returning false leaves the event unconsumed.
		lin_zhuren.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				lin_zhuren.setFocusable(true);
				lin_zhuren.setFocusableInTouchMode(true);
				lin_zhuren.requestFocus();
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView122:
			finish();
			break;
		case R.id.button9:
			// Without a connection, only a toast is shown and nothing is sent.
			boolean connect = NetworkDetector.detect(ZhuRenJieShao.this);
			if (!connect) {
				ToastUtil.showToastInt(ZhuRenJieShao.this, R.string.wangluo);
			} else {
				okhttp();
			}
			break;
		}
	}

	public void okhttp() {
		String url = getResources().getString(R.string.post_zhurenjieshao);
		Map<String, String> map = new HashMap<>();
		map.put("owner", editText.getText().toString());
		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				e.printStackTrace();
			}
			@Override
			public void onResponse(final String response) {
				// Parsing runs on a new thread, and the result is posted to handler, which was
				// created on the main thread in onCreate, so the toasts and finish() run there.
				new Thread(new Runnable() {
					@Override
					public void run() {
						Gson gson = new Gson();
						final Personal p = gson.fromJson(response, Personal.class);
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (p.getError_code().equals("1000")) {
									ToastUtil.showToastSting(ZhuRenJieShao.this, p.getError_message());
									finish();
								}
								if (p.getError_code().equals("1023")) {
									ToastUtil.showToastSting(ZhuRenJieShao.this, p.getError_message());
								}
							}
						});
					}
				}).start();
			}
		}, map);
	}
}
