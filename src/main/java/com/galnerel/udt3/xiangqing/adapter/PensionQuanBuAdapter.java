/*
 * Binds each comment of the full thread screen, with its rating, avatar, image grid and reply
 * list, and lets the user answer a reply. Tapping a reply records it as the target in shared
 * fields, opens a SelectPensionPingLun popup wired to textWatcher and itemsOnClick, and shows the
 * keyboard. Typed text lands in str, and the send button checks both the text and the network
 * before okhttp1 posts it. The answer comes back through the given Handler and, on code 1000,
 * reloads the thread through PensionQuanBu's static instance. A deletion is applied on a later
 * bind, so setPos, setEditor and setDelete("delete") must all be called before the list is
 * refreshed.
 */
package com.galnerel.udt3.xiangqing.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.squareup.okhttp.Request;
import com.galnerel.udt3.R;
import com.galnerel.udt3.activity.DengLu;
import com.galnerel.udt3.activity.GeRenZhuYe;
import com.galnerel.udt3.modle.pension.PensionModelPingLun;
import com.galnerel.udt3.modle.pension.PensionModelPingLunOne;
import com.galnerel.udt3.modle.pension.PensionModelPingLunTwo;
import com.galnerel.udt3.utils.GsonUtil;
import com.galnerel.udt3.utils.NetworkDetector;
import com.galnerel.udt3.utils.OkHttpClientManager;
import com.galnerel.udt3.utils.ToastUtil;
import com.galnerel.udt3.view.SelectPensionPingLun;
import com.galnerel.udt3.xiangqing.PensionQuanBu;
import com.galnerel.udt3.xiangqing.emoji.FaceConversionUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * setBlist1 must be called before the adapter is attached, since getItemCount reads the list
 * directly.
 */
