/*
 * Lets the user browse five template fragments in a pager kept in step with a radio group, then
 * confirm or cancel. The pager index and the radio button are linked both ways: checking a button
 * moves the pager, and selecting a page checks its button. Confirm simply finishes. Cancel and the
 * Back key first clear every entry in the "MOXING" preferences file, so the file is empty when the
 * screen closes.
 */
package com.galnerel.udt3.view;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.galnerel.udt3.R;
import com.galnerel.udt3.activity.adapter.MoBanAdapter;
import com.galnerel.udt3.activity.mobanfragment.BiaoZhun;
import com.galnerel.udt3.activity.mobanfragment.GuDian;
import com.galnerel.udt3.activity.mobanfragment.KeAi;
import com.galnerel.udt3.activity.mobanfragment.WeiMei;
import com.galnerel.udt3.activity.mobanfragment.WenYi;
import com.galnerel.udt3.activity.mobanfragment.utils.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class MoBanActivity extends FragmentActivity implements OnClickListener {

	private MyViewPager viewPager;
	private RadioGroup radioGroup;
	private BiaoZhun biaoZhun;
	private GuDian guDian;
	private KeAi keAi;
	private WeiMei weiMei;
	private WenYi wenYi;
	private List<Fragment> fragment = new ArrayList<Fragment>();
	private MoBanAdapter adapter;
	private ImageView img_queding,img_quxiao;
	private SharedPreferences sp;
	private Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobanactivity);
		init();
	}


	public void init()
	{
		// The editor is created once and reused by Finsh; its clear takes effect only on commit.
		sp=getSharedPreferences("MOXING", MODE_PRIVATE);
		editor=sp.edit();
		img_queding=(ImageView)findViewById(R.id.img_queding);
		img_quxiao=(ImageView)findViewById(R.id.img_quxiao);
		img_queding.setOnClickListener(this);
		img_quxiao.setOnClickListener(this);

		viewPager = (MyViewPager) findViewById(R.id.viewpager);
		radioGroup = (RadioGroup) findViewById(R.id.mobangradioGroup);
		adapter = new MoBanAdapter(getSupportFragmentManager());
		biaoZhun = new BiaoZhun();
		guDian = new GuDian();
		keAi = new KeAi();
		weiMei = new WeiMei();
		wenYi = new WenYi();

		// The order of this list fixes the page indices that both listeners rely on: 0 biaoZhun, 1
		// weiMei, 2 wenYi, 3 keAi, 4 guDian.
		fragment.add(biaoZhun);
		fragment.add(weiMei);
		fragment.add(wenYi);
		fragment.add(keAi);
		fragment.add(guDian);

		adapter.setFragmentlist(getSupportFragmentManager(), fragment);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);

		radiogroup();

	}

	public void radiogroup() {
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {


					@Override
					public void onCheckedChanged(RadioGroup radioGroup, int i) {
						// The checked id is read back from the group instead of using i; both name
						// the same button. For example, checking ra_wenyi moves the pager to index
						// 2, the WenYi fragment.
						switch (radioGroup.getCheckedRadioButtonId()) {
						case R.id.ra_biaozhun:
							viewPager.setCurrentItem(0);
							break;
						case R.id.ra_weimei:
							viewPager.setCurrentItem(1);
							break;
						case R.id.ra_wenyi:
							viewPager.setCurrentItem(2);
							break;
						case R.id.ra_keai:
							viewPager.setCurrentItem(3);
							break;
						case R.id.ra_gudian:
							viewPager.setCurrentItem(4);
							break;

						}
					}
				});

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					// check is called only when the button differs, so after a radio-driven page
					// change this finds the button already checked and does not call back into the
					// radio listener.
					if (radioGroup.getCheckedRadioButtonId() != R.id.ra_biaozhun)
						radioGroup.check(R.id.ra_biaozhun);
					break;
				case 1:
					if (radioGroup.getCheckedRadioButtonId() != R.id.ra_weimei)
						radioGroup.check(R.id.ra_weimei);
					break;
				case 2:
					if (radioGroup.getCheckedRadioButtonId() != R.id.ra_wenyi)
						radioGroup.check(R.id.ra_wenyi);
					break;
				case 3:
					if (radioGroup.getCheckedRadioButtonId() != R.id.ra_keai)
						radioGroup.check(R.id.ra_keai);
					break;
				case 4:
					if (radioGroup.getCheckedRadioButtonId() != R.id.ra_gudian)
						radioGroup.check(R.id.ra_gudian);
					break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_queding:
			// Confirm leaves the preferences as they are.
			finish();
			break;
		case R.id.img_quxiao:
			Finsh();
			break;
		}
	}


	public void Finsh()
	{
		// clear removes every key in "MOXING", and commit writes the change synchronously before
		// the activity finishes.
		editor.clear();
		editor.commit();
		finish();
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back clears the file like cancel, then still passes the key to the superclass, which
			// handles Back as usual.
			Finsh();
		}
		return super.onKeyDown(keyCode, event);
	}




}
