/*
 * Renders a user's circle posts from a list of CircleModelTwo: text with emoji and links, time,
 * share, comment and praise counts, a praise toggle, an optional delete action and an image list.
 * Long posts collapse to one line that opens the full text in CircleContenActivity, while short
 * ones get clickable URL spans. The praise click posts the post id to a server URL and then, on
 * the Handler created with the adapter, updates the icon, count and model from the response code.
 * Delete and comment clicks both start activities for result with request code 919 and pass the
 * row position.
 */
package com.galnerel.udt3.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.galnerel.udt3.R;
import com.galnerel.udt3.adapter.CircleImageViewAdapter;
import com.galnerel.udt3.modle.circle.CircleModel;
import com.galnerel.udt3.modle.circle.CircleModelTwo;
import com.galnerel.udt3.utils.GetUrlsInContent;
import com.galnerel.udt3.utils.MyURLSpan;
import com.galnerel.udt3.utils.NetworkDetector;
import com.galnerel.udt3.utils.OkHttpClientManager;
import com.galnerel.udt3.utils.ToastUtil;
import com.galnerel.udt3.view.CircleContenActivity;
import com.galnerel.udt3.view.CircleDelete;
import com.galnerel.udt3.view.CollapsibleTextView;
import com.galnerel.udt3.view.SelectFenXiang;
import com.galnerel.udt3.xiangqing.CircleXiangQing;
import com.galnerel.udt3.xiangqing.emoji.FaceConversionUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeRenQuanZiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CircleModelTwo> list;
    private Context context;
    /**
     * Shared by every click handler in all rows. Each handler builds a fresh Intent and Bundle
     * into these fields right before starting its activity, so nothing relies on their earlier
     * contents.
     */
    private Intent intent;
    private Bundle bundle;
    /**
     * Bound to the thread that constructs the adapter. The network callback posts its view updates
     * through it, so views are touched on that thread.
     */
    private Handler handler = new Handler();

    public GeRenQuanZiAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the reference without calling notifyDataSetChanged. It must be non-null before the
     * RecyclerView calls getItemCount.
     */
    public void setList(List<CircleModelTwo> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gerenquanzi_item_one, null);
        return new CircleFragmentModle(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CircleFragmentModle) {
            final CircleFragmentModle modle = (CircleFragmentModle) holder;
            final CircleModelTwo circleModelTwo = list.get(position);
            // Turns emoji codes in the content into image spans. The result feeds both the long
            // and the short branch below.
            SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context, circleModelTwo.getContent());
            // Line breaks are stripped before measuring, so the 200-character limit counts only
            // the other characters. For example, 180 characters plus 30 newlines measures 180 and
            // takes the short path.
            if (circleModelTwo.getContent().replaceAll("\r|\n", "").length() > 200) {
                // The collapsible view is emptied, and the separate desc view shows the text on
                // one line, ellipsized at the end. Tapping it opens the full content.
                modle.tv_conten.setDesc("", TextView.BufferType.NORMAL);
                modle.desc.setVisibility(View.VISIBLE);
                modle.desc.setText(spannableString);
                modle.desc.setClickable(true);
                modle.desc.setBackgroundColor(context.getResources().getColor(R.color.quanzi));
                modle.desc.setPadding(12, 10, 24, 8);
                modle.desc.setLines(1);
                modle.desc.setEllipsize(TextUtils.TruncateAt.END);
                modle.desc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intent = new Intent(context, CircleContenActivity.class);
                        bundle = new Bundle();
                        bundle.putString("content", circleModelTwo.getContent());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
            } else {
                // desc is hidden and made unclickable here because a recycled holder may have
                // shown it for an earlier long post.
                modle.desc.setClickable(false);
                modle.desc.setVisibility(View.GONE);
                SpannableString ss = new SpannableString(spannableString);
                // Each URL found is wrapped in a MyURLSpan. Its start comes from indexOf on the
                // raw content, which returns the first occurrence of that text.
                List<String> tempL = GetUrlsInContent.getUrlsInContent(spannableString);
                if (tempL != null) {
                    for (String temp : tempL) {
                        int index = circleModelTwo.getContent().indexOf(temp);
                        MyURLSpan myURLSpan = new MyURLSpan(temp, context);
                        ss.setSpan(myURLSpan, index, index + temp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                modle.tv_conten.setDesc(ss, TextView.BufferType.NORMAL);
            }
            // Only "0" hides the delete action and only "1" shows it. Any other value leaves it as
            // an earlier bind of this holder set it.
            if (circleModelTwo.getIs_deletable().equals("0")) {
                modle.tv_delete.setVisibility(View.GONE);
            } else if (circleModelTwo.getIs_deletable().equals("1")) {
                modle.tv_delete.setVisibility(View.VISIBLE);
                modle.tv_delete.setText("删除");
                modle.tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The connection is checked before leaving the list. Without one, only a
                        // toast with R.string.wangluo appears.
                        boolean networkState = NetworkDetector.detect(context);
                        if (!networkState) {
                            ToastUtil.showToastInt(context, R.string.wangluo);
                        } else {
                            // Starting for result casts context to Activity, so this path needs
                            // the adapter to be built with an Activity context.
                            intent = new Intent(context, CircleDelete.class);
                            bundle = new Bundle();
                            bundle.putString("id", circleModelTwo.getId());
                            // The position is taken at click time so the host can match the result
                            // of request 919 to a row.
                            bundle.putInt("pos", modle.getLayoutPosition());
                            intent.putExtras(bundle);
                            ((Activity) context).startActivityForResult(intent, 919);
                        }
                    }
                });
            }
            modle.tv_time.setText(circleModelTwo.getAdd_time());
            modle.tv_fenxiang.setText(circleModelTwo.getShare_num());
            modle.tv_pinglun.setText(circleModelTwo.getComment_num());
            // The praise count is an int, so it is concatenated with an empty string. Passing the
            // int to setText would be read as a resource id.
            modle.tv_dianzan.setText(circleModelTwo.getPraise_num() + "");
            // As with delete, only "0" and "1" set an icon. Other values keep the drawable left by
            // a previous bind.
            if (circleModelTwo.getIs_praised().equals("0")) {
                modle.img_dianzai.setImageDrawable(context.getResources().getDrawable(R.drawable.qz_ic_like_nor));
            } else if (circleModelTwo.getIs_praised().equals("1")) {
                modle.img_dianzai.setImageDrawable(context.getResources().getDrawable(R.drawable.qz_ic_like_sel));
            }
            modle.lind_dianzan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean networkState = NetworkDetector.detect(context);
                    if (!networkState) {
                        ToastUtil.showToastInt(context, R.string.wangluo);
                    } else {
                        // The count is captured before the request, so the response adjusts from
                        // the value shown at click time. With 5, code 1007 shows 6 and code 1008
                        // shows 4.
                        final int s = circleModelTwo.getPraise_num();
                        String url = context.getResources().getString(R.string.circledianzan);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("id", circleModelTwo.getId());
                        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
                            @Override
                            public void onError(Request request, Exception e) {
                                // A failed request only prints the exception, and the row stays as
                                // it was.
                                e.printStackTrace();
                            }

                            @Override
                            public void onResponse(String response) {
                                // The body is parsed on the callback's thread. Only the view and
                                // model updates are posted to the handler.
                                Gson gson = new Gson();
                                final CircleModel c = gson.fromJson(response, CircleModel.class);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Codes 1000, 1001 and 1009 only show the server message.
                                        // 1007 and 1008 also switch the icon and count and write
                                        // the new count into circleModelTwo, so a later rebind
                                        // shows it.
                                        if (c.getError_code().equals("1000")) {
                                            ToastUtil.showToastSting(context, c.getError_message());
                                        }
                                        if (c.getError_code().equals("1001")) {
                                            ToastUtil.showToastSting(context, c.getError_message());
                                        }
                                        if (c.getError_code().equals("1007")) {
                                            ToastUtil.showToastSting(context, c.getError_message());
                                            modle.img_dianzai.setImageDrawable(context.getResources().getDrawable(R.drawable.qz_ic_like_sel));
                                            modle.tv_dianzan.setText((s + 1) + "");
                                            circleModelTwo.setPraise_num(s + 1);
                                        }
                                        if (c.getError_code().equals("1008")) {
                                            ToastUtil.showToastSting(context, c.getError_message());
                                            modle.img_dianzai.setImageDrawable(context.getResources().getDrawable(R.drawable.qz_ic_like_nor));
                                            modle.tv_dianzan.setText((s - 1) + "");
                                            circleModelTwo.setPraise_num(s - 1);
                                        }
                                        if (c.getError_code().equals("1009")) {
                                            ToastUtil.showToastSting(context, c.getError_message());
                                        }
                                    }
                                });
                            }
                        }, map);
                    }
                }
            });

            modle.lin_fenxiang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sharing skips the connection check. It passes the post id, share URL, author
                    // name, avatar and content to SelectFenXiang.
                    intent = new Intent(context, SelectFenXiang.class);
                    bundle = new Bundle();
                    bundle.putString("quanziid", circleModelTwo.getId());
                    bundle.putString("url", circleModelTwo.getShare_url());
                    bundle.putString("title", circleModelTwo.getUser_name());
                    bundle.putString("imageview", circleModelTwo.getUser_avatar());
                    bundle.putString("interoduce", circleModelTwo.getContent());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

            modle.lin_pinglun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean net = NetworkDetector.detect(context);
                    if (!net) {
                        ToastUtil.showToastInt(context, R.string.wangluo);
                    } else {
                        // Opens the post detail screen with the same request code 919 as the
                        // delete action, along with the post id, current position and content.
                        intent = new Intent(context, CircleXiangQing.class);
                        bundle = new Bundle();
                        bundle.putString("id", circleModelTwo.getId());
                        bundle.putInt("pos", modle.getLayoutPosition());
                        bundle.putString("conten", circleModelTwo.getContent());
                        intent.putExtras(bundle);
                        ((Activity) context).startActivityForResult(intent, 919);
                    }
                }
            });

            //图片List集合
            if (circleModelTwo.getImg_list() != null && circleModelTwo.getImg_list().size() > 0) {
                // A new CircleImageViewAdapter is built on each bind. Posts without images get a
                // null adapter, so a recycled holder does not keep showing the previous post's
                // images.
                CircleImageViewAdapter adapter = new CircleImageViewAdapter(context);
                adapter.setDatalist(circleModelTwo.getImg_list());
                modle.recyclerView.setAdapter(adapter);
            } else {
                modle.recyclerView.setAdapter(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the views of one post row. Its recyclerView field is a ListView that holds the post
     * images.
     */
    class CircleFragmentModle extends RecyclerView.ViewHolder {
        TextView desc, tv_time, tv_delete;
        CollapsibleTextView tv_conten;
        LinearLayout lind_dianzan, lin_pinglun, lin_fenxiang;
        TextView tv_fenxiang, tv_pinglun, tv_dianzan;
        ImageView img_fenxiang, img_pinglun, img_dianzai;
        ListView recyclerView;

        public CircleFragmentModle(View itemView) {
            super(itemView);
            desc = (TextView) itemView.findViewById(R.id.textview1111);
            tv_conten = (CollapsibleTextView) itemView.findViewById(R.id.textView322);
            lind_dianzan = (LinearLayout) itemView.findViewById(R.id.lin_dianzan);
            lin_pinglun = (LinearLayout) itemView.findViewById(R.id.lin_pinglun);
            lin_fenxiang = (LinearLayout) itemView.findViewById(R.id.lin_fenxiang);
            tv_dianzan = (TextView) itemView.findViewById(R.id.textView388);
            tv_pinglun = (TextView) itemView.findViewById(R.id.textView387);
            tv_fenxiang = (TextView) itemView.findViewById(R.id.textView386);
            recyclerView = (ListView) itemView.findViewById(R.id.rec_gerenquanzi_img);
            img_fenxiang = (ImageView) itemView.findViewById(R.id.imageView191);
            img_pinglun = (ImageView) itemView.findViewById(R.id.imageView192);
            img_dianzai = (ImageView) itemView.findViewById(R.id.imageView193);
            tv_time = (TextView) itemView.findViewById(R.id.textView384);
            tv_delete = (TextView) itemView.findViewById(R.id.textView385);
        }
    }
}
