/*
 * RecyclerView adapter that binds ProductModelGuShiShouYe items to product_item rows. Each row
 * gets the title, a label picked from belongs, the view count, and a thumbnail that Glide loads.
 * setMlist supplies the list, and getItemCount needs it to be set first. Clicks and long clicks go
 * to listeners registered through the setters, with the layout position read at the moment of the
 * tap.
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

public class SheJiAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Used by Glide to load thumbnails.
     */
    private Context context;
    private List<ProductModelGuShiShouYe> mlist;
    private RecyclerViewClickListener OnItemClickListener;
    private RecyclerViewLongClickListener OnLongItemClickListener;
    private String s;

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public void setMlist(List<ProductModelGuShiShouYe> mlist) {
        this.mlist = mlist;
    }

    public SheJiAdapter(Context context) {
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

            // belongs "1" and "2" each set their own label; any other value leaves tv2 unchanged
            // on a reused row.
            if (productModelGuShiShouYe.getBelongs().equals("1")){
                product.tv2.setText("故事");
            }else if (productModelGuShiShouYe.getBelongs().equals("2")){
                product.tv2.setText("设计");
            }

            product.tv3.setText(productModelGuShiShouYe.getView_num());

            String url = productModelGuShiShouYe.getThumb();
            Glide.with(context).load(url).into(product.im1);


            // Listeners are set again on every bind and read the position only when the row is
            // tapped, so it matches the row's current place.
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
