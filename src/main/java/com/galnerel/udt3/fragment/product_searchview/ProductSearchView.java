/*
 * Runs a product search screen. It shows the user's city from a one-shot location fix, a grid of
 * cities fetched from the server and up to five recommended products, and it opens a results
 * screen from typed text or a tapped city. onCreate starts the location client, then init() binds
 * the views and calls wangluo(). When the network is up, wangluo() fires two asynchronous GET
 * requests and attaches the search-box listener. Each reply is parsed on its own worker thread,
 * and the UI change is posted through handler back to the main thread. The recommendation list
 * plist is shared: runnable fills the rows from it, and onClick reads the same indexes to open a
 * detail page.
 */
package com.galnerel.udt3.fragment.product_searchview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.galnerel.udt3.R;
import com.galnerel.udt3.fragment.pension_searchview.searchviewadapter.searchviewdecoration.PensionSearchViewDialog;
import com.galnerel.udt3.fragment.product_searchview.searchviewadapter.ProductSearchViewAdapter;
import com.galnerel.udt3.modle.prouduct.ProductModelSearchView;
import com.galnerel.udt3.modle.prouduct.ProductModelTuiJian;
import com.galnerel.udt3.modle.prouduct.ProductModelTuiJianWei;
import com.galnerel.udt3.utils.GsonUtil;
import com.galnerel.udt3.utils.NetworkDetector;
import com.galnerel.udt3.utils.OkHttpClientManager;
import com.galnerel.udt3.utils.ToastUtil;
import com.galnerel.udt3.xiangqing.ProductWebXiangQing;

import java.util.ArrayList;
import java.util.List;

public class ProductSearchView extends Activity implements View.OnClickListener {

    private EditText s_editText;
    private RecyclerView recyclerView;
    private ProductSearchViewAdapter gadapter;
    /**
     * City names from the productcity reply. The whole list is swapped for the reply's data rather
     * than merged, then handed to the adapter.
     */
    private List<String> glist;
    /**
     * Created in onCreate on the main thread, so every runnable the worker threads post through it
     * touches the views on that thread.
     */
    private Handler handler;
    /**
     * intent and bundle are shared fields, but every launch builds fresh objects before using
     * them, so no extras carry over from one launch to the next.
     */
    private Intent intent;
    private Bundle bundle;
    /**
     * tv_dingwei shows the located city. Each titleN/cityN/imgN trio shows plist entry N-1, so
     * tv1_title, tv1_city and img1 show plist.get(0).
     */
    private TextView tv_dingwei, tv1_title, tv1_city, tv2_title, tv2_city, tv3_title, tv3_city, tv4_title, tv4_city, tv5_title, tv5_city;
    private TextView tv_quxiao;
    private ImageView img1, img2, img3, img4, img5;
    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //声明定位回调监听器
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // A null fix or a non-zero error code leaves tv_dingwei as it was; no retry or message
            // follows, because the client is set to locate only once.
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    amapLocation.getCity();//获取城市
                    // This relies on tv_dingwei, which init() assigns just after setUpMap() has
                    // already started the location request.
                    tv_dingwei.setText(amapLocation.getCity());
                }
            }
        }
    };
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;
    /**
     * The five recommendation rows. rea_k opens plist.get(k) in onClick, so its position in the
     * list must match the entry whose texts fill it.
     */
    private RelativeLayout rea_0, rea_1, rea_2, rea_3, rea_4;
    /**
     * Starts as an empty list rather than null, so the size checks in onClick and runnable work
     * before the recommendation reply arrives.
     */
    private List<ProductModelTuiJianWei> plist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.productsearchview);
        // Both lists are created before init() starts any request, so a reply or a tap never finds
        // a null list.
        glist = new ArrayList<String>();
        plist = new ArrayList<ProductModelTuiJianWei>();
        //获取handler
        handler = new Handler();
        //获取定位
        mLocationClient = new AMapLocationClient(this);
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化定位
        setUpMap();
