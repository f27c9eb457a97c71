/*
 * Binds a list of PingLunWoDeOne comments into RecyclerView rows, one wodepinglun_item per
 * comment. Each row shows the commenter's name, a circle-cropped avatar, the comment text with
 * emoji converted by FaceConversionUtil, the time and a labelled title. Rows that have images get
 * a nested three-column grid run by WoDePingLunAdapter3. Rows that have replies get a nested
 * vertical list run by WoDePingLunAdapter2. Both nested adapters are built fresh on every bind. A
 * click on a row passes its current layout position to the optional listener.
 */
package com.galnerel.udt3.activity.fragment.adapter;

import android.content.Context;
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
import com.galnerel.udt3.modle.personal.PingLunWoDeOne;
import com.galnerel.udt3.xiangqing.emoji.FaceConversionUtil;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

//评论适配器
public class WoDePingLunAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<PingLunWoDeOne> blist1;

    /**
     * Replaces the backing list without notifying observers, so after changing it on an attached
     * adapter the caller must call a notify method.
     */
    public void setBlist1(List<PingLunWoDeOne> blist1) {
        this.blist1 = blist1;
    }

    public WoDePingLunAdapter(Context context) {
        this.context = context;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.wodepinglun_item, parent, false);
        return new Model(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int postion) {
        if (holder instanceof Model) {
            Model model = (Model) holder;
            PingLunWoDeOne bean1=blist1.get(postion);
             model.tv_name.setText(bean1.getUser_name());
            SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context,bean1.getContent());
             model.tv_neirong.setText(spannableString);
             model.tv_time.setText(bean1.getComment_time());
            String url = bean1.getUser_avatar();
            // Glide loads the avatar URL, crops it to a circle and fades it in over 1000
            // milliseconds.
            Glide.with(context).load(url).bitmapTransform(new CropCircleTransformation(context)).crossFade(1000).into(model.img);
            // A belongs value of exactly "4" gets the 圈子 prefix and any other value gets the 原文
            // prefix. getBelongs must not return null here, because equals is called on it.
            if (bean1.getBelongs().equals("4")){
                model.tv_yuanwen.setText("圈子："+bean1.getTitle());
            }else {
                model.tv_yuanwen.setText("原文："+bean1.getTitle());
            }
            // The image grid is shown only for a non-empty image list. getImg_list must not return
            // null, because size() is called on it directly.
            if (bean1.getImg_list().size()>0){
                model.rec_tupian.setLayoutManager(new GridLayoutManager(context,3));
                WoDePingLunAdapter3 woDePingLunAdapter3=new WoDePingLunAdapter3(context);
                woDePingLunAdapter3.setBlist3(bean1.getImg_list());
                model.rec_tupian.setAdapter(woDePingLunAdapter3);
                model.rec_tupian.setVisibility(View.VISIBLE);
            }else{
                model.rec_tupian.setVisibility(View.GONE);
            }
            // A null or empty reply list hides the nested list. Visibility is set in both
            // branches, so a recycled row never keeps the previous comment's state.
            if (bean1.getChildren()==null||bean1.getChildren().size()<=0){
                model.rec_huifu.setVisibility(View.GONE);
            } else{
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                model.rec_huifu.setLayoutManager(layoutManager);
                WoDePingLunAdapter2 woDePingLunAdapter2 = new WoDePingLunAdapter2(context);
                woDePingLunAdapter2.setBlist2(bean1.getChildren());
                model.rec_huifu.setAdapter(woDePingLunAdapter2);
                model.rec_huifu.setVisibility(View.VISIBLE);
            }

            model.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The position is read when the click happens, not taken from the bind
                        // argument, so it stays right if rows shift without a rebind.
                        int pos = model.getLayoutPosition();
                        onItemClickListener.onItemClick(v, pos);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The list starts as null, so setBlist1 must be called before the RecyclerView asks for a
        // count.
        return blist1.size();
    }


    class Model extends RecyclerView.ViewHolder {
        TextView tv_name;
        ImageView img;
        TextView tv_neirong;
        TextView tv_time;
        TextView tv_yuanwen;
        RecyclerView rec_huifu;
        RecyclerView rec_tupian;


        public Model(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.textView34);
            tv_neirong = (TextView) itemView.findViewById(R.id.textView39);
            img = (ImageView) itemView.findViewById(R.id.imageView27);
            tv_time = (TextView) itemView.findViewById(R.id.textView38);
            tv_yuanwen = (TextView) itemView.findViewById(R.id.textView269);
            rec_tupian = (RecyclerView) itemView.findViewById(R.id.recpension_graide);
            rec_huifu = (RecyclerView) itemView.findViewById(R.id.rec_huifu);
        }
    }

    /**
     * Optional: while it is null, row clicks do nothing. It is read at click time, so it can be
     * set before or after rows are bound.
     */
    private  RecyclerViewItemClickListener onItemClickListener;

    public interface RecyclerViewItemClickListener {
        void onItemClick(View view, int postion);
    }
    public void setOnItemClickListener(RecyclerViewItemClickListener onItemClickListener) {
        this.onItemClickListener =onItemClickListener;
    }
}
