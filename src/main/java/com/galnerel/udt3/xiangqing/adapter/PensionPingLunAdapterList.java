/*
 * Lists the replies under one comment, one xiangqing_listview row each, with the author, an
 * optional 回复 target and emoji-rendered text. A row tap is forwarded with its current layout
 * position to the listener set through setOnItemClickListener; PensionPingLunAdapter uses that
 * listener to open the full thread.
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

public class PensionPingLunAdapterList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PensionModelPingLunTwo> blist3;
    private Context context;
    /**
     * This is optional; while it is null, row taps do nothing.
     */
    private RecyclerViewItemClickListener onItemClickListener;

    public PensionPingLunAdapterList(Context context) {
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
        if (holder instanceof LModel) {
            final LModel model = (LModel) holder;
            PensionModelPingLunTwo p = blist3.get(position);
            model.tv_name.setText(p.getUser_name());
            // The target name and its " 回复 " label show only for a non-empty target name;
            // otherwise both are hidden, because the row view may be recycled from a reply that
            // had a target.
            if (p.getTo_user_name() != null && p.getTo_user_name().length() > 0) {
                model.tv_toname.setVisibility(View.VISIBLE);
                model.tv_huifu.setVisibility(View.VISIBLE);
                model.tv_huifu.setText(" 回复 ");
                model.tv_toname.setText(p.getTo_user_name());
            } else {
                model.tv_toname.setVisibility(View.GONE);
                model.tv_huifu.setVisibility(View.GONE);
            }

            // The text goes through the shared FaceConversionUtil instance, which returns a
            // SpannableString that shows the emoji.
            SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context, p.getContent());
            model.tv_neirong.setText(spannableString);
            model.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        // The position is read at click time, so it matches the reply's current
                        // index in the list.
                        int pos = model.getLayoutPosition();
                        onItemClickListener.onItemClick(view, pos);
                    }
                }
            });


        }
    }

    @Override
    public int getItemCount() {
        // setBlist3 must be called first; an unset list makes this throw.
        return blist3.size();
    }

    /**
     * Holds the row's four text views, looked up once per inflated row.
     */
    class LModel extends RecyclerView.ViewHolder {
        TextView tv_name, tv_neirong, tv_toname, tv_huifu;

        public LModel(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.textView41);
            tv_neirong = (TextView) itemView.findViewById(R.id.textView42);
            tv_toname = (TextView) itemView.findViewById(R.id.textView238);
            tv_huifu = (TextView) itemView.findViewById(R.id.textView394);

        }
    }
    public interface RecyclerViewItemClickListener {
        void onItemClick(View view, int layoutPostion);
    }

    public void setOnItemClickListener(RecyclerViewItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


}
