/*
 * Binds product web comments (ProductModelWebPingLunOne) into rows with a bolded name,
 * emoji-rendered content, time, circular avatar and an optional reply count. Each row also has a
 * nested reply list built with ProductWebTwoAdapter and a three-column image grid built with
 * ProductWebGradelAdapter. Tapping a nested reply or the reply count opens
 * ProductWebPingLunXiangQing with the comment id plus the belongs and aid values held by this
 * adapter. Tapping the avatar opens GeRenZhuYe, and tapping the row goes to the optional
 * RecyclerViewItemClickListener. setList must be called before layout, while belongs and aid are
 * read only when a tap builds the intent.
 */
package com.galnerel.udt3.xiangqing.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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
import com.galnerel.udt3.modle.prouduct.ProductModelWebPingLunOne;
import com.galnerel.udt3.xiangqing.ProductWebPingLunXiangQing;
import com.galnerel.udt3.xiangqing.emoji.FaceConversionUtil;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class ProductWebAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ProductModelWebPingLunOne> list;
    /**
     * Passed unchanged to ProductWebPingLunXiangQing under "belongs"; null until setBelongs is
     * called.
     */
    private String belongs;
    /**
     * Passed unchanged under "aid". Like belongs it is read at tap time, so a later setter call
     * affects rows already bound.
     */
    private String aid;

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setBelongs(String belongs) {
        this.belongs = belongs;
    }

    public ProductWebAdapter(Context context) {
        this.context = context;
    }

    /**
     * Held by reference, and setting a new list does not notify the RecyclerView.
     */
    public void setList(List<ProductModelWebPingLunOne> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the row itself; parent only supplies
        // layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.productwebviewxiangqing_item, parent, false);
        return new ProductModel(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProductModel) {
            final ProductModel p = (ProductModel) holder;
            final ProductModelWebPingLunOne one = list.get(position);
            p.tv_name.setText(one.getUser_name());
            p.tv_name.getPaint().setFakeBoldText(true);
            SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context, one.getContent());
            p.tv_neirong.setText(spannableString);
            p.tv_time.setText(one.getComment_time());
            // The count shows only with two or more children. Its text comes from revert_count, so
            // two children with revert_count 4 show 共4条回复>.
            if (one.getChildren() == null || one.getChildren().size() < 2) {
                p.tv_revert_count.setVisibility(View.GONE);
            } else {
                p.tv_revert_count.setVisibility(View.VISIBLE);
                p.tv_revert_count.setText("共" + one.getRevert_count() + "条回复>");
            }

            String url = one.getUser_avatar().toString();
            // The avatar URL is loaded center-cropped, masked to a circle by
            // CropCircleTransformation and faded in over 1000 ms.
            Glide.with(context).load(url).centerCrop().bitmapTransform(new CropCircleTransformation(context)).crossFade(1000).into(p.img_touxiang);
            p.img_touxiang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, GeRenZhuYe.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", one.getUser_id());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            // No children hides the nested list. Otherwise a fresh ProductWebTwoAdapter with a
            // vertical LinearLayoutManager is set for this item.
            if (one.getChildren() == null || one.getChildren().size() <= 0) {
                p.rec_list.setVisibility(View.GONE);
            } else {
                p.rec_list.setVisibility(View.VISIBLE);
                ProductWebTwoAdapter adapter = new ProductWebTwoAdapter(context);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                p.rec_list.setLayoutManager(linearLayoutManager);
                adapter.setList(one.getChildren());
                p.rec_list.setAdapter(adapter);
                // The tapped child's postion is ignored. Any reply opens the detail screen of this
                // parent comment with the same extras as the count tap.
                adapter.setRececyOnClickItem(new ProductWebTwoAdapter.RececyOnClickItem() {
                    @Override
                    public void Item(View view, int postion) {
                        Intent intent = new Intent(context, ProductWebPingLunXiangQing.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("id", one.getId());
                        bundle.putString("belongs", belongs);
                        bundle.putString("aid", aid);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
            }

            // A missing or empty img_list hides the grid. Otherwise a new three-column grid
            // adapter is built on each bind.
            if (one.getImg_list() == null || one.getImg_list().size() <= 0) {
                p.rec_gride.setVisibility(View.GONE);
            } else {
                p.rec_gride.setVisibility(View.VISIBLE);
                ProductWebGradelAdapter adapter = new ProductWebGradelAdapter(context);
                p.rec_gride.setLayoutManager(new GridLayoutManager(context, 3));
                adapter.setList(one.getImg_list());
                p.rec_gride.setAdapter(adapter);
            }

     /*点击Item*/
            p.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are dropped until setOnItemClickListener supplies a listener. The
                    // position is read at tap time.
                    if (onItemClickListener != null) {
                        int pos = p.getLayoutPosition();
                        onItemClickListener.onItemClick(view, pos);
                    }
                }
            });

            // Attached on every bind, but tv_revert_count is GONE with fewer than two children, so
            // it can only be tapped when the count is shown.
            p.tv_revert_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ProductWebPingLunXiangQing.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", one.getId());
                    bundle.putString("belongs", belongs);
                    bundle.putString("aid", aid);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Reads list directly, so setList must run before the RecyclerView asks for a count.
        return list.size();
    }


    /**
     * Caches the seven row views, looked up by id once per holder.
     */
    class ProductModel extends RecyclerView.ViewHolder {
        ImageView img_touxiang;
        TextView tv_name;
        TextView tv_neirong;
        TextView tv_time;
        TextView tv_revert_count;
        RecyclerView rec_gride;
        RecyclerView rec_list;

        public ProductModel(View itemView) {
            super(itemView);
            img_touxiang = (ImageView) itemView.findViewById(R.id.imageView27);
            tv_name = (TextView) itemView.findViewById(R.id.textView34);
            tv_neirong = (TextView) itemView.findViewById(R.id.textView39);
            tv_time = (TextView) itemView.findViewById(R.id.textView38);
            tv_revert_count = (TextView) itemView.findViewById(R.id.textView89);
            rec_gride = (RecyclerView) itemView.findViewById(R.id.recpension_graide);
            rec_list = (RecyclerView) itemView.findViewById(R.id.rec_huifu);
        }
    }

    /*
 * 添加Item点击响应 监听Item的点击接口
 * */
    public interface RecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Null until setOnItemClickListener is called; only the row tap reads it.
     */
    private RecyclerViewItemClickListener onItemClickListener;

    public void setOnItemClickListener(RecyclerViewItemClickListener onItemClickListener) {
        /*setOnItemClickListener：为条目设置监听器，实际实现通过调用重写RecyclerViewItemClickListener接口来完成*/
        this.onItemClickListener = onItemClickListener;
    }
}
