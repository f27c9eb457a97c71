/*
 * Shows a list of number entries parsed from the number.xml asset, grouped under sticky letter
 * headers, with a side index bar for jumping between groups. init builds the list, fills letters
 * with the first position of each header letter and wires up the adapter. onLetterChanged uses
 * that map to scroll the list. Tapping an entry returns its number to the caller in the "str"
 * extra with result code 98 and closes the screen.
 */
package com.galnerel.udt3.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.quicksidebar.QuickSideBarTipsView;
import com.bigkoo.quicksidebar.QuickSideBarView;
import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.galnerel.udt3.R;
import com.galnerel.udt3.activity.adapter.CityListWithHeadersAdapter;
import com.galnerel.udt3.activity.adapter.DividerDecoration;
import com.galnerel.udt3.modle.CityNumberList;
import com.galnerel.udt3.service.CityNumberInterface;
import com.galnerel.udt3.service.SaxCityNumber;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZhuCeNumber extends Activity implements OnQuickSideBarTouchListener {
	/**
	 * 索引与position关系
	 */
	private HashMap<String, Integer> letters = new HashMap<>();

	private RecyclerView recyclerView;
	private QuickSideBarView quickSideBarView;
	private QuickSideBarTipsView quickSideBarTipsView;
	private TextView tv2, tv1;
	private List<CityNumberList> cityList;
	private CityNumberList cityNumberList;
	private CityNumberInterface cityNumberInterface;
	String selectedNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.citynumber);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		quickSideBarView = (QuickSideBarView) findViewById(R.id.quickSideBarView);
		quickSideBarTipsView = (QuickSideBarTipsView) findViewById(R.id.quickSideBarTipsView);
		tv1 = (TextView) findViewById(R.id.textView173);
		tv2 = (TextView) findViewById(R.id.textView169);
		cityList = new ArrayList<>();
		cityNumberList = new CityNumberList();
		init();
	}

	public void init() {
		ArrayList<String> customLetters = new ArrayList<>(); // element索引表(含定制字符)

		// If parsing throws, the exception is only printed and cityList stays the empty list made
		// in onCreate.
		try {
			InputStream in = getAssets().open("number.xml");

			cityNumberInterface = new SaxCityNumber();
			cityList = cityNumberInterface.parse(in);

		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		quickSideBarView.setOnQuickSideBarTouchListener(this);

		// 设置RecyclerView的操作
		LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		final CityListWithHeadersAdapter adapter = new CityListWithHeadersAdapter(cityList, this);
		StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
		recyclerView.addItemDecoration(headersDecor);
		recyclerView.addItemDecoration(new DividerDecoration(this));
		// The entries are visited in order, so the first entry with a given letter fixes that
		// letter's position; for example, letters A, A, B give A→0 and B→2.
		for (CityNumberList city : cityList) {
			String letter = city.getItem();
			// 过滤重复，只保留行索引
			if (!letters.containsKey(letter)) {
				letters.put(letter, cityList.indexOf(city));
				customLetters.add(letter);
			}
			adapter.setItems(cityList);
			recyclerView.setAdapter(adapter);
			adapter.setOnItemClickListener(new CityListWithHeadersAdapter.RecyclerViewItemClickListener() {
				@Override
				public void onItemClick(View v, String data) {

				}

				// The tapped entry's number becomes the "str" extra, which ZhuCe reads in
				// onActivityResult.
				@Override
				public void onItemClick(View v, CityNumberList city) {
					Intent intent = new Intent();
					selectedNumber = city.getNumber().toString();
					intent.putExtra("str", selectedNumber);
					setResult(98, intent);
					finish();

				}
			});
		}
	}

	@Override
	public void onLetterChanged(String letter, int position, float y) {
		quickSideBarTipsView.setText(letter, position, y);
		// 有此key则获取位置并滚动到该位置

		if (letters.containsKey(letter)) {
			recyclerView.scrollToPosition(letters.get(letter));
		}
	}

	@Override
	public void onLetterTouching(boolean touching) {
		// The tip bubble is visible only while the side bar is being touched.
		quickSideBarTipsView.setVisibility(touching ? View.VISIBLE : View.INVISIBLE);
	}

}
