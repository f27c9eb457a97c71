/*
 * Shows the replies under one comment as a list, lets the user answer one entry through a bottom
 * popup, and reports back to the caller when the screen closes. onCreate reads id, belongs and aid
 * from the intent, then init builds the list and fetches it with okhttp, which parses on a worker
 * thread and posts UI changes through the shared handler. Tapping an entry opens the popup; the
 * text watcher keeps the typed text, the send button posts it with okhttp1 and refetches the list.
 * onResume applies a pending delete stored in the "minsupinglun" preferences, and fins returns
 * result code 1990 with qstr.
 */
package com.galnerel.udt3.xiangqing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.galnerel.udt3.R;
import com.galnerel.udt3.activity.DengLu;
import com.galnerel.udt3.modle.prouduct.ProductModelWebPingLun;
import com.galnerel.udt3.modle.prouduct.ProductModelWebPingLunOne;
import com.galnerel.udt3.utils.GsonUtil;
import com.galnerel.udt3.utils.NetworkDetector;
import com.galnerel.udt3.utils.OkHttpClientManager;
import com.galnerel.udt3.utils.ToastUtil;
import com.galnerel.udt3.view.SelectPensionPingLun;
import com.galnerel.udt3.xiangqing.adapter.ProductWebPingLunXiangQingAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 产品网评论列表
 */
