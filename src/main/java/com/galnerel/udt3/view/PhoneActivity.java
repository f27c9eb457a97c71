/*
 * Shows the number passed under "mobile" and offers cancel or dial. Dialing opens the system
 * dialer with that number filled in and then closes this screen.
 */
package com.galnerel.udt3.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.galnerel.udt3.R;

public class PhoneActivity extends Activity implements OnClickListener{


	private TextView tv_xianshi,tv_quxiao,tv_boda;
	private Bundle bundle;
	private String phone;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phoneactivity);
		bundle = getIntent().getExtras();
		if (bundle != null) {
			phone = bundle.getString("mobile");
		}
		init();
	}


	private void init() {
		tv_xianshi=(TextView)findViewById(R.id.textView65);
		tv_quxiao=(TextView)findViewById(R.id.textView383);
		tv_boda=(TextView)findViewById(R.id.textView391);
		tv_quxiao.setOnClickListener(this);
		tv_boda.setOnClickListener(this);

		// With no number, the text view keeps the text from its layout.
		if (phone != null && !TextUtils.isEmpty(phone)) {
			tv_xianshi.setText(phone);
		}
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.textView383:
			finish();
			break;

		case R.id.textView391:
			// ACTION_DIAL opens the dialer without placing the call, so no call permission is
			// involved.
			intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			// finish runs right after startActivity, so returning from the dialer does not show
			// this screen again.
			finish();
			break;
		}
	}
}
