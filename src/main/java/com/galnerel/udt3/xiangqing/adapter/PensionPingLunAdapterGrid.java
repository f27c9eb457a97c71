/*
 * Shows a comment's image URLs as square thumbnails, loading each one through Glide into a
 * xiangqing_gridview cell. The screen width is read once when the adapter is made and fixes the
 * size of every cell it creates.
 */
package com.galnerel.udt3.xiangqing.adapter;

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

public class PensionPingLunAdapterGrid extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<String> blist2;
    private Context context;
    DisplayMetrics dm;

    public PensionPingLunAdapterGrid(Context context) {
        this.context = context;
        // The context must be an Activity, or the cast below throws; the metrics are taken from
        // that window's default display.
        dm = new DisplayMetrics();
        /**
         * 前一个getWindowManager返回一个WindowManager对象，
         * 后一个getDefaultDisplay()方法返回一个代表默认的显示设备的Display对象
         */
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);

    }

    public void setBlist2(List<String> blist2) {
        this.blist2 = blist2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xiangqing_gridview, parent, false);
        // Each cell is a square a quarter of the screen width less 20dp: a width of 1080 px at
        // density 3 gives (1080 - 60) / 4 = 255 px a side.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((dm.widthPixels - dip2px(20)) / 4,(dm.widthPixels - dip2px(20)) / 4);
        view.setLayoutParams(lp);
        return new GModel(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GModel) {
            GModel model = (GModel) holder;
            String url = blist2.get(position).toString();
            Glide.with(context).load(url).
                    into(model.imageView);
        }
    }

    @Override
    public int getItemCount() {
        // setBlist2 must be called before the grid is laid out.
        return blist2.size();
    }

    class GModel extends RecyclerView.ViewHolder {
        ImageView imageView;

        public GModel(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView28);

        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel; 20dp at density 1.5 gives 30.5,
        // which is cast to 30.
        return (int) (dpValue * scale + 0.5f);

    }
}
