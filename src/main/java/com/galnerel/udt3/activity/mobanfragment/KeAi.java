/*
 * Presents nine template thumbnails horizontally through RecAdapter and saves which one the user
 * taps. A tap selects it in the adapter and commits "UDT" plus the position offset by 43 under
 * "postion" in the shared "MOXING" preferences. This set's values therefore run from UDT43 to
 * UDT51. The value is read back into the adapter by SpSelect, both at view creation and whenever
 * the fragment becomes visible. The last tap in any template fragment replaces it.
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

public class KeAi extends Fragment {
    private View view;

    private RecyclerView rec_keai;
    private List<Integer> list;
    private String keai="keai";
    private RecAdapter adapter;
    private int pos;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.keai, container, false);
        // This preferences file is shared with the other template fragments. The editor is created
        // once so each click can reuse it.
        sp = getActivity().getSharedPreferences("MOXING",Context.MODE_PRIVATE);
        editor = sp.edit();
        init();
        return view;
    }


    public void init() {
        rec_keai = (RecyclerView) view.findViewById(R.id.rec_keai);
        adapter = new RecAdapter(getActivity(), keai);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rec_keai.setLayoutManager(layoutManager);
        list();
        // list() has just built the drawable list that setPath receives, so these two calls must
        // stay in this order.
        adapter.setPath(list);
        rec_keai.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setRecItemOnClickListener(new RecAdapter.RecItemOnClickListener() {
            @Override
            public void ItemOn(View view, int postion) {
                 pos=postion;
                adapter.setSelect(postion);
                adapter.notifyDataSetChanged();
                // Offset 43 turns position 0 into UDT43 and the last of the nine entries into
                // UDT51. commit stores the value synchronously.
                editor.putString("postion","UDT"+(postion+43));
                editor.commit();
            }
        });
        // Called last in setup, so the adapter already exists when the saved value is passed to
        // it.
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
        // Refreshes from the shared key whenever this page becomes visible, picking up a choice
        // made in a sibling template fragment.
        if (isVisibleToUser) {
            SpSelect();
        }
    }

    /**
     * Position in this list plus 43 is the saved template number, so entry order must stay fixed
     * for saved values to keep meaning the same thumbnail.
     */
    public void list() {

        list = new ArrayList<>();
        list.add(R.drawable.alley);
        list.add(R.drawable.big_fish);
        list.add(R.drawable.castle);
        list.add(R.drawable.cat);
        list.add(R.drawable.fairytale);
        list.add(R.drawable.lighthouse);
        list.add(R.drawable.rainbow);
        list.add(R.drawable.sandy_beach);
        list.add(R.drawable.warm);
    }


}
