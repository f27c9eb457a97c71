/*
 * Binds a list of top-level comments to rows of xiangqing_item. Each row shows the author, a
 * half-star rating, the time or a delete link, text with emoji, a circular avatar, an image grid
 * and the comment's replies. Replies go into a nested vertical list driven by
 * PensionPingLunAdapterList, and pictures go into a three-column grid driven by
 * PensionPingLunAdapterGrid; both are rebuilt on every bind. Taps leave the list through
 * activities: the avatar opens GeRenZhuYe, the delete link opens PingLunDelete, and a reply or the
 * count label opens PensionQuanBu for result with request code 10011. The list must be set through
 * setBlist1 before the RecyclerView asks for its size, and the context must be an Activity for
 * those result calls.
 */
package com.galnerel.udt3.xiangqing.adapter;

import android.app.Activity;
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
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galnerel.udt3.R;
import com.galnerel.udt3.activity.GeRenZhuYe;
import com.galnerel.udt3.modle.pension.PensionModelPingLunOne;
import com.galnerel.udt3.view.PingLunDelete;
import com.galnerel.udt3.xiangqing.PensionQuanBu;
import com.galnerel.udt3.xiangqing.emoji.FaceConversionUtil;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * setBlist1 keeps the caller's own list rather than a copy, so later changes to it show once the
 * caller notifies the adapter.
 */
public class PensionPingLunAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PensionModelPingLunOne> blist1;
    private Context context;
    /**
     * Passed on as "house_id" when opening the full comment thread.
     */
    private String house_id;
    /**
     * This is optional; while it is null, taps on a row body do nothing.
     */
    private RecyclerViewItemClickListener onItemClickListener;


    public PensionPingLunAdapter(Context context, String house_id) {
        this.context = context;
        this.house_id = house_id;
    }

    public void setBlist1(List<PensionModelPingLunOne> blist1) {
        this.blist1 = blist1;
    }

    public interface RecyclerViewItemClickListener {
        void onItemClick(View view, int layoutPostion);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xiangqing_item, parent, false);
        return new Model(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof Model) {
            Model model = (Model) holder;
            // Every listener set below captures this comment, so a click acts on the comment bound
            // last to the row.
            final PensionModelPingLunOne p = blist1.get(position);
            //添加星级
            model.ratingBar.setMax(10);
            model.ratingBar.setStepSize(0.5f);
            // The score is halved into stars in half steps; a score of 7 shows 3.5 stars.
            model.ratingBar.setRating(p.getScore() / 2.0f);
            model.tv_name.setText(p.getUser_name());
            model.tv_name.getPaint().setFakeBoldText(true);
            // "0" shows the time without a link. Any value other than "0" or "1" leaves the time
            // text and its listener as they were from the previous bind of this recycled row. A
            // null value throws.
            if (p.getIs_deletable().equals("0")) {
                model.tv_time.setText(p.getComment_time());
                model.tv_time.setOnClickListener(null);
                model.tv_time.setClickable(false);
            } else if (p.getIs_deletable().equals("1")) {
                model.tv_time.setText("删除");
                model.tv_time.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, PingLunDelete.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("id", p.getId());
                        // The position is read at click time, so it matches the row's current
                        // place even if rows moved since the bind.
                        bundle.putInt("pos", model.getLayoutPosition());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });

            }

            //显示表情
            SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context, p.getContent());
            model.tv_neirong.setText(spannableString);
            String url = p.getUser_avatar();
            // The avatar is cropped to fill, cut to a circle and faded in over 1000 ms.
            Glide.with(context).
                    load(url).centerCrop().
                    bitmapTransform(new CropCircleTransformation(context))
                    .crossFade(1000).into(model.img);
            model.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, GeRenZhuYe.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", p.getUser_id());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            // The count label appears only at two or more replies and shows the server's reply
            // count, not the list size: two children with a count of 5 read 共5条评论.
            if (p.getChildren() != null && p.getChildren().size() >= 2) {
                model.tv_cont.setVisibility(View.VISIBLE);
                model.tv_cont.setText("共" + p.getRevert_count() + "条评论");
            } else {
                model.tv_cont.setVisibility(View.GONE);
            }


            if (p.getChildren() != null && p.getChildren().size() > 0) {
                model.rec_listview.setVisibility(View.VISIBLE);
                // A fresh reply adapter and layout manager are made on every bind, so a recycled
                // row never keeps the previous comment's replies.
                PensionPingLunAdapterList list = new PensionPingLunAdapterList(context);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                model.rec_listview.setLayoutManager(layoutManager);
                list.setBlist3(p.getChildren());
                model.rec_listview.setAdapter(list);

                list.setOnItemClickListener(new PensionPingLunAdapterList.RecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent(context, PensionQuanBu.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("postion", p.getId());
                        bundle.putString("house_id", house_id);
                        intent.putExtras(bundle);
                        ((Activity) (context)).startActivityForResult(intent, 10011);

                    }
                });
            } else {
                model.rec_listview.setVisibility(View.GONE);
            }
            if (p.getImg_list() != null && p.getImg_list().size() > 0) {
                model.rec_gridview.setVisibility(View.VISIBLE);
                PensionPingLunAdapterGrid grid = new PensionPingLunAdapterGrid(context);
                // Images are laid out three per row.
                model.rec_gridview.setLayoutManager(new GridLayoutManager(context, 3));
                grid.setBlist2(p.getImg_list());
                model.rec_gridview.setAdapter(grid);
            } else {
                model.rec_gridview.setVisibility(View.GONE);
            }
            // This passes the row's layout position as read at click time.
            model.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        int pos = model.getLayoutPosition();
                        onItemClickListener.onItemClick(view, pos);
                    }
                }
            });
            // This opens the same thread screen as a reply tap, with the same extras and request
            // code.
            model.tv_cont.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PensionQuanBu.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("postion", p.getId());
                    bundle.putString("house_id", house_id);
                    intent.putExtras(bundle);
                    ((Activity) (context)).startActivityForResult(intent, 10011);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // This returns the list size, or 0 for an empty list; a list that was never set makes it
        // throw NullPointerException.
        return blist1.size() > 0 ? blist1.size() : 0;
    }

    /**
     * Looks up the row's views once per inflated row; tv_cont is the reply count label and
     * rec_listview the reply list.
     */
    class Model extends RecyclerView.ViewHolder {
        TextView tv_time, tv_cont, tv_name, tv_neirong;
        ImageView img;
        RecyclerView rec_gridview, rec_listview;
        RatingBar ratingBar;

        public Model(View itemView) {
            super(itemView);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_cont = (TextView) itemView.findViewById(R.id.textView80);
            img = (ImageView) itemView.findViewById(R.id.imageView27);
            tv_name = (TextView) itemView.findViewById(R.id.textView34);
            tv_neirong = (TextView) itemView.findViewById(R.id.textView39);
            rec_gridview = (RecyclerView) itemView.findViewById(R.id.recpension_graide);
            rec_listview = (RecyclerView) itemView.findViewById(R.id.rec_huifu);
            ratingBar = (RatingBar) itemView.findViewById(R.id.id_ratingbar);

        }
    }

    public void setOnItemClickListener(RecyclerViewItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
