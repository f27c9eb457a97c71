/*
 * Binds the comments of a detail screen together with their replies, and lets the user answer a
 * reply through a popup. Tapping a reply stores it in shared fields and opens the popup.
 * textWatcher keeps the typed text, itemsOnClick checks the text and the network, and okhttp1
 * posts the reply and then acts on the result through the handler. A pending deletion, set through
 * three setters, is applied once during binding and clears the stored preferences. setList must be
 * called before the list is shown, setEditor before a deletion is applied, and the detail screen's
 * static instance must exist for the network check and the reload.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.squareup.okhttp.Request;
import com.galnerel.udt3.R;
import com.galnerel.udt3.activity.DengLu;
import com.galnerel.udt3.activity.GeRenZhuYe;
import com.galnerel.udt3.modle.prouduct.ProductModelWebPingLun;
import com.galnerel.udt3.modle.prouduct.ProductModelWebPingLunOne;
import com.galnerel.udt3.modle.prouduct.ProductModelWebPingLunTwo;
import com.galnerel.udt3.utils.GsonUtil;
import com.galnerel.udt3.utils.NetworkDetector;
import com.galnerel.udt3.utils.OkHttpClientManager;
import com.galnerel.udt3.utils.ToastUtil;
import com.galnerel.udt3.view.SelectPensionPingLun;
import com.galnerel.udt3.xiangqing.ProductWebPingLunXiangQing;
import com.galnerel.udt3.xiangqing.emoji.FaceConversionUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class ProductWebPingLunXiangQingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ProductModelWebPingLunOne> list;
    /**
     * Replaced on every bind of a row that has replies, so it points to the last such row bound,
     * not to any fixed row.
     */
    private ProductWebPingLunXiangQingListAdapter adapter;
    private RecyclerViewItemClickListener onItemClickListener;
    /**
     * two, two_id and replyText are shared by every row. They hold the last reply tapped, and
     * okhttp1 sends those values.
     */
    private ProductModelWebPingLunTwo two = new ProductModelWebPingLunTwo();
    /**
     * Name of the reply being answered, passed to the popup.
     */
    private String replyToName;
    /**
     * The popup currently open; itemsOnClick dismisses this instance after sending.
     */
    private SelectPensionPingLun selectPensionPingLun;
    private String replyText;
    private String two_id;
    private String aid;
    private String belongs;
    /**
     * Set through setEditor; the deletion branch clears it and commits.
     */
    private SharedPreferences.Editor editor;
    private String delete;
    /**
     * Index into the replies of the row where the deletion is applied. For example, 2 on a row
     * with three replies removes the third. An index outside the list makes remove throw
     * IndexOutOfBoundsException.
     */
    private int pos;
    private String deleteBelongs;
    /**
     * The post callback hands its UI work to this handler.
     */
    private Handler handler;


    public ProductWebPingLunXiangQingAdapter(Context context, String aid, String belongs, Handler handler) {
        this.context = context;
        this.aid = aid;
        this.belongs = belongs;
        this.handler = handler;
    }

    /**
     * Keeps the caller's list itself. getItemCount reads it, so it must be set before the list is
     * shown.
     */
    public void setList(List<ProductModelWebPingLunOne> list) {
        this.list = list;
    }

    public void setEditor(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    /**
     * setDelete, setPos and setDeleteBelongs together describe a pending reply deletion that is applied the
     * next time a row with children is bound.
     */
    public void setDelete(String delete) {
        this.delete = delete;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setDeleteBelongs(String deleteBelongs) {
        this.deleteBelongs = deleteBelongs;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.productwebviewxiangqing_item_item,
                        parent, false);
        return new ProductModel(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProductModel) {
            final ProductModel p = (ProductModel) holder;
            // Handlers created here read this row's comment when they run.
            final ProductModelWebPingLunOne one = list.get(position);

            p.tv_name.setText(one.getUser_name());

            SpannableString spannableString = FaceConversionUtil.getInstace()
                    .getExpressionString(context, one.getContent());
            p.tv_neirong.setText(spannableString);

            // Unlike the top-level list, the time here is never turned into a delete link, and the
            // count label is always hidden.
            p.tv_time.setText(one.getComment_time());

            p.tv_name.getPaint().setFakeBoldText(true);

            p.tv_revert_count.setVisibility(View.GONE);

            // The avatar value must be non-null, because toString is called on it.
            String url = one.getUser_avatar().toString();
            Glide.with(context)
                    .load(url)
                    .centerCrop()
                    .bitmapTransform(new CropCircleTransformation(context))
                    .crossFade(1000)
                    .into(p.img_touxiang);
            p.img_touxiang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, GeRenZhuYe.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", one.getUser_id());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

            // Images are laid out three to a row. The else branch hides the grid on recycled rows.
            if (one.getImg_list() != null && one.getImg_list().size() > 0) {
                p.rec_gride.setVisibility(View.VISIBLE);
                ProductWebPingLunXiangQingGridelAdapter adapter = new ProductWebPingLunXiangQingGridelAdapter(context);
                p.rec_gride.setLayoutManager(new GridLayoutManager(context, 3));
                adapter.setList(one.getImg_list());
                p.rec_gride.setAdapter(adapter);
            } else {
                p.rec_gride.setVisibility(View.GONE);
            }

            // Each bind builds a new reply adapter and stores it in the shared field. The else
            // branch hides the list so that a recycled row shows no stale replies.
            if (one.getChildren() != null && one.getChildren().size() > 0) {
                p.rec_list.setVisibility(View.VISIBLE);
                adapter = new ProductWebPingLunXiangQingListAdapter(context);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                p.rec_list.setLayoutManager(linearLayoutManager);
                // A deletion is applied only when delete equals "delete" and deleteBelongs is
                // non-empty. The reply list then uses deleteBelongs instead of belongs. The
                // removal acts on whichever row with replies is bound first, and it uses pos as
                // the index into that row's replies.
                if (delete != null && delete.equals("delete") && deleteBelongs != null && !deleteBelongs.equals("")) {
                    one.getChildren().remove(pos);
                    adapter.setBelongs(deleteBelongs);
                    adapter.setList(one.getChildren());
                    p.rec_list.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    // commit writes the cleared preferences synchronously. setEditor must have
                    // been called first, or this line fails on null. The deletion is applied once,
                    // so a later bind keeps the reloaded replies.
                    editor.clear();
                    editor.commit();
                    delete = null;
                } else {
                    // Normal path: the reply list uses the adapter's own belongs.
                    adapter.setBelongs(belongs);
                    adapter.setList(one.getChildren());
                    p.rec_list.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }

                adapter.setOnItemClickListener(new ProductWebPingLunXiangQingListAdapter.RecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(View view, int postion) {
                        // These fields are shared by all rows, so the last reply tapped becomes
                        // the target. replyText is reset so that text typed in an earlier popup is
                        // never sent to this reply.
                        two = one.getChildren().get(postion);
                        two_id = two.getId();
                        replyToName = two.getUser_name();
                        replyText = null;
                        selectPensionPingLun = new SelectPensionPingLun(context, itemsOnClick, textWatcher, replyToName);
                        // The popup is anchored to the rea_select view inside this row and placed
                        // at the bottom centre. The soft keyboard is then toggled for typing.
                        selectPensionPingLun.showAtLocation((View) p.itemView.findViewById(R.id.rea_select), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                });
            } else {
                p.rec_list.setVisibility(View.GONE);
            }

            // The item listener is read when the row is clicked; without a listener, taps do
            // nothing.
            p.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        int pos = p.getLayoutPosition();
                        onItemClickListener.onItemClick(v, pos);
                    }
                }
            });
        }
    }

    /**
     * replyText always holds the full current text of the popup's input field, replaced on every
     * change and reset when a popup opens.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            replyText = s.toString();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    public View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button11:
                    // replyText is null when nothing has been typed since the popup opened, and
                    // empty when the text was erased. Both cases show a toast and leave the popup
                    // open.
                    if (replyText != null && !replyText.equals("")) {
                        // The network check uses the detail screen's static instance rather than
                        // this adapter's context. When offline, a toast is shown and the popup
                        // stays open with its text.
                        boolean network = NetworkDetector.detect(ProductWebPingLunXiangQing.productWebPingLunXiangQing);
                        if (!network) {
                            ToastUtil.showToastInt(context, R.string.wangluo);
                            return;
                        } else {
                            // The popup is dismissed as soon as the request is started, before any
                            // answer arrives, so the outcome is reported only by toast or by a
                            // change of screen.
                            okhttp1();
                            selectPensionPingLun.dismiss();
                        }
                    } else {
                        ToastUtil.showToastSting(context, "不能为空");
                    }
                    break;
            }
        }

    };

    /**
     * Posts aid, belongs, cid (the tapped reply's id) and content. A failed request, or an answer
     * that is not the expected JSON, is told with a toast.
     */
    public void okhttp1() {


        // The endpoint address is read from a string resource.
        String url = context.getResources().getString(R.string.post_productpinglunhuifu);
        Map<String, String> map = new HashMap<>();
        map.put("aid", aid);
        map.put("belongs", belongs);
        // two_id is the id of the last reply tapped, not the id of the comment in this row.
        map.put("cid", two_id);
        map.put("content", replyText);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                ToastUtil.showToastInt(context, R.string.wangluo);
            }

            @Override
            public void onResponse(String response) {
                // Parsing happens inside the callback; only the UI work below goes through the
                // handler.
                final ProductModelWebPingLun p = GsonUtil.fromJson(response, ProductModelWebPingLun.class);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // An empty or unreadable body shows the server error. Code "1000" reloads
                        // the detail screen through its okhttp. Code "1009" opens the login
                        // screen. Any other code is ignored.
                        if (p == null) {
                            ToastUtil.showToastInt(context, R.string.fuwuqi);
                        } else if (p.getError_code().equals("1000")) {
                            ProductWebPingLunXiangQing.productWebPingLunXiangQing.okhttp();
                        } else if (p.getError_code().equals("1009")) {
                            Intent intent = new Intent(context, DengLu.class);
                            context.startActivity(intent);
                        }
                    }
                });
            }
        }, map);
    }

    @Override
    public int getItemCount() {
        // list starts null, so setList must have been called before the RecyclerView asks for the
        // count.
        return list.size();
    }

    /**
     * Looks up the row's views once per holder, so a rebind only updates their content.
     */
    class ProductModel extends RecyclerView.ViewHolder {
        ImageView img_touxiang;
        TextView tv_name;
        TextView tv_neirong;
        TextView tv_time, tv_revert_count;

        RecyclerView rec_gride, rec_list;

        public ProductModel(View itemView) {
            super(itemView);
            img_touxiang = (ImageView) itemView.findViewById(R.id.imageView27);
            tv_name = (TextView) itemView.findViewById(R.id.textView34);
            tv_neirong = (TextView) itemView.findViewById(R.id.textView39);
            tv_time = (TextView) itemView.findViewById(R.id.textView38);
            tv_revert_count = (TextView) itemView.findViewById(R.id.textView89);
            rec_gride = (RecyclerView) itemView.findViewById(R.id.recpension_graide);
            rec_list = (RecyclerView) itemView.findViewById(R.id.rec_huifu);
        }
    }

    /**
     * Receives the tapped row view and its layout position at click time.
     */
    public static interface RecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(RecyclerViewItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


}
