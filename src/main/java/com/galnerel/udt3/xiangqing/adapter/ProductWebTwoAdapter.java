/*
 * Fills RecyclerView rows from a list of comment entries with the poster's name, an optional reply
 * target and the content run through FaceConversionUtil. There is no avatar, time or delete action
 * here. setList must be called before the adapter is used, since getItemCount reads the list
 * without a null check. A tap on a row passes its layout position to the RececyOnClickItem
 * callback when one is set.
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
import com.galnerel.udt3.modle.prouduct.ProductModelWebPingLunTwo;
import com.galnerel.udt3.xiangqing.emoji.FaceConversionUtil;

import java.util.List;

public class ProductWebTwoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stored by reference from setList and never copied or null-checked.
     */
    private List<ProductModelWebPingLunTwo> list;
    private Context context;

    public void setList(List<ProductModelWebPingLunTwo> list) {
        this.list = list;
    }


    public ProductWebTwoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView itself attaches the inflated row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.productwebviewxiangqing_list, parent, false);
        return new ProductModelTwo(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only ProductModelTwo is created, so this check holds for every row.
        if (holder instanceof ProductModelTwo) {
            final ProductModelTwo productHolder = (ProductModelTwo) holder;

            final ProductModelWebPingLunTwo items = list.get(position);
            productHolder.tv_name.setText(items.getUser_name());
            // An empty or null reply target hides the reply views, and a reply target shows them.
            if (items.getTo_user_name() != null && items.getTo_user_name().length() > 0) {
                productHolder.tv_toname.setVisibility(View.VISIBLE);
                productHolder.tv_huifu.setVisibility(View.VISIBLE);
                productHolder.tv_huifu.setText(" 回复 ");
                productHolder.tv_toname.setText(items.getTo_user_name());
            } else {
                productHolder.tv_toname.setVisibility(View.GONE);
                productHolder.tv_huifu.setVisibility(View.GONE);
            }


            SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context, items.getContent());

            productHolder.tv_neirong.setText(spannableString);

            productHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rececyOnClickItem != null) {
                        int pos = productHolder.getLayoutPosition();
                        // Position is read when the tap happens, so it reflects the row's current
                        // layout position rather than the one at bind time.
                        rececyOnClickItem.Item(v, pos);

                    }
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ProductModelTwo extends RecyclerView.ViewHolder {

        TextView tv_name;
        TextView tv_toname;
        TextView tv_neirong;
        TextView tv_huifu;

        /**
         * Views are found once per inflated row; binding only updates their text and visibility.
         */
        public ProductModelTwo(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.textView41);
            tv_toname = itemView.findViewById(R.id.textView83);
            tv_neirong = itemView.findViewById(R.id.textView86);
            tv_huifu = itemView.findViewById(R.id.textView393);

        }
    }

    /**
     * Null until setRececyOnClickItem is called; while it is null, row taps do nothing.
     */
    private RececyOnClickItem rececyOnClickItem;

    public void setRececyOnClickItem(RececyOnClickItem rececyOnClickItem) {
        this.rececyOnClickItem = rececyOnClickItem;
    }

    /**
     * Declared without an access modifier, so only classes in this package can implement it, even
     * though its setter is public.
     */
    interface RececyOnClickItem {
        void Item(View v, int pos);
    }
}
