/*
 * Shows a nine-thumbnail template set in a horizontal RecyclerView through RecAdapter and records
 * the chosen one. A click selects the thumbnail in the adapter and commits "UDT" plus the position
 * offset by 52 under "postion" in the shared "MOXING" preferences. This set therefore writes UDT52
 * to UDT60, and any other template fragment's click overwrites it. SpSelect feeds the stored value
 * back to the adapter at creation and whenever the fragment turns visible.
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

public class GuDian extends Fragment {
    private View view;

    private RecyclerView rec_gudian;
    private List<Integer> list;
    private String gudian="gudian";
    private RecAdapter adapter;
    private int pos;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.gudian, container, false);
        // This preferences file and its "postion" key are shared with the other template
        // fragments. The editor is kept for reuse by the click handler.
        sp = getActivity().getSharedPreferences("MOXING",Context.MODE_PRIVATE);
        editor = sp.edit();
        init();
        return view;
    }


    public void init() {
        rec_gudian = (RecyclerView) view.findViewById(R.id.rec_gudian);
        adapter = new RecAdapter(getActivity(), gudian);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rec_gudian.setLayoutManager(layoutManager);
        list();
        // setPath must come after list(), because list() creates the list it receives.
        adapter.setPath(list);
        rec_gudian.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setRecItemOnClickListener(new RecAdapter.RecItemOnClickListener() {
            @Override
            public void ItemOn(View view, int postion) {
                 pos=postion;
                adapter.setSelect(postion);
                adapter.notifyDataSetChanged();
                // Offset 52 maps position 0 to UDT52 and the ninth entry to UDT60, which keeps
                // this set's values apart from the other template fragments' ranges.
                editor.putString("postion","UDT"+(postion+52));
                editor.commit();
            }
        });
        // Applies any saved pick once the adapter and click handler are ready.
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
        // Re-reads the shared key on becoming visible, so a pick made in another template fragment
        // is passed to this adapter too.
        if (isVisibleToUser) {
            SpSelect();
        }
    }

    /**
     * Index order fixes each thumbnail's stored number, so reordering these entries changes the
     * UDT value that each one saves.
     */
    public void list() {

        list = new ArrayList<>();
        list.add(R.drawable.beauty);
        list.add(R.drawable.bird);
        list.add(R.drawable.boating);
        list.add(R.drawable.cage);
        list.add(R.drawable.landscape);
        list.add(R.drawable.lotus);
        list.add(R.drawable.plum);
        list.add(R.drawable.water_town);
        list.add(R.drawable.window);
    }


}
