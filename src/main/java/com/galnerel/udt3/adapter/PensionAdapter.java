/*
 * Binds a list of PensionModelMinSuShouYe listings to RecyclerView rows, each showing a rounded
 * thumbnail, a shadowed title, the host's circular avatar, the host's name and the city. setMlist
 * must be called before the RecyclerView asks for the count, and it does not notify the adapter.
 * Row taps go with the row's position to the listener given to setOnItemClickListener, and when no
 * listener is set a tap does nothing.
 */
package com.galnerel.udt3.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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

public class PensionAdapter extends RecyclerView.Adapter<PensionAdapter.ImageViewHodel> {
    private Context context;
    private List<PensionModelMinSuShouYe> mlist;

    public void setMlist(List<PensionModelMinSuShouYe> mlist) {
        this.mlist = mlist;
    }

    public PensionAdapter(Context context) {

        this.context = context;
    }

    @Override
    public ImageViewHodel onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout_ attributes on the row's root in the XML
        // are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pension_itme, null);
        return new ImageViewHodel(view);
    }


    @Override
    public void onBindViewHolder(ImageViewHodel holder, final int position) {
        PensionModelMinSuShouYe pension = mlist.get(position);
        // The title gets a black shadow with radius 10, offset 2 px right and 2 px down.
        holder.t1.setShadowLayer(10,2,2, Color.BLACK);
        holder.t1.setText(pension.getHouse_title());
        holder.t2.setText(pension.getUser_name());
        holder.t3.setText(pension.getHouse_city());
        String url = pension.getHouse_thumb();
        // The thumbnail gets corners of radius 8 with no margin and is decoded at 250x250.
        Glide.with(context)
                .load(url)
                .bitmapTransform(new RoundedCornersTransformation(context, 8, 0, RoundedCornersTransformation.CornerType.ALL))
                .override(250, 250)
                .into(holder.im1);
        String touxiang = pension.getUser_avatar();
        // The avatar is cropped to a circle and fades in over 1000 ms.
        Glide.with(context)
                .load(touxiang)
                .centerCrop()
                .bitmapTransform(new CropCircleTransformation(context))
                .crossFade(1000)
                .into(holder.im2);

        // position is the value from bind time. The listener field is read at tap time, so a
        // listener set after binding still receives the taps.
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (onItemClickListener != null)
                {
                    onItemClickListener.onItemClick(view, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    class ImageViewHodel extends RecyclerView.ViewHolder {
        ImageView im1, im2;
        TextView t1, t2, t3;

        public ImageViewHodel(View itemView) {
            super(itemView);
            im1 = (ImageView) itemView.findViewById(R.id.pension_im1);
            im2 = (ImageView) itemView.findViewById(R.id.pension_im2);
            t1 = (TextView) itemView.findViewById(R.id.pension_tv1);
            t2 = (TextView) itemView.findViewById(R.id.pension_tv2);
            t3 = (TextView) itemView.findViewById(R.id.pension_tv4);
        }
    }


    /**
     * 当RecyclerView某项被单击时的处理方法
     * 该方法由RecyclerView项被单击时调用.
     * 单击事件交由RecyclerView的监听器处理.
     */
    public interface RecyclerViewItemClickListener
    {
        void onItemClick(View view, int position);
    }

    // 自定义单击事件监听器
    private RecyclerViewItemClickListener onItemClickListener;



    // 在方法中为onItemClickListener赋值
    public void setOnItemClickListener(RecyclerViewItemClickListener onItemClickListener)
    {
        this.onItemClickListener= onItemClickListener;
    }


}
