/*
 * Shows a comment's image URLs as square thumbnails, one rec_gride_item per URL, each loaded by
 * Glide. The screen metrics captured in the constructor set the side length of every cell when it
 * is created, so all thumbnails share one size.
 */
package com.galnerel.udt3.activity.fragment.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.galnerel.udt3.R;

import java.util.List;

//评论中的图片
public class WoDePingLunAdapter3 extends RecyclerView.Adapter< RecyclerView.ViewHolder> {
    Context context;
    DisplayMetrics dm;
    /**
     * The context must be an Activity, because it is cast to one to read the default display's
     * metrics. Any other Context throws ClassCastException.
     */
    public WoDePingLunAdapter3(Context context) {
        this.context = context;
        dm = new DisplayMetrics();
        ((Activity)(context)).getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

    private List<String> blist3;

    public void setBlist3(List<String> blist3) {
        this.blist3 = blist3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.rec_gride_item,parent,false);
        // The side length is the screen width minus 20dp, divided by four. On a 1080-pixel-wide
        // screen at density 3.0, dip2px(20) is 60, so each cell is (1080 - 60) / 4 = 255 pixels
        // square.
        RelativeLayout.LayoutParams lp= new RelativeLayout.LayoutParams((dm.widthPixels-dip2px(20))/4, (dm.widthPixels-dip2px(20))/4);//两边缘20
        view.setLayoutParams(lp);
        return new Modle3(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int postion) {
        if (viewHolder instanceof Modle3){
            Modle3 modle3=(Modle3) viewHolder;
            String url=blist3.get(postion).toString();
            Glide.with(context).load(url).into(modle3.img);

        }
    }

    @Override
    public int getItemCount() {
        return blist3.size();
    }
    class Modle3 extends RecyclerView.ViewHolder{
        private ImageView img;

        public Modle3(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.imageView2);
        }
    }
    /**
     * Converts dp to pixels and adds 0.5 before the int cast to round to the nearest pixel. For
     * example, 20dp at density 1.5 gives 30.5, which truncates to 30.
     */
    int dip2px(float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
