/*
 * Country dialing-code picker: it parses the bundled asset number.xml with SaxCityNumber into
 * CityNumberList entries and shows them in a RecyclerView with sticky group headers and dividers.
 * A QuickSideBarView letter index is linked to the list. init() builds a letter-to-first-position
 * map that onLetterChanged uses to jump the list, and onLetterTouching shows the tip bubble only
 * while a touch lasts. Picking an entry returns its number to the caller under "str" with result
 * code 1 and closes the screen.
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

/**
 * 国别号码选择
 */
public class CityNumber extends Activity implements OnQuickSideBarTouchListener {
    

    private RecyclerView recyclerView;
    private QuickSideBarView quickSideBarView;
    private QuickSideBarTipsView quickSideBarTipsView;
    private List<CityNumberList> cityList;
    /**
     * Maps each group letter to the adapter position of its first entry; it is filled once in
     * init().
     */
    private HashMap<String, Integer> letters = new HashMap<>();
    private CityNumberInterface cityNumberInterface;
    private CityNumberList cityNumberList;
    /**
     * Package-private; it holds the picked number only until it is put into the result intent.
     */
    String selectedNumber;
    private TextView tv1,tv2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.citynumber);
        recyclerView=(RecyclerView)findViewById(R.id.recyclerView);
        quickSideBarView=(QuickSideBarView)findViewById(R.id.quickSideBarView);
        quickSideBarTipsView=(QuickSideBarTipsView)findViewById(R.id.quickSideBarTipsView);
        tv1=(TextView)findViewById(R.id.textView173);
        tv2=(TextView)findViewById(R.id.textView169);
        cityList=new ArrayList<CityNumberList>();
        cityNumberList=new CityNumberList();
        init();
    }
    public void  init(){
        ArrayList<String> customLetters = new ArrayList<>();
        InputStream in = null;
        try {
            in = getAssets().open("number.xml");
            cityNumberInterface = new SaxCityNumber();
            // If opening or parsing throws, the exception is only printed and cityList keeps the
            // empty list made in onCreate, so the screen shows no rows and no letters.
            cityList =cityNumberInterface.parse(in);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        quickSideBarView.setOnQuickSideBarTouchListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        final CityListWithHeadersAdapter adapter = new CityListWithHeadersAdapter(cityList, this);
        // The header decoration is built from the same adapter, so the headers follow that
        // adapter's rows.
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(headersDecor);
        recyclerView.addItemDecoration(new DividerDecoration(this));
        // 记录每个字母第一次出现的位置
        int position = 0;
        // Entries are taken in file order. For items with letters A, A, B the map becomes A->0 and
        // B->2, and customLetters gets A, B in first-seen order.
        for (CityNumberList city : cityList) {
            String letter = city.getItem();
            if (!letters.containsKey(letter)) {
                letters.put(letter, position);
                customLetters.add(letter);
            }
            position++;
            // The adapter, its data and the click listener are assigned inside the loop, so they
            // are set only when cityList has at least one entry.
            adapter.setItems(cityList);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new CityListWithHeadersAdapter.RecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View v, String postion) {
                }


                @Override
                public void onItemClick(View v, CityNumberList cityNumberList) {
                    Intent intent=new Intent();
                    // The caller sees result code 1 in onActivityResult, and the number arrives as
                    // a String under "str".
                    selectedNumber=cityNumberList.getNumber().toString();
                    intent.putExtra("str",selectedNumber);
                    setResult(1, intent);
                    finish();

                }

            });
        }

    }

    @Override
    public void onLetterChanged(String letter, int position, float y) {
        quickSideBarTipsView.setText(letter, position, y);
        //有此key则获取位置并滚动到该位置
        if (letters.containsKey(letter)) {
            // Letters missing from the map are ignored, so touching them updates the tip but does
            // not move the list.
            recyclerView.scrollToPosition(letters.get(letter));
        }
    }

    @Override
    public void onLetterTouching(boolean touching) {
        //可以自己加动画效果
        quickSideBarTipsView.setVisibility(touching ? View.VISIBLE : View.INVISIBLE);
    }
}
