/*
 * Shows the comment list for one listing and lets the user reply to a comment, collect the listing
 * and like it. onCreate reads the listing's keys from the intent extras, then init builds the list
 * and, when a network is present, loads the listing details (remookhttp, for the collect and like
 * icons) and the comments (okhttp). Tapping a comment stores its id and author and opens a
 * SelectPensionPingLun popup; textWatcher copies its text into str, and the popup's send button
 * posts str through okhttp1. Most replies are parsed on a new thread and applied to views through
 * handler on the UI thread. A preference file carries a pending row removal into onResume, and a
 * result from PensionQuanBu reloads the list.
 */
package com.galnerel.udt3.xiangqing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.galnerel.udt3.R;
import com.galnerel.udt3.activity.DengLu;
import com.galnerel.udt3.modle.pension.PensionHouse_facility;
import com.galnerel.udt3.modle.pension.PensionModel;
import com.galnerel.udt3.modle.pension.PensionModelMinSuShouYe;
import com.galnerel.udt3.modle.pension.PensionModelPingLun;
import com.galnerel.udt3.modle.pension.PensionModelPingLunOne;
import com.galnerel.udt3.utils.GsonUtil;
import com.galnerel.udt3.utils.NetworkDetector;
import com.galnerel.udt3.utils.OkHttpClientManager;
import com.galnerel.udt3.utils.ToastUtil;
import com.galnerel.udt3.view.SelectPensionPingLun;
import com.galnerel.udt3.xiangqing.adapter.PensionPingLunAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is itself the click listener for the back image, the write-review text and the
 * collect and like rows, all routed through onClick.
 */
