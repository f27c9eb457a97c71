/*
 * RecyclerView adapter that binds each WoDeTongZhiOne notice to a rec_tongzhi_item row with its
 * title, send time and content. It also switches the row between a read look and an unread look
 * based on is_view. The list is supplied through setMlist and must be set before getItemCount is
 * called. Clicks and long clicks are passed to listeners registered by the owner, with the row's
 * layout position read at the moment of the tap.
 */
package com.galnerel.udt3.activity.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnerel.udt3.R;
import com.galnerel.udt3.modle.personal.WoDeTongZhiOne;

import java.util.List;

/**
 * 通知首页的适配器
 */
public class TongZhiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Used to read the colors and drawables that mark a notice as read or unread.
     */
    private Context context;
    private List<WoDeTongZhiOne> mlist;
    private RecyclerViewItemClickListener onItemClickListener;
    private RecyclerVierItemLongClickListener onItemlongClickListener;

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public void setMlist(List<WoDeTongZhiOne> mlist) {
        this.mlist = mlist;
    }

    public TongZhiAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with a null parent builds the row without the RecyclerView's layout params.
        View view = View.inflate(parent.getContext(),R.layout.rec_tongzhi_item,null);
        return new MyViewHoler(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // onCreateViewHolder only ever returns MyViewHoler, so this check always holds.
        if (holder instanceof MyViewHoler){
            final MyViewHoler viewHoler = (MyViewHoler) holder;

            WoDeTongZhiOne one = mlist.get(position);

            viewHoler.tv_title.setText(one.getTitle());
            viewHoler.tv_time.setText(one.getSend_time());
            viewHoler.tv_neirong.setText(one.getContent());
            // A read notice ("1") is greyed out; any other is_view value gets the unread look back,
            // so a recycled holder does not keep the read colors.
            if (one.getIs_view().equals("1")){
                viewHoler.tv_neirong.setTextColor(context.getResources().getColor(R.color.weidenglu));
                // tv1's background switches between the weidenglu color resource when read and the
                // noread one otherwise.
                viewHoler.tv1.setBackground(context.getResources().getDrawable(R.color.weidenglu));
                viewHoler.tv_title.setTextColor(context.getResources().getColor(R.color.weidenglu));
                viewHoler.tv_time.setTextColor(context.getResources().getColor(R.color.weidenglu));
                viewHoler.img_time.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_time_col));
            } else {
                viewHoler.tv_neirong.setTextColor(context.getResources().getColor(R.color.hei));
                viewHoler.tv1.setBackground(context.getResources().getDrawable(R.color.noread));
                viewHoler.tv_title.setTextColor(context.getResources().getColor(R.color.hei));
                // The unread time color is a literal ARGB int rather than a color resource.
                viewHoler.tv_time.setTextColor(0xff666666);
                // Both branches set the same clock icon; only the colors and tv1's background
                // differ.
                viewHoler.img_time.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_time_col));
            }


            viewHoler.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getLayoutPosition is read at tap time, so the index matches the row's
                    // current place in the list.
                    int pos = viewHoler.getLayoutPosition();
                    if (onItemClickListener != null){
                        onItemClickListener.onItemClick(view,pos);
                    }

                }
            });

            viewHoler.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (onItemlongClickListener != null){
                        int pos = viewHoler.getLayoutPosition();
                        onItemlongClickListener.onItemLongClick(view,pos);
                    }
                    // Returning true consumes the long press, so no plain click follows it.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // setMlist must be called before the adapter is attached; with a null list this size()
        // call would throw.
        return mlist.size();
    }

    /**
     * Holds the five views of a notice row, looked up once per holder.
     */
    class MyViewHoler extends RecyclerView.ViewHolder{
        TextView tv_title;
        TextView tv_neirong;
        TextView tv_time;
        TextView tv1;
        ImageView img_time;
        public MyViewHoler(View itemView) {
            super(itemView);
            tv_title=(TextView) itemView.findViewById(R.id.tv_title);
            tv_neirong=(TextView) itemView.findViewById(R.id.tv_neirong);
            tv1=(TextView)itemView.findViewById(R.id.textView239);
            img_time=(ImageView) itemView.findViewById(R.id.imageView132);
            tv_time=(TextView) itemView.findViewById(R.id.textView242);
        }
    }
    public void setOnItemlongClickListener(RecyclerVierItemLongClickListener onItemlongClickListener) {
        this.onItemlongClickListener = onItemlongClickListener;
    }

    public void setOnItemClickListener(RecyclerViewItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Both callbacks receive the tapped row view and its layout position.
     */
    public interface RecyclerVierItemLongClickListener {
        void onItemLongClick(View view,int postion);
    }
    public interface RecyclerViewItemClickListener{
        void onItemClick(View view,int postion);
    }
}