//初始化
        init();

    }

    public void init() {
        //初始化
        rea_0 = (RelativeLayout) findViewById(R.id.rea_0);
        rea_1 = (RelativeLayout) findViewById(R.id.rea_1);
        rea_2 = (RelativeLayout) findViewById(R.id.rea_2);
        rea_3 = (RelativeLayout) findViewById(R.id.rea_3);
        rea_4 = (RelativeLayout) findViewById(R.id.rea_4);
        // Every row sends its clicks to onClick, which picks the plist index from the view id.
        rea_0.setOnClickListener(this);
        rea_1.setOnClickListener(this);
        rea_2.setOnClickListener(this);
        rea_3.setOnClickListener(this);
        rea_4.setOnClickListener(this);


        tv1_title = (TextView) findViewById(R.id.textView67);
        tv1_city = (TextView) findViewById(R.id.textView68);
        img1 = (ImageView) findViewById(R.id.imageView41);

        tv2_title = (TextView) findViewById(R.id.textView70);
        tv2_city = (TextView) findViewById(R.id.textView76);
        img2 = (ImageView) findViewById(R.id.imageView43);

        tv3_title = (TextView) findViewById(R.id.textView78);
        tv3_city = (TextView) findViewById(R.id.textView79);
        img3 = (ImageView) findViewById(R.id.imageView45);

        tv4_title = (TextView) findViewById(R.id.textView81);
        tv4_city = (TextView) findViewById(R.id.textView82);
        img4 = (ImageView) findViewById(R.id.imageView48);

        tv5_title = (TextView) findViewById(R.id.textView84);
        tv5_city = (TextView) findViewById(R.id.textView85);
        img5 = (ImageView) findViewById(R.id.imageView50);


        tv_dingwei = (TextView) findViewById(R.id.textView59);
        tv_quxiao = (TextView) findViewById(R.id.textView56);
        // Cancel goes through onClick as well and simply finishes the screen.
        tv_quxiao.setOnClickListener(this);
        s_editText = (EditText) findViewById(R.id.p_searchview);
        // The adapter starts with no data and is attached to recyclerView only inside okhttp's
        // posted runnable, so the grid stays empty until a valid city reply arrives.
        gadapter = new ProductSearchViewAdapter();
        recyclerView = (RecyclerView) findViewById(R.id.pensionsearch_g);
        // Four columns laid out row by row, top to bottom.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        PensionSearchViewDialog pensionSearchViewDialog = new PensionSearchViewDialog(12);
        recyclerView.addItemDecoration(pensionSearchViewDialog);
//调用各种方法
        wangluo();
        // Tapping a grid city opens ProductJieGuo with the city under "pos". The typed query from
        // seach() goes under a different key, "postion".
        gadapter.setOnItemClickListener(new ProductSearchViewAdapter.RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, String city) {
                intent = new Intent(ProductSearchView.this, ProductJieGuo.class);
                bundle = new Bundle();
                bundle.putString("pos", city);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
    }

    /**
     * 各种网络方法
     */
    public void wangluo() {
//判断网络是否能用，然后再调用方法
        boolean network = NetworkDetector.detect(this);
        // The check runs once, at creation. When offline, neither request is sent and seach()
        // never attaches its listener, so the grid, the rows and the search box stay inert for the
        // life of this screen.
        if (network == false) {
            ToastUtil.showToastInt(this, R.string.wangluo);
        } else {
            //开启线程网络请求


            okhttp();
            // The two requests run independently; their replies can arrive in either order, since
            // each updates different views.
            okhttp1();
            // The search listener is attached here, after both requests are sent, and only on the
            // online branch.
            seach();
        }

    }

    /**
     * Must run after mLocationClient is created in onCreate. It asks for one high-accuracy fix
     * with address data, since the listener reads the city from the address. The result comes back
     * only through mLocationListener.
     */
    private void setUpMap() {
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(true);
        //设置是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);

        //启动定位
        mLocationClient.startLocation();

    }

    //productcity
    public void okhttp() {
        // The endpoint address comes from the productcity string resource, not from code.
        String url = getResources().getString(R.string.productcity);
        // A failed request only prints its stack trace: the user sees no toast, and the grid stays
        // empty.
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();

            }

            @Override
            public void onResponse(final String response) {
                // Parsing runs on a new thread for each reply. Only the finished list crosses back
                // to the main thread through handler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //获得gson
                        ProductModelSearchView productModelSearchView = GsonUtil.fromJson(response, ProductModelSearchView.class);
                        // An empty body or an error page gives no model: the server-error toast
                        // shows instead.
                        if (productModelSearchView == null) {
                            handler.post(fuwuqi);
                            return;
                        }
                        // Only an error code equal to "1000" updates the grid. Any other code ends
                        // the thread silently, with no toast, unlike a reply that cannot be parsed
                        // at all.
                        if ("1000".equals(productModelSearchView.getError_code())) {
                            //获得glist
                            glist = productModelSearchView.getData();
                            // setGlist and setAdapter must run on the main thread because they
                            // change the RecyclerView; posting through handler ensures that.
                            handler.post(new Runnable() {

                                @Override
                                public void run() {
                                    gadapter.setGlist(glist);
                                    recyclerView.setAdapter(gadapter);

                                }
                            });
                        }
                    }
                }).start();

            }
        });
    }

    //producttuijian
    public void okhttp1() {
        // The endpoint address comes from the producttuijian string resource.
        String url = getResources().getString(R.string.producttuijian);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // As with the city request, a network failure is only logged, and the rows keep
                // their layout defaults.
                e.printStackTrace();

            }

            @Override
            public void onResponse(final String response) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //获得gson
                        ProductModelTuiJian productModelTuiJian = GsonUtil.fromJson(response, ProductModelTuiJian.class);
                        // An unreadable reply posts the shared fuwuqi toast and leaves plist as
                        // the empty list from onCreate, so every row tap is still ignored.
                        if (productModelTuiJian == null) {
                            handler.post(fuwuqi);
                            return;
                        }
                        // As in okhttp(), only code "1000" replaces plist; other codes leave the
                        // rows untouched with no message.
                        if ("1000".equals(productModelTuiJian.getError_code())) {
                            //数据

                            plist = productModelTuiJian.getData();
                            // plist is assigned on this worker thread before the post, so runnable
                            // reads the new list when it runs on the main thread.
                            handler.post(runnable);
                        }
                    }
                }).start();

            }
        });


    }

    /**
     * Shown on the main thread when a reply cannot be read.
     */
    Runnable fuwuqi = new Runnable() {
        // Posted from both request threads, so either reply can show this toast; it carries no
        // detail about which request failed.
        @Override
        public void run() {
            ToastUtil.showToastInt(ProductSearchView.this, R.string.fuwuqi);
        }
    };

    /**
     * Fills the five recommendation rows from plist. Each branch matches one exact size from 0 to
     * 5. Rows past the end of the list are made unclickable, so a list of 2 fills rows 1 and 2 and
     * disables rows 3 to 5. A list of more than 5 matches no branch, so no row is filled. A screen
     * already closed when the reply arrives loads no pictures.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Glide is given this activity as its context, so the check stops picture loads from
            // starting for a screen that is already closing.
            if (isFinishing()) return;
            // An empty list hides all five rows with GONE, whereas the sizes 1 to 4 leave the
            // unused rows visible and only turn off their clicks.
            if (plist.size() == 0) {
                rea_4.setVisibility(View.GONE);
                rea_3.setVisibility(View.GONE);
                rea_2.setVisibility(View.GONE);
                rea_1.setVisibility(View.GONE);
                rea_0.setVisibility(View.GONE);
            }
            if (plist.size() == 1) {
                tv1_title.setText(plist.get(0).getTitle());
                tv1_city.setText(plist.get(0).getCity());
                String url1 = plist.get(0).getThumb().toString();
                Glide.with(ProductSearchView.this).load(url1).centerCrop().into(img1);
                rea_1.setClickable(false);
                rea_2.setClickable(false);
                rea_3.setClickable(false);
                rea_4.setClickable(false);
            }
            if (plist.size() == 2) {
                tv1_title.setText(plist.get(0).getTitle());
                tv1_city.setText(plist.get(0).getCity());
                String url1 = plist.get(0).getThumb().toString();
                Glide.with(ProductSearchView.this).load(url1).centerCrop().into(img1);
                tv2_title.setText(plist.get(1).getTitle());
                tv2_city.setText(plist.get(1).getCity());
                String url2 = plist.get(1).getThumb().toString();
                Glide.with(ProductSearchView.this).load(url2).centerCrop().into(img2);
                rea_2.setClickable(false);
                rea_3.setClickable(false);
                rea_4.setClickable(false);
            }
            if (plist.size() == 3) {
                tv1_title.setText(plist.get(0).getTitle());
                tv1_city.setText(plist.get(0).getCity());
                String url1 = plist.get(0).getThumb().toString();
                Glide.with(ProductSearchView.this).load(url1).centerCrop().into(img1);
                tv2_title.setText(plist.get(1).getTitle());
                tv2_city.setText(plist.get(1).getCity());
                String url2 = plist.get(1).getThumb().toString();
                Glide.with(ProductSearchView.this).load(url2).centerCrop().into(img2);
                tv3_title.setText(plist.get(2).getTitle());
                tv3_city.setText(plist.get(2).getCity());
                String url3 = plist.get(2).getThumb().toString();
                Glide.with(ProductSearchView.this).load(url3).centerCrop().into(img3);
                rea_3.setClickable(false);
                rea_4.setClickable(false);
            }
            // For example, a list of 4 fills the texts and pictures for indexes 0 to 3, and only
            // rea_4 loses its click.
            if (plist.size() == 4) {
                tv1_title.setText(plist.get(0).getTitle());
                tv1_city.setText(plist.get(0).getCity());
                String url1 = plist.get(0).getThumb().toString();
                Glide.with(ProductSearchView.this).load(url1).centerCrop().into(img1);
                tv2_title.setText(plist.get(1).getTitle());
                tv2_city.setText(plist.get(1).getCity());
                String url2 = plist.get(1).getThumb().toString();
                Glide.with(ProductSearchView.this).load(url2).centerCrop().into(img2);
                tv3_title.setText(plist.get(2).getTitle());
                tv3_city.setText(plist.get(2).getCity());
                String url3 = plist.get(2).getThumb().toString();
                Glide.with(ProductSearchView.this).load(url3).centerCrop().into(img3);
                tv4_title.setText(plist.get(3).getTitle());
                tv4_city.setText(plist.get(3).getCity());
                String url4 = plist.get(3).getThumb().toString();
                Glide.with(ProductSearchView.this).load(url4).centerCrop().into(img4);
                rea_4.setClickable(false);
            }
            // Only the full list of 5 leaves every row clickable, which matches the index guards
            // in onClick.
            if (plist.size() == 5) {
                tv1_title.setText(plist.get(0).getTitle());
                tv1_city.setText(plist.get(0).getCity());
                String url1 = plist.get(0).getThumb().toString();
                Glide.with(ProductSearchView.this).load(url1).centerCrop().into(img1);
                tv2_title.setText(plist.get(1).getTitle());
                tv2_city.setText(plist.get(1).getCity());
                String url2 = plist.get(1).getThumb().toString();
                Glide.with(ProductSearchView.this).load(url2).centerCrop().into(img2);
                tv3_title.setText(plist.get(2).getTitle());
                tv3_city.setText(plist.get(2).getCity());
                String url3 = plist.get(2).getThumb().toString();
                Glide.with(ProductSearchView.this).load(url3).centerCrop().into(img3);
                tv4_title.setText(plist.get(3).getTitle());
                tv4_city.setText(plist.get(3).getCity());
                String url4 = plist.get(3).getThumb().toString();
                Glide.with(ProductSearchView.this).load(url4).centerCrop().into(img4);
                tv5_title.setText(plist.get(4).getTitle());
                tv5_city.setText(plist.get(4).getCity());
                String url5 = plist.get(4).getThumb().toString();
                Glide.with(ProductSearchView.this).load(url5).centerCrop().into(img5);
            }

        }
    };

    /**
     * 监听
     */
    public void seach() {
        // Only the search key on the soft keyboard triggers a search; the text is passed exactly
        // as typed, without trimming.
        s_editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {


                // Any other editor action skips this branch and returns false, leaving the
                // framework's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {


                    // TextUtils.isEmpty treats a query of only spaces as not empty, so it is sent
                    // as a search.
                    if (!TextUtils.isEmpty(s_editText.getText())) {
                        intent = new Intent(ProductSearchView.this, ProductJieGuo.class);
                        bundle = new Bundle();
                        bundle.putString("postion", s_editText.getText().toString());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // Returning false after the launch lets the framework still apply its
                        // default handling of the action.
                        return false;

                    } else {
                        ToastUtil.showToastSting(ProductSearchView.this, "所搜内容不能为空");
                        // Returning true marks the action as handled, so the empty-query toast is
                        // all that happens.
                        return true;

                    }


                }


                return false;
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // finish() is called for the back key, and the event still goes on to the superclass
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // The cancel text view and the five rows share this handler and are told apart by view id.
        switch (v.getId()) {
            case R.id.textView56:
                finish();
                break;
            case R.id.rea_0:
                // 推荐数据尚未加载时不处理点击
                if (plist.size() <= 0) {
                    break;
                }
                // Connectivity is checked again on every tap, not taken from the check at
                // creation.
                boolean net = NetworkDetector.detect(this);
                if (net == true) {
                    // The detail screen receives the detail URL as "webview", the share URL as
                    // "fenxiang", plus id, belongs and thumb, all from the same plist entry.
                    intent = new Intent(this, ProductWebXiangQing.class);
                    bundle = new Bundle();
                    bundle.putString("webview", plist.get(0).getDetail_url());
                    bundle.putString("id", plist.get(0).getId());
                    bundle.putString("belongs", plist.get(0).getBelongs());
                    bundle.putString("fenxiang", plist.get(0).getShare_url());
                    bundle.putString("thumb", plist.get(0).getThumb());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    ToastUtil.showToastInt(this, R.string.wangluo);
                }
                break;
            case R.id.rea_1:
                // For example, with plist of size 1 a tap on rea_1 stops here, since index 1 does
                // not exist.
                if (plist.size() <= 1) {
                    break;
                }
                boolean net1 = NetworkDetector.detect(this);
                if (net1 == true) {
                    intent = new Intent(this, ProductWebXiangQing.class);
                    bundle = new Bundle();
                    bundle.putString("webview", plist.get(1).getDetail_url());
                    bundle.putString("id", plist.get(1).getId());
                    bundle.putString("belongs", plist.get(1).getBelongs());
                    bundle.putString("fenxiang", plist.get(1).getShare_url());
                    bundle.putString("thumb", plist.get(1).getThumb());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    ToastUtil.showToastInt(this, R.string.wangluo);
                }
                break;
            case R.id.rea_2:
                // Same index guard as above: rea_2 reads plist.get(2), so it needs a list of at
                // least 3.
                if (plist.size() <= 2) {
                    break;
                }
                boolean net2 = NetworkDetector.detect(this);
                if (net2 == true) {
                    intent = new Intent(this, ProductWebXiangQing.class);
                    bundle = new Bundle();
                    bundle.putString("webview", plist.get(2).getDetail_url());
                    bundle.putString("id", plist.get(2).getId());
                    bundle.putString("belongs", plist.get(2).getBelongs());
                    bundle.putString("fenxiang", plist.get(2).getShare_url());
                    bundle.putString("thumb", plist.get(2).getThumb());

                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    ToastUtil.showToastInt(this, R.string.wangluo);
                }

                break;
            case R.id.rea_3:
                // rea_3 needs a list of at least 4 before plist.get(3) is read.
                if (plist.size() <= 3) {
                    break;
                }
                boolean net3 = NetworkDetector.detect(this);
                if (net3 == true) {
                    intent = new Intent(this, ProductWebXiangQing.class);
                    bundle = new Bundle();
                    bundle.putString("webview", plist.get(3).getDetail_url());
                    bundle.putString("id", plist.get(3).getId());
                    bundle.putString("belongs", plist.get(3).getBelongs());
                    bundle.putString("fenxiang", plist.get(3).getShare_url());
                    bundle.putString("thumb", plist.get(3).getThumb());

                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    ToastUtil.showToastInt(this, R.string.wangluo);
                }

                break;
            case R.id.rea_4:
                // rea_4 opens only with the full list of 5, the one size for which runnable leaves
                // this row clickable.
                if (plist.size() <= 4) {
                    break;
                }
                boolean net4 = NetworkDetector.detect(this);
                if (net4 == true) {
                    intent = new Intent(this, ProductWebXiangQing.class);
                    bundle = new Bundle();
                    bundle.putString("webview", plist.get(4).getDetail_url());
                    bundle.putString("id", plist.get(4).getId());
                    bundle.putString("belongs", plist.get(4).getBelongs());
                    bundle.putString("fenxiang", plist.get(4).getShare_url());
                    bundle.putString("thumb", plist.get(4).getThumb());

                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    ToastUtil.showToastInt(this, R.string.wangluo);
                }

                break;
        }

    }
}