public class PensionPingLun extends Activity implements View.OnClickListener {
    /**
     * img_shoucang and img_dianzan show the collected and liked states; they are set from the
     * details reply and from the collect and like replies.
     */
    private ImageView img_fanhui,img_shoucang,img_dianzan;
    /**
     * Replaced whole by each successful okhttp reply, shortened by onResume, and indexed by item
     * clicks, so its order must match the adapter's rows.
     */
    private List<PensionModelPingLunOne> plist;
    private RecyclerView rec_xiangqing;
    private PensionPingLunAdapter padapter;
    private PensionModelPingLunOne one;
    private TextView tv_pensionpinglun,tv_title;
    private Intent intent;
    /**
     * postion is the listing key, sent as id in both GET queries and as house_id in a reply; pid,
     * from the extra named "id", is sent for collect and like; id is the id of the comment last
     * tapped, sent as cid; str is the reply text.
     */
    private String postion,id,pid,imageview,str,title,url,interoduce;
    private Context context;
    private PensionModelMinSuShouYe pen;
    private List<PensionHouse_facility> hlist;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    /**
     * delete and pos come from the preference file in onResume; qstr from a returned result;
     * replyToName is passed to the popup.
     */
    private String delete,qstr,replyToName;
    private int pos;
    private LinearLayout lin_shoucang,lin_dianzan;
    private SelectPensionPingLun selectPensionPingLun;
    private Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pensionpinglun);
        // onResume reads the keys delete and pos from this file and clears it after acting on
        // them.
        sp = getSharedPreferences("minsupinglun",MODE_PRIVATE);
        editor = sp.edit();
        this.context=this;
        // The intent must carry extras; the six String values read here are passed on unchanged
        // when the write-review text is tapped.
        postion=getIntent().getExtras().getString("postion");
        pid=getIntent().getExtras().getString("id");
        url=getIntent().getExtras().getString("url");
        title=getIntent().getExtras().getString("title");
        imageview=getIntent().getExtras().getString("imageview");
        interoduce=getIntent().getExtras().getString("interoduce");
        // Created on the UI thread and before init, because init may start requests whose replies
        // post to it.
        handler = new Handler();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on first start remookhttp is called twice;
        // on return from another screen it refreshes the icons.
        delete=sp.getString("delete","");
        pos=sp.getInt("pos",0);
        // pos must be a valid index of plist here, otherwise remove throws
        // IndexOutOfBoundsException.
        if (delete!=null&&delete.equals("delete")){
            padapter.notifyItemRemoved(pos);
            plist.remove(pos);
            padapter.setBlist1(plist);
            rec_xiangqing.setAdapter(padapter);
            padapter.notifyDataSetChanged();
            // clear drops every key in the file, so the same removal is not applied again on the
            // next resume.
            editor.clear();
            editor.commit();
        }
        remookhttp();
    }

    public void init(){
        lin_shoucang = (LinearLayout)findViewById(R.id.lin_shoucang);
        lin_dianzan= (LinearLayout) findViewById(R.id.lin_dianzan);
        lin_dianzan.setOnClickListener(this);
        lin_shoucang.setOnClickListener(this);
        img_fanhui= (ImageView) findViewById(R.id.imageView142);
        img_fanhui.setOnClickListener(this);
        img_shoucang= (ImageView) findViewById(R.id.imageView140);
        img_dianzan= (ImageView) findViewById(R.id.imageView141);
        plist=new ArrayList<>();
        tv_pensionpinglun=(TextView) findViewById(R.id.textView249);
        tv_title=(TextView)findViewById(R.id.textView28);
        rec_xiangqing= (RecyclerView) findViewById(R.id.recpension_graide);
        // The adapter gets the listing key along with the context.
        padapter = new PensionPingLunAdapter(this,postion);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        rec_xiangqing.setLayoutManager(linearLayoutManager);
        // The adapter starts with an empty list and shows rows only after okhttp succeeds.
        padapter.setBlist1(plist);
        rec_xiangqing.setAdapter(padapter);
        tv_pensionpinglun.setOnClickListener(this);
        // Without a network only a toast is shown; no request starts and the list stays empty.
        boolean network = NetworkDetector.detect(this);
        if (!network){
            ToastUtil.showToastInt(this,R.string.wangluo);
        }else{
        Intent();}
        padapter.setOnItemClickListener(new PensionPingLunAdapter.RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // postion here is the clicked row index, shadowing the field of the same name.
                one=plist.get(postion);
                id=one.getId();
                replyToName=one.getUser_name();
                str=null;
                selectPensionPingLun  = new SelectPensionPingLun(context, itemsOnClick, textWatcher,replyToName);
                // The popup is anchored at the bottom centre of the view with id pinglun.
                selectPensionPingLun.showAtLocation((View) findViewById(R.id.pinglun), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                // Toggles the soft keyboard so that it opens together with the popup.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.textView249:
                // Opens PensionDianPing with the same six extras this activity received, pid again
                // under "id".
                intent = new Intent(this,PensionDianPing.class);
                Bundle b = new Bundle();
                b.putString("postion",postion);
                b.putString("id",pid);
                b.putString("url",url);
                b.putString("title",title);
                b.putString("imageview",imageview);
                b.putString("interoduce",interoduce);
                intent.putExtras(b);
                startActivity(intent);
                break;
            case R.id.imageView142:
                finish();
                break;
            case R.id.lin_shoucang:
                // Collect and like each check the network first; without one only a toast is
                // shown.
                boolean network = NetworkDetector.detect(this);
                if (!network){
                    ToastUtil.showToastInt(this,R.string.wangluo);}else{
                okhttpsc();
            }
                break;
            case R.id.lin_dianzan:
                boolean network1 = NetworkDetector.detect(this);
                if (!network1){
                    ToastUtil.showToastInt(this,R.string.wangluo);}else{
                okhttpdz();}
                break;
        }
    }

    /**
     * Starts the details request and then the comment request; both are asynchronous, so their
     * replies may arrive in either order.
     */
    public void Intent(){
        remookhttp();
        okhttp();
    }

    public void okhttp(){
        String s=getResources().getString(R.string.pensionxiangqingquanbupinglun);
        // With a base string X and listing key 7, the request goes to X?id=7.
        String url=s+"?id="+postion;;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }
            @Override
            public void onResponse(final String str) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final PensionModelPingLun p = GsonUtil.fromJson(str, PensionModelPingLun.class);
                        // On any code other than "1000", the list and the title count are left
                        // unchanged. An empty or unreadable body shows the server error.
                        if (p == null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToastInt(PensionPingLun.this, R.string.fuwuqi);
                                }
                            });
                        } else if (p.getError_code().equals("1000")) {
                            // plist is replaced on the worker thread, before the posted UI update
                            // runs.
                            plist=p.getData();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The total from the reply is shown in brackets, so a total of
                                    // 12 reads "(12)".
                                    tv_title.setText("("+p.getTotal()+")");
                                    padapter.setBlist1(plist);
                                    // Setting the adapter again rebinds every row to the new list.
                                    rec_xiangqing.setAdapter(padapter);
                                }
                            });
                        }
                    }
                }).start();
            }
        });
    }

    public void okhttp1(){
        String url=getResources().getString(R.string.post_pensionpinglun);
        Map<String,String> map=new HashMap<String,String>();
        // house_id is the listing, cid the tapped comment and content the non-empty text checked
        // in itemsOnClick.
        map.put("house_id",postion);
        map.put("cid",id);
        map.put("content",str);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                // The popup is closed already: say that the reply was not sent.
                ToastUtil.showToastInt(PensionPingLun.this, R.string.wangluo);
            }
            @Override
            public void onResponse(final String str) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final PensionModelPingLun p = GsonUtil.fromJson(str, PensionModelPingLun.class);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // An empty or unreadable body says the reply was not taken.
                                if (p == null) {
                                    ToastUtil.showToastInt(PensionPingLun.this, R.string.fuwuqi);
                                    return;
                                }
                                // Code "1000" opens PensionQuanBu for the replied comment with
                                // request code 10011; its result can trigger a reload in
                                // onActivityResult.
                                if (p.getError_code().equals("1000")){
                                    intent=new Intent(PensionPingLun.this,PensionQuanBu.class);
                                    Bundle b=new Bundle();
                                    b.putString("postion",id);
                                    b.putString("house_id",postion);
                                    intent.putExtras(b);
                                    startActivityForResult(intent,10011);
                                }if (p.getError_code().equals("1009")){
                                    intent=new Intent(PensionPingLun.this, DengLu.class);
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                }).start();
            }
        },map);
    }

    /**
     * Unlike the other requests, this one parses in the callback itself and posts only the view
     * updates to handler.
     */
    public  void remookhttp(){
        String u=getResources().getString(R.string.pensionxiangqing);
        String url=u+"?id="+postion;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }
            @Override
            public void onResponse(String str) {
                PensionModel p = GsonUtil.fromJson(str,PensionModel.class);
                // An empty or unreadable body shows the server error.
                if (p == null) {
                    ToastUtil.showToastInt(PensionPingLun.this, R.string.fuwuqi);
                } else if ("1000".equals(p.getError_code())) {
                    // pen is kept in a field and read later by the posted runnable.
                    pen = p.getPensionModelMinSuShouYe();
                    hlist = pen.getHouse_facility();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A flag of "1" selects the icon and "0" unselects it; any other value
                            // leaves the icon as it is.
                            if (pen.getIs_collected().equals("1")) {
                                img_shoucang.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_sel));
                            }
                            if (pen.getIs_praised().equals("1")) {
                                img_dianzan.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_sel));
                            }if (pen.getIs_praised().equals("0")) {
                                img_dianzan.setImageDrawable(getResources().getDrawable(R.drawable.tab_ic_like));
                            }
                            if (pen.getIs_collected().equals("0")) {
                                img_shoucang.setImageDrawable(getResources().getDrawable(R.drawable.tab_ic_col));
                            }
                        }
                    });

                }
            }
        });
    }

    /**
     * Sends only pid; the reply code alone decides the star icon and message.
     */
    public void okhttpsc(){
        String url=getResources().getString(R.string.post_pensionshoucang);
        Map<String,String> map=new HashMap<String,String>();
        map.put("id",pid);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }
            @Override
            public void onResponse(final String str) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final PensionModel p = GsonUtil.fromJson(str, PensionModel.class);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // An empty or unreadable body shows the server error.
                                if (p == null) {
                                    ToastUtil.showToastInt(PensionPingLun.this, R.string.fuwuqi);
                                    return;
                                }
                                // Code "1000" selects the star, "1027" unselects it, "1003" only
                                // shows the message and "1009" opens DengLu; a code matches at
                                // most one branch.
                                if (p.getError_code().equals("1000")) {
                                    img_shoucang.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_sel));
                                    ToastUtil.showToastSting(PensionPingLun.this, p.getError_message());
                                }if (p.getError_code().equals("1003")) {
                                    ToastUtil.showToastSting(PensionPingLun.this, p.getError_message());
                                }if (p.getError_code().equals("1027")) {
                                    img_shoucang.setImageDrawable(getResources().getDrawable(R.drawable.tab_ic_col));
                                    ToastUtil.showToastSting(PensionPingLun.this, p.getError_message());
                                }if (p.getError_code().equals("1009")){
                                    intent=new Intent(PensionPingLun.this, DengLu.class);
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                }).start();
            }
        },map);
    }

    /**
     * Sends only pid, like okhttpsc, to the like endpoint.
     */
    public void okhttpdz(){
        String url=getResources().getString(R.string.post_pensiondianzan);
        Map<String,String> map=new HashMap<String,String>();
        map.put("id",pid);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }
            @Override
            public void onResponse(final String str) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final PensionModel p = GsonUtil.fromJson(str, PensionModel.class);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // An empty or unreadable body shows the server error.
                                if (p == null) {
                                    ToastUtil.showToastInt(PensionPingLun.this, R.string.fuwuqi);
                                    return;
                                }
                                // Code "1007" selects the like icon, "1008" unselects it and
                                // "1009" opens DengLu; other codes change nothing.
                                if (p.getError_code().equals("1007")) {
                                    img_dianzan.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_sel));
                                    ToastUtil.showToastSting(PensionPingLun.this, p.getError_message());
                                }if (p.getError_code().equals("1008")) {
                                    img_dianzan.setImageDrawable(getResources().getDrawable(R.drawable.tab_ic_like));
                                    ToastUtil.showToastSting(PensionPingLun.this, p.getError_message());
                                }if (p.getError_code().equals("1009")){
                                    intent=new Intent(PensionPingLun.this, DengLu.class);
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                }).start();
            }
        },map);
    }

    /**
     * Handed to each popup; only the view with id button11 does anything.
     */
    public View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button11:
                    // A null or empty text shows the literal message and keeps the popup open for
                    // editing.
                    if (str!=null&&!str.equals("")){
                        boolean network = NetworkDetector.detect(PensionPingLun.this);
                        if (!network){
                            ToastUtil.showToastInt(PensionPingLun.this,R.string.wangluo);
                        }else {
                            okhttp1();
                            // The popup is dismissed right after the request is started, before
                            // any reply arrives; a failed request says so.
                            selectPensionPingLun.dismiss();
                        }
                    }else{
                        ToastUtil.showToastSting(PensionPingLun.this,"不能为空");
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Keeps str equal to the popup's current text. str is reset when a popup opens, as the popup's
     * field starts empty.
     */
    public TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            str = s.toString();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode and resultCode are not checked, so any result carrying "qstr" equal to
        // "qstr" reloads the comment list.
        if (data!=null){
            qstr=data.getExtras().getString("qstr");
            if (qstr.equals("qstr")){
                okhttp();
            }
        }
    }
}
