/*
 * Binds a list of CircleXiangQingTwo entries into the same circlexiangqingtwo row layout, with
 * avatar, name, emoji-converted content, praise count and praise icon, and reply labels for
 * entries that have a parent. Row taps and long presses forward the current position to an
 * optional RecyclerOnClick, and an avatar tap starts GeRenZhuYe with the author's user id. A tap
 * on the praise area checks the network and posts the entry's id and mid; codes "1007" and "1008"
 * swap the icon and then call dianzanxiangqingokhttp with the id from setId. On success that
 * reload replaces the rows with the response's hot list. All callback UI work is posted through
 * one Handler.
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
import com.galnerel.udt3.modle.circle.CircleXiangQingTwo;
import com.galnerel.udt3.utils.NetworkDetector;
import com.galnerel.udt3.utils.OkHttpClientManager;
import com.galnerel.udt3.utils.ToastUtil;
import com.galnerel.udt3.xiangqing.emoji.FaceConversionUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class CircleXiangQingTwoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
   private List<CircleXiangQingTwo> list;
    private RecyclerOnClick recyclerOnClick;
    /**
     * Created with the adapter, so its Looper is that of the constructing thread. The praise and
     * reload callbacks post their UI changes here.
     */
    private Handler handler=new Handler();
    /**
     * The hot list from the last successful reload, shared with list after setList(hot).
     */
    private List<CircleXiangQingTwo> hot;
    /**
     * Value passed as pid to dianzanokhttp and used as the id query parameter when the details are
     * reloaded after a praise toggle.
     */
    private String id;
    public void setId(String id) {
        this.id = id;
    }

    public CircleXiangQingTwoAdapter(Context context) {
        this.context = context;
    }

    /**
     * Swaps the backing list without any notification, so a change after attaching also needs
     * notifyDataSetChanged.
     */
    public void setList(List<CircleXiangQingTwo> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.circlexiangqingtwo,null);
        return new CircleTwoModle(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof CircleTwoModle){
            final CircleTwoModle model= (CircleTwoModle) holder;
            final CircleXiangQingTwo two=list.get(position);
            // Each bind installs fresh listeners tied to this row's item. getLayoutPosition is
            // read only when the click happens, so the reported position follows later moves.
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
                    // False leaves the long press unconsumed.
                    return false;
                }
            });
            // "0" as the parent id hides the target name and the reply word, and a value such as
            // "7" shows both. Each path sets visibility explicitly, so a recycled row cannot
            // inherit the other state.
            if(two.getParent_id().equals("0")){
                model.tv_touser.setVisibility(View.GONE);
                model.tv_huifu.setVisibility(View.GONE);
            }else {
                model.tv_touser.setVisibility(View.VISIBLE);
                model.tv_huifu.setVisibility(View.VISIBLE);
            }
            model.tv_huifu.setText("回复");
            model.tv_name.setText(two.getUser_name());
            model.tv_touser.setText(two.getTo_user_name());
            Glide.with(context).load(two.getUser_avatar()).bitmapTransform(new CropCircleTransformation(context)).crossFade(1000).into(model.img_touxiang);
            model.img_touxiang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(context, GeRenZhuYe.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("id",two.getUser_id());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            // The raw content goes through the emoji converter, and the returned spannable is what
            // appears in the text view.
            SpannableString spannableString = FaceConversionUtil.getInstace().
                    getExpressionString(context, two.getContent());
            model.tv_conten.setText(spannableString);
            // Values other than "0" or "1" leave the icon untouched, so a recycled row keeps its
            // previous drawable.
            if(two.getIs_praised().equals("0")){
                model.img_dianzan.setImageDrawable(context.getResources().getDrawable(R.drawable.qz_ic_like_nor));
            }else if(two.getIs_praised().equals("1")){
                model.img_dianzan.setImageDrawable(context.getResources().getDrawable(R.drawable.qz_ic_like_sel));
            }
            model.tv_dianzan.setText(two.getPraise_num());
            model.lin_dianzan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When the check fails the user sees a toast and no request is made.
                    boolean net= NetworkDetector.detect(context);
                    if(net==false){
                        ToastUtil.showToastInt(context,R.string.wangluo);
                    }else{
                        dianzanokhttp(two.getId(),two.getMid(),model.img_dianzan,id);
                    }
                }
            });
        }
    }

    /**
     * Sends the entry's id and mid as form fields, and the response code decides what follows.
     * "1007" switches to the selected icon and "1008" to the normal one, and both then reload via
     * dianzanxiangqingokhttp(pid). "1000", "1001" and "1009" only show the server message, and
     * other codes are ignored. A failed request only prints its stack trace.
     */
    private void dianzanokhttp(final String id, final String mid, final ImageView img_dianzan, final String pid) {
        String url=context.getResources().getString(R.string.circlepinglundianzan);
        Map<String,String> map=new HashMap<>();
        map.put("id",id);
        map.put("mid",mid);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                 e.printStackTrace();
            }

            @Override
            public void onResponse(String response) {
                Gson gson=new Gson();
                final CircleModel c=gson.fromJson(response,CircleModel.class);
                // Parsing stays in the callback, while the message and icon updates run through
                // handler on the adapter's thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (c.getError_code().equals("1000")) {
                            ToastUtil.showToastSting(context, c.getError_message());
                        }
                        if (c.getError_code().equals("1001")) {
                            ToastUtil.showToastSting(context, c.getError_message());
                        }
                        if(c.getError_code().equals("1007")){
                            ToastUtil.showToastSting(context, c.getError_message());
                            img_dianzan.setImageDrawable(context.getResources().getDrawable(R.drawable.qz_ic_like_sel));
                            //将这个数据重新获取一遍,并且数据更新
                            dianzanxiangqingokhttp(pid);
                        }
                        if(c.getError_code().equals("1008")){
                            ToastUtil.showToastSting(context, c.getError_message());
                            img_dianzan.setImageDrawable(context.getResources().getDrawable(R.drawable.qz_ic_like_nor));
                            //将这个数据重新获取一遍,并更新数据
                            dianzanxiangqingokhttp(pid);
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
     * Public, so the owner can also trigger a reload. It appends pid as the id query parameter
     * and, on "1000", puts the hot list in place of the rows and redraws them all, so the counts
     * and icons shown come from the server again. "1002" shows the server message, and errors are
     * only printed.
     */
    public  void dianzanxiangqingokhttp(String pid) {
        String s=context.getResources().getString(R.string.circlexiangqing);
        String url=s+"?id="+pid;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response) {
                Gson gson=new Gson();
                final CircleXiangQingModle c=gson.fromJson(response,CircleXiangQingModle.class);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (c.getError_code().equals("1000")) {
                            hot = c.getHot();
                            setList(hot);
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
        // Depends on list having been set to a non-null value beforehand.
        return list.size();
    }
    /**
     * Finds each row view once, in the constructor, so later binds reuse the references.
     */
    class CircleTwoModle extends RecyclerView.ViewHolder {
        private ImageView img_touxiang;
        private TextView tv_dianzan;
        private TextView tv_name;
        private TextView tv_conten;
        private TextView tv_huifu;
        private TextView tv_touser;
        private ImageView img_dianzan;
        private LinearLayout lin_dianzan;
        public CircleTwoModle(View itemView) {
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
     * Callbacks for row taps and long presses, with pos being the layout position when the event
     * fires.
     */
    public interface RecyclerOnClick{
        void ItemOnClick(View v, int pos);
        void ItemLongOnClick(View v, int pos);
    }
    /**
     * Optional. With no listener set, row taps and long presses have no effect.
     */
    public void setRecyclerOnClick(RecyclerOnClick recyclerOnClick) {
        this.recyclerOnClick = recyclerOnClick;
    }

}
