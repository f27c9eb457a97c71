/*
 * Renders the short reply rows nested under a top-level pension comment: author name, an optional
 * reply prefix and target, and emoji-rendered content. It has no avatar, time or delete link. It
 * only reports row taps through RecycleryOnClick, which PensionXiangQingPingLunAdapter uses to
 * open the full thread. setBlist3 must run before the list is laid out.
 */
package com.galnerel.udt3.xiangqing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnerel.udt3.R;
import com.galnerel.udt3.modle.pension.PensionModelPingLunTwo;
import com.galnerel.udt3.xiangqing.emoji.FaceConversionUtil;

import java.util.List;

public class PensionXiangQingPingLunAdapterList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PensionModelPingLunTwo> blist3;
    private Context context;

    public PensionXiangQingPingLunAdapterList(Context context) {
        this.context = context;
    }

    public void setBlist3(List<PensionModelPingLunTwo> blist3) {
        this.blist3 = blist3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xiangqing_listview, parent, false);
        return new LModel(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only LModel is ever created in onCreateViewHolder, so this check always holds.
        if (holder instanceof LModel) {
            final LModel lModel = (LModel) holder;
            PensionModelPingLunTwo t = blist3.get(position);
            lModel.tv_name.setText(t.getUser_name());
            // The reply prefix and target name are set only when to_user_name is non-null and
            // non-empty. Otherwise both are emptied, as in the layout.
            if (t.getTo_user_name() != null && !t.getTo_user_name().equals("")) {
                lModel.tv_huifu.setText(" 回复 ");
                lModel.tv_toname.setText(t.getTo_user_name());
            } else {
                lModel.tv_huifu.setText("");
                lModel.tv_toname.setText("");
            }
            // Content goes through FaceConversionUtil and is shown as the returned
            // SpannableString.
            SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context, t.getContent());
            lModel.tv_neirong.setText(spannableString);
            /*点击Item*/
            lModel.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a registered RecycleryOnClick the tap is ignored.
                    if (recycleryOnClick != null) {
                        // Position is read at tap time, so it tracks rows moved after binding.
                        int pos = lModel.getLayoutPosition();
                        recycleryOnClick.Item(view, pos);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Reads blist3 directly, so the list must be set first.
        return blist3.size();
    }

    /**
     * Holds the four row views, found by id once per holder.
     */
    class LModel extends RecyclerView.ViewHolder {
        TextView tv_name;//名字
        TextView tv_neirong;//内容
        TextView tv_toname;//回复你的
        TextView tv_huifu;//回复

        public LModel(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.textView41);
            tv_neirong = (TextView) itemView.findViewById(R.id.textView42);
            tv_toname = (TextView) itemView.findViewById(R.id.textView238);
            tv_huifu = (TextView) itemView.findViewById(R.id.textView394);
        }
    }

    /*
    声明监听
     */
    private RecycleryOnClick recycleryOnClick;

    //接口
    interface RecycleryOnClick {
        /**
         * Receives the tapped view and its layout position. The interface is package-private, so
         * only classes in this package can implement it.
         */
        void Item(View view, int po);
    }


    /**
     * Passing null turns row taps back into no-ops, since the click handler checks for null.
     */
    public void setRecycleryOnClick(RecycleryOnClick recycleryOnClick) {
        this.recycleryOnClick = recycleryOnClick;
    }
}