public class ProductWebPingLunXiangQing extends Activity implements View.OnClickListener{
    /**
     * Set to the newest instance in each onCreate and never cleared here, so code using the class
     * name can reach the open screen.
     */
    public static ProductWebPingLunXiangQing productWebPingLunXiangQing;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private ImageView img_fanhui;
    private RecyclerView rec_tupian;
    private String id;
    private String belongs;
    private List<ProductModelWebPingLunOne> list;
    private TextView tv_title;
    private String aid;
    private ProductWebPingLunXiangQingAdapter adapter;
    private SelectPensionPingLun selectPensionPingLun;
    private Context context;
    private String one_id;
    private ProductModelWebPingLunOne one;
    private String str;
    private String replyToName;
    /**
     * pos, delete and savedBelongs are only filled in onResume from the preferences and handed to
     * the adapter.
     */
    private int pos;
    private String delete;
    private String savedBelongs;
    private Handler handler;
    /**
     * Starts empty and becomes "qstr" once onResume has applied a delete; fins puts it in the
     * result bundle.
     */
    private String qstr = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.productwebpinglunxiangqing);
        productWebPingLunXiangQing=this;
        sp=getSharedPreferences("minsupinglun",MODE_PRIVATE);
        editor=sp.edit();
        context=this;
        // All three extras are read without checks, so the screen must be started with a bundle
        // holding id, belongs and aid.
        id = getIntent().getExtras().getString("id");
        belongs = getIntent().getExtras().getString("belongs");
        aid = getIntent().getExtras().getString("aid");
        // Created on the main thread, so every runnable posted to it, here and in the adapter,
        // runs on the UI thread.
        handler = new Handler();
        init();
    }

    public void init() {
        img_fanhui= (ImageView) findViewById(R.id.imageView49);
        img_fanhui.setOnClickListener(this);
        list = new ArrayList<>();
        tv_title = (TextView) findViewById(R.id.textView278);
        rec_tupian = (RecyclerView) findViewById(R.id.rec_geren);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rec_tupian.setLayoutManager(linearLayoutManager);
        // The adapter starts without data and is only attached to the RecyclerView once okhttp
        // delivers a list or onResume applies a delete.
        adapter=new ProductWebPingLunXiangQingAdapter(this,aid,belongs,handler);
        // Without a connection only a toast shows and nothing is fetched, but the item listener is
        // still registered below.
        final boolean network = NetworkDetector.detect(this);
        if (!network) {
            ToastUtil.showToastInt(this, R.string.wangluo);
        } else {
            okhttp();
        }
        Item();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so a delete already stored in the preferences
        // is applied on first start too. Example: delete="delete", belongs="x", pos=3 hands those
        // three values to the adapter and redraws it.
        pos=sp.getInt("pos",0);
        delete=sp.getString("delete","");
        savedBelongs=sp.getString("belongs","");
        if(delete!=null&&delete.equals("delete")&&savedBelongs!=null&&!savedBelongs.equals("")){
            adapter.setDelete(delete);
            adapter.setPos(pos);
            adapter.setDeleteBelongs(savedBelongs);
            adapter.setEditor(editor);
            rec_tupian.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // clear wipes every key in the file, not only these three, so the same delete is not
            // replayed on the next resume; commit writes at once.
            editor.clear();
            editor.commit();
            qstr="qstr";
        }
    }

    public void okhttp() {
        String s = getResources().getString(R.string.productwebpinglunxiangqing);
        // id and belongs are appended to the query without encoding.
        String url = s + "?id=" + id + "&belongs=" + belongs;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(final String response) {
                // Parsing runs on its own thread, so every view change below must go through
                // handler.post.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final ProductModelWebPingLun p = GsonUtil.fromJson(response, ProductModelWebPingLun.class);
                        // Only error code "1000" fills the list; any other code leaves the
                        // previous list and title as they were. An empty or unreadable body shows
                        // the server error.
                        if (p == null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToastInt(ProductWebPingLunXiangQing.this, R.string.fuwuqi);
                                }
                            });
                        } else if (!p.getError_code().equals("1000")) {
                        } else {
                            // The field is replaced as a whole; the tap listener reads the same
                            // field, so positions refer to the latest fetched data.
                            list = p.getData();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The title shows the server total, for example a total of 12
                                    // gives "12条评论".
                                    tv_title.setText(p.getTotal() + "条评论");
                                    adapter.setList(list);
                                    rec_tupian.setAdapter(adapter);
                                }
                            });
                        }
                    }
                }).start();
            }
        });
    }

    public void Item() {
        adapter.setOnItemClickListener(new ProductWebPingLunXiangQingAdapter.RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // The position indexes list, and the entry's id becomes cid in okhttp1 while its
                // user name is shown in the popup.
                one = list.get(postion);
                replyToName = one.getUser_name();
                one_id=one.getId();
                str = null;
                selectPensionPingLun = new SelectPensionPingLun(context, itemsOnClick, textWatcher, replyToName);
                // The popup sits at the bottom centre of the rea_select view, and the soft
                // keyboard is toggled so the user can type at once.
                selectPensionPingLun.showAtLocation((View) ProductWebPingLunXiangQing.this.findViewById(R.id.rea_select), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
    }


    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The last text typed in the popup is kept in str and sent as "content"; it is reset
            // each time a popup opens, as the popup's field starts empty.
            str = s.toString();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * Given to the popup as its click handler; only button11, the send button, does anything.
     */
    public View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button11:
                    // str is null when nothing was typed since the popup opened, and "" when the
                    // text was erased.
                    if (str == null || str.equals("")) {
                        ToastUtil.showToastSting(ProductWebPingLunXiangQing.this, "不能为空");
                    } else {
                        final boolean network = NetworkDetector.detect(ProductWebPingLunXiangQing.this);
                        if (!network) {
                            ToastUtil.showToastInt(ProductWebPingLunXiangQing.this, R.string.wangluo);
                        } else {
                            // okhttp1 reads str and one_id when called, so it runs before the
                            // popup closes; the refetch below does not wait for its response.
                            okhttp1();
                            selectPensionPingLun.dismiss();
                            // reload the comment list a second after sending the reply
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The list is reloaded after a fixed 1000 ms whether or
                                        // not the reply was accepted.
                                        Thread.sleep(1000);
                                        okhttp();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }
                    }
                    break;
                default:
                    break;
            }

        }
    };

    public void okhttp1() {
        String url = getResources().getString(R.string.post_productpinglunhuifu);
        Map<String, String> map = new HashMap<>();
        // Four form fields go out: aid and belongs from the intent, cid as the tapped entry's id
        // and content as the typed text.
        map.put("aid", aid);
        map.put("belongs", belongs);
        map.put("cid", one_id);
        map.put("content", str);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                // The popup is closed already: say that the reply was not sent.
                ToastUtil.showToastInt(ProductWebPingLunXiangQing.this, R.string.wangluo);
            }

            @Override
            public void onResponse(final String response) {
                // Unlike okhttp, the body is parsed directly in the callback and only the UI work
                // is posted.
                final ProductModelWebPingLun p = GsonUtil.fromJson(response, ProductModelWebPingLun.class);
                // Only a null parse and code 1009 give a visible result; any other code, success
                // included, shows nothing, and the new reply appears through the delayed refetch.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // An empty or unreadable body says the reply was not taken.
                        if (p == null) {
                            ToastUtil.showToastInt(ProductWebPingLunXiangQing.this, R.string.fuwuqi);
                            return;
                        }
                        // error code 1009 opens the login screen
                        if (p.getError_code().equals("1009")) {
                            Intent intent = new Intent(ProductWebPingLunXiangQing.this, DengLu.class);
                            startActivity(intent);
                        }
                    }
                });
            }
        }, map);
    }

    @Override
    public void onClick(View v) {
       // Only the back arrow is handled; it leaves through fins like the back key.
       switch (v.getId()){
           case R.id.imageView49:
               fins();
               break;
           default:
               break;
       }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // fins sets the result before super handles the key, so the back key returns the same
            // 1990 result as the arrow.
            fins();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void fins(){
        Intent intent=new Intent();
        Bundle bundle=new Bundle();
        bundle.putString("qstr",qstr);
        intent.putExtras(bundle);
        // The caller receives code 1990 and qstr, either "" or "qstr" depending on whether a
        // delete was applied while this screen was open.
        setResult(1990,intent);
        finish();
    }
}
