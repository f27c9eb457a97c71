/*
 * Binds each top-level comment into a row: the author's name in bold, the content with emoji
 * spans, either the posting time or a delete link, a circular avatar, a nested list of replies and
 * a three-column image grid. Taps lead to other screens. The avatar opens the author's profile,
 * the delete link opens the delete screen, and the reply count or any reply opens the comment's
 * detail screen for a result. setList must be called before the list is shown, and the context
 * must be an Activity for the detail screen to open.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galnerel.udt3.R;
import com.galnerel.udt3.activity.GeRenZhuYe;
import com.galnerel.udt3.modle.prouduct.ProductModelWebPingLunOne;
import com.galnerel.udt3.view.PingLunDelete;
import com.galnerel.udt3.xiangqing.ProductWebPingLunXiangQing;
import com.galnerel.udt3.xiangqing.emoji.FaceConversionUtil;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class ProductWebAllAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ProductModelWebPingLunOne> list;
    private RecyclerViewItemClickListener onItemClickListener;
    /**
     * Every click handler in every row shares this field. Each handler builds a fresh Intent into
     * it just before starting a screen, so it never carries data from one tap to the next.
     */
    private Intent intent;
    /**
     * belongs and aid are fixed for the adapter and passed unchanged to the delete and detail
     * screens.
     */
    private String belongs;
    private String aid;

    public ProductWebAllAdapter(Context context,String belongs,String aid) {
        this.context = context;
        this.belongs=belongs;
        this.aid=aid;
    }

    /**
     * Keeps the caller's list itself rather than a copy. Nothing here calls notify, so the caller
     * must refresh the adapter after changing the list.
     */
    public void setList(List<ProductModelWebPingLunOne> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.productwebviewxiangqing_item,
                        parent, false);
        return new ProductModel(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ProductModel){
            final ProductModel p= (ProductModel) holder;
            // The click handlers below capture this comment, so they act on the data the row had
            // when it was bound.
            final ProductModelWebPingLunOne one=list.get(position);

            p.tv_name.setText(one.getUser_name());

            SpannableString spannableString = FaceConversionUtil.getInstace()
                    .getExpressionString(context,one.getContent());
            p.tv_neirong.setText(spannableString);

            // An is_deletable of "0" shows the comment time without a link, and "1" turns the time
            // label into a delete link. Any other value leaves the label as it was.
            if (one.getIs_deletable().equals("0")){
                p.tv_time.setText(one.getComment_time());
                p.tv_time.setOnClickListener(null);
                p.tv_time.setClickable(false);
            }else if (one.getIs_deletable().equals("1")){
                p.tv_time.setText("删除");
                p.tv_time.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        intent=new Intent(context, PingLunDelete.class);
                        Bundle bundle=new Bundle();
                        bundle.putString("id",one.getId());
                        // The position is read when the link is clicked, not taken from the bind
                        // argument, so it matches the row's current place even if rows have moved
                        // since binding.
                        bundle.putInt("pos",p.getLayoutPosition());
                        bundle.putString("belongs",belongs);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
            }


            p.tv_name.getPaint().setFakeBoldText(true);

            // The count label shows only when there are two or more replies. A comment with one
            // reply shows it without the label. The number comes from getRevert_count, not from
            // the size of children, so it need not match the replies listed in the row.
            if (one.getChildren()!=null&&one.getChildren().size()>=2){
                p.tv_revert_count.setVisibility(View.VISIBLE);
                p.tv_revert_count.setText("共"+one.getRevert_count()+"条回复>");
            }else {
                p.tv_revert_count.setVisibility(View.GONE);
            }

            // The avatar value must be non-null, because toString is called on it.
            String url=one.getUser_avatar().toString();
            Glide.with(context)
                    .load(url)
                    .centerCrop()
                    .bitmapTransform(new CropCircleTransformation(context))
                    .crossFade(1000)
                    .into(p.img_touxiang);
            p.img_touxiang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    intent=new Intent(context,GeRenZhuYe.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("id",one.getUser_id());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

            // Each bind builds a new reply adapter for this row. The else branch hides the list so
            // that a recycled row does not keep another comment's replies.
            if (one.getChildren()!=null&&one.getChildren().size()>0){
                p.rec_list.setVisibility(View.VISIBLE);
                ProductWebTwoAllAdapter adapter=new ProductWebTwoAllAdapter(context);
                LinearLayoutManager linearLayoutManager=new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                p.rec_list.setLayoutManager(linearLayoutManager);
                adapter.setList(one.getChildren());
                p.rec_list.setAdapter(adapter);

                adapter.setOnItemClickListener(new ProductWebTwoAllAdapter.RecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(View view, int postion) {
                        // Tapping any reply opens the detail of the parent comment, using the
                        // parent's id rather than the tapped reply's; the reply position is
                        // ignored. The cast requires the context to be an Activity. The request
                        // code 1990 is the same one the count label uses.
                        intent=new Intent(context,ProductWebPingLunXiangQing.class);
                        Bundle bundle=new Bundle();
                        bundle.putString("id",one.getId());
                        bundle.putString("belongs",belongs);
                        bundle.putString("aid",aid);
                        intent.putExtras(bundle);

                        ((Activity) context).startActivityForResult(intent,1990);
                    }
                });
            }else {
                p.rec_list.setVisibility(View.GONE);

            }

            if (one.getImg_list()!=null&&one.getImg_list().size()>0){
                p.rec_gride.setVisibility(View.VISIBLE);
                ProductWebGradelAllAdapter adapter=new ProductWebGradelAllAdapter(context);
                // Images are laid out three to a row.
                p.rec_gride.setLayoutManager(new GridLayoutManager(context,3));
                adapter.setList(one.getImg_list());
                p.rec_gride.setAdapter(adapter);
            }else {
                p.rec_gride.setVisibility(View.GONE);
            }

            // The item listener is read when the row is clicked, so a listener set after binding
            // still receives taps. Without a listener, taps do nothing.
            p.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        int pos = p.getLayoutPosition();
                        onItemClickListener.onItemClick(v, pos);
                    }
                }
            });

            // Goes to the same detail screen, with the same extras and request code, as tapping a
            // reply.
            p.tv_revert_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    intent=new Intent(context,ProductWebPingLunXiangQing.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("id",one.getId());
                    bundle.putString("belongs",belongs);
                    bundle.putString("aid",aid);
                    intent.putExtras(bundle);

                    ((Activity) context).startActivityForResult(intent,1990);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // list starts null, so setList must have been called before the RecyclerView asks for the
        // count.
        return list.size();
    }

    /**
     * Looks up the row's views once per holder, so a rebind only updates their content.
     */
    class ProductModel extends RecyclerView.ViewHolder{
        ImageView img_touxiang;
        TextView tv_name;
        TextView tv_neirong;
        TextView tv_time,tv_revert_count;

        RecyclerView rec_gride,rec_list;
        public ProductModel(View itemView) {
            super(itemView);
            img_touxiang= (ImageView) itemView.findViewById(R.id.imageView27);
            tv_name= (TextView) itemView.findViewById(R.id.textView34);
            tv_neirong= (TextView) itemView.findViewById(R.id.textView39);
            tv_time= (TextView) itemView.findViewById(R.id.textView38);
            tv_revert_count= (TextView) itemView.findViewById(R.id.textView89);
            rec_gride= (RecyclerView) itemView.findViewById(R.id.recpension_graide);
            rec_list= (RecyclerView) itemView.findViewById(R.id.rec_huifu);
        }
    }

    /**
     * Receives the tapped row view and its layout position at click time.
     */
    public static interface RecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(RecyclerViewItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
