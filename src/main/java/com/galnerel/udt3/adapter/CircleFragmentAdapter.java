/*
 * Binds a list of circle posts into RecyclerView rows, each showing the author, the post text,
 * pictures, a bar with the users who liked it, and like, comment and share counters. setList and
 * setUser must be called before the RecyclerView binds rows or a like succeeds, because
 * getItemCount reads list and the getuser_ methods read user. onBindViewHolder wires every click
 * in the row: avatars and liker names open a profile screen, while the text, share and comment
 * areas open their own screens. Delete and comment go through startActivityForResult with request
 * code 919 and the row's position. A like posts to the server, and its reply edits the bound
 * CircleModelTwo and the holder in place without notifying the adapter.
 */
package com.galnerel.udt3.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.squareup.okhttp.Request;
import com.galnerel.udt3.R;
import com.galnerel.udt3.activity.CircleList_Avatar;
import com.galnerel.udt3.activity.GeRenZhuYe;
import com.galnerel.udt3.modle.circle.CircleModel;
import com.galnerel.udt3.modle.circle.CircleModelTwo;
import com.galnerel.udt3.modle.circle.CirclePraiseInfo;
import com.galnerel.udt3.utils.GetUrlsInContent;
import com.galnerel.udt3.utils.GsonUtil;
import com.galnerel.udt3.utils.MyURLSpan;
import com.galnerel.udt3.utils.NetworkDetector;
import com.galnerel.udt3.utils.OkHttpClientManager;
import com.galnerel.udt3.utils.ToastUtil;
import com.galnerel.udt3.view.CircleContenActivity;
import com.galnerel.udt3.view.CircleDelete;
import com.galnerel.udt3.view.CollapsibleTextView;
import com.galnerel.udt3.view.PraiseTextView;
import com.galnerel.udt3.view.SelectFenXiang;
import com.galnerel.udt3.xiangqing.CircleXiangQing;
import com.galnerel.udt3.xiangqing.emoji.FaceConversionUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class CircleFragmentAdapter extends RecyclerView.Adapter<CircleFragmentAdapter.CircleFragmentModle> {

    private List<CircleModelTwo> list;
    private Context context;


    /**
     * intent and bundle are scratch fields: every click handler below builds both anew before
     * starting a screen, so nothing from one click carries to the next.
     */
    private Intent intent;
    private Bundle bundle;
    private SharedPreferences user;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the adapter, and
     * the like reply posts its view changes through it to run there.
     */
    private Handler handler = new Handler();
    /**
     * user_id, user_name and user_imageview only keep the last value read by the matching getuser_
     * method, which re-reads the preferences on every call.
     */
    private String user_id;
    private String user_name;
    private String user_imageview;
    /**
     * This is one object for the whole adapter; each 1007 reply fills it with the current user's
     * id, name and avatar and appends it to that post's liker list.
     */
    private CirclePraiseInfo info = new CirclePraiseInfo();


    public CircleFragmentAdapter(Context context) {
        this.context = context;
    }

    public void setUser(SharedPreferences user) {
        this.user = user;
    }

    /**
     * setList keeps the caller's list itself and does not call notifyDataSetChanged; the like code
     * adds and removes likers inside its elements.
     */
    public void setList(List<CircleModelTwo> list) {
        this.list = list;
    }

    /**
     * Holds the row's views, looked up once from circlefragmentitem so that each bind does not
     * search the view tree again. desc and tv_conten both hold the post text, and onBindViewHolder
     * shows only one of them. recyclerView is a ListView for the post's pictures, and rea wraps
     * the liker names in praiseTextView.
     */
    class CircleFragmentModle extends RecyclerView.ViewHolder {

        TextView desc;


        CollapsibleTextView tv_conten;//内容

        LinearLayout lind_dianzan;//点赞
        LinearLayout lin_pinglun;//评论
        LinearLayout lin_fenxiang;//分享

        TextView tv_dianzan, tv_pinglun, tv_fenxiang;

        ListView recyclerView;

        ImageView img_fenxiang, img_pinglun, img_dianzai;//图片
        TextView tv_time;

        ImageView img_touxiang;
        ImageView img_state;
        TextView tv_name;

        PraiseTextView praiseTextView;
        RelativeLayout rea;


        public CircleFragmentModle(View itemView) {
            super(itemView);
            desc = (TextView) itemView.findViewById(R.id.textview1111);
            tv_conten = (CollapsibleTextView) itemView.findViewById(R.id.textView322);
            lind_dianzan = (LinearLayout) itemView.findViewById(R.id.lin_dianzan);
            lin_pinglun = (LinearLayout) itemView.findViewById(R.id.lin_pinglun);
            lin_fenxiang = (LinearLayout) itemView.findViewById(R.id.lin_fenxiang);

            tv_dianzan = (TextView) itemView.findViewById(R.id.tv_dianzan);
            tv_pinglun = (TextView) itemView.findViewById(R.id.tv_pinglun);
            tv_fenxiang = (TextView) itemView.findViewById(R.id.tv_fenxiang);
            recyclerView = (ListView) itemView.findViewById(R.id.rec_circlegride);

            img_fenxiang = (ImageView) itemView.findViewById(R.id.imageView175);
            img_pinglun = (ImageView) itemView.findViewById(R.id.imageView176);
            img_dianzai = (ImageView) itemView.findViewById(R.id.imageView177);
            tv_time = (TextView) itemView.findViewById(R.id.textView357);

            img_touxiang = (ImageView) itemView.findViewById(R.id.imageView173);
            img_state = (ImageView) itemView.findViewById(R.id.imageView174);
            tv_name = (TextView) itemView.findViewById(R.id.textView321);
            praiseTextView = (PraiseTextView) itemView.findViewById(R.id.pra_textview);

            rea = (RelativeLayout) itemView.findViewById(R.id.model_rea);


        }
    }

    @Override
    public CircleFragmentModle onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.circlefragmentitem, parent, false);
        return new CircleFragmentModle(view);
    }

    @Override
    public void onBindViewHolder(final CircleFragmentModle holder, final int position) {
        final CircleModelTwo circleModelTwo = list.get(position);
        // getParise_user must return a list, not null. rea is shown only when the list has at
        // least one liker, so an empty list hides the whole bar.
        if (circleModelTwo.getParise_user().size() > 0) {
            holder.rea.setVisibility(View.VISIBLE);
            holder.praiseTextView.setData(circleModelTwo.getParise_user());
        } else {
            holder.rea.setVisibility(View.GONE);
        }
        // Swaps emoji codes in the raw text for images, and both display paths below start from
        // this result.
        SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context, circleModelTwo.getContent());

        // Line breaks are stripped before counting. Example: 250 characters that include 10 line
        // breaks count as 240, which is over 200, so the post shows as one ellipsized line that
        // opens the full text. 195 characters go to the collapsible view with links instead.
        if (circleModelTwo.getContent().replaceAll("\r|\n", "").length() > 200) {
            holder.tv_conten.setVisibility(View.GONE);
            holder.desc.setVisibility(View.VISIBLE);
            holder.desc.setText(spannableString);
            holder.desc.setClickable(true);
            holder.desc.setBackgroundColor(context.getResources().getColor(R.color.quanzi));
            holder.desc.setPadding(12, 10, 24, 8);
            holder.desc.setLines(1);
            holder.desc.setEllipsize(TextUtils.TruncateAt.END);
            // Tapping the one-line preview opens CircleContenActivity, passing the full raw text
            // under the key content.
            holder.desc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    intent = new Intent(context, CircleContenActivity.class);
                    bundle = new Bundle();
                    bundle.putString("content", circleModelTwo.getContent());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        } else {
            // desc is made non-clickable and hidden so that a recycled row, which may have shown a
            // long post before, does not keep that preview.
            holder.desc.setClickable(false);
            holder.desc.setVisibility(View.GONE);
            holder.tv_conten.setVisibility(View.VISIBLE);
            // Copies the emoji text so that URL spans can be added to the copy while
            // spannableString stays as it was.
            SpannableString ss = new SpannableString(spannableString);
            List<String> tempL = GetUrlsInContent.getUrlsInContent(spannableString);
            if (tempL != null) {
                for (String temp : tempL) {
                    // indexOf finds the first occurrence in the raw content, so a URL that appears
                    // twice gets its span only at the first place.
                    int index = circleModelTwo.getContent().indexOf(temp);
                    MyURLSpan myURLSpan = new MyURLSpan(temp, context);
                    ss.setSpan(myURLSpan, index, index + temp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            holder.tv_conten.setDesc(ss, TextView.BufferType.NORMAL);
        }

        // "0" shows the post time. "1" turns the time label into a delete button. The "0" path
        // clears the listener, so a recycled view keeps no delete click from an earlier row.
        if (circleModelTwo.getIs_deletable().equals("0")) {
            holder.tv_time.setText(circleModelTwo.getAdd_time());
            holder.tv_time.setOnClickListener(null);
        } else if (circleModelTwo.getIs_deletable().equals("1")) {
            holder.tv_time.setText("删除");
            holder.tv_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cast in startActivityForResult requires context to be an Activity.
                    boolean networkState = NetworkDetector.detect(context);
                    if (networkState == false) {
                        ToastUtil.showToastInt(context, R.string.wangluo);
                    } else {
                        intent = new Intent(context, CircleDelete.class);
                        bundle = new Bundle();
                        bundle.putString("id", circleModelTwo.getId());
                        // The position is read when the user taps, not when the row is bound, so
                        // it matches the row even if items moved after binding.
                        bundle.putInt("pos", holder.getLayoutPosition());
                        intent.putExtras(bundle);
                        ((Activity) context).startActivityForResult(intent, 919);

                    }

                }
            });
        }

        holder.tv_name.getPaint().setFakeBoldText(true);
        holder.tv_name.setText(circleModelTwo.getUser_name());
        // The author's avatar is cropped to a circle and fades in over 1000 ms.
        Glide.with(context)
                .load(circleModelTwo.getUser_avatar())
                .centerCrop()
                .bitmapTransform(new CropCircleTransformation(context))
                .crossFade(1000)
                .into(holder.img_touxiang);
        // Opens the author's profile, passing the post's user_id under the key id.
        holder.img_touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(context, GeRenZhuYe.class);
                bundle = new Bundle();
                bundle.putString("id", circleModelTwo.getUser_id());
                intent.putExtras(bundle);
                context.startActivity(intent);

            }
        });
        // is_owner picks the badge: 0 gives ic_user, 1 gives ic_owner, and 3 gives ic_designer. No
        // branch matches any other value.
        if (circleModelTwo.getIs_owner().equals("0")) {
            holder.img_state.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_user));
        } else if (circleModelTwo.getIs_owner().equals("1")) {
            holder.img_state.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_owner));

        } else if (circleModelTwo.getIs_owner().equals("3")) {
            holder.img_state.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_designer));


        }

        holder.tv_fenxiang.setText(circleModelTwo.getShare_num());

        holder.tv_pinglun.setText(circleModelTwo.getComment_num());
        // getPraise_num returns an int, so appending "" turns it into text; TextView.setText with
        // a bare int would treat the number as a resource id.
        holder.tv_dianzan.setText(circleModelTwo.getPraise_num() + "");
        // The heart is filled when is_praised is 1 and drawn as an outline when it is 0.
        if (circleModelTwo.getIs_praised().equals("0")) {
            holder.img_dianzai.setImageDrawable(context.getResources().getDrawable(R.drawable.qz_ic_like_nor));

        } else if (circleModelTwo.getIs_praised().equals("1")) {
            holder.img_dianzai.setImageDrawable(context.getResources().getDrawable(R.drawable.qz_ic_like_sel));

        }
        holder.lind_dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no network is detected, only the toast is shown and no request is sent.
                boolean networkState = NetworkDetector.detect(context);
                if (networkState == false) {
                    ToastUtil.showToastInt(context, R.string.wangluo);
                } else {
                    // praiseNum is captured at tap time, and the reply sets the count to this
                    // value plus or minus one. Example: with 5 likes, a 1007 reply shows 6.
                    final int praiseNum = circleModelTwo.getPraise_num();
                    String url = context.getResources().getString(R.string.circledianzan);
                    Map<String, String> map = new HashMap<>();
                    // Only the post id is sent. The reply code, 1007 or 1008, tells whether the
                    // tap liked or unliked the post.
                    map.put("id", circleModelTwo.getId());
                    // 1007 点赞成功, 1008 取消点赞成功


                    OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            // A failed request only prints the stack trace, and the row keeps its
                            // current state.
                            e.printStackTrace();

                        }

                        @Override
                        public void onResponse(String response) {

                            // An empty body or an error page shows the server-error toast and
                            // leaves the like as it was.
                            final CircleModel c = GsonUtil.fromJson(response, CircleModel.class);
                            if (c == null) {
                                ToastUtil.showToastInt(context, R.string.fuwuqi);
                                return;
                            }
                            // The view and model changes run through handler, on the thread that
                            // created the adapter.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Codes 1000, 1001 and 1009 only toast the server's message
                                    // and change nothing in the row.
                                    if (c.getError_code().equals("1000")) {
                                        ToastUtil.showToastSting(context, c.getError_message());
                                    }
                                    if (c.getError_code().equals("1001")) {
                                        ToastUtil.showToastSting(context, c.getError_message());

                                    }
                                    if (c.getError_code().equals("1007")) {
                                        ToastUtil.showToastSting(context, c.getError_message());
                                        // On 1007 the heart, the count and the model switch to
                                        // liked, and the current user joins the liker list, so rea
                                        // becomes visible even if it was hidden.
                                        holder.img_dianzai.setImageDrawable(context.getResources().getDrawable(R.drawable.qz_ic_like_sel));
                                        holder.tv_dianzan.setText((praiseNum + 1) + "");
                                        circleModelTwo.setPraise_num(praiseNum + 1);

                                        info.setUser_id(getuser_id());
                                        info.setUser_name(getuser_name());
                                        info.setUser_avatar(getuser_imageview());
                                        circleModelTwo.getParise_user().add(info);
                                        holder.praiseTextView.setData(circleModelTwo.getParise_user());
                                        holder.rea.setVisibility(View.VISIBLE);
                                    }
                                    if (c.getError_code().equals("1008")) {
                                        ToastUtil.showToastSting(context, c.getError_message());
                                        holder.img_dianzai.setImageDrawable(context.getResources().getDrawable(R.drawable.qz_ic_like_nor));
                                        holder.tv_dianzan.setText((praiseNum - 1) + "");
                                        circleModelTwo.setPraise_num(praiseNum - 1);

                                        // Removing through the iterator avoids
                                        // ConcurrentModificationException. Every entry carrying
                                        // the current user's id is removed, not only the first
                                        // one.
                                        Iterator<CirclePraiseInfo> sListIterator = circleModelTwo.getParise_user().iterator();
                                        while (sListIterator.hasNext()) {
                                            CirclePraiseInfo e = sListIterator.next();
                                            if (e.getUser_id().equals(getuser_id())) {
                                                sListIterator.remove();
                                            }
                                        }

                                        // Once the last liker is gone the bar is hidden; otherwise
                                        // the remaining names are drawn again.
                                        if (circleModelTwo.getParise_user().size() <= 0) {
                                            holder.rea.setVisibility(View.GONE);
                                        } else {
                                            holder.praiseTextView.setData(circleModelTwo.getParise_user());
                                        }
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
        holder.praiseTextView.setonPraiseListener(new PraiseTextView.onPraiseClickListener() {
            @Override
            public void onClick(int position, CirclePraiseInfo mPraiseInfo) {
                // position here is the index of the tapped name in the liker list, so the profile
                // that opens belongs to that liker.
                intent=new Intent(context, GeRenZhuYe.class);
                bundle=new Bundle();
                bundle.putString("id",circleModelTwo.getParise_user().get(position).getUser_id());
                intent.putExtras(bundle);
                context.startActivity(intent);


            }

            @Override
            public void onOtherClick() {

            }

            @Override
            public void onItemClick() {
                // Opens the full liker list, passing the whole list as a Serializable under the
                // key info.
                intent = new Intent(context, CircleList_Avatar.class);
                bundle = new Bundle();
                bundle.putSerializable("info", circleModelTwo.getParise_user());
                intent.putExtras(bundle);
                context.startActivity(intent);


            }
        });
        holder.lin_fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share screen receives the post id, the share URL, the author's name as
                // title, the author's avatar as image and the raw post text.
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
        holder.lin_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean net = NetworkDetector.detect(context);
                if (net == false) {
                    ToastUtil.showToastInt(context, R.string.wangluo);
                } else {
                    // Opens the post's detail screen with its id, its current row position and its
                    // text, using the same request code 919 as delete, so one result handler in
                    // the Activity receives both.
                    intent = new Intent(context, CircleXiangQing.class);
                    bundle = new Bundle();
                    bundle.putString("id", circleModelTwo.getId());
                    bundle.putInt("pos", holder.getLayoutPosition());
                    bundle.putString("conten", circleModelTwo.getContent());
                    intent.putExtras(bundle);
                    ((Activity) context).startActivityForResult(intent, 919);
                }

            }
        });


        // When there are no images, the adapter set on this ListView for an earlier post is
        // removed, so a recycled holder shows no other post's pictures.
        if (circleModelTwo.getImg_list() != null && circleModelTwo.getImg_list().size() > 0) {
            // A new image adapter is built on each bind, and prop is passed along with the image
            // list.
            CircleImageViewAdapter adapter = new CircleImageViewAdapter(context);
            adapter.setDatalist(circleModelTwo.getImg_list());
            adapter.setProp(circleModelTwo.getProp());
            holder.recyclerView.setAdapter(adapter);

        } else {
            holder.recyclerView.setAdapter(null);
        }


    }

    public String getuser_id() {
        // Reads personal_id from the SharedPreferences given to setUser, so setUser must have been
        // called before any like reply arrives.
        user_id = user.getString("personal_id", "");
        return user_id;
    }

    public String getuser_name() {
        // Reads personal_username from the stored preferences on every call.
        user_name = user.getString("personal_username", "");
        return user_name;
    }

    public String getuser_imageview() {
        // Reads personal_imageview from the stored preferences on every call.
        user_imageview = user.getString("personal_imageview", "");
        return user_imageview;
    }

    @Override
    public int getItemCount() {
        // list is null until setList is called, so the count can only be taken after that.
        return list.size();
    }
}
