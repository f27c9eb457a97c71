/*
 * RecyclerView adapter that binds each ProductModelGuShiShouYe to a product_item row, showing its
 * title, a label chosen by belongs, its view count and a Glide-loaded thumbnail. The list comes
 * from setMlist and has to be set before the RecyclerView asks for a count, because getItemCount
 * reads its size. Clicks and long clicks are passed on, with the row's layout position at the time
 * of the click, to listeners the owner registers through the two setters.
 */
package com.galnerel.udt3.activity.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galnerel.udt3.R;
import com.galnerel.udt3.modle.prouduct.ProductModelGuShiShouYe;

import java.util.List;

/**
 * 故事页面的适配器
 */
public class GuShiAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Used by Glide to load thumbnails.
     */
    private Context context;
    private List<ProductModelGuShiShouYe> mlist;
    private RecyclerViewClickListener OnItemClickListener;
    private RecyclerViewLongClickListener OnLongItemClickListener;
    private String s;

    /**
     * Keeps the caller's list itself, not a copy, so later edits by the caller show once the view
     * is notified or the adapter is set again.
     */
    public void setMlist(List<ProductModelGuShiShouYe> mlist) {
        this.mlist = mlist;
    }

    public GuShiAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent builds the row without the RecyclerView's layout params.
        View view = View.inflate(parent.getContext(),R.layout.product_item,null);
        return new ProductImageView(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever returns ProductImageView, so this check always holds.
        if (holder instanceof ProductImageView ){

            final ProductImageView product = (ProductImageView) holder;

            ProductModelGuShiShouYe productModelGuShiShouYe = mlist.get(position);
            product.tv1.setText(productModelGuShiShouYe.getTitle());

            // belongs "1" and "2" each set their own label; any other value leaves tv2 as the
            // reused row last had it.
            if (productModelGuShiShouYe.getBelongs().equals("1")){
                product.tv2.setText("故事");
            }else if (productModelGuShiShouYe.getBelongs().equals("2")){
                product.tv2.setText("设计");
            }

            product.tv3.setText(productModelGuShiShouYe.getView_num());

            String url = productModelGuShiShouYe.getThumb();
            Glide.with(context).load(url).into(product.im1);


            // Both listeners are replaced on each bind and read getLayoutPosition when the row is
            // tapped, so the reported index is where the row sits now, not where it was bound.
            product.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (OnItemClickListener != null){
                        int pos = product.getLayoutPosition();
                        OnItemClickListener.OnItemClick(view,pos);
                    }
                }
            });
            product.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (OnLongItemClickListener != null){
                        int pos = product.getLayoutPosition();
                        OnLongItemClickListener.OnLongItemClick(view,pos);
                    }
                    // Returning true consumes the long press, so no plain click follows it.
                    return true;
                }
            });

        }
    }

    @Override
    public int getItemCount() {

        // setMlist must be called before the adapter is attached; with a null list this size()
        // call would throw.
        return mlist.size();
    }

    /**
     * Holds the four views of a product_item row, looked up once per holder.
     */
    class ProductImageView extends RecyclerView.ViewHolder{
        TextView tv1,tv2;
        ImageView im1;
        TextView tv3;

        public ProductImageView(View itemView) {
            super(itemView);
            tv1=(TextView)itemView.findViewById(R.id.textView17);
            tv2=(TextView)itemView.findViewById(R.id.textView18);
            im1=(ImageView) itemView.findViewById(R.id.imageView3);
            tv3=(TextView)itemView.findViewById(R.id.textView19);
        }
    }

    /**
     * Both callbacks receive the tapped row view and its layout position.
     */
    public interface RecyclerViewLongClickListener {
        void OnLongItemClick(View view,int position);
    }

    public interface RecyclerViewClickListener{
        void  OnItemClick(View view,int position);
    }

    public void setOnLongItemClickListener(RecyclerViewLongClickListener onLongItemClickListener) {
        OnLongItemClickListener = onLongItemClickListener;
    }

    public void setOnItemClickListener(RecyclerViewClickListener onItemClickListener) {
        this.OnItemClickListener = onItemClickListener;
    }
}
