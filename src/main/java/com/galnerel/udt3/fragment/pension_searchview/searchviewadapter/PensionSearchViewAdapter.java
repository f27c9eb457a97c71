/*
 * Shows a list of strings in a RecyclerView, one text row per entry, and passes taps on a row to a
 * registered listener. The list comes from setGlist and is read on every bind and count. The click
 * handler is attached when a row is bound and reports the row's current position and the text it
 * shows.
 */
package com.galnerel.udt3.fragment.pension_searchview.searchviewadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnerel.udt3.R;

import java.util.List;

/**显示适配器
 *
 *
 */
public class PensionSearchViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private List<String> glist;
    /**
     * Stores the reference only; the caller must attach or notify the adapter for the rows to
     * change.
     */
    public void setGlist(List<String> list){
        this.glist=list;
    }
    //设置显示数据的方法
    /*
    * 单击事件的实现
    * ----设置点击对象：是个接口
    * ----设置点击对象的set方法
    */
    private PensionSearchViewAdapter.RecyclerViewItemClickListener onItemClickListener;
    public PensionSearchViewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= View.inflate(parent.getContext(), R.layout.pensionsearchview_item,null);
        return new Giew(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof Giew) {
            final Giew itemHolder = (Giew) holder;
            itemHolder.tv1.setText(glist.get(position).toString());
            holder.itemView.setTag(R.id.p_textview, glist.get(position).toString());
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        // Read at tap time rather than taken from the bound position, so a row
                        // that has moved since binding reports where it is now.
                        int pos = itemHolder.getLayoutPosition();
                        // The string passed is the row's displayed text, so a click makes no
                        // lookup into glist.
                        onItemClickListener.onItemClick(view, pos, itemHolder.tv1.getText().toString());
                    }
                }
            });
        }
    }
    @Override
    public int getItemCount() {
        // Before setGlist is called the list is null and no rows are shown.
        if (glist != null)
            return glist.size();
        return 0;
    }

    class Giew extends RecyclerView.ViewHolder {

        TextView tv1;
        public Giew(View itemView) {
            super(itemView);
            tv1= (TextView) itemView.findViewById(R.id.p_textview);
        }
    }

    /**
     * 自定义接口，用于回调按钮点击事件到Activity
     */
    public interface RecyclerViewItemClickListener {
        void onItemClick(View view, int position, String str);//定义的点击的触发事件

    }
    public void setOnItemClickListener(PensionSearchViewAdapter.RecyclerViewItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
