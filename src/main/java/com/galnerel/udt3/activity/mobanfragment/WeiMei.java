/*
 * Lists thirteen template thumbnails in a horizontal RecyclerView through RecAdapter and persists
 * the user's choice. A tap selects the thumbnail and commits "UDT" plus the position offset by 16
 * under "postion" in the "MOXING" preferences, giving UDT16 to UDT28 for this set. BiaoZhun,
 * GuDian and KeAi write the same key, so a tap in any of them replaces this value. SpSelect hands
 * the stored string to the adapter at creation and again whenever the fragment becomes visible.
 */
package com.galnerel.udt3.activity.mobanfragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

public class WeiMei extends Fragment{
    private View view;
    private RecyclerView rec_weimei;
    private List<Integer> list;
    private String weimei="weimei";
    private RecAdapter adapter;
    private int pos;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.weimei, container, false);
        // The preferences file name is shared with the other template fragments. Their clicks and
        // this one's all land under the same key.
        sp = getActivity().getSharedPreferences("MOXING",Context.MODE_PRIVATE);
        editor = sp.edit();
        init();
        return view;
    }


    private void init() {
        rec_weimei = (RecyclerView) view.findViewById(R.id.rec_weimei);
        adapter = new RecAdapter(getActivity(), weimei);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rec_weimei.setLayoutManager(layoutManager);
        list();
        // The drawable list must be filled by list() before it is handed to setPath.
        adapter.setPath(list);
        rec_weimei.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setRecItemOnClickListener(new RecAdapter.RecItemOnClickListener() {
            @Override
            public void ItemOn(View view, int postion) {
                pos=postion;
                adapter.setSelect(postion);
                adapter.notifyDataSetChanged();
                // Offset 16 maps position 0 to UDT16 and the thirteenth entry to UDT28, placing
                // this set directly after BiaoZhun's UDT1 to UDT15.
                editor.putString("postion","UDT"+(postion+16));
                editor.commit();
            }
        });
        // Runs once setup is complete, so a previously stored choice reaches the adapter when the
        // view first appears.
        SpSelect();
    }

    public void SpSelect(){//若sp里有储存值，则在点开页面时自动选中对应值的背景。
        if (sp!=null && !sp.equals("")){
            String s = sp.getString("postion", "");
            adapter.setSavedTemplate(s);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Passes the current stored value to the adapter whenever this page becomes visible,
        // including a value written by another template fragment.
        if (isVisibleToUser) {
            SpSelect();
        }
    }

    /**
     * The saved number is index plus 16, so appending keeps existing values stable. Inserting or
     * reordering entries shifts which UDT value each thumbnail saves.
     */
    public void list() {

        list = new ArrayList<>();
        list.add(R.drawable.canoe);
        list.add(R.drawable.crystal);
        list.add(R.drawable.dandelion);
        list.add(R.drawable.fawn);
        list.add(R.drawable.flower);
        list.add(R.drawable.genial);
        list.add(R.drawable.lookout);
        list.add(R.drawable.peach_blossom);
        list.add(R.drawable.rose);
        list.add(R.drawable.scattered);
        list.add(R.drawable.seagull);
        list.add(R.drawable.snowy_mountains);
        list.add(R.drawable.waiting);
    }
}
