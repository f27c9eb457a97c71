/*
 * Binds template thumbnails into fixed-size cells and draws a selected or unselected frame behind
 * each one. The panduan string picks a category, and that category turns a row position into a
 * template code, "UDT" plus an offset. That code is compared with savedTemplate, the code restored
 * from preferences. A tap clears savedTemplate and reports the layout position to the registered
 * listener, which calls setSelect and refreshes; select then outlines that row on its next bind.
 */
package com.galnerel.udt3.activity.mobanfragment.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.galnerel.udt3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板
 */
public class RecAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<Integer> path=new ArrayList<>();
    private Context context;
    private String panduan;
    /**
     * -1 means no row is marked by a click.
     */
    private int select=-1;
    /**
     * The empty string never equals a "UDT" code, so by default only select can outline a row.
     */
    private String savedTemplate ="";
    private DisplayMetrics dm;

    public void setSavedTemplate(String savedTemplate) {
        this.savedTemplate = savedTemplate;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public void setPath(List<Integer> path) {
        this.path = path;
    }

    public RecAdapter(Context context, String panduan) {
        this.context=context;
        this.panduan=panduan;
        // Screen size is read once here, and the cast requires the context to be an Activity.
        dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.mobanitem, null);
        // Each cell is a quarter of the screen width, less 20dp, in width and half the screen
        // width in height. On a 1080px screen at density 3 the cell is (1080-60)/4 = 255 wide and
        // 540 tall.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((dm.widthPixels -dip2px(20))/4,(dm.widthPixels -dip2px(0))/2);
        view.setLayoutParams(lp);
        return new MoBanModel(view);
    }
    int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 7dp at density 1.5 is 10.5, and adding 0.5 before
        // truncating gives 11.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof MoBanModel){
            final MoBanModel m=(MoBanModel)holder;
            Glide.with(context).load(path.get(position)).into(m.imageView);
                m.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(recItemOnClickListener!=null){
                            // Clearing savedTemplate stops the previously saved row from staying
                            // outlined once the listener refreshes the list.
                            savedTemplate ="";
                            // The layout position is read at click time, not the position captured
                            // when this listener was bound.
                            int pos = m.getLayoutPosition();
                            recItemOnClickListener.ItemOn(view,pos);
                        }
                    }
                });
            if(position==select){
                m.imageView.setBackground(context.getResources().getDrawable(R.drawable.mobanselect));
                // select is reset once it has been used, so a click highlight applies to a single
                // bind of that row; later binds fall back to the savedTemplate check.
                select=-1;
            }else if(panduan.equals("biaozhun")){
                // Category offsets: position 0 maps to "UDT1" in biaozhun, "UDT16" in weimei,
                // "UDT29" in wenyi, "UDT43" in keai and "UDT52" in gudian.
                String str = "UDT"+(position+1);
                if(str.equals(savedTemplate)){
                    m.imageView.setBackground(context.getResources().getDrawable(R.drawable.mobanselect));
                }else{
                    m.imageView.setBackground(context.getResources().getDrawable(R.drawable.mobanselectnot));
                }
            }else if(panduan.equals("weimei")){
                String str = "UDT"+(position+16);
                if(str.equals(savedTemplate)){
                    m.imageView.setBackground(context.getResources().getDrawable(R.drawable.mobanselect));
                }else{
                    m.imageView.setBackground(context.getResources().getDrawable(R.drawable.mobanselectnot));
                }
            }
            else if(panduan.equals("wenyi")){
                String str = "UDT"+(position+29);
                if(str.equals(savedTemplate)){
                    m.imageView.setBackground(context.getResources().getDrawable(R.drawable.mobanselect));
                }else{
                    m.imageView.setBackground(context.getResources().getDrawable(R.drawable.mobanselectnot));
                }
            }
            else if(panduan.equals("keai")){
                String str = "UDT"+(position+43);
                if(str.equals(savedTemplate)){
                    m.imageView.setBackground(context.getResources().getDrawable(R.drawable.mobanselect));
                }else{
                    m.imageView.setBackground(context.getResources().getDrawable(R.drawable.mobanselectnot));
                }
            }
            else if(panduan.equals("gudian")){
                String str = "UDT"+(position+52);
                if(str.equals(savedTemplate)){
                    m.imageView.setBackground(context.getResources().getDrawable(R.drawable.mobanselect));
                }else{
                    m.imageView.setBackground(context.getResources().getDrawable(R.drawable.mobanselectnot));
                }
            }
            else{
                // For any other panduan no savedTemplate comparison is made, so a row here is
                // outlined only through select.
                m.imageView.setBackground(context.getResources().getDrawable(R.drawable.mobanselectnot));
            }
        }
    }

    @Override
    public int getItemCount() {
        // Before setPath the list is the empty default, so no rows are shown.
        return path.size();
    }

    public interface RecItemOnClickListener{
         void ItemOn(View view,int postion);
    }
    public RecItemOnClickListener recItemOnClickListener;
    public void setRecItemOnClickListener(RecItemOnClickListener recItemOnClickListener){
        this.recItemOnClickListener=recItemOnClickListener;
    }

    class MoBanModel extends RecyclerView.ViewHolder{
        ImageView imageView;
        public MoBanModel(View itemView) {
            super(itemView);
            imageView=(ImageView) itemView.findViewById(R.id.img_moban);
        }
    }
}
