/*
 * RecyclerView adapter that binds each PensionModelMinSuShouYe to a pension_itme row. It shows the
 * house title, user name and city as text, plus the house thumbnail with rounded corners and the
 * user avatar cut to a circle, both loaded by Glide. The list is passed in through setMlist and
 * read by both getItemCount and onBindViewHolder. Clicks and long clicks go to the optional
 * listeners, along with the position the row had when it was last bound.
 */
package com.galnerel.udt3.activity.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galnerel.udt3.R;
import com.galnerel.udt3.modle.pension.PensionModelMinSuShouYe;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class MinSuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Used by Glide and by the two image transformations.
     */
    private Context context;
    private List<PensionModelMinSuShouYe> mlist;

    private RecyclerViewItemClickListener onItemClickListener;
    private RecyclerViewItemLongClickListener onitemLongClickListener;

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public void setMlist(List<PensionModelMinSuShouYe> mlist) {
        this.mlist = mlist;
    }

    public MinSuAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent builds the row without the RecyclerView's layout params.
        View view = View.inflate(parent.getContext(),R.layout.pension_itme,null);
        return new ImageViewHodel(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only ever returns ImageViewHodel, so this check always holds.
        if (holder instanceof ImageViewHodel){
            ImageViewHodel imageViewHodel = (ImageViewHodel) holder;
            PensionModelMinSuShouYe  pension = mlist.get(position);

            imageViewHodel.t1.setText(pension.getHouse_title());
            imageViewHodel.t2.setText(pension.getUser_name());
            imageViewHodel.t3.setText(pension.getHouse_city());

            String url = pension.getHouse_thumb();
            // RoundedCornersTransformation with radius 8 and margin 0 rounds all four corners of
            // the house image.
            Glide.with(context).load(url).bitmapTransform(new RoundedCornersTransformation(context, 8, 0, RoundedCornersTransformation.CornerType.ALL)).into(imageViewHodel.im1);

            String touxiang = pension.getUser_avatar();
            // The avatar is center-cropped, cut to a circle, and fades in over 1000 ms.
            Glide.with(context).load(touxiang)
                    .centerCrop()
                    .bitmapTransform(new CropCircleTransformation(context))
                    .crossFade(1000).into(imageViewHodel.im2);
            // Each bind replaces both listeners, and they report the position captured at bind
            // time.
            imageViewHodel.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null){
                        onItemClickListener.onItemClick(view,position);
                    }
                }
            });

            imageViewHodel.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    if (onitemLongClickListener != null){
                        onitemLongClickListener.onItemLongClick(view,position);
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
     * Two images and three text views of a pension_itme row; t3 is looked up by the pension_tv4
     * id.
     */
    class ImageViewHodel extends RecyclerView.ViewHolder{
        ImageView im1,im2;
        TextView t1,t2,t3;
        public ImageViewHodel(View itemView) {
            super(itemView);
            im1=(ImageView)itemView.findViewById(R.id.pension_im1);
            im2=(ImageView)itemView.findViewById(R.id.pension_im2);
            t1=(TextView)itemView.findViewById(R.id.pension_tv1);
            t2=(TextView)itemView.findViewById(R.id.pension_tv2);
            t3=(TextView)itemView.findViewById(R.id.pension_tv4);
        }
    }

    public void setOnItemClickListener(RecyclerViewItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public void setItemLongClickListener(RecyclerViewItemLongClickListener onitemLongClickListener) {
        this.onitemLongClickListener = onitemLongClickListener;
    }

    /**
     * Both callbacks receive the row view and the position it was bound at.
     */
    public interface RecyclerViewItemClickListener{
        void onItemClick(View view, int posiion);
    }
    public interface RecyclerViewItemLongClickListener{
        void onItemLongClick(View view, int posiion);
    }

}
