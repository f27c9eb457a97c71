/*
 * Renders one comment's replies, one rec_item_item row per PingLunWoDeTwo, and serves as the
 * nested reply adapter of WoDePingLunAdapter. Each row shows the replier's name and the reply
 * text, with emoji converted to a SpannableString. When a target user is named, the row also shows
 * a 回复 label. The list is supplied through setBlist2 before the adapter is attached.
 */
package com.galnerel.udt3.activity.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnerel.udt3.R;
import com.galnerel.udt3.modle.personal.PingLunWoDeTwo;
import com.galnerel.udt3.xiangqing.emoji.FaceConversionUtil;

import java.util.List;

//回复评论适配器
public class WoDePingLunAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    Context context;

    public WoDePingLunAdapter2(Context context) {
        this.context = context;
    }
    List<PingLunWoDeTwo> blist2;

    public void setBlist2(List<PingLunWoDeTwo> blist2) {
        this.blist2 = blist2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rec_item_item, parent, false);
        return new Modle2(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int postion) {
        if (holder instanceof Modle2) {
            Modle2 modle2 = (Modle2) holder;

            PingLunWoDeTwo bean2=blist2.get(postion);
            modle2.tv_name.setText(bean2.getUser_name());
            SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context,bean2.getContent());

            modle2.tv_neirong.setText(spannableString);
            // A null or empty target name hides the label. Otherwise, for a target name "abc", the
            // label reads " 回复: abc", whose leading space separates it from the preceding name.
            if (bean2.getTo_user_name()!=null&&bean2.getTo_user_name().length()>0){
                modle2.tv_toname.setText(" 回复: "+bean2.getTo_user_name());
            }else{
                modle2.tv_toname.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemCount() {
        // The list starts as null, so setBlist2 must be called before the RecyclerView asks for a
        // count.
        return blist2.size();
    }
    class Modle2 extends RecyclerView.ViewHolder{
        TextView tv_name;
        TextView tv_neirong;
        TextView tv_toname;

        public Modle2(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.textView41);
            tv_neirong=(TextView) itemView.findViewById(R.id.textView42);
            tv_toname=(TextView) itemView.findViewById(R.id.textView238);
        }
    }
}
