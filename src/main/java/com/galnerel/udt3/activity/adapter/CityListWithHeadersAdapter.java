/*
 * Feeds a RecyclerView with country or region rows built in code, each a horizontal layout holding
 * a weighted name and a trailing number. It also supplies the sticky-header library with letter
 * header views. Rows whose getItem starts with the same character share a header id, so adjacent
 * rows group under one header. A row tap reports the CityNumberList at the tapped position to the
 * listener.
 */
package com.galnerel.udt3.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnerel.udt3.R;
import com.galnerel.udt3.modle.CityNumberList;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

/**
 * 国家/地区区号列表: rows of name and dialling code under a sticky header of their index letter.
 */
public class CityListWithHeadersAdapter extends RecyclerView.Adapter<CityListWithHeadersAdapter.Holder>
        implements StickyRecyclerHeadersAdapter<CityListWithHeadersAdapter.Holder> {
    /**
     * May be null; getItemCount then reports 0.
     */
    private List<CityNumberList> items;
    private Context context;
    private RecyclerViewItemClickListener onItemClickListener;

    public CityListWithHeadersAdapter(List<CityNumberList> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setItems(List<CityNumberList> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Only the CityNumberList overload is called by this adapter.
     */
    public interface RecyclerViewItemClickListener {
        void onItemClick(View v, String data);

        void onItemClick(View v, CityNumberList item);
    }

    public void setOnItemClickListener(RecyclerViewItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setId(R.id.tv_citynumber);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = dp(15);
        // Left, top and bottom get 15dp and the right side twice that; at density 2 that is 30px
        // and 60px.
        row.setPadding(pad, pad, pad * 2, pad);
        TextView name = text(15, 0xff333333);
        // Zero width with weight 1 lets the name take all remaining space, pushing the number to
        // the right edge.
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView number = text(15, 0xff999999);
        row.addView(number);
        final Holder holder = new Holder(row, name, number);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because the holder is recycled; NO_POSITION
                // is skipped.
                int pos = holder.getAdapterPosition();
                if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, items.get(pos));
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        CityNumberList item = items.get(position);
        holder.name.setText(item.getName());
        holder.number.setText(item.getNumber());
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getHeaderId(int position) {
        String letter = items.get(position).getItem();
        // The id is the first character's code, so "A..." gives 65 and "Ab" shares it; a null or
        // empty item gives -1.
        return TextUtils.isEmpty(letter) ? -1 : letter.charAt(0);
    }

    @Override
    public Holder onCreateHeaderViewHolder(ViewGroup parent) {
        TextView letter = text(13, 0xff666666);
        letter.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        letter.setBackgroundColor(0xfff2f2f2);
        letter.setPadding(dp(15), dp(4), dp(15), dp(4));
        // The TextView serves as both itemView and name, and number stays null, so header holders
        // are only bound through onBindHeaderViewHolder.
        return new Holder(letter, letter, null);
    }

    @Override
    public void onBindHeaderViewHolder(Holder holder, int position) {
        // The header shows the whole getItem string, while its id uses only the first character.
        holder.name.setText(items.get(position).getItem());
    }

    private TextView text(int sp, int color) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        return tv;
    }

    private int dp(int dp) {
        // Converts dp to px, rounding with +0.5: 15dp at density 1.5 is 22.5 + 0.5, truncated to
        // 23.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        TextView name, number;

        Holder(View itemView, TextView name, TextView number) {
            super(itemView);
            this.name = name;
            this.number = number;
        }
    }
}
