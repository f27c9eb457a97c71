/*
 * Binds a list of CircleXiangQingThree entries into rows of the circlexiangqingtwo layout. Each
 * row shows the author's round avatar, name, emoji-converted content, praise count and icon, plus
 * reply labels when the entry has a parent. A tap or long press on a row passes its current
 * position to an optional RecyclerOnClick, and a tap on the avatar opens GeRenZhuYe with the
 * author's user id. A tap on the praise area posts to a praise endpoint; for certain response
 * codes it swaps the icon and reloads the details by the id given to setId, replacing the rows
 * with the response's comment list. Every UI change from a network result goes through one
 * Handler, and setList must be called before the RecyclerView asks for the item count.
 */
package com.galnerel.udt3.xiangqing.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.galnerel.udt3.R;
import com.galnerel.udt3.activity.GeRenZhuYe;
import com.galnerel.udt3.modle.circle.CircleModel;
import com.galnerel.udt3.modle.circle.CircleXiangQingModle;
import com.galnerel.udt3.modle.circle.CircleXiangQingThree;
import com.galnerel.udt3.utils.NetworkDetector;
import com.galnerel.udt3.utils.OkHttpClientManager;
import com.galnerel.udt3.utils.ToastUtil;
import com.galnerel.udt3.xiangqing.emoji.FaceConversionUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class CircleXiangQingThreeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    /**
     * Set through setId and handed to dianzanokhttp as pid, so a praise toggle reloads the details
     * with this value as the id query parameter.
     */
    private String id;
    private List<CircleXiangQingThree> list;
    /**
     * Built together with the adapter, so it posts to the Looper of the thread that constructed
     * it. Both network callbacks do their toasts, icon swaps and list replacement through it.
     */
    private Handler handler=new Handler();
    /**
     * Holds the comment list from the last successful reload. After that reload it is the same
     * list that list points to.
     */
    private List<CircleXiangQingThree> comment;

    public void setId(String id) {
        this.id = id;
    }

    public CircleXiangQingThreeAdapter(Context context) {
        this.context = context;
    }
    /**
     * Replaces the rows without notifying the RecyclerView, so a caller that changes data after
     * attaching must call notifyDataSetChanged, as xiangqingokhttp does.
     */
    public void setList(List<CircleXiangQingThree> list) {
        this.list = list;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.circlexiangqingtwo,null);
        return new CircleXiangQingThreeModel(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof CircleXiangQingThreeModel){
            final CircleXiangQingThreeModel model= (CircleXiangQingThreeModel) holder;
            final CircleXiangQingThree three=list.get(position);

            // The listeners are rebuilt on every bind so they capture this row's item. The
            // position is read at click time with getLayoutPosition, so a row that has moved since
            // binding reports where it is now.
            model.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(recyclerOnClick!=null){
                        int pos=model.getLayoutPosition();
                        recyclerOnClick.ItemOnClick(view,pos);
                    }
                }
            });
            model.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if(recyclerOnClick!=null){
                        int pos=model.getLayoutPosition();
                        recyclerOnClick.ItemLongOnClick(view,pos);
                    }
                    // Returning false reports the long press as not consumed.
                    return false;
                }
            });

            // A parent id of "0" hides both the reply word and the target user name, while any
            // other value, such as "12", shows them. Both branches set visibility so a recycled
            // holder never keeps the last row's state.
            if(three.getParent_id().equals("0")){
                model.tv_huifu.setVisibility(View.GONE);
                model.tv_touser.setVisibility(View.GONE);
            }else {
                model.tv_huifu.setVisibility(View.VISIBLE);
                model.tv_touser.setVisibility(View.VISIBLE);
            }
            model.tv_huifu.setText("回复");
            model.tv_name.setText(three.getUser_name());
            model.tv_touser.setText(three.getTo_user_name());
            Glide.with(context).load(three.getUser_avatar()).bitmapTransform(new CropCircleTransformation(context)).crossFade(1000).into(model.img_touxiang);
            model.img_touxiang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(context, GeRenZhuYe.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("id",three.getUser_id());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            // The content is passed through the emoji converter and displayed as the returned
            // spannable instead of as raw text.
            SpannableString spannableString = FaceConversionUtil.getInstace().
                    getExpressionString(context, three.getContent());
            model.tv_conten.setText(spannableString);
            model.tv_dianzan.setText(three.getPraise_num());
            // Only "0" and "1" change the icon. Any other value leaves whatever drawable the
            // recycled holder showed before.
            if(three.getIs_praised().equals("0")){
                model.img_dianzan.setImageDrawable(context.getResources().getDrawable(R.drawable.qz_ic_like_nor));
            }else if(three.getIs_praised().equals("1")){
                model.img_dianzan.setImageDrawable(context.getResources().getDrawable(R.drawable.qz_ic_like_sel));
            }
            model.lin_dianzan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no connection only a toast appears and no request is sent.
                    boolean net= NetworkDetector.detect(context);
                    if(net==false){
                        ToastUtil.showToastInt(context,R.string.wangluo);
                    }else {
                        dianzanokhttp(three.getId(),three.getMid(),model.img_dianzan,id);
                    }

                }
            });
        }
    }

    /**
     * Posts the row's id and mid as form fields and lets the response code decide the outcome.
     * "1007" sets the selected icon and "1008" the normal one, and both then reload through
     * xiangqingokhttp(pid). "1000", "1001" and "1009" only toast the server message, and other
     * codes do nothing. On a network error the stack trace is printed and the icon stays as it
     * was.
     */
    private void dianzanokhttp(String ids, String mid, final ImageView img_dianzan, final String pid) {
        String url=context.getResources().getString(R.string.circlepinglundianzan);
        Map<String,String> map=new HashMap<>();
        map.put("id",ids);
        map.put("mid",mid);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(final String response) {
                final Gson gson=new Gson();


                final CircleModel c=gson.fromJson(response,CircleModel.class);
                // The response is parsed inside the callback, but the toasts and icon changes are
                // posted through handler so they run on the adapter's thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(c.getError_code().equals("1000")){
                            ToastUtil.showToastSting(context,c.getError_message());
                        }
                        if(c.getError_code().equals("1001")){
                            ToastUtil.showToastSting(context,c.getError_message());
                        }
                        if(c.getError_code().equals("1007")){
                            ToastUtil.showToastSting(context,c.getError_message());
                            img_dianzan.setImageDrawable(context.getResources().getDrawable(R.drawable.qz_ic_like_sel));
                            xiangqingokhttp(pid);
                        }
                        if(c.getError_code().equals("1008")){
                            ToastUtil.showToastSting(context,c.getError_message());
                            img_dianzan.setImageDrawable(context.getResources().getDrawable(R.drawable.qz_ic_like_nor));
                            xiangqingokhttp(pid);
                        }
                        if(c.getError_code().equals("1009")){
                            ToastUtil.showToastSting(context,c.getError_message());
                        }
                    }
                });

            }
        },map);
    }

    /**
     * Fetches the details with pid appended as the id query parameter. On "1000" the response's
     * comment list replaces the rows and the whole list redraws, which also refreshes every praise
     * count and icon from the server. On "1002" the server message is toasted, and errors are only
     * printed.
     */
    private void xiangqingokhttp(String pid) {
        String s=context.getResources().getString(R.string.circlexiangqing);
        String url=s+"?id="+pid;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(final String response) {
                final Gson gson=new Gson();
                final CircleXiangQingModle c=gson.fromJson(response,CircleXiangQingModle.class);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (c.getError_code().equals("1000")) {
                            comment = c.getComment();
                            setList(comment);
                            notifyDataSetChanged();
                        }
                        if(c.getError_code().equals("1002")){
                            ToastUtil.showToastSting(context,c.getError_message());
                        }
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads list directly, so a non-null list must already have been set.
        return list.size();
    }

    /**
     * Looks up the row views once, when the holder is created, so binding never searches the view
     * tree again.
     */
    class CircleXiangQingThreeModel extends RecyclerView.ViewHolder {
        private ImageView img_touxiang;
        private TextView tv_dianzan;
        private TextView tv_name;
        private TextView tv_conten;
        private TextView tv_huifu;
        private TextView tv_touser;
        private ImageView img_dianzan;
        private LinearLayout lin_dianzan;
        public CircleXiangQingThreeModel(View itemView) {
            super(itemView);
            lin_dianzan= (LinearLayout) itemView.findViewById(R.id.lin_dianzan);
            img_touxiang = (ImageView) itemView.findViewById(R.id.imageView184);
            tv_dianzan= (TextView)itemView.findViewById(R.id.textView369);
            tv_name= (TextView) itemView.findViewById(R.id.textView367);
            tv_conten= (TextView) itemView.findViewById(R.id.textView368);
            tv_huifu= (TextView) itemView.findViewById(R.id.textView373);
            tv_touser= (TextView) itemView.findViewById(R.id.textView374);
            img_dianzan= (ImageView) itemView.findViewById(R.id.imageView185);
        }
    }

    /**
     * Row callbacks, where pos is the holder's layout position at the moment of the click.
     */
    public interface RecyclerOnClick{
        void ItemOnClick(View v, int pos);
        void ItemLongOnClick(View v, int pos);
    }

    private RecyclerOnClick recyclerOnClick;

    /**
     * Optional. While it is unset, taps and long presses on rows do nothing.
     */
    public void setRecyclerOnClick(RecyclerOnClick recyclerOnClick) {
        this.recyclerOnClick = recyclerOnClick;
    }


}