public class PensionQuanBuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PensionModelPingLunOne> blist1;
    private Context context;
    private RecyclerViewItemClickListener onItemClickListener;
    /**
     * This is sent as "house_id" with every posted reply.
     */
    private String id;
    /**
     * okhttp1 posts its handling of the response to this handler.
     */
    private Handler handler;
    /**
     * This field is shared across all rows. The "two", "two_id" and "str" fields hold the last
     * tapped state, not per-row state.
     */
    private PensionModelPingLunTwo two = new PensionModelPingLunTwo();
    /**
     * This is set when a reply is tapped and sent as "cid", naming the reply being answered.
     */
    private String two_id;
    private String str;
    /**
     * This is the popup opened last; the send button dismisses this one.
     */
    private SelectPensionPingLun selectPensionPingLun;
    /**
     * Only the exact string "delete" removes a reply; the bind that does the removal sets this
     * back to null.
     */
    private String delete;
    /**
     * This must be set before a deletion is bound, because that bind clears and commits it.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences sp;
    /**
     * This is the reply index to remove when delete is "delete". It must be a valid index into
     * the children list of the next comment with replies that is bound.
     */
    private int pos;
    /**
     * This is the author of the tapped reply, handed to the popup.
     */
    private String replyToName;

    public PensionQuanBuAdapter(Context context, String id, Handler handler) {
        this.context = context;
        this.id = id;
        this.handler = handler;
    }

    public void setEditor(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    public void setDelete(String delete) {
        this.delete = delete;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setSp(SharedPreferences sp) {
        this.sp = sp;
    }

    public void setBlist1(List<PensionModelPingLunOne> blist1) {
        this.blist1 = blist1;
    }

    public interface RecyclerViewItemClickListener {
        void onItemClick(View view, int layoutPostion);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pensionquanbu_item, parent, false);
        return new Model(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Model) {
            final Model model = (Model) holder;
            // The avatar and reply listeners below read this row's comment at click time.
            final PensionModelPingLunOne one = blist1.get(position);
            model.tv_name.setText(one.getUser_name());
            model.tv_name.getPaint().setFakeBoldText(true);
            SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context, one.getContent());
            model.tv_neirong.setText(spannableString);
            model.tv_tiem.setText(one.getComment_time());
            model.ratingBarl.setMax(10);//刻度一步  数字一半
            model.ratingBarl.setNumStars(5);//显示5颗星
            model.ratingBarl.setStepSize(0.5f);
            // With 5 stars, a maximum of 10 and half steps, a score of 7 shows 3.5 stars.
            model.ratingBarl.setRating(one.getScore() / 2.0f);
            String s = one.getUser_avatar();
            Glide.with(context).
                    load(s).
                    centerCrop().
                    bitmapTransform(new CropCircleTransformation(context))
                    .crossFade(1000).into(model.title_img);
            // Opens the author's GeRenZhuYe page with their user id under "id".
            model.title_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, GeRenZhuYe.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", one.getUser_id());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

            if (one.getImg_list() != null && one.getImg_list().size() > 0) {
                model.rec_girde.setVisibility(View.VISIBLE);
                PensionQuanBuAdapterGride gride = new PensionQuanBuAdapterGride(context);
                // A fresh grid adapter is made on each bind, laying images out three per row.
                model.rec_girde.setLayoutManager(new GridLayoutManager(context, 3));
                gride.setList(one.getImg_list());
                model.rec_girde.setAdapter(gride);

            } else {
                model.rec_girde.setVisibility(View.GONE);
            }
            if (one.getChildren() != null && one.getChildren().size() > 0) {
                model.rec_list.setVisibility(View.VISIBLE);
                // The field is overwritten on every bind of a row with replies, so it refers only
                // to the reply adapter built last.
                list = new PensionQuanBuAdapterList(context);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                model.rec_list.setLayoutManager(layoutManager);
                // The removal happens on the first bind of a row with children after the flag is
                // set. The flag is then reset together with the preferences, so later binds keep
                // the reloaded replies.
                if (delete != null && delete.equals("delete")) {
                    // This removes the reply from the comment's own list, so it stays gone on
                    // later binds; a pos outside the list throws IndexOutOfBoundsException.
                    one.getChildren().remove(pos);
                    list.setBlist3(one.getChildren());
                    model.rec_list.setAdapter(list);
                    list.notifyDataSetChanged();
                    // On commit, clear removes every key stored through that editor, and commit
                    // writes the change at once.
                    editor.clear();
                    editor.commit();
                    delete = null;
                } else {
                    list.setBlist3(one.getChildren());
                    list.notifyDataSetChanged();
                    model.rec_list.setAdapter(list);
                }

                list.setOnItemClickListener(new PensionQuanBuAdapterList.RecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(View view, int postion) {
                        // postion is the nested list's layout position, used as an index into this
                        // comment's replies.
                        two = one.getChildren().get(postion);
                        two_id = two.getId();
                        replyToName=two.getUser_name();
                        str = null;
                        // A new popup is made on every tap, each wired to the adapter's single
                        // watcher and click listener.
                        selectPensionPingLun = new SelectPensionPingLun(context, itemsOnClick, textWatcher,replyToName);
                        // The popup is shown at the bottom center, anchored on this row's
                        // rea_select view.
                        selectPensionPingLun.showAtLocation((View) model.itemView.findViewById(R.id.rea_select),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        InputMethodManager imm = (InputMethodManager) context
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        // toggleSoftInput shows the keyboard when it is hidden and hides it when
                        // it is shown.
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                });
            } else {
                model.rec_list.setVisibility(View.GONE);
            }
            model.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        int pos = model.getLayoutPosition();
                        onItemClickListener.onItemClick(view, pos);
                    }
                }
            });
        }
    }

    /**
     * This is public so the popup can attach it to its input field; the before and after hooks do
     * nothing.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // The latest input text is kept here, because only the send button reads it later.
            // It is reset when a popup opens, as the popup's field starts empty.
            str = charSequence.toString();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
    /**
     * Only button11, the send button, is handled; clicks from other views fall through.
     */
    public View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button11:
                    // Null or empty text is refused with a toast; text of only spaces still
                    // passes.
                    if (str != null && !str.equals("")) {
                        boolean network = NetworkDetector.detect(context);
                        // Without a network, only a toast is shown and the popup stays open.
                        if (!network) {
                            ToastUtil.showToastInt(context, R.string.wangluo);
                        } else {
                            //进请求
                            okhttp1();
                            // The popup closes as soon as the request starts, before any answer
                            // arrives.
                            selectPensionPingLun.dismiss();
                        }

                    } else {
                        ToastUtil.showToastSting(context, "不能为空");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Posts a reply to the reply tapped last. A failed request, or an answer that is not the
     * expected JSON, is told with a toast.
     */
    public void okhttp1() {
        final String url = context.getResources().getString(R.string.post_pensionpinglun);

        // cid ties the post to the tapped reply, and content is the text typed since the popup
        // opened.
        Map<String, String> map = new HashMap<>();
        map.put("house_id", id);
        map.put("cid", two_id);
        map.put("content", str);

        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                ToastUtil.showToastInt(context, R.string.wangluo);
            }

            @Override
            public void onResponse(final String response) {
                // Parsing is done in the callback; only the reaction to the result is posted to
                // the handler.
                final PensionModelPingLun p = GsonUtil.fromJson(response, PensionModelPingLun.class);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // An empty or unreadable body shows the server error. 1009 sends the user
                        // to the login screen. 1000 reloads the thread through the screen's static
                        // instance. Other codes are ignored.
                        if (p == null) {
                            ToastUtil.showToastInt(context, R.string.fuwuqi);
                        } else if (p.getError_code().equals("1009")) {
                            Intent intent = new Intent(context, DengLu.class);
                            context.startActivity(intent);
                        } else if (p.getError_code().equals("1000")) {
                            PensionQuanBu.pensionQuanBu.okhttp();
                        }
                    }
                });

            }
        }, map);
    }

    private PensionQuanBuAdapterList list;

    @Override
    public int getItemCount() {
        // This throws if setBlist1 was never called.
        return blist1.size();
    }

    /**
     * Caches the comment row's views; rec_girde holds the images and rec_list the replies.
     */
    class Model extends RecyclerView.ViewHolder {
        ImageView title_img;
        TextView tv_name, tv_neirong, tv_tiem;
        RecyclerView rec_girde, rec_list;
        RatingBar ratingBarl;

        public Model(View itemView) {
            super(itemView);
            tv_neirong = (TextView) itemView.findViewById(R.id.textView256);
            tv_name = (TextView) itemView.findViewById(R.id.textView255);
            title_img = (ImageView) itemView.findViewById(R.id.imageView144);
            tv_tiem = (TextView) itemView.findViewById(R.id.textView257);
            ratingBarl = (RatingBar) itemView.findViewById(R.id.id_ratingbar);
            rec_girde = (RecyclerView) itemView.findViewById(R.id.rec_girde);
            rec_list = (RecyclerView) itemView.findViewById(R.id.rec_list);

        }
    }

    public void setOnItemClickListener(RecyclerViewItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
