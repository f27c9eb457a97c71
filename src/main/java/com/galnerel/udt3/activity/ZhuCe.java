/*
 * Registers a new account: the user picks an entry from ZhuCeNumber (shown in tv_number), types a
 * mobile number, requests a verification code, then submits the code, the password twice and an
 * invitation code. okhttp posts the mobile number. When the reply's error code is "1000", a
 * background thread counts down from 60 and drives the verification button through handler
 * messages -9 and -8, sharing the countdown field. okhttp1 posts the whole form and closes the
 * screen on "1000". In both requests the reply is parsed as Personal on a worker thread and handed
 * back to the main thread through handler1, and other listed codes show the server message in
 * tv_tishi.
 */
package com.galnerel.udt3.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.galnerel.udt3.R;
import com.galnerel.udt3.modle.personal.Personal;
import com.galnerel.udt3.utils.OkHttpClientManager;

import java.util.HashMap;
import java.util.Map;

public class ZhuCe extends Activity implements View.OnClickListener {
	private ImageView img_fanhui;
	private TextView tv_number;
	private TextView tv_xieyi;
	private Button btn_yanzheng;
	private Button btn_baocun;
	private LinearLayout lin_zhuce;
	private Intent intent;
	private Personal p;
	private EditText ed_number;
	private EditText ed_yanzheng;
	private EditText ed_xinmima;
	private EditText ed_querenmima;
	private EditText ed_yaoqingma;
	private TextView tv_tishi;
	private Handler handler1; // 异步请求的handler
	/**
	 * Seconds left before the verification button becomes usable again. The countdown thread
	 * decrements it, and message -8 resets it to 60 so the next countdown starts from 60 again.
	 */
	private int countdown = 60;
	private String selectedNumber;

