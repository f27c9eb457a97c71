/*
 * Fills RecyclerView rows from a list of comment entries: each row shows the poster's name, an
 * optional reply target, the content run through FaceConversionUtil, a circular avatar, and either
 * the comment time or a delete label. setList must be called before the adapter is queried,
 * because getItemCount and onBindViewHolder read the list with no null check. Tapping the delete
 * label opens PingLunDelete with the row's position, the comment id and the belongs value. Tapping
 * the avatar opens GeRenZhuYe with the poster's id, and tapping anywhere else on the row reports
 * its position to the optional item listener.
 */
package com.galnerel.udt3.xiangqing.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galnerel.udt3.R;
import com.galnerel.udt3.activity.GeRenZhuYe;
import com.galnerel.udt3.modle.prouduct.ProductModelWebPingLunTwo;
import com.galnerel.udt3.view.PingLunDelete;
import com.galnerel.udt3.xiangqing.emoji.FaceConversionUtil;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class ProductWebPingLunXiangQingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, since setList stores the caller's list. Later changes to it show up only
     * after the caller notifies the adapter.
     */
    private List<ProductModelWebPingLunTwo> list;
    private Context context;
    /**
     * Passed unchanged to the delete screen under the key belongs; it stays null until setBelongs
     * is called.
     */
    private String belongs;

    public void setBelongs(String belongs) {
        this.belongs = belongs;
    }

    /**
     * Swaps the reference without any notify call, so the caller has to refresh the RecyclerView
     * itself.
     */
    public void setList(List<ProductModelWebPingLunTwo> list) {
        this.list = list;
    }


    public ProductWebPingLunXiangQingListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent on its own; the
        // parent is passed only for layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.productwebpinglunxiangqing_list, parent, false);
        return new ProductModelTwo(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only ProductModelTwo is ever created, so this check passes for every row and viewType
        // plays no part.
        if (holder instanceof ProductModelTwo) {
            final ProductModelTwo productHolder = (ProductModelTwo) holder;

            final ProductModelWebPingLunTwo item = list.get(position);

            productHolder.tv_name.setText(item.getUser_name());

            productHolder.tv_name.getPaint().setFakeBoldText(true);
            productHolder.tv_toname.getPaint().setFakeBoldText(true);

            // Only "0" and "1" are handled: "0" shows the time without a link. Any other value
            // leaves tv_time untouched, so a recycled row can show the previous row's text or
            // delete label. A null value throws here.
            if (item.getIs_deletable().equals("0")) {
                productHolder.tv_time.setText(item.getComment_time());
                // Removing the listener and the clickable flag matters for recycled rows: a view
                // that earlier showed the delete label would otherwise keep opening the delete
                // screen for another comment.
                productHolder.tv_time.setOnClickListener(null);
                productHolder.tv_time.setClickable(false);
            } else if (item.getIs_deletable().equals("1")) {

                productHolder.tv_time.setText("删除");
                productHolder.tv_time.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PingLunDelete.class);
                        Bundle bundle = new Bundle();
                        // The position is read when the label is tapped, not when the row was
                        // bound, so it matches the row's place at click time. The id comes from
                        // the item captured at bind.
                        bundle.putInt("pos", productHolder.getLayoutPosition());
                        bundle.putString("id", item.getId());
                        bundle.putString("belongs", belongs);
                        intent.putExtras(bundle);
                        context.startActivity(intent);

                    }
                });


            }

            // Both views are shown with a reply target and hidden without one.
            if (item.getTo_user_name() != null && !item.getTo_user_name().equals("")) {
                productHolder.tv_toname.setVisibility(View.VISIBLE);
                productHolder.tv_huifu.setVisibility(View.VISIBLE);
                productHolder.tv_huifu.setText(" 回复 ");
                productHolder.tv_toname.setText(item.getTo_user_name());
            } else {
                productHolder.tv_toname.setVisibility(View.GONE);
                productHolder.tv_huifu.setVisibility(View.GONE);
            }


            SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context, item.getContent());

            productHolder.tv_neirong.setText(spannableString);
            // 圆头像
            String url = item.getUser_avatar();
            // Each bind starts a new load into the same ImageView; the image is center-cropped,
            // cut to a circle and faded in over 1000 ms.
            Glide.with(context)
                    .load(url)
                    .centerCrop()
                    .bitmapTransform(new CropCircleTransformation(context))
                    .crossFade(1000)
                    .into(productHolder.img);

            productHolder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, GeRenZhuYe.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", item.getUser_id());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });


            // The listener field is checked at click time, so a listener set after rows were bound
            // still receives taps.
            productHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        int pos = productHolder.getLayoutPosition();
                        onItemClickListener.onItemClick(v, pos);

                    }
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks the row's views up once per inflated row, so binding only sets their contents.
     */
    class ProductModelTwo extends RecyclerView.ViewHolder {

        TextView tv_name;
        TextView tv_toname;
        TextView tv_neirong;
        TextView tv_time;
        ImageView img;
        TextView tv_huifu;

        public ProductModelTwo(View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.textView46);
            tv_name = itemView.findViewById(R.id.textView41);
            tv_toname = itemView.findViewById(R.id.textView83);
            tv_neirong = itemView.findViewById(R.id.textView86);
            img = itemView.findViewById(R.id.imageView51);
            tv_huifu = itemView.findViewById(R.id.textView353);
        }
    }

    private RecyclerViewItemClickListener onItemClickListener;

    public void setOnItemClickListener(RecyclerViewItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * pos is the holder's layout position at the time of the tap.
     */
    public interface RecyclerViewItemClickListener {
        public void onItemClick(View v, int pos);
    }


}
