/*
 * Shows a list of images and puts a check mark on the selected ones, chosen either by index
 * through selectItem or by a path equal to the item's own path. A tap clears the path match and
 * reports the tapped layout position to the registered listener. No setter or remove call notifies
 * the adapter, so the caller must refresh the list after changing the selection or the data.
 */
package com.galnerel.udt3.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galnerel.udt3.R;

import java.util.ArrayList;

public class TitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    private ArrayList<String> listPath;
    /**
     * Public, so it can be assigned directly as well as through the setter.
     */
    public RecyclerViewItemOnClickListener recyclerViewItemOnClickListener;
    /**
     * Index of the checked row; -1 matches no row.
     */
    private int selectItem = -1;
    /**
     * Path of an image to check when it is not picked by index; the empty string checks nothing.
     */
    private String path = "";

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setListPath(ArrayList<String> listPath) {
        this.listPath = listPath;
    }

    public TitleAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout_ attributes on the item's XML root are not
        // applied and RecyclerView gives the view default layout parameters.
        View view = View.inflate(parent.getContext(), R.layout.title_item, null);

        return new BeiJing(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BeiJing) {
            final BeiJing bj = (BeiJing) holder;
            Glide.with(context).load(listPath.get(position)).into(bj.image);

            bj.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (recyclerViewItemOnClickListener != null) {
                        int pos = bj.getLayoutPosition();
                        // Cleared before the listener runs, so from this point only selectItem can
                        // check a row until setPath is called again.
                        path = "";
                        recyclerViewItemOnClickListener.OnItem(view, pos);

                    }
                }
            });
            // Both rules can hold at once: with selectItem 2 and path equal to item 0's path, rows
            // 0 and 2 both show the check.
            if (position == selectItem) {
                bj.img_chek.setVisibility(View.VISIBLE);
            } else if ((path.equals(listPath.get(position)) && !path.equals(""))) {
                bj.img_chek.setVisibility(View.VISIBLE);
            } else if (!path.equals(listPath.get(position))) {
                bj.img_chek.setVisibility(View.GONE);
            } else {
                bj.img_chek.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Removes the entry without notifying, so the caller has to refresh before the next layout.
     */
    public void remove(int postion) {
        listPath.remove(postion);
    }

    @Override
    public int getItemCount() {
        return listPath.size();
    }

    class BeiJing extends RecyclerView.ViewHolder {

        ImageView image;
        ImageView img_chek;

        public BeiJing(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.imageView);
            img_chek = (ImageView) itemView.findViewById(R.id.imageView38);
        }
    }

    /**
     * 监听器的接口
     */
    public interface RecyclerViewItemOnClickListener {


        /**
         * position is the layout position at the time of the tap.
         */
        public void OnItem(View view, int position);
    }

    public void setRecyclerViewItemOnClickListener(RecyclerViewItemOnClickListener listener) {

        this.recyclerViewItemOnClickListener = listener;

    }
}