	/**
	 * Message -9 refreshes the label with the current countdown value. Message -8 restores the
	 * original label and background, makes the button clickable again and resets countdown.
	 */
	Handler handler = new Handler() { // 更新验证码按钮的倒计时
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == -9) {
				btn_yanzheng.setText("重新发送" + "(" + countdown + ")");
				btn_yanzheng.setTextColor(getResources().getColor(R.color.sousuo));

			} else if (msg.what == -8) {
				btn_yanzheng.setText("获取验证码");
				btn_yanzheng.setTextColor(getResources().getColor(R.color.sousuo));
				btn_yanzheng.setBackground(getResources().getDrawable(R.drawable.number));
				btn_yanzheng.setClickable(true);
				countdown = 60;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuce);
		// Built here on the main thread, so runnables that worker threads post to handler1 run
		// where the views may be touched; it must exist before any request callback arrives.
		handler1 = new Handler();
		init();
	}

	public void init() {
		ed_yaoqingma = (EditText) findViewById(R.id.editText19);
		tv_tishi = (TextView) findViewById(R.id.textView293);

		img_fanhui = (ImageView) findViewById(R.id.imageView128);
		img_fanhui.setOnClickListener(this);

		tv_number = (TextView) findViewById(R.id.tv_number);
		tv_xieyi = (TextView) findViewById(R.id.textView248);
		tv_xieyi.setOnClickListener(this);

		ed_number = (EditText) findViewById(R.id.editText5);
		ed_yanzheng = (EditText) findViewById(R.id.editText6);
		ed_xinmima = (EditText) findViewById(R.id.editText7);
		ed_querenmima = (EditText) findViewById(R.id.editText8);

		btn_yanzheng = (Button) findViewById(R.id.log_btn);
		btn_baocun = (Button) findViewById(R.id.button5);

		tv_number.setOnClickListener(this);
		btn_yanzheng.setOnClickListener(this);
		btn_baocun.setOnClickListener(this);

		lin_zhuce = (LinearLayout) findViewById(R.id.lin_zhuce);
		// Touching the background layout moves focus onto the layout itself and off the edit
		// fields; returning false leaves the touch event unconsumed.
		lin_zhuce.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				lin_zhuce.setFocusable(true);
				lin_zhuce.setFocusableInTouchMode(true);
				lin_zhuce.requestFocus();
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the number list with request code 98, and the chosen value comes back in
		// onActivityResult.
		case R.id.tv_number:
			Intent intent = new Intent(ZhuCe.this, ZhuCeNumber.class);
			startActivityForResult(intent, 98);
			break;
		case R.id.imageView128:
			finish();
			break;
		case R.id.textView248:
			this.intent = new Intent(ZhuCe.this, YongHuXieYi.class);
			startActivity(this.intent);
			break;
		// Only a number that passes isMobile is sent; otherwise the hint view shows an error and
		// no request is made.
		case R.id.log_btn:
			String phon = ed_number.getText().toString();
			if (isMobile(phon)) {
				okhttp();
			} else {
				tv_tishi.setVisibility(View.VISIBLE);
				tv_tishi.setText("手机号码不合法");
			}
			break;
		// Submits the form with no client-side checks, so the server's error code alone decides
		// what is shown.
		case R.id.button5:
			okhttp1();
			break;
		}
	}

	/**
	 * 
	 * 手机号验证
	 * 
	 * @param str
	 * @return 验证通过返回true
	 */
	public static boolean isMobile(String str) {
		// Null or empty input gives false. Otherwise the whole string must be 11 digits, starting
		// with 1 and followed by a digit from 3 to 9. For example, "13812345678" passes, while
		// "12812345678" and "1381234567" fail.
		boolean b = false;
		if (TextUtils.isEmpty(str))
			b = false;
		else
			b = str.matches("[1][3-9]\\d{9}");
		return b;
	}

	/**
	 * Posts only the mobile number to the URL held in the string resource, and the reply decides
	 * whether the countdown starts or a message is shown.
	 */
	public void okhttp() {
		String url = getResources().getString(R.string.post_personalcenterzhuce);
		Map<String, String> map = new HashMap<>();
		map.put("mobile", ed_number.getText().toString());
		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				e.printStackTrace();
			}

			@Override
			public void onResponse(final String response) {
				// Gson parsing runs on a new thread, and the parsed result is then posted through
				// handler1 so that view updates happen on the main thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						Gson gson = new Gson();
						final Personal p = gson.fromJson(response, Personal.class);
						handler1.post(new Runnable() {
							@Override
							public void run() {
								// Making the button unclickable stops further code requests until
								// message -8 makes it clickable again.
								if (p.getError_code().equals("1000")) {
									btn_yanzheng.setClickable(false);
									btn_yanzheng.setText("重新发送" + countdown);
									btn_yanzheng.setTextColor(getResources().getColor(R.color.sousuo));
									new Thread(new Runnable() {
										@Override
										public void run() {
											// Sends -9 about once a second. Starting from 60, it
											// sends 60 updates showing 60 down to 1; the loop
											// exits when countdown reaches 0, and -8 then resets
											// the button.
											while (countdown > 0) {
												handler.sendEmptyMessage(-9);
												if (countdown <= 0) {
													break;
												}
												try {
													Thread.sleep(1000);
												} catch (InterruptedException e) {
													e.printStackTrace();
												}
												countdown--;
											}
											handler.sendEmptyMessage(-8);
										}
									}).start();
								}
								// Each of the other listed codes shows the server's message in the
								// hint view, and a code not listed leaves the screen unchanged.
								if (p.getError_code().equals("1001")) {
									tv_tishi.setVisibility(View.VISIBLE);
									tv_tishi.setText(p.getError_message());
								}
								if (p.getError_code().equals("1010")) {
									tv_tishi.setVisibility(View.VISIBLE);
									tv_tishi.setText(p.getError_message());
								}
								if (p.getError_code().equals("1011")) {
									tv_tishi.setVisibility(View.VISIBLE);
									tv_tishi.setText(p.getError_message());
								}
								if (p.getError_code().equals("1012")) {
									tv_tishi.setVisibility(View.VISIBLE);
									tv_tishi.setText(p.getError_message());
								}
								if (p.getError_code().equals("1013")) {
									tv_tishi.setVisibility(View.VISIBLE);
									tv_tishi.setText(p.getError_message());
								}
								if (p.getError_code().equals("1014")) {
									tv_tishi.setVisibility(View.VISIBLE);
									tv_tishi.setText(p.getError_message());
								}
								if (p.getError_code().equals("1015")) {
									tv_tishi.setVisibility(View.VISIBLE);
									tv_tishi.setText(p.getError_message());
								}
								if (p.getError_code().equals("1016")) {
									tv_tishi.setVisibility(View.VISIBLE);
									tv_tishi.setText(p.getError_message());
								}
								if (p.getError_code().equals("1017")) {
									tv_tishi.setVisibility(View.VISIBLE);
									tv_tishi.setText(p.getError_message());
								}
							}
						});

					}
				}).start();
			}
		}, map);

	}

	/**
	 * Sends mobile, verification code, both password entries and the invitation code as form
	 * fields; the two passwords are not compared here.
	 */
	public void okhttp1() {
		String url = getResources().getString(R.string.post_personalzhucedenglu);
		Map<String, String> map = new HashMap<>();
		map.put("mobile", ed_number.getText().toString());
		map.put("verify_code", ed_yanzheng.getText().toString());
		map.put("password", ed_xinmima.getText().toString());
		map.put("repassword", ed_querenmima.getText().toString());
		map.put("reg_code", ed_yaoqingma.getText().toString());
		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {

			}

			@Override
			public void onResponse(final String response) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						Gson gson = new Gson();
						// Stores the parsed reply in the field p, which the runnable posted to the
						// main thread reads afterwards.
						p = gson.fromJson(response, Personal.class);
						handler1.post(new Runnable() {
							@Override
							public void run() {
								// On "1000" the server message is set and then finish() closes the
								// registration screen.
								if ("1000".equals(p.getError_code())) {
									tv_tishi.setVisibility(View.VISIBLE);
									tv_tishi.setText(p.getError_message());
									finish();
								}
								// The remaining listed codes, "1024" included, only show the
								// server message.
								if ("1001".equals(p.getError_code())) {
									tv_tishi.setVisibility(View.VISIBLE);
									tv_tishi.setText(p.getError_message());
								}
								if ("1010".equals(p.getError_code())) {
									tv_tishi.setVisibility(View.VISIBLE);
									tv_tishi.setText(p.getError_message());
								}
								if ("1011".equals(p.getError_code())) {
									tv_tishi.setVisibility(View.VISIBLE);
									tv_tishi.setText(p.getError_message());
								}
								if ("1012".equals(p.getError_code())) {
									tv_tishi.setVisibility(View.VISIBLE);
									tv_tishi.setText(p.getError_message());
								}
								if ("1012".equals(p.getError_code())) {
									tv_tishi.setVisibility(View.VISIBLE);
									tv_tishi.setText(p.getError_message());
								}
								if ("1013".equals(p.getError_code())) {
									tv_tishi.setVisibility(View.VISIBLE);
									tv_tishi.setText(p.getError_message());
								}
								if ("1014".equals(p.getError_code())) {
									tv_tishi.setVisibility(View.VISIBLE);
									tv_tishi.setText(p.getError_message());
								}
								if ("1015".equals(p.getError_code())) {
									tv_tishi.setVisibility(View.VISIBLE);
									tv_tishi.setText(p.getError_message());
								}
								if ("1016".equals(p.getError_code())) {
									tv_tishi.setVisibility(View.VISIBLE);
									tv_tishi.setText(p.getError_message());
								}
								if ("1017".equals(p.getError_code())) {
									tv_tishi.setVisibility(View.VISIBLE);
									tv_tishi.setText(p.getError_message());
								}
								if ("1024".equals(p.getError_code())) {
									tv_tishi.setVisibility(View.VISIBLE);
									tv_tishi.setText(p.getError_message());
								}
							}
						});
					}
				}).start();
			}
		}, map);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results that carry data are handled. The "str" extra is saved, and it is shown in
		// tv_number only for request code 98, the code used when opening ZhuCeNumber.
		if (data != null) {
			selectedNumber = data.getStringExtra("str");
			if (requestCode == 98) {
				tv_number.setText(selectedNumber);
			}
		}
	}
}
