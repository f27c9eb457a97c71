/*
 * An Android screen that lists the comments on one item, named by the "id" and "belongs" intent
 * extras, with star and like toggles and replies to single comments. onCreate sets up state and
 * calls init, which reads the extras and builds the adapter. Unless the device is offline, it then
 * loads the item detail (okhttpget, which sets the two icons) and the comment list (okhttp, which
 * fills wlist and attaches the adapter). Tapping a row opens a reply popup: textWatcher copies the
 * typed text into str, and itemsOnClick posts it through okhttp1. A successful reply opens the
 * comment detail screen, and its result can trigger a list reload in onActivityResult. onResume
 * drops a row whose position was left in the "minsupinglun" preferences, and reloads the detail
 * each time the screen resumes.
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
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.galnerel.udt3.R;
import com.galnerel.udt3.activity.DengLu;
import com.galnerel.udt3.modle.prouduct.ProductModel;
import com.galnerel.udt3.modle.prouduct.ProductModelWebPingLun;
import com.galnerel.udt3.modle.prouduct.ProductModelWebPingLunOne;
import com.galnerel.udt3.modle.prouduct.ProductXiangQing;
import com.galnerel.udt3.modle.prouduct.ProductXiangQingOne;
import com.galnerel.udt3.utils.GsonUtil;
import com.galnerel.udt3.utils.NetworkDetector;
import com.galnerel.udt3.utils.OkHttpClientManager;
import com.galnerel.udt3.utils.ToastUtil;
import com.galnerel.udt3.view.SelectPensionPingLun;
import com.galnerel.udt3.xiangqing.adapter.ProductWebAllAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Network callbacks parse JSON on a new worker thread where they start one, and reach views only
 * through the main-thread handler; wlist, pid and str are shared between the list load, the row
 * tap and the reply post.
 */
public class ProductWebALLPingLun extends Activity implements View.OnClickListener {

