/*
 * Shows one template set, 15 drawable thumbnails in a horizontal RecyclerView through RecAdapter,
 * and remembers the user's pick. A click marks the thumbnail selected in the adapter and commits
 * "UDT" plus its one-based position under the key "postion" in the "MOXING" preferences, so this
 * set writes UDT1 to UDT15. GuDian, KeAi and WeiMei write the same key, so only the last pick
 * across all four survives. SpSelect reads the value back into the adapter after setup and again
 * each time the fragment becomes visible.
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

public class BiaoZhun extends Fragment {
    private View view;
    private RecyclerView rec_biaozhun;
    private List<Integer> list;
    private String biaozhun="biaozhun";
    private RecAdapter adapter;
    private SharedPreferences sp;
    private String s;
    private SharedPreferences.Editor editor;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.biaozhun, container, false);
        // Every template fragment opens this same preferences file. The editor is created once
        // here and reused on every click.
        sp = getActivity().getSharedPreferences("MOXING",Context.MODE_PRIVATE);
        editor = sp.edit();
        init();
        return view;
    }


    public void init() {
        rec_biaozhun = (RecyclerView) view.findViewById(R.id.rec_biaozhun);
        adapter = new RecAdapter(getActivity(), biaozhun);
        // The drawable list must exist before setPath, which receives the list reference.
        list();
        adapter.setPath(list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rec_biaozhun.setLayoutManager(layoutManager);
        rec_biaozhun.setAdapter(adapter);
        adapter.setRecItemOnClickListener(new RecAdapter.RecItemOnClickListener() {
            @Override
            public void ItemOn(View view, int postion) {
                adapter.setSelect(postion);
                adapter.notifyDataSetChanged();
                // Offset 1 maps position 0 to UDT1 and the fifteenth entry to UDT15. commit writes
                // synchronously, so the value is stored before the handler returns.
                editor.putString("postion","UDT"+(postion+1));
                editor.commit();
            }
        });
        // Runs after the adapter and listener are in place, so a previously saved pick reaches the
        // adapter as soon as the view is created.
        SpSelect();
    }

    public void SpSelect(){//若sp里有储存值，则在点开页面时自动选中对应值的背景。
        if (sp!=null && !sp.equals("")){
            s = sp.getString("postion", "");
            adapter.setSavedTemplate(s);
            adapter.notifyDataSetChanged();
    }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible, its adapter receives the value last written by
        // whichever template fragment was clicked.
        if (isVisibleToUser) {
            SpSelect();
        }
    }

    /**
     * List order matters, because index plus one becomes the stored template number. Inserting or
     * reordering entries changes which UDT value each thumbnail saves.
     */
    public void list() {
        list = new ArrayList<>();
        list.add(R.drawable.biaozhun);
        list.add(R.drawable.balloon);
        list.add(R.drawable.beach);
        list.add(R.drawable.blue_sea);
        list.add(R.drawable.desert);
        list.add(R.drawable.fly);
        list.add(R.drawable.jump);
        list.add(R.drawable.old_town);
        list.add(R.drawable.rest);
        list.add(R.drawable.starry_sky);
        list.add(R.drawable.sunrise);
        list.add(R.drawable.terrace);
        list.add(R.drawable.walk_alone);
        list.add(R.drawable.west_lake);
        list.add(R.drawable.wharf);
    }

}
