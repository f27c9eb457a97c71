/*
 * Shows a list of PensionHouse_facility entries as pensionhouse_facility rows, each with its text
 * and an icon that Glide loads from the entry's icon URL. setList does not notify the
 * RecyclerView, and it must supply a non-null list before the item count is requested.
 */
package com.galnerel.udt3.xiangqing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galnerel.udt3.R;
import com.galnerel.udt3.modle.pension.PensionHouse_facility;

import java.util.List;

public class PensionHouseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;

    public void setList(List<PensionHouse_facility> list) {
        this.list = list;
    }

    private List<PensionHouse_facility> list;
    public PensionHouseAdapter(Context activity) {
        this.context=activity;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attach set to false applies the parent's layout params and
        // leaves attaching to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pensionhouse_facility,parent,false);
        return new Model(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof Model){
            Model model= (Model) holder;
            PensionHouse_facility p=list.get(position);
            model.tv.setText(p.getText());
            String url=p.getIcon();
            // Glide loads the icon asynchronously into the recycled ImageView, and each new bind
            // replaces any earlier request for that view.
            Glide.with(context).load(url).into(model.img);
        }
    }

    @Override
    public int getItemCount() {
        // Requires setList to have been called with a non-null list.
        return list.size();
    }

    /**
     * Caches the text and image views once per holder.
     */
    class Model extends RecyclerView.ViewHolder {
        TextView tv;
        ImageView img;
        public Model(View itemView) {
            super(itemView);
            tv= (TextView) itemView.findViewById(R.id.textView333);
            img= (ImageView) itemView.findViewById(R.id.imageView2);
        }
    }
}
