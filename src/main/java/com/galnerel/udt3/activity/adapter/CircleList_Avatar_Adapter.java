/*
 * Binds a list of CirclePraiseInfo entries to rows showing each user's name and avatar. Glide
 * loads the avatar, crops it to a circle and fades it in over 1000 ms. The host supplies the list
 * through setInfo and may register a RecItemOnClick. Each row's click forwards to that listener
 * with the row's current layout position.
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
import com.galnerel.udt3.modle.circle.CirclePraiseInfo;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class CircleList_Avatar_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<CirclePraiseInfo> info;
    public CircleList_Avatar_Adapter(Context context){
        this.context=context;
    }
    /**
     * Stores the reference without notifying the adapter. It must be non-null before the
     * RecyclerView asks for getItemCount, which calls size() on it directly.
     */
    public void setInfo(ArrayList<CirclePraiseInfo> info) {
        this.info = info;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.circlelist_avatar_item,null);
        return new CircleList_Avatar(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof CircleList_Avatar){
            final CircleList_Avatar avatar= (CircleList_Avatar) holder;
            CirclePraiseInfo praiseInfo=info.get(position);
            avatar.tv_name.setText(praiseInfo.getUser_name());
            Glide.with(context)
                    .load(praiseInfo.getUser_avatar())
                    .bitmapTransform(new CropCircleTransformation(context))
                    .crossFade(1000)
                    .into(avatar.img_touxiang);
            avatar.itemView.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    if (recItemOnClick!=null){
                        // The position is read when the click happens rather than captured at bind
                        // time, so a row that has moved since binding reports where it sits now.
                        int pos=avatar.getLayoutPosition();
                        recItemOnClick.ItemOnClick(v,pos);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return info.size();
    }
    class CircleList_Avatar extends RecyclerView.ViewHolder{
        ImageView img_touxiang;
        TextView  tv_name;
        public CircleList_Avatar(View itemView) {
            super(itemView);
            img_touxiang= (ImageView) itemView.findViewById(R.id.imageView207);
            tv_name= (TextView) itemView.findViewById(R.id.textView403);
        }
    }
    /**
     * Null until setRecItemOnClick is called. Clicks before then are dropped by the null check in
     * the row listener.
     */
    private RecItemOnClick recItemOnClick;
    public void setRecItemOnClick(RecItemOnClick recItemOnClick){
        this.recItemOnClick=recItemOnClick;
    }
    public interface RecItemOnClick{
        void ItemOnClick(View view, int pos);
    }
}
