/*
 * Binds comment entries into rows the same way ProductWebTwoAdapter does, using the same layout
 * and view ids: poster name, an optional reply target and the content run through
 * FaceConversionUtil. Unlike that adapter, its row-tap callback is a public interface, so code
 * outside this package can register one. setList has to be called first, because getItemCount
 * reads the list without a null check.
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

public class ProductWebTwoAllAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Kept by reference; replacing it through setList does not notify the RecyclerView.
	 */
	private List<ProductModelWebPingLunTwo> list;
	private Context context;
	
	public void setList(List<ProductModelWebPingLunTwo> list) {
		this.list = list;
	}
	

	public ProductWebTwoAllAdapter(Context context){
		this.context = context;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The parent supplies layout params while attachToRoot stays false, leaving attachment to
		// RecyclerView.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.productwebviewxiangqing_list, parent, false);
		return new ProductModelTwo(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if(holder instanceof ProductModelTwo){
			final ProductModelTwo  productHolder = (ProductModelTwo) holder;
			
			final ProductModelWebPingLunTwo   items = list.get(position);	
			productHolder.tv_name.setText(items.getUser_name());
			// A reply target needs a non-empty name, which shows both reply views. Otherwise both
			// are set to GONE.
			if(items.getTo_user_name()!=null&&items.getTo_user_name().length()>0){
				productHolder.tv_toname.setVisibility(View.VISIBLE);
				productHolder.tv_huifu.setVisibility(View.VISIBLE);
				productHolder.tv_huifu.setText(" 回复 ");
				productHolder.tv_toname.setText(items.getTo_user_name());
			}else{
				productHolder.tv_toname.setVisibility(View.GONE);	
				productHolder.tv_huifu.setVisibility(View.GONE);	
			}
			
			
			SpannableString spannableString =  FaceConversionUtil.getInstace().getExpressionString(context, items.getContent());
			
			productHolder.tv_neirong.setText(spannableString);
 
			// A new listener is set on each bind. It reads the layout position only when tapped,
			// so the reported index follows the row's current place.
			productHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener!=null){
						int pos = productHolder.getLayoutPosition();
						onItemClickListener.onItemClick(v,pos);

					}
				}
			});
			
		}
		
	}

	@Override
	public int getItemCount() {
		return list.size();
	}
	
	class ProductModelTwo  extends RecyclerView.ViewHolder{
		
		TextView tv_name;
		TextView  tv_toname;
		TextView  tv_neirong;
		TextView  tv_huifu;
		
		/**
		 * Finds the four views once per inflated row.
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
	 * Optional; with no listener set, taps on rows are ignored.
	 */
	private RecyclerViewItemClickListener onItemClickListener;
	
	public void setOnItemClickListener(RecyclerViewItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
	
	
	/**
	 * Receives the tapped row view and its layout position.
	 */
	public interface RecyclerViewItemClickListener{
		public void onItemClick(View v, int pos);
	}

	
}
