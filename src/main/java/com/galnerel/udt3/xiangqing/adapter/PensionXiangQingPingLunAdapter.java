/*
 * Binds top-level pension comments (PensionModelPingLunOne) into rows with a bolded name,
 * emoji-rendered content, time, circular avatar, a half-star rating, an optional three-column
 * image grid and an optional nested reply list. Each bind creates fresh child adapters,
 * PensionXiangQingPingLunAdapterGrid for img_list and PensionXiangQingPingLunAdapterList for
 * children, so shown nested views reflect the current item. Tapping a nested reply or the reply
 * count opens PensionQuanBu with the comment id and the value from setHouse_id. Tapping the avatar
 * opens GeRenZhuYe with the user id. setBlist1 must be called before layout, and house_id is read
 * only when a tap builds the intent.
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
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galnerel.udt3.R;
import com.galnerel.udt3.activity.GeRenZhuYe;
import com.galnerel.udt3.modle.pension.PensionModelPingLunOne;
import com.galnerel.udt3.xiangqing.PensionQuanBu;
import com.galnerel.udt3.xiangqing.emoji.FaceConversionUtil;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class PensionXiangQingPingLunAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<PensionModelPingLunOne> blist1;
    /**
     * Null until setHouse_id is called. It is read at tap time, so a later call applies to rows
     * already bound.
     */
    private String house_id;

    /**
     * Sent to PensionQuanBu under "house_id".
     */
    public void setHouse_id(String house_id) {
        this.house_id = house_id;
    }

    public PensionXiangQingPingLunAdapter(Context context) {
        this.context = context;
    }

    public void setBlist1(List<PensionModelPingLunOne> blist1) {
        this.blist1 = blist1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xiangqing_item, parent, false);
        return new Model(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Model) {
            Model model = (Model) holder;
            final PensionModelPingLunOne bean1 = blist1.get(position);
            model.tv_name.setText(bean1.getUser_name());
            model.tv_name.getPaint().setFakeBoldText(true);
            SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context, bean1.getContent());
            model.tv_neirong.setText(spannableString);
            model.tv_tiem.setText(bean1.getComment_time());
            String url = bean1.getUser_avatar();
            Glide.with(context).load(url).centerCrop().bitmapTransform(new CropCircleTransformation(context)).crossFade(1000).into(model.img);
    /*设置星级评分*/
            model.ratingBar.setNumStars(5);//星相对应的数量
            model.ratingBar.setMax(10);//设置最大值
            model.ratingBar.setStepSize((float) 0.5);//执行星星逐次递增的步长
            // Halving maps the score onto five stars. A score of 7 gives rating 3.5, shown as
            // three and a half stars because of the 0.5 step.
            model.ratingBar.setRating((float) (bean1.getScore() / 2.0));//设置初始值
            // The count needs at least two children, yet its text uses revert_count rather than
            // the children size. Two children with revert_count 5 show 共5条回复.
            if (bean1.getChildren() != null && bean1.getChildren().size() >= 2) {
                model.tv_count.setVisibility(View.VISIBLE);
                model.tv_count.setText("共" + bean1.getRevert_count() + "条回复");
            } else {
                model.tv_count.setVisibility(View.GONE);
            }
            // An empty or missing img_list hides the grid. Otherwise a new three-column grid
            // adapter is built for this item.
            if (bean1.getImg_list() == null || bean1.getImg_list().size() <= 0) {
                model.rec_gridview.setVisibility(View.GONE);
            } else {
                model.rec_gridview.setVisibility(View.VISIBLE);
                PensionXiangQingPingLunAdapterGrid gride = new PensionXiangQingPingLunAdapterGrid(context);
                model.rec_gridview.setLayoutManager(new GridLayoutManager(context, 3));
                gride.setBlist2(bean1.getImg_list());
                model.rec_gridview.setAdapter(gride);
            }
            // With no children the nested list is hidden. Visibility is set in both branches so
            // recycled rows don't show stale replies.
            if (bean1.getChildren() == null || bean1.getChildren().size() <= 0) {
                model.rec_listview.setVisibility(View.GONE);
            } else {
                model.rec_listview.setVisibility(View.VISIBLE);
                final PensionXiangQingPingLunAdapterList list = new PensionXiangQingPingLunAdapterList(context);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                model.rec_listview.setLayoutManager(linearLayoutManager);
                list.setBlist3(bean1.getChildren());
                model.rec_listview.setAdapter(list);
                /*点击Item*/
                list.setRecycleryOnClick(new PensionXiangQingPingLunAdapterList.RecycleryOnClick() {
                    @Override
                    public void Item(View view, int po) {
                        Intent intent = new Intent(context, PensionQuanBu.class);
                        Bundle bundle = new Bundle();
                        // Despite the key "postion", the value is the parent comment id. The
                        // tv_count handler uses the same keys.
                        bundle.putString("postion", bean1.getId());
                        bundle.putString("house_id", house_id);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
            }
            model.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, GeRenZhuYe.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean1.getUser_id());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            // The handler is attached whatever the child count, but tv_count is visible only with
            // two or more children, so only then can it be tapped.
            model.tv_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PensionQuanBu.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("postion", bean1.getId());
                    bundle.putString("house_id", house_id);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Reads blist1 directly, so setBlist1 has to run before the RecyclerView asks for a count.
        return blist1.size();
    }

    /**
     * Caches the eight row views, found by id once per holder. The two nested RecyclerViews get
     * their layout managers and adapters on each bind.
     */
    class Model extends RecyclerView.ViewHolder {
        ImageView img;//头像
        TextView tv_name;//名字
        TextView tv_neirong;//内容
        TextView tv_count;//回复总数
        TextView tv_tiem;//时间
        RatingBar ratingBar;//星级
        RecyclerView rec_gridview;//Grid
        RecyclerView rec_listview;//list

        public Model(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.imageView27);
            tv_name = (TextView) itemView.findViewById(R.id.textView34);
            tv_neirong = (TextView) itemView.findViewById(R.id.textView39);
            tv_count = (TextView) itemView.findViewById(R.id.textView80);
            tv_tiem = (TextView) itemView.findViewById(R.id.tv_time);
            ratingBar = (RatingBar) itemView.findViewById(R.id.id_ratingbar);
            rec_gridview = (RecyclerView) itemView.findViewById(R.id.recpension_graide);
            rec_listview = (RecyclerView) itemView.findViewById(R.id.rec_huifu);
        }
    }
}
