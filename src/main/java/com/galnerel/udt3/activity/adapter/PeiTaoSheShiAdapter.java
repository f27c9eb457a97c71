/*
 * Shows facilities as icon-and-text cells and keeps the ids of the checked ones in the static
 * wlist, which other code can read without holding the adapter. setList rebuilds wlist from each
 * facility's is_checked flag. Each tap flips that id in or out of wlist, redraws the one cell and
 * then tells the optional click listener.
 */
package com.galnerel.udt3.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galnerel.udt3.R;
import com.galnerel.udt3.modle.personal.PersonalHouse_Facility;

import java.util.ArrayList;
import java.util.List;

/**
 * 配套设施勾选: a tap checks or unchecks a facility; wlist holds the ids of the checked ones.
 * Unchecked cells are shown faded.
 */
public class PeiTaoSheShiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so one list is shared by every instance, and setList on any of them clears it.
     */
    public static List<String> wlist = new ArrayList<>();
    private List<PersonalHouse_Facility> list;
    private Context context;
    private RecyclerViewItemClickListener onItemClickListener;

    public PeiTaoSheShiAdapter(Context context) {
        this.context = context;
    }

    /**
     * Starts wlist again from the facilities the house already has.
     */
    public void setList(List<PersonalHouse_Facility> list) {
        // list must not be null, because the loop below walks it straight away.
        this.list = list;
        wlist.clear();
        for (PersonalHouse_Facility f : list) {
            // Only the exact text "1" counts as checked; null or any other value leaves the
            // facility unchecked.
            if ("1".equals(f.getIs_checked())) {
                wlist.add(f.getId());
            }
        }
        notifyDataSetChanged();
    }

    public interface RecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(RecyclerViewItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pensionhouse_facility, parent, false);
        return new Model(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Model model = (Model) holder;
        PersonalHouse_Facility f = list.get(position);
        model.tv.setText(f.getText());
        Glide.with(context).load(f.getIcon()).into(model.img);
        // The cell state is read from wlist, not from is_checked, so taps survive rebinding and
        // scrolling.
        boolean checked = wlist.contains(f.getId());
        model.itemView.setSelected(checked);
        model.itemView.setAlpha(checked ? 1f : 0.4f);
        model.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens rather than captured at bind time,
                // since rows may have moved after binding.
                int pos = model.getAdapterPosition();
                String id = list.get(pos).getId();
                // remove returns false when the id was absent, so one call unchecks a checked id
                // and otherwise falls through to adding it; two taps return the cell to where it
                // started.
                if (!wlist.remove(id)) {
                    wlist.add(id);
                }
                // Rebinds just this cell so its alpha and selected state follow wlist: alpha 1
                // when checked, 0.4 when not.
                notifyItemChanged(pos);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero until setList is first called.
        return list == null ? 0 : list.size();
    }

    class Model extends RecyclerView.ViewHolder {
        TextView tv;
        ImageView img;

        public Model(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.textView333);
            img = (ImageView) itemView.findViewById(R.id.imageView2);
        }
    }
}
