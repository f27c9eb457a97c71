/*
 * Binds a list of PensionModelPingLunTwo replies into rows showing the bolded author name, an
 * optional reply target, emoji-rendered content, a circular avatar, and either the comment time or
 * a delete link. setBlist3 must supply the list before the RecyclerView is laid out, since
 * getItemCount reads its size. Tapping the avatar opens GeRenZhuYe with the author's user id, and
 * tapping the delete link opens PingLunDelete with the row's position and comment id. Tapping the
 * row passes its position to the listener from setOnItemClickListener, if one is set. Avatar and
 * row handlers are reattached on each bind, so a recycled row acts on its current item.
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
import com.galnerel.udt3.modle.pension.PensionModelPingLunTwo;
import com.galnerel.udt3.view.PingLunDelete;
import com.galnerel.udt3.xiangqing.emoji.FaceConversionUtil;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class PensionQuanBuAdapterList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Held by reference, not copied. setBlist3 does not notify the adapter, so a caller that
     * replaces the list after display has to call a notify method itself.
     */
    private List<PensionModelPingLunTwo> blist3;

    public PensionQuanBuAdapterList(Context context) {
        this.context = context;
    }

    public void setBlist3(List<PensionModelPingLunTwo> blist3) {
        this.blist3 = blist3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout params from the
        // RecyclerView, which attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pensionquanbuadapterlist, parent, false);
        return new Model3(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only returns Model3, so this check always passes here.
        if (holder instanceof Model3) {
            final Model3 model3 = (Model3) holder;
            final PensionModelPingLunTwo two = blist3.get(position);
            model3.tv_name.setText(two.getUser_name());
            model3.tv_name.getPaint().setFakeBoldText(true);
            // tv_toname is bolded even when it will be hidden, so a recycled row that later shows
            // a reply target is already bold.
            model3.tv_toname.getPaint().setFakeBoldText(true);
            // is_deletable arrives as a string. "0" shows the comment time without a link, and "1"
            // turns the time field into a delete link. For any other value, tv_time is left as it
            // was.
            if (two.getIs_deletable().equals("0")) {
                model3.tv_time.setText(two.getComment_time());
                model3.tv_time.setOnClickListener(null);
                model3.tv_time.setClickable(false);
            } else if (two.getIs_deletable().equals("1")) {
                model3.tv_time.setText("删除");
                model3.tv_time.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, PingLunDelete.class);
                        Bundle bundle = new Bundle();
                        // getLayoutPosition is read at tap time, not bind time, so the position
                        // sent reflects rows moved since this bind.
                        bundle.putInt("pos", model3.getLayoutPosition());
                        bundle.putString("id", two.getId());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
            }
            // FaceConversionUtil turns the raw content into a SpannableString, which is set in
            // place of the plain text.
            SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context, two.getContent());
            model3.tv_neirong.setText(spannableString);
            // Both branches set visibility, so a recycled row does not keep the previous item's
            // reply target. GONE collapses the space of both views.
            if (two.getTo_user_name() != null && !two.getTo_user_name().equals("")) {
                model3.tv_toname.setVisibility(View.VISIBLE);
                model3.tv_huifu.setVisibility(View.VISIBLE);
                model3.tv_huifu.setText(" 回复 ");
                model3.tv_toname.setText(two.getTo_user_name());
            } else {
                model3.tv_toname.setVisibility(View.GONE);
                model3.tv_huifu.setVisibility(View.GONE);
            }
            String url = two.getUser_avatar();
            // The avatar is center-cropped, then masked to a circle, and fades in over 1000 ms.
            Glide.with(context).load(url).centerCrop().bitmapTransform(new CropCircleTransformation(context)).crossFade(1000).into(model3.img);
            model3.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, GeRenZhuYe.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", two.getUser_id());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        /*点击Item*/
            model3.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row is clickable with no listener set, and taps are dropped until
                    // setOnItemClickListener is called.
                    if (onItemClickListener != null) {
                        int pos = model3.getLayoutPosition();
                        onItemClickListener.onItemClick(view, pos);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return blist3.size();
    }

    /**
     * Holds the six row views, looked up by id once when the holder is created and reused on every
     * bind.
     */
    class Model3 extends RecyclerView.ViewHolder {
        private TextView tv_time;//时间
        private TextView tv_name;//名字
        private TextView tv_toname;//回复的名字
        private TextView tv_neirong;//评论内容
        private ImageView img;//头像
        private TextView tv_huifu;//回复

        public Model3(View itemView) {
            super(itemView);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_name = (TextView) itemView.findViewById(R.id.textView258);
            tv_toname = (TextView) itemView.findViewById(R.id.textView262);
            tv_neirong = (TextView) itemView.findViewById(R.id.textView260);
            img = (ImageView) itemView.findViewById(R.id.imageView146);
            tv_huifu = (TextView) itemView.findViewById(R.id.textView351);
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
