/*
 * Lists a user's ProductModelArticle entries with thumbnail, title, view count and a label chosen
 * from the belongs field. setMlist supplies the list together with a zhuangtai flag that shows or
 * hides each row's arrow. Tapping the arrow plays the geren_imgdown animation and drops a
 * GeRenPopupWindow, built for that row's article, below it. Row taps go to an optional
 * OnItemOnClickListener with the current layout position.
 */
package com.galnerel.udt3.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galnerel.udt3.R;
import com.galnerel.udt3.modle.prouduct.ProductModelArticle;
import com.galnerel.udt3.view.GeRenPopupWindow;

import java.util.List;

public class GeRenZhuYeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ProductModelArticle>mlist;
    private Animation operatingAnim;
    private Context context;
    private View view;

    /**
     * Overwritten on every bind. The popup receives the article's values when it is constructed,
     * so the listeners never read this field later.
     */
    private ProductModelArticle article;
    private String zhuangtai;
    public GeRenZhuYeAdapter(Context context){
        this.context=context;
    }
    /**
     * Both arguments must be non-null before binding starts, because mlist.size and
     * zhuangtai.equals are called on them directly.
     */
    public void setMlist(List<ProductModelArticle> mlist,String zhuangtai){
        this.mlist=mlist;
        this.zhuangtai=zhuangtai;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view=View.inflate(parent.getContext(), R.layout.gerenzhuyeitem,null);
        return new GeRen(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof GeRen){
            final GeRen geRen= (GeRen) holder;
            article=mlist.get(position);
            geRen.tv_liulan.setText(article.getView_num());
            geRen.tv_title.setText(article.getTitle());
            // belongs "1" and "2" pick the two labels. Any other value keeps the label the
            // recycled holder already had.
            if (article.getBelongs().equals("1")){
                geRen.tv_biaoshi.setText("故事");
            }else if (article.getBelongs().equals("2")){
                geRen.tv_biaoshi.setText("设计");
            }

            Glide.with(context)
                    .load(article.getThumb())
                    .into(geRen.img);

            // Only "0" and "1" change the arrow's visibility.
            if (zhuangtai.equals("0")){
                geRen.img_jiantou.setVisibility(View.GONE);
            }else if (zhuangtai.equals("1")){
                geRen.img_jiantou.setVisibility(View.VISIBLE);

            }
            // A new popup is built on every bind. It is anchored to the arrow and carries the
            // article's id, belongs, image and text arrays, thumbnail and title.
            final GeRenPopupWindow geRenPopupWindow=new GeRenPopupWindow(context,geRen.img_jiantou,article.getId()
                    ,article.getBelongs(),article.getImg_arr(),article.getText_arr(),article.getThumb(),article.getTitle());
            geRen.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemOnClickListener!=null){
                        int pos=geRen.getLayoutPosition();
                        onItemOnClickListener.OnItemOn(v,pos);
                    }
                }
            });
            geRen.img_jiantou.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    operatingAnim = AnimationUtils.loadAnimation(context, R.anim.geren_imgdown);
                    LinearInterpolator lin = new LinearInterpolator();
                    operatingAnim.setInterpolator(lin);
                    // fillAfter keeps the arrow in the animation's final state after it ends,
                    // while the popup opens beneath it.
                    operatingAnim.setFillAfter(true);
                    geRen.img_jiantou.startAnimation(operatingAnim);
                    geRenPopupWindow.showAsDropDown(geRen.img_jiantou);
                }
            });
            // Only the last row hides tv_lin. With 4 items, that is position 3.
            if (position==mlist.size()-1){
                geRen.tv_lin.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }
    class GeRen extends RecyclerView.ViewHolder{
        ImageView img,img_jiantou;
        TextView tv_title,tv_biaoshi,tv_liulan,tv_lin;
        public GeRen(View itemView) {
            super(itemView);
            img= (ImageView) itemView.findViewById(R.id.imageView3);
            img_jiantou= (ImageView) itemView.findViewById(R.id.imageView153);
            tv_title= (TextView) itemView.findViewById(R.id.textView17);
            tv_biaoshi= (TextView) itemView.findViewById(R.id.textView18);
            tv_liulan= (TextView) itemView.findViewById(R.id.textView19);
            tv_lin= (TextView) itemView.findViewById(R.id.textView22);
        }
    }
    /**
     * Null until set. Row taps are ignored while it is null.
     */
    private  OnItemOnClickListener onItemOnClickListener;
    public void setOnItemOnClickListener(OnItemOnClickListener onItemOnClickListener){
        this.onItemOnClickListener=onItemOnClickListener;
    }
    public interface OnItemOnClickListener{
        void OnItemOn(View view, int pos);
    }
}
