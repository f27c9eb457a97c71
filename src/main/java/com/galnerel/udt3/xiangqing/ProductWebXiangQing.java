/*
 * Shows one story or design item, chosen by the "id" and "belongs" extras, as a web page with its
 * comment list below and collect, praise and share controls. init reads the extras and, when a
 * network is found, requests the comments (okhttp), loads the page and requests the item detail
 * (okhttpget); onResume sends both requests again, which also happens right after onCreate.
 * Network callbacks make their view changes through handler, which onDestroy sets to null so that
 * late responses are dropped. The detail response fills one, which the share icon, the comment and
 * review links and the page's script bridge read. Collect and praise send id and belongs by POST
 * and set their icons from the returned error code.
 */
package com.galnerel.udt3.xiangqing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.galnerel.udt3.MainActivity;
import com.galnerel.udt3.R;
import com.galnerel.udt3.activity.DengLu;
import com.galnerel.udt3.activity.GeRenZhuYe;
import com.galnerel.udt3.modle.prouduct.ProductModel;
import com.galnerel.udt3.modle.prouduct.ProductModelWebPingLun;
import com.galnerel.udt3.modle.prouduct.ProductModelWebPingLunOne;
import com.galnerel.udt3.modle.prouduct.ProductXiangQing;
import com.galnerel.udt3.modle.prouduct.ProductXiangQingOne;
import com.galnerel.udt3.utils.GsonUtil;
import com.galnerel.udt3.utils.NetworkDetector;
import com.galnerel.udt3.utils.OkHttpClientManager;
import com.galnerel.udt3.utils.ToastUtil;
import com.galnerel.udt3.view.MainTitleRightActivityProduct;
import com.galnerel.udt3.view.SelectFenXiang;
import com.galnerel.udt3.xiangqing.adapter.ProductWebAdapter;
import com.galnerel.udt3.xiangqing.emoji.FaceConversionUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductWebXiangQing extends Activity implements View.OnClickListener {
    private WebView webView;
    private ImageView img_fanhui, img_shoucang, img_dianzan, img_fenxiang;
    private Intent intent;
    private Bundle bundle;
    private LinearLayout lin_shoucang, lin_dianzan;
    private TextView tv_gengduo, tv_dianping, tv_total;
    /**
     * str is the page URL from the "webview" extra, fenxiang is passed on as "url" to every screen
     * opened from here, and belongs ("1" or "2") picks the title and goes with id into every
     * request.
     */
    private String str, fenxiang, interoduce, ziduan, belongs, id;
    /**
     * Created in onCreate before init, because init may start requests whose callbacks post
     * through it; null after onDestroy, which the callbacks check.
     */
    private Handler handler;
    private RelativeLayout rea_pinglun;
    /**
     * Last parsed detail response; the posted UI update reads this field, so it uses whichever
     * response was stored last.
     */
    private ProductXiangQing productDetail;
    private ProductWebAdapter adapter;
    /**
     * Data of the detail response; null until the first one arrives, and every reader of it
     * returns early in that case.
     */
    private ProductXiangQingOne one;
    /**
     * Comment list from the latest successful comment response, shared with the adapter.
     */
    private List<ProductModelWebPingLunOne> wlist;
    private RecyclerView rec_tupian;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.productwebxiangqing);
        // Nothing in this class waits for this thread, so init runs while the emoji data is still
        // loading.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 在后台加载表情文件
                FaceConversionUtil.getInstace().getFileText(
                        ProductWebXiangQing.this);
            }
        }).start();
        handler = new Handler();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy so the WebView holds no views while it is torn
        // down. Updates already posted are dropped, and a response that arrives later finds
        // handler null and is ignored.
        webView.removeAllViews();
        webView.destroy();
        handler.removeCallbacksAndMessages(null);
        one = null;
        productDetail = null;
        intent = null;
        handler = null;
        adapter = null;
        if (wlist != null) {
            wlist.clear();
        }
    }

    /**
     * Shared by the back icon and the back key. When the "ziduan" extra equals "ziduan", the
     * screen finishes with result code 8889 and an intent for MainActivity carrying "app" = 2; a
     * missing or other value just finishes.
     */
    public void intent() {
        if (ziduan != null && ziduan.equals("ziduan")) {
            intent = new Intent(ProductWebXiangQing.this, MainActivity.class);
            intent.putExtra("app", 2);
            setResult(8889, intent);
            finish();
        } else {
            finish();
        }
    }

    public void init() {
        rea_pinglun = (RelativeLayout) findViewById(R.id.rea_pinglun);
        title = (TextView) findViewById(R.id.textView69);
        img_fanhui = (ImageView) findViewById(R.id.imageView42);
        img_fanhui.setOnClickListener(this);
        img_shoucang = (ImageView) findViewById(R.id.imageView140);
        img_dianzan = (ImageView) findViewById(R.id.imageView141);
        lin_shoucang = (LinearLayout) findViewById(R.id.lin_shoucang);
        lin_dianzan = (LinearLayout) findViewById(R.id.lin_dianzan);
        lin_shoucang.setOnClickListener(this);
        lin_dianzan.setOnClickListener(this);
        img_fenxiang = (ImageView) findViewById(R.id.imageView44);
        tv_gengduo = (TextView) findViewById(R.id.textView77);
        tv_dianping = (TextView) findViewById(R.id.textView249);
        tv_dianping.setOnClickListener(this);
        tv_total = (TextView) findViewById(R.id.textView117);
        rec_tupian = (RecyclerView) findViewById(R.id.recpension_graide);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rec_tupian.setLayoutManager(linearLayoutManager);
        adapter = new ProductWebAdapter(this);
        // The launching intent must carry extras, and "belongs" must be present, since equals is
        // called on it below.
        ziduan = this.getIntent().getExtras().getString("ziduan");
        interoduce = this.getIntent().getExtras().getString("interoduce");
        fenxiang = this.getIntent().getExtras().getString("fenxiang");
        webView = (WebView) findViewById(R.id.webView);
        str = this.getIntent().getExtras().getString("webview");
        id = this.getIntent().getExtras().getString("id");
        belongs = this.getIntent().getExtras().getString("belongs");
        // Any value other than "1" or "2" keeps the title text from the layout.
        if (belongs.equals("1")) {
            title.setText("故事");
        }
        if (belongs.equals("2")) {
            title.setText("设计");
        }
        // The adapter gets the same id and belongs used by this screen's requests.
        adapter.setAid(id);
        adapter.setBelongs(belongs);
        // With no network only a toast is shown and the page is not loaded here, though onResume
        // still sends both requests.
        boolean network = NetworkDetector.detect(this);
        if (!network) {
            ToastUtil.showToastInt(this, R.string.wangluo);
        } else {
            okhttp();
            webview();
            okhttpget();
        }
        tv_gengduo.setOnClickListener(this);
    }

    public void webview() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 如果想要支持局部的JavaScript 点击事件  打开支持JavaScript
        webSettings.setAllowFileAccess(true);// 设置允许访问文件数据
        // Pages loaded from file URLs may not read other files or other origins, while general
        // file access stays on.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        webSettings.setBuiltInZoomControls(true);

        webView.loadUrl(str);
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // 点击js方法
        webView.addJavascriptInterface(new JavaScriptObject(this), "myObj");// 以myObj的名字注入到JavaScript

        // The alert handler only defers to the default, so page alerts behave as in a stock
        // WebChromeClient.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
    }


    /**
     * Comment list request; with id 42 and belongs 1 the URL is the resource string followed by
     * "?id=42&belongs=1".
     */
    public void okhttp() {
        String s = getResources().getString(R.string.productwebpinglun);
        String url = s + "?id=" + id + "&belongs=" + belongs;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response) {
                if (handler == null) return;
                // A body containing "<html>" is taken as a server error page, not JSON, and only a
                // toast is shown.
                if (response.contains("<html>")) {
                    ToastUtil.showToastInt(ProductWebXiangQing.this, R.string.fuwuqi);
                } else {
                    final ProductModelWebPingLun web = GsonUtil.fromJson(response, ProductModelWebPingLun.class);
                    // Only error code "1000" counts as success; any other code leaves the list and
                    // total as they were. An empty or other unreadable body is a server error too.
                    if (web == null) {
                        ToastUtil.showToastInt(ProductWebXiangQing.this, R.string.fuwuqi);
                    } else if ("1000".equals(web.getError_code())) {
                        wlist = web.getData();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A total of 12 shows as "(12)".
                                tv_total.setText("(" + web.getTotal() + ")");
                                adapter.setList(wlist);
                                // The adapter is set again after each response so the list shows
                                // the new data.
                                rec_tupian.setAdapter(adapter);
                                // With no comments the comment area is hidden and the WebView gets
                                // a 100 pixel bottom margin; with comments the area is shown.
                                if (wlist.size() == 0) {
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
                                    layoutParams.setMargins(0, 0, 0, 100);
                                    webView.setLayoutParams(layoutParams);

                                    rea_pinglun.setVisibility(View.GONE);
                                }
                               else if (wlist.size() > 0) {
                                    rea_pinglun.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                    }
                }
            }
        });
    }

    /**
     * Runs again on each return to this screen, for example from the review or all-comments
     * screens, so icons, counts and the list are refreshed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        okhttpget();
        okhttp();
    }

    /**
     * Item detail request, built with the same query as the comment request.
     */
    public void okhttpget() {
        String s = getResources().getString(R.string.productxiangqing);
        String url = s + "?id=" + id + "&belongs=" + belongs;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response) {
                if (handler == null) return;
                if (response.contains("<html>")) {
                    ToastUtil.showToastInt(ProductWebXiangQing.this, R.string.fuwuqi);
                } else {
                    ProductXiangQing parsed = GsonUtil.fromJson(response, ProductXiangQing.class);
                    // An empty or other unreadable body is a server error too.
                    if (parsed == null) {
                        ToastUtil.showToastInt(ProductWebXiangQing.this, R.string.fuwuqi);
                        return;
                    }
                    productDetail = parsed;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            one = productDetail.getData();
                            // Icons and the share action are changed only for error code "1000".
                            if (productDetail.getError_code().equals("1000")) {
                                // Owners get the "more" icon that opens
                                // MainTitleRightActivityProduct; others get the share icon that
                                // opens SelectFenXiang. The share icon has no listener until this
                                // runs.
                                if (one.getIs_owner().equals("1")) {
                                    img_fenxiang.setImageDrawable(getResources().getDrawable(R.drawable.details_ic_more));
                                    img1();
                                } else {
                                    img_fenxiang.setImageDrawable(getResources().getDrawable(R.drawable.nav_ic_share_black));
                                    img0();
                                }
                                // is_collected "1" shows the selected star, "0" the plain one; any
                                // other value leaves the icon unchanged.
                                if (one.getIs_collected().equals("1")) {
                                    img_shoucang.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_sel));
                                }
                                if (one.getIs_collected().equals("0")) {
                                    img_shoucang.setImageDrawable(getResources().getDrawable(R.drawable.tab_ic_col));

                                }
                                // is_praised follows the same rule as is_collected, with the like
                                // icons.
                                if (one.getIs_praised().equals("1")) {
                                    img_dianzan.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_sel));

                                }
                                if (one.getIs_praised().equals("0")) {
                                    img_dianzan.setImageDrawable(getResources().getDrawable(R.drawable.tab_ic_like));
                                }

                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Both share handlers send the same bundle; the "interoduce" key carries the item title, not
     * the "interoduce" extra.
     */
    public void img1() {
        img_fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(ProductWebXiangQing.this, MainTitleRightActivityProduct.class);
                bundle = new Bundle();
                bundle.putString("id", one.getId());
                bundle.putString("url", fenxiang);
                bundle.putString("title", one.getTitle());
                bundle.putString("imageview", one.getThumb());
                bundle.putString("interoduce", one.getTitle());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    public void img0() {
        img_fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(ProductWebXiangQing.this, SelectFenXiang.class);
                bundle = new Bundle();
                bundle.putString("id", one.getId());
                bundle.putString("url", fenxiang);
                bundle.putString("title", one.getTitle());
                bundle.putString("imageview", one.getThumb());
                bundle.putString("interoduce", one.getTitle());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Handles the back icon, the collect and praise areas, and the "more comments" and review
     * links; the share icon has its own listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView42:
                intent();
                break;
            case R.id.lin_shoucang:
                // Collect and praise only check for a network here; the server's answer decides
                // the icon.
                boolean network = NetworkDetector.detect(this);
                if (!network) {
                    ToastUtil.showToastInt(this, R.string.wangluo);
                } else {
                    okhttpsc();
                }
                break;
            case R.id.lin_dianzan:
                boolean network1 = NetworkDetector.detect(this);
                if (!network1) {
                    ToastUtil.showToastInt(this, R.string.wangluo);
                } else {
                    okhttpdz();
                }
                break;
            // Reads one for the title and thumbnail, so this does nothing until the detail response
            // has arrived.
            case R.id.textView77:
                if (one == null) return;
                intent = new Intent(ProductWebXiangQing.this, ProductWebALLPingLun.class);
                bundle = new Bundle();
                bundle.putString("id", id);
                bundle.putString("belongs", belongs);
                bundle.putString("url", fenxiang);
                bundle.putString("title", one.getTitle());
                bundle.putString("imageview", one.getThumb());
                bundle.putString("interoduce", one.getTitle());
                intent.putExtras(bundle);
                startActivity(intent);


                break;
            // Opens the review screen with the same bundle as the "more comments" link.
            case R.id.textView249:
                if (one == null) return;
                intent = new Intent(ProductWebXiangQing.this, ProductDianPing.class);
                bundle = new Bundle();
                bundle.putString("id", id);
                bundle.putString("belongs", belongs);
                bundle.putString("url", fenxiang);
                bundle.putString("title", one.getTitle());
                bundle.putString("imageview", one.getThumb());
                bundle.putString("interoduce", one.getTitle());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    /**
     * The back key goes through intent() so the 8889 result is set the same way as with the back
     * icon; other keys pass straight to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            intent();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * POSTs id and belongs to the collect URL. Code 1004 shows the selected star and the server
     * message, 1027 shows the message and the plain star, 1009 opens DengLu, 1003 shows only the
     * message, and any other code changes nothing.
     */
    public void okhttpsc() {
        String url = getResources().getString(R.string.post_productshoucang);
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("belongs", belongs);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();

            }

            @Override
            public void onResponse(String response) {
                if (handler == null) return;
                // Same HTML check as the other requests, so the callbacks treat a server error
                // page alike.
                if (response.contains("<html>")) {
                    ToastUtil.showToastInt(ProductWebXiangQing.this, R.string.fuwuqi);
                } else {
                    final ProductModel web = GsonUtil.fromJson(response, ProductModel.class);
                    // An empty or other unreadable body is a server error too.
                    if (web == null) {
                        ToastUtil.showToastInt(ProductWebXiangQing.this, R.string.fuwuqi);
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (web.getError_code().equals("1004")) {
                                img_shoucang.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_sel));
                                ToastUtil.showToastSting(ProductWebXiangQing.this, web.getError_message());

                            }
                            if (web.getError_code().equals("1027")) {
                                ToastUtil.showToastSting(ProductWebXiangQing.this, web.getError_message());
                                img_shoucang.setImageDrawable(getResources().getDrawable(R.drawable.tab_ic_col));
                            }
                            if (web.getError_code().equals("1009")) {
                                intent = new Intent(ProductWebXiangQing.this, DengLu.class);
                                startActivity(intent);
                            }
                            if (web.getError_code().equals("1003")) {
                                ToastUtil.showToastSting(ProductWebXiangQing.this, web.getError_message());

                            }
                        }
                    });
                }
            }
        }, map);
    }

    /**
     * POSTs id and belongs to the praise URL. Code 1007 shows the selected like icon and the
     * message, 1008 the plain icon and the message, 1009 opens DengLu; other codes change nothing.
     */
    public void okhttpdz() {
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
            public void onResponse(String response) {
                if (handler == null) return;
                // A body containing "<html>" gets the server error toast, as in the other
                // requests.
                if (response.contains("<html>")) {
                    ToastUtil.showToastInt(ProductWebXiangQing.this, R.string.fuwuqi);
                } else {
                    final ProductModel web = GsonUtil.fromJson(response, ProductModel.class);
                    // An empty or other unreadable body is a server error too.
                    if (web == null) {
                        ToastUtil.showToastInt(ProductWebXiangQing.this, R.string.fuwuqi);
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (web.getError_code().equals("1007")) {
                                img_dianzan.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_sel));
                                ToastUtil.showToastSting(ProductWebXiangQing.this, web.getError_message());
                            }
                            if (web.getError_code().equals("1009")) {
                                intent = new Intent(ProductWebXiangQing.this, DengLu.class);
                                startActivity(intent);
                            }
                            if (web.getError_code().equals("1008")) {
                                img_dianzan.setImageDrawable(getResources().getDrawable(R.drawable.tab_ic_like));
                                ToastUtil.showToastSting(ProductWebXiangQing.this, web.getError_message());
                            }
                        }
                    });
                }
            }
        }, map);
    }

    /**
     * Exposed to the page's script as "myObj"; mContxt is this activity, which starts the next
     * screen.
     */
    public class JavaScriptObject {
        Context mContxt;

        public JavaScriptObject(Context mContxt) {
            this.mContxt = mContxt;
        }

        /**
         * Called from page script on a WebView thread, not the main thread. The name argument is
         * not used; the author id from one opens GeRenZhuYe and this screen then finishes.
         */
        @JavascriptInterface
        public void fun1FromAndroid(String name) {
            if (one == null) return;
            intent = new Intent(mContxt, GeRenZhuYe.class);
            bundle = new Bundle();
            bundle.putString("id", one.getAuthor());
            intent.putExtras(bundle);
            mContxt.startActivity(intent);
            finish();
        }
    }
}
