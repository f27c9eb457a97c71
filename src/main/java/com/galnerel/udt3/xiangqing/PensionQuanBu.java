/*
 * Shows every reply under one pension comment and lets the user answer any of them. onCreate takes
 * the comment id and house id from the intent, builds the list and adapter in init, and loads the
 * replies through okhttp. Tapping a row opens a SelectPensionPingLun popup for that row's author,
 * with textWatcher keeping str current and itemsOnClick sending. Sending runs okhttp1 and then
 * reloads the list through okhttp. Deletions that the adapter records in the "minsupinglun"
 * preferences are picked up in onResume, and fins returns them to the caller through qstr.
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

import com.squareup.okhttp.Request;
import com.galnerel.udt3.R;
import com.galnerel.udt3.activity.DengLu;
import com.galnerel.udt3.modle.pension.PensionModelPingLun;
import com.galnerel.udt3.modle.pension.PensionModelPingLunOne;
import com.galnerel.udt3.utils.GsonUtil;
import com.galnerel.udt3.utils.NetworkDetector;
import com.galnerel.udt3.utils.OkHttpClientManager;
import com.galnerel.udt3.utils.ToastUtil;
import com.galnerel.udt3.view.SelectPensionPingLun;
import com.galnerel.udt3.xiangqing.adapter.PensionQuanBuAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//全部页面
public class PensionQuanBu extends Activity implements View.OnClickListener{
    private ImageView img_fanhui;
    private RecyclerView rec_quanbu;
    private PensionQuanBuAdapter adapter;
    private String id;
    private String house_id;
    /**
     * Set in onCreate, so it holds the most recently created instance of this screen.
     */
    public static PensionQuanBu pensionQuanBu;
    private Handler handler;
    /**
     * The reply that was tapped last. Its id is the cid sent by okhttp1, and its author's name is
     * shown in the popup.
     */
    private PensionModelPingLunOne one;
    /**
     * Starts empty and is replaced by the server's list on each successful load. Row clicks index
     * into it, so positions match what the adapter shows.
     */
    private List<PensionModelPingLunOne> blist1;
    private String str;
    private String one_id;
    /**
     * Stays "" until onResume sees a delete flag; fins returns this value so the caller can tell
     * whether anything was removed here.
     */
    private String qstr = "";
    private Context context;
    private SelectPensionPingLun selectPensionPingLun;
    private String replyToName;
    private int pos;
    private String delete;
    private TextView tv_title;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pensionquanbu);
        // The same preferences and editor are handed to the adapter in onResume, so both sides
        // read and write the "pos" and "delete" entries in one file.
        sp = getSharedPreferences("minsupinglun", Context.MODE_PRIVATE);
        editor = sp.edit();
        pensionQuanBu = this;
        context = this;
        handler = new Handler();
        blist1 = new ArrayList<PensionModelPingLunOne>();
        // "postion" carries the comment id, the comment-list query parameter, and "house_id" the
        // house that replies are posted under.
        id = this.getIntent().getExtras().getString("postion");
        house_id = this.getIntent().getExtras().getString("house_id");
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // pos defaults to 0 and delete to "" when nothing was stored, and in that case the adapter
        // is left as it is.
        pos = sp.getInt("pos",0);
        delete = sp.getString("delete","");
        if(delete!=null&&delete.equals("delete")){
            adapter.setEditor(editor);
            adapter.setSp(sp);
            adapter.setDelete(delete);
            adapter.setPos(pos);
            // Resetting the adapter makes the list rebind every row using the delete state just
            // set on the adapter.
            rec_quanbu.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            qstr = "qstr";
        }
    }

    public void init(){
        img_fanhui = (ImageView) findViewById(R.id.imageView143);
        img_fanhui.setOnClickListener(this);
        rec_quanbu = (RecyclerView)findViewById(R.id.rec_quanbu);
        tv_title = (TextView) findViewById(R.id.textView253);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rec_quanbu.setLayoutManager(linearLayoutManager);
        // The adapter must exist before okhttp or Item run, because both call into it.
        adapter = new PensionQuanBuAdapter(this,house_id,handler);
        boolean network = NetworkDetector.detect(this);
        if (false == network) {
            ToastUtil.showToastInt(this, R.string.wangluo);
        } else {
            okhttp();
        }
        // The click listener is attached whether or not the load started, so an offline screen
        // still has an adapter, just with no rows.
        Item();
    }

    /**
     * Loads the comment list for id. Parsing runs on a worker thread, and all view updates are
     * posted to the main-thread handler. Any error_code other than "1000" leaves the list
     * unchanged; an empty or unreadable body shows the server error.
     */
    public  void okhttp(){
        String url=getResources().getString(R.string.pensionpinglunxiangqing);
        // Example: with id "42" the request is the configured address followed by "?id=42".
        String u=url+"?id="+id;
        OkHttpClientManager.getAsyn(u, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final PensionModelPingLun p = GsonUtil.fromJson(response,PensionModelPingLun.class);
                        if(p==null){
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToastInt(PensionQuanBu.this, R.string.fuwuqi);
                                }
                            });
                        }else if(p.getError_code().equals("1000")){
                            // Assigned on the worker thread before the post, so the list is
                            // already in place when the adapter is given it on the main thread.
                            blist1 =  p.getData();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The title shows the server's total count, not the size of
                                    // the received list.
                                    tv_title.setText(p.getTotal()+"条评论");
                                    adapter.setBlist1(blist1);
                                    adapter.notifyDataSetChanged();
                                    rec_quanbu.setAdapter(adapter);
                                }
                            });

                        }
                    }
                }).start();

            }
        });
    }

    public void Item(){
        adapter.setOnItemClickListener(new PensionQuanBuAdapter.RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Reads the reply at the tapped position, so the list must already be loaded.
                one = blist1.get(postion);
                one_id = one.getId();
                replyToName=one.getUser_name();
                // Cleared so text typed in an earlier popup is not sent as this reply; the send
                // button then refuses until something new is typed.
                str = null;
                selectPensionPingLun = new SelectPensionPingLun(context, itemsOnClick,textWatcher,replyToName);
                selectPensionPingLun.showAtLocation((View) findViewById(R.id.lin_select), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                InputMethodManager inputMethodManager= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Brings up the soft keyboard together with the popup so the user can type at
                // once.
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
    }

    public TextWatcher textWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            // str always holds the latest text of the reply box, and is reset when a popup opens.
            // The send button checks it and okhttp1 posts it.
            str = charSequence.toString();

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
    //为弹出窗口实现监听类
    public View.OnClickListener itemsOnClick=new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button11:
                    // Null or "" means nothing was typed since the popup opened, so the
                    // empty-content toast is shown instead.
                    if(str!=null&&!str.equals("")) {
                        boolean network = NetworkDetector.detect(PensionQuanBu.this);
                        if (false == network) {
                            ToastUtil.showToastInt(PensionQuanBu.this, R.string.wangluo);
                        } else {
                            okhttp1();
                            // The popup is dismissed right after the post is started, without
                            // waiting for its answer.
                            selectPensionPingLun.dismiss();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The reload is timed by a one-second sleep, not by
                                        // okhttp1's answer. okhttp is itself asynchronous and
                                        // posts its view work to handler, so it can be called from
                                        // this thread.
                                        Thread.sleep(1000);
                                        okhttp();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }
                    }else{
                        ToastUtil.showToastSting(PensionQuanBu.this,"不能为空");
                    }
                    break;
                default:
                    break;
            }

        }

    };
    /**
     * Posts a reply to the comment one_id under house house_id. Error code "1009" opens the login
     * screen. Other codes are ignored; a failed request or an unreadable answer is told.
     */
    public void okhttp1(){
        String url = getResources().getString(R.string.post_pensionpinglun);
        Map<String,String> map = new HashMap<String,String>();
        // All three fields come from the tapped reply and the typed text: house_id from the
        // intent, cid from one_id, content from str.
        map.put("house_id",house_id);
        map.put("cid",one_id);
        map.put("content",str);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                ToastUtil.showToastInt(PensionQuanBu.this, R.string.wangluo);
            }

            @Override
            public void onResponse(String response) {
                // Parsed on the callback's thread, and only the result handling is posted to the
                // main thread.
                final PensionModelPingLun p = GsonUtil.fromJson(response,PensionModelPingLun.class);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(p==null){
                            ToastUtil.showToastInt(PensionQuanBu.this, R.string.fuwuqi);
                        }else if(p.getError_code().equals("1009")){
                            Intent intent = new Intent(PensionQuanBu.this,DengLu.class);
                            startActivity(intent);
                        }
                    }
                });

            }
        },map);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.imageView143:
                // The back arrow and the back key both go through fins, so the caller always gets
                // result 10011.
                fins();
                break;
        }
    }
    //监听back按键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            fins();
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Sends "qstr" back to the caller only if onResume saw the delete flag, and "" otherwise. The
     * result code 10011 is fixed.
     */
    public void fins(){
        Intent intent = new Intent();

        Bundle bundle = new Bundle();

        bundle.putString("qstr",qstr);

        intent.putExtras(bundle);

        setResult(10011, intent);

        finish();
    }

}
