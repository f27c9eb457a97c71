/*
 * Shows the 文艺 template thumbnails in a horizontal list and remembers the chosen one in the
 * "MOXING" preferences under the key "postion". onCreateView opens the preferences, then init
 * builds a RecAdapter for the "wenyi" category, gives it fourteen drawables and installs a click
 * listener. A click highlights the tapped item and saves its code. SpSelect reads that code back
 * into the adapter so the matching thumbnail is outlined, both at creation and whenever the page
 * becomes visible.
 */
package com.galnerel.udt3.activity.mobanfragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnerel.udt3.R;
import com.galnerel.udt3.activity.mobanfragment.adapter.RecAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 文艺
 */
public class WenYi extends Fragment{

    private RecyclerView rec_wenyi;
    private RecAdapter adapter;
    private String wenyi="wenyi";
    private View view;
    private List<Integer> list;
    private int pos;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.wenyi,container,false);
        // The preferences have to be opened before init, because both the click listener and
        // SpSelect use sp and editor.
        sp=getActivity().getSharedPreferences("MOXING",Context.MODE_PRIVATE);
        editor=sp.edit();
        init();
        return view;
    }

    public void init(){
         rec_wenyi=(RecyclerView)view.findViewById(R.id.rec_wenyi);
        adapter=new RecAdapter(getActivity(),wenyi);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rec_wenyi.setLayoutManager(linearLayoutManager);
        // list() builds the list that setPath hands to the adapter, so it has to run first.
        list();
        adapter.setPath(list);
        rec_wenyi.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setRecItemOnClickListener(new RecAdapter.RecItemOnClickListener() {
            @Override
            public void ItemOn(View view, int postion) {
                pos=postion;
                adapter.setSelect(postion);
                adapter.notifyDataSetChanged();
                // Saves a code in the wenyi range: position 0 gives "UDT29" and position 13 gives
                // "UDT42". RecAdapter adds the same 29 when it matches the saved code against a
                // row.
                editor.putString("postion","UDT"+(postion+29));
                editor.commit();
            }
        });
        SpSelect();
    }
    public void SpSelect(){
        // sp is set only in onCreateView, so this check skips the refresh when setUserVisibleHint
        // fires before the view and adapter exist.
        if(sp!=null&&!sp.equals("")){
            // The empty default matches no "UDT" code, so nothing is outlined when no template has
            // been saved.
            String s=sp.getString("postion","");
            adapter.setSavedTemplate(s);
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            SpSelect();
        }
    }
    public void list(){
        list=new ArrayList<>();
        list.add(R.drawable.calm);//29
        list.add(R.drawable.concise);//30
        list.add(R.drawable.dream);//31
        list.add(R.drawable.field);//32
        list.add(R.drawable.flowers);//33
        list.add(R.drawable.fresh);//34
        list.add(R.drawable.quite);//35
        list.add(R.drawable.reading);//36
        list.add(R.drawable.seaside);//37
        list.add(R.drawable.vase);//38
        list.add(R.drawable.warmth);//39
        list.add(R.drawable.wind_rising);//40
        list.add(R.drawable.windowsill);//41
        list.add(R.drawable.woods);//42
    }
}
