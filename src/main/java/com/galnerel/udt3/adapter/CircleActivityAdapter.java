/*
 * Grid of picked picture paths, each with a delete button, plus one trailing add tile while fewer
 * than nine pictures are held. A tap on any cell, including the add tile, goes to the
 * RecyvlerOnClick listener with the cell's layout position. A delete tap removes that path from
 * the list and refreshes the grid. setList has to be called before the adapter is attached,
 * because every bind and the count read the list.
 */
package com.galnerel.udt3.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galnerel.udt3.R;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class CircleActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private ArrayList<String> list;

    public CircleActivityAdapter(Context context){
        this.context=context;
    }

    public void setList(ArrayList<String> list) {
        // The caller's list is kept by reference, so deletions made here also change it.
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pic,null);
        return new CircleActivityAdapterModel(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof CircleActivityAdapterModel){
            final CircleActivityAdapterModel model=(CircleActivityAdapterModel)holder;
            model.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = model.getLayoutPosition();
                    if(recyvlerOnClick!=null){
                        recyvlerOnClick.Item(view,pos);
                    }
                }
            });
            // The index one past the last path is the add tile, which shows bg_pic and hides the
            // delete button.
            if (position==list.size()) {
                model.img.setImageResource(R.drawable.bg_pic);
                model.img_delete.setVisibility(View.GONE);
                if(position==9){
                    model.img.setVisibility(View.GONE);
                }
                } else {
                 // Picture cells load the path with Glide and round all corners by 8.
                 Glide.with(context).load(list.get(position)).bitmapTransform(new RoundedCornersTransformation(context, 8, 0, RoundedCornersTransformation.CornerType.ALL)).into(model.img);
                   }
            if (position<list.size()){
                // Visibility is set back on because a recycled add-tile view arrives with the
                // delete button hidden.
                model.img_delete.setVisibility(View.VISIBLE);
                model.img_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int pos = model.getLayoutPosition();
                        list.remove(pos);
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Nine paths give nine cells and no add tile. Three paths give four cells, and the last of
        // them is the add tile.
        return list.size()==9?list.size():list.size()+1;
    }

    public interface RecyvlerOnClick{
        void Item(View view,int position);
    }
    public RecyvlerOnClick recyvlerOnClick;
    public void setRecyvlerOnClick(RecyvlerOnClick recyvlerOnClick){
        this.recyvlerOnClick=recyvlerOnClick;
    }

    class CircleActivityAdapterModel extends RecyclerView.ViewHolder{
        ImageView img;
        ImageView img_delete;

        public CircleActivityAdapterModel(View itemView) {
            super(itemView);
            img=(ImageView)itemView.findViewById(R.id.imageView);
            img_delete=(ImageView)itemView.findViewById(R.id.imageView124);
        }
    }
}
