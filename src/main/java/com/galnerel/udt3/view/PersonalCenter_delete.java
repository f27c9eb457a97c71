/*
 * Shows two entries that each check connectivity first and then send the same asynchronous GET to
 * a URL from string resources. The screen closes when the JSON reply carries error code "1000".
 * With no network, a toast is shown and nothing is sent.
 */
package com.galnerel.udt3.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.galnerel.udt3.R;
import com.galnerel.udt3.modle.personal.Personal;
import com.galnerel.udt3.utils.NetworkDetector;
import com.galnerel.udt3.utils.OkHttpClientManager;
import com.galnerel.udt3.utils.OkHttpClientManager.ResultCallback;
import com.galnerel.udt3.utils.ToastUtil;

public class PersonalCenter_delete extends Activity implements OnClickListener {

	private LinearLayout lin_quxiao,lin_bangding;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.persionalcenter_delete);
		// The Handler is created on the main thread in onCreate, so runnables posted to it from
		// the response callback run there.
		handler=new Handler();
		init();
	}

	private void init() {
		lin_quxiao = (LinearLayout) findViewById(R.id.lin_quxiao);
		lin_bangding = (LinearLayout) findViewById(R.id.lin_bangding);

		lin_quxiao.setOnClickListener(this);
		lin_bangding.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.lin_quxiao:
			boolean net = NetworkDetector.detect(this);
			if (!net) {
				ToastUtil.showToastInt(this, R.string.wangluo);
			} else {
				okhttp();
			}
			break;
		case R.id.lin_bangding:
			boolean net1 = NetworkDetector.detect(this);
			if (!net1) {
				ToastUtil.showToastInt(this, R.string.wangluo);
			} else {
				okhttp();
			}
			break;
		}
	}


	public void okhttp() {
		// The request URL is the persionalcenter_tongzhi string resource, with no parameters
		// appended.
		String url = getResources().getString(
				R.string.persionalcenter_tongzhi);
		OkHttpClientManager.getAsyn(url, new ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				// A failed request is only logged; the screen stays open with no message.
				e.printStackTrace();
			}

			@Override
			public void onResponse(String response) {
				Gson gson = new Gson();
				final Personal p = gson.fromJson(response, Personal.class);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Any other code leaves the activity open without feedback.
						if (p.getError_code().equals("1000")) {
							finish();
						}
					}
				});
			}
		});
	}


}
