/*
 * Shows picked images as square tiles, each a third of the screen width minus 20 dp, followed by
 * one add tile while fewer than 20 images are held. A tap on any tile goes to the registered
 * listener with its layout position; the add tile's position equals listPath's size. The delete
 * icon on an image tile calls remove, which notifies the removal and brings the add tile back when
 * the count drops from 20. The context must be an Activity, since the constructor reads the screen
 * size through it.
 */
package com.galnerel.udt3.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnerel.udt3.R;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class MinSuTuPianAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * Screen metrics captured once in the constructor and used to size every tile.
     */
    private DisplayMetrics dm;
    private RecyclerViewClickListener OnItemClickListener;
    /**
     * Must be set before the first layout, because getItemCount reads its size.
     */
    private ArrayList<String> listPath;

    public void setListPath(ArrayList<String> listPath) {
        this.listPath = listPath;
    }

    public MinSuTuPianAdapter(Context context) {
        this.context = context;
        dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.minsutupian_item, parent, false);
        // For a 1080 px wide screen at density 3, dip2px(20) is 60, so each tile is (1080 - 60) /
        // 3 = 340 px square.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((dm.widthPixels - dip2px(20)) / 3, (dm.widthPixels - dip2px(20)) / 3);
        itemView.setLayoutParams(lp);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (OnItemClickListener != null) {

                        int pos = viewHolder.getLayoutPosition();
                        OnItemClickListener.OnItemClick(view, pos);
                    }
                }
            });
            // The index one past the last image is the add tile, which shows bg_pic and no delete
            // icon.
            if (position == listPath.size()) {
                viewHolder.image.setImageResource(R.drawable.bg_pic);
                viewHolder.img_shanchu.setVisibility(View.GONE);
                if (position == 20) {
                    viewHolder.image.setVisibility(View.GONE);
                }
            } else {
                // Disk and memory caching are both turned off, so a changed file at the same path
                // is loaded again; corners are rounded with radius 8 and margin 0.
                Glide.with(context).load(listPath.get(position)).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).bitmapTransform(new RoundedCornersTransformation(context, 8, 0, RoundedCornersTransformation.CornerType.ALL)).into(viewHolder.image);

            }

            // Makes the delete icon visible again on real images, since a recycled holder may have
            // been the add tile that hid it.
            if (position < listPath.size()) {
                viewHolder.img_shanchu.setVisibility(View.VISIBLE);

                viewHolder.img_shanchu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int pos = viewHolder.getLayoutPosition();
                        remove(pos);

                    }
                });
            }


        }
    }

    public void remove(int postion) {
        // Only this item (and, going down from 20 images, the add tile that comes back) is
        // notified, so the delete listeners on later tiles depend on getLayoutPosition at click time.
        listPath.remove(postion);

        notifyItemRemoved(postion);
        // At 20 images the count is 20 with no add tile; after one removal 19 images give a count
        // of 20 again, with the add tile at index 19, so that insertion is notified.
        if (listPath.size() == 19) {
            notifyItemInserted(listPath.size());
        }
    }

    @Override
    public int getItemCount() {
        // Caps the grid at 20 tiles: 5 images give 6 items, and 20 or more images give just the
        // images.
        if (listPath.size() >= 20) {
            return listPath.size();
        }
        return listPath.size() + 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout;
        ImageView image;
        ImageView img_shanchu;

        public ViewHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.rea_wai);
            image = (ImageView) itemView.findViewById(R.id.imageView);
            img_shanchu = (ImageView) itemView.findViewById(R.id.imageView124);
        }
    }

    /**
     * Rounds to the nearest pixel: 20 dp at density 2.75 gives 55 + 0.5, which truncates to 55.
     */
    int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public void setOnItemClickListener(RecyclerViewClickListener listener) {
        this.OnItemClickListener = listener;
    }

    public interface RecyclerViewClickListener {

        /**
         * position equals listPath's size when the add tile is tapped.
         */
        public void OnItemClick(View view, int position);
    }
}
