/*
 * Shows a screen with two text buttons: one closes it, and the other opens Number with a "biaoshi"
 * extra and then closes this screen too.
 */
package com.galnerel.udt3.fragment.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.galnerel.udt3.R;
import com.galnerel.udt3.activity.Number;

public class PersonalCenterNumber extends Activity implements OnClickListener{

	private TextView tv_guangguang,tv_bangding;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalcenternumber);
		init();
	}

	private void init() {

		tv_guangguang = (TextView) findViewById(R.id.textView72);
		tv_bangding = (TextView) findViewById(R.id.textView73);

		tv_bangding.setOnClickListener(this);
		tv_guangguang.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Finishing is the whole action here, so this screen simply leaves the back stack.
		case R.id.textView72:
			finish();
			break;
		case R.id.textView73:
			// Number gets the string "biaoshi" under the key of the same name, and finish()
			// afterwards means pressing back from Number skips this screen.
			Intent intent = new Intent(this, Number.class);
			Bundle bundle = new Bundle();
			bundle.putString("biaoshi", "biaoshi");
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
			break;
		}
	}
}