    private LinearLayout lin_shoucang, lin_dianzan;
    private ImageView img_fanhui, img_shoucang, img_dianzan;
    private TextView tv_dianping, tv_total;
    private RecyclerView rec_tupian;
    /**
     * id and belongs name the item in every request; url, title, imageview and interoduce are only
     * forwarded to ProductDianPing; pid is the tapped comment's id, str the reply text, qstr the
     * result extra.
     */
    private String url, id, title, belongs, imageview, interoduce, pid, str, qstr;
    private Intent intent;
    private ProductXiangQing detailResponse;
    private Handler handler;
    /**
     * Data of the last detail response; it is read only when the posted runnable in okhttpget
     * runs.
     */
    private ProductXiangQingOne two;
    /**
     * Rows behind the adapter; a row tap and the removal in onResume both index into it by
     * position, so it must match what is on screen.
     */
    private List<ProductModelWebPingLunOne> wlist;
    private Context context;
    private SelectPensionPingLun selectPensionPingLun;
    /**
     * delete and cachedBelongs are read from the preferences in onResume; both must be non-empty
     * before a row is removed. replyToName is passed to the popup.
     */
    private String delete, cachedBelongs, replyToName;
    /**
     * Index of the row to remove, read in onResume with default 0.
     */
    private int pos;
    private ProductWebAllAdapter adapter;
    private ProductModelWebPingLunOne one;
    /**
     * This class only reads these preferences and clears them; it never writes values of its own.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.productweballpinglun);
        // Opened before init so that onResume, which runs right after onCreate, can read it.
        sp = getSharedPreferences("minsupinglun", MODE_PRIVATE);
        editor = sp.edit();
        context = this;
        // Built on the main thread, so runnables posted from the worker threads in the callbacks
        // run where views may be touched.
        handler = new Handler();
        // Starts empty rather than null, so a row tap or the onResume removal never meets a null
        // list before the first load.
        wlist = new ArrayList<>();
        init();
    }

    public void init() {
        lin_shoucang = (LinearLayout) findViewById(R.id.lin_shoucang);
        lin_dianzan = (LinearLayout) findViewById(R.id.lin_dianzan);
        lin_shoucang.setOnClickListener(this);
        lin_dianzan.setOnClickListener(this);

        img_fanhui = (ImageView) findViewById(R.id.imageView47);
        img_fanhui.setOnClickListener(this);

        tv_dianping = (TextView) findViewById(R.id.textView249);
        tv_dianping.setOnClickListener(this);

        img_shoucang = (ImageView) findViewById(R.id.imageView140);
        img_dianzan = (ImageView) findViewById(R.id.imageView141);
        tv_total = (TextView) findViewById(R.id.textView118);
        // getExtras() must not be null here; the calling intent has to carry a bundle holding
        // these six keys.
        id = this.getIntent().getExtras().getString("id");
        belongs = this.getIntent().getExtras().getString("belongs");
        url = this.getIntent().getExtras().getString("url");
        title = this.getIntent().getExtras().getString("title");
        imageview = this.getIntent().getExtras().getString("imageview");
        interoduce = this.getIntent().getExtras().getString("interoduce");
        rec_tupian = (RecyclerView) findViewById(R.id.recpension_graide);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        rec_tupian.setLayoutManager(linearLayoutManager);
        // The adapter is built here but only set on the RecyclerView once rows arrive, from okhttp
        // or from the removal in onResume.
        adapter = new ProductWebAllAdapter(this,belongs, id);
        // When offline, neither load is started and only a toast shows, but the row listener is
        // still registered below.
        boolean network = NetworkDetector.detect(this);
        if(!network){
            ToastUtil.showToastInt(this,R.string.wangluo);
        }else{
            okhttpget();
            okhttp();
        }
        OnItem();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs straight after onCreate, so on first start the detail request goes
        // out from init and again from here; the one here is made without a network check.
        pos = sp.getInt("pos", 0);
        delete = sp.getString("delete", "");
        cachedBelongs = sp.getString("belongs", "");
        // Both strings default to empty, so with no saved values nothing is removed. Example: pos
        // 2, with delete and belongs set, takes index 2 out of a 5-row list, leaving 4. pos must
        // be a valid index of wlist, or remove throws.
        if (delete != null && !delete.equals("")&&cachedBelongs != null && !cachedBelongs.equals("")) {
            adapter.notifyItemRemoved(pos);
            wlist.remove(pos);
            adapter.setList(wlist);
            rec_tupian.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // clear() empties every key in the preferences file, not just the three read above, so
            // each removal happens once.
            editor.clear();
            editor.commit();
        }
        okhttpget();
    }

    public void okhttp(){
        String baseUrl = getResources().getString(R.string.productweballpinglun);
        // id and belongs are appended to the query string as they are, without encoding.
        String url = baseUrl + "?id=" + id + "&belongs=" + belongs;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // A failed request is only logged; the list keeps whatever it showed before.
                e.printStackTrace();
            }

            @Override
            public void onResponse(final String response) {
                // Parsing runs on a new thread; the view updates are posted back through handler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final ProductModelWebPingLun web = GsonUtil.fromJson(response, ProductModelWebPingLun.class);
                        // Only code "1000" replaces the list; any other code leaves the previous
                        // list and total untouched. A body that is not JSON, or is empty, shows
                        // the server error.
                        if (web == null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToastInt(ProductWebALLPingLun.this, R.string.fuwuqi);
                                }
                            });
                        } else if("1000".equals(web.getError_code())){
                            // wlist is replaced on the worker thread, before the runnable that
                            // hands it to the adapter is posted.
                            wlist = web.getData();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The total is shown in parentheses, e.g. a total of 12
                                    // displays "(12)".
                                    tv_total.setText("("+web.getTotal()+")");
                                    adapter.setList(wlist);
                                    rec_tupian.setAdapter(adapter);
                                }
                            });
                        }
                    }
                }).start();
            }
        });
    }

    public void okhttpget(){
        String baseUrl = getResources().getString(R.string.productxiangqing);
        String url = baseUrl + "?id=" + id + "&belongs=" + belongs;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response) {
                // A body containing "<html>" is taken as a server error page, and no JSON parse is
                // tried.
                if (response.contains("<html>")) {
                    ToastUtil.showToastInt(ProductWebALLPingLun.this,R.string.fuwuqi);
                }else{
                    ProductXiangQing parsed = GsonUtil.fromJson(response, ProductXiangQing.class);
                    // An empty or other unreadable body is a server error too.
                    if (parsed == null) {
                        ToastUtil.showToastInt(ProductWebALLPingLun.this,R.string.fuwuqi);
                        return;
                    }
                    detailResponse = parsed;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // two is taken before the code check. Only when the code equals "1000"
                            // are the icons updated: "1" sets the selected drawable, "0" the
                            // unselected one, and any other value leaves the icon as it was.
                            two = detailResponse.getData();
                            if(detailResponse.getError_code().equals("1000")){
                                if(two.getIs_collected().equals("1")){
                                    img_shoucang.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_sel));
                                }
                                if(two.getIs_collected().equals("0")){
                                    img_shoucang.setImageDrawable(getResources().getDrawable(R.drawable.tab_ic_col));
                                }
                                if(two.getIs_praised().equals("1")){
                                    img_dianzan.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_sel));
                                }
                                if(two.getIs_praised().equals("0")){
                                    img_dianzan.setImageDrawable(getResources().getDrawable(R.drawable.tab_ic_like));
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    public void OnItem(){
        adapter.setOnItemClickListener(new ProductWebAllAdapter.RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // postion is an index into wlist, so the list must still match the adapter's rows;
                // pid becomes the cid field of the reply.
                one = wlist.get(postion);
                pid = one.getId();
                replyToName = one.getUser_name();
                // The popup gets the shared itemsOnClick and textWatcher, so the typed text lands
                // in str and the send button posts a reply to comment pid. Its field starts empty,
                // and so does str.
                str = null;
                selectPensionPingLun = new SelectPensionPingLun(context,itemsOnClick, textWatcher,replyToName);
                // The popup is anchored to the rea_select view, at the bottom centre of the
                // screen.
                selectPensionPingLun.showAtLocation((View) ProductWebALLPingLun.this.findViewById(R.id.rea_select),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                // Toggles the soft keyboard so the user can type into the popup straight away.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
    }

    public void okhttp1() {
        String url = getResources().getString(R.string.post_productpinglunhuifu);
        Map<String, String> map = new HashMap<>();
        // The reply carries aid (the item id), belongs, cid (the tapped comment's id) and content
        // (the typed text).
        map.put("aid", id);
        map.put("belongs", belongs);
        map.put("cid", pid);
        map.put("content", str);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                // The popup is closed already: say that the reply was not sent.
                ToastUtil.showToastInt(ProductWebALLPingLun.this, R.string.wangluo);
            }

            @Override
            public void onResponse(final String response) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final ProductModel p = GsonUtil.fromJson(response, ProductModel.class);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // An empty or unreadable body says the reply was not taken.
                                if (p == null) {
                                    ToastUtil.showToastInt(ProductWebALLPingLun.this, R.string.fuwuqi);
                                    return;
                                }
                                // A code of "1000" shows the server message and opens the comment
                                // detail screen with request code 1990. onActivityResult does not
                                // check that code; it only looks for the "qstr" extra.
                                if (p.getError_code().equals("1000")) {
                                    Toast.makeText(ProductWebALLPingLun.this, p.getError_message(), Toast.LENGTH_LONG).show();
                                    intent = new Intent(ProductWebALLPingLun.this, ProductWebPingLunXiangQing.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("aid", id);
                                    bundle.putString("id", pid);
                                    bundle.putString("belongs", belongs);
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, 1990);
                                }
                                // Code "1009" opens the DengLu screen; any code other than "1000"
                                // and "1009" changes nothing.
                                if(p.getError_code().equals("1009")){
                                    intent = new Intent(ProductWebALLPingLun.this, DengLu.class);
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                }).start();
            }
        }, map);
    }

    //收藏
    public void okhttpsc() {
        // The icon shown after the request follows the code the server returns, not a local flip
        // of the current state.
        String url = getResources().getString(R.string.post_productshoucang);
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("belongs", belongs);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // A failed request is only logged, and the star icon stays as it was.
                e.printStackTrace();
            }

            @Override
            public void onResponse(final String response) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final ProductModel web = GsonUtil.fromJson(response, ProductModel.class);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // An empty or unreadable body shows the server error.
                                if (web == null) {
                                    ToastUtil.showToastInt(ProductWebALLPingLun.this, R.string.fuwuqi);
                                    return;
                                }
                                // "1004" sets the selected star and "1027" the unselected one,
                                // each with the server message; "1009" opens DengLu; "1003" only
                                // shows the message. Any other code does nothing.
                                if (web.getError_code().equals("1004")) {
                                    img_shoucang.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_sel));
                                    ToastUtil.showToastSting(ProductWebALLPingLun.this,web.getError_message());
                                }
                                if (web.getError_code().equals("1027")) {
                                    img_shoucang.setImageDrawable(getResources().getDrawable(R.drawable.tab_ic_col));
                                    ToastUtil.showToastSting(ProductWebALLPingLun.this,web.getError_message());
                                }
                                if (web.getError_code().equals("1009")) {
                                    intent = new Intent(ProductWebALLPingLun.this, DengLu.class);
                                    startActivity(intent);
                                }
                                if (web.getError_code().equals("1003")) {
                                    ToastUtil.showToastSting(ProductWebALLPingLun.this,web.getError_message());
                                }
                            }
                        });
                    }
                }).start();
            }
        }, map);
    }

    //点赞
    public void okhttpdz() {
        // Sends the same id and belongs fields as the star request, to the like endpoint.
        String url = getResources().getString(R.string.post_productdianzan);
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("belongs", belongs);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(final String response) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final ProductModel web = GsonUtil.fromJson(response, ProductModel.class);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // An empty or unreadable body shows the server error.
                                if (web == null) {
                                    ToastUtil.showToastInt(ProductWebALLPingLun.this, R.string.fuwuqi);
                                    return;
                                }
                                // "1007" sets the selected like icon, "1008" the unselected one,
                                // each with the server message, and "1009" opens DengLu; any other
                                // code does nothing.
                                if (web.getError_code().equals("1007")) {
                                    img_dianzan.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_sel));
                                    ToastUtil.showToastSting(ProductWebALLPingLun.this,web.getError_message());
                                }
                                if (web.getError_code().equals("1009")) {
                                    intent = new Intent(ProductWebALLPingLun.this, DengLu.class);
                                    startActivity(intent);
                                }
                                if (web.getError_code().equals("1008")) {
                                    img_dianzan.setImageDrawable(getResources().getDrawable(R.drawable.tab_ic_like));
                                    ToastUtil.showToastSting(ProductWebALLPingLun.this,web.getError_message());
                                }
                            }
                        });
                    }
                }).start();
            }
        }, map);
    }

    /**
     * Keeps str in step with the popup's input on every change; a new popup resets it.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each change stores the whole current text, not just the part that changed.
            str = s.toString();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Only the popup's send button acts; clicks from any other view in the popup are
                // ignored.
                case R.id.button11:
                    // A null or empty str gets a toast and no request. Text made only of spaces is
                    // not empty, so it is sent.
                    if (str != null && !str.equals("")) {
                        boolean network = NetworkDetector.detect(ProductWebALLPingLun.this);
                        if(!network){
                            ToastUtil.showToastInt(ProductWebALLPingLun.this,R.string.wangluo);
                        }else{
                            okhttp1();
                            // The popup closes as soon as the request starts, before any response;
                            // a failed post loses the typed text and says so.
                            selectPensionPingLun.dismiss();
                        }
                    } else {
                        ToastUtil.showToastSting(ProductWebALLPingLun.this,"不能为空");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lin_shoucang://收藏
                // Both toggles check the network first; offline, a toast shows and no request goes
                // out.
                boolean network = NetworkDetector.detect(this);
                if(!network){
                    ToastUtil.showToastInt(this,R.string.wangluo);
                }else{
                    okhttpsc();
                }
                break;
            case R.id.lin_dianzan://点赞
                boolean network1 = NetworkDetector.detect(this);
                if(!network1){
                    ToastUtil.showToastInt(this,R.string.wangluo);
                }else{
                    okhttpdz();
                }
                break;
            case R.id.imageView47://返回
                // Closes the screen.
                finish();
                break;
            case R.id.textView249://点评
                // Forwards all six extras this screen received. It uses startActivity, so the
                // screen it opens returns no result here.
                intent = new Intent(this, ProductDianPing.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                bundle.putString("belongs", belongs);
                bundle.putString("url", url);
                bundle.putString("title", title);
                bundle.putString("imageview", imageview);
                bundle.putString("interoduce", interoduce);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any request code. When data is not null, its extras and the "qstr" value must
        // not be null either, or this throws.
        if (data != null) {
            qstr = data.getExtras().getString("qstr");
            // Only the exact value "qstr" reloads the comment list. onResume follows this callback
            // and reloads the detail as well.
            if (qstr.equals("qstr")) {
                okhttp();
            }
        }
    }
}
