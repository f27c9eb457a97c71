/*
 * Binds a list of entries to product_item rows. Each row shows the title, a label chosen from the
 * entry's belongs code, a view count and a thumbnail that Glide loads at 150 by 150. The list
 * comes in through setMlist. Taps go to an optional RecyclerViewClickListener, with the row's
 * position at the moment of the tap.
 */
package com.galnerel.udt3.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galnerel.udt3.R;
import com.galnerel.udt3.modle.prouduct.ProductModelGuShiShouYe;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductImageView> {
    /**
     * Set only through setMlist. getItemCount and onBindViewHolder read it directly, so it must be
     * set before the RecyclerView asks for items.
     */
    private List<ProductModelGuShiShouYe> mlist;
    private Context context;
    private String s;

    public void setMlist(List<ProductModelGuShiShouYe> mlist) {
        this.mlist = mlist;
    }

    public ProductAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ProductImageView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_item, parent, false);
        return new ProductImageView(view);
    }

    @Override
    public void onBindViewHolder(final ProductImageView holder, int position) {
        ProductModelGuShiShouYe productModelGuShiShouYe = mlist.get(position);
        holder.tv1.setText(productModelGuShiShouYe.getTitle());
        // Only the codes "1" and "2" set a label; any other code leaves tv2 with whatever text it
        // already held.
        if (productModelGuShiShouYe.getBelongs().equals("1")) {
            holder.tv2.setText("故事");
            holder.tv2.setTextSize(12);
        } else if (productModelGuShiShouYe.getBelongs().equals("2")) {
            holder.tv2.setText("设计");
            holder.tv2.setTextSize(12);
        }
        holder.tv3.setText("浏览" + productModelGuShiShouYe.getView_num());
        String url = productModelGuShiShouYe.getThumb();
        // override(150, 150) asks Glide for a 150 by 150 pixel image, whatever size the thumbnail
        // has at its source.
        Glide.with(context).load(url).override(150, 150).into(holder.im1);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (OnItemClickListener != null) {
                    // The position is read when the tap happens, not captured at bind time, so it
                    // matches the row's current place in the layout.
                    int pos = holder.getLayoutPosition();
                    OnItemClickListener.OnItemClick(view, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    class ProductImageView extends RecyclerView.ViewHolder {
        TextView tv1, tv2;
        ImageView im1;
        TextView tv3;

        public ProductImageView(View itemView) {
            super(itemView);
            tv1 = (TextView) itemView.findViewById(R.id.textView17);
            tv2 = (TextView) itemView.findViewById(R.id.textView18);
            im1 = (ImageView) itemView.findViewById(R.id.imageView3);
            tv3 = (TextView) itemView.findViewById(R.id.textView19);
        }
    }

    /**
     * Null until setOnItemClickListener is called; taps are ignored while it is null.
     */
    private RecyclerViewClickListener OnItemClickListener;

    public void setOnItemClickListener(RecyclerViewClickListener onItemClickListener) {
        OnItemClickListener = onItemClickListener;
    }


    public interface RecyclerViewClickListener {

        void OnItemClick(View view, int position);
    }
}
