/*
 * A search screen that shows the device's city from an AMap location fix, a four-column grid of
 * strings from one request, five fixed recommendation slots from another, and a search box.
 * onCreate binds the views in init() and, only when NetworkDetector reports a connection, sends
 * both GET requests and attaches the search-box listener. Each response is parsed on a new
 * background thread. On error code "1000" the parse thread replaces glist or plist and posts a
 * Runnable through the main-thread Handler to redraw. Grid items and the search box open
 * PensionJieGuo, and the slots open PensionXiangQing with the chosen item's id and thumbnail.
 */
package com.galnerel.udt3.fragment.pension_searchview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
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
import com.squareup.okhttp.Request;
import com.galnerel.udt3.R;
import com.galnerel.udt3.fragment.pension_searchview.searchviewadapter.PensionSearchViewAdapter;
import com.galnerel.udt3.fragment.pension_searchview.searchviewadapter.searchviewdecoration.PensionSearchViewDialog;
import com.galnerel.udt3.modle.pension.PensionModelSearchView;
import com.galnerel.udt3.modle.pension.PensionModelTuiJian;
import com.galnerel.udt3.modle.pension.PensionModelTuiJianWei;
import com.galnerel.udt3.utils.GsonUtil;
import com.galnerel.udt3.utils.NetworkDetector;
import com.galnerel.udt3.utils.OkHttpClientManager;
import com.galnerel.udt3.utils.ToastUtil;
import com.galnerel.udt3.xiangqing.PensionXiangQing;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as click listener for the cancel text and the five slots, so every tap on them
 * arrives in onClick and is told apart by view id.
 */
public class PensionSearchView extends Activity implements View.OnClickListener {

    /**
     * Built in onCreate before setUpMap runs; setUpMap calls into it directly, so that order in
     * onCreate has to stay.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    private RecyclerView recyclerView;
    private PensionSearchViewAdapter gadapter;
    /**
     * Starts as an empty list and is replaced wholesale by the parse thread when the grid request
     * succeeds, then read on the main thread by updateGridRunnable.
     */
    private List<String> glist;

    private RelativeLayout rea_0, rea_1, rea_2, rea_3, rea_4;
    private ImageView img1, img2, img3, img4, img5;
    private TextView tv1_title, tv1_city, tv2_title, tv2_city, tv3_title,
            tv3_city, tv4_title, tv4_city, tv5_title, tv5_city;

    private TextView tv_quxiao, tv_dingwei;
    private EditText s_editText;

    /**
     * intent is shared by the search-box listener and onClick, bundle by onClick alone; each use
     * assigns a fresh object before starting an activity, so nothing carries over between taps.
     */
    private Intent intent;
    private Bundle bundle;
    /**
     * Created in onCreate without a Looper argument, so it is bound to the main thread; the parse
     * threads post their view updates through it.
     */
    private Handler handler;

    /**
     * Stays null until the recommendation request returns code "1000"; onClick checks for that
     * null before indexing.
     */
    private List<PensionModelTuiJianWei> plist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pensionsearchview);
        // The Handler and the empty glist must exist before init(), because init() may start
        // requests whose callbacks post to the handler and set adapter data.
        handler = new Handler();
        glist = new ArrayList<>();
        init();
        // The client is created after init(), so tv_dingwei is already bound when the listener
        // writes the city into it.
        mLocationClient = new AMapLocationClient(this);
        mLocationClient.setLocationListener(mLocationListener);
        setUpMap();
    }

    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                // Only error code 0 counts as a fix; a null result or any other code leaves the
                // label's text as it was.
                if (aMapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    tv_dingwei.setText(aMapLocation.getCity());
                }
            }

        }
    };

    // 定位
    private void setUpMap() {
        // Needs mLocationClient to be non-null, which onCreate ensures by constructing it first;
        // the option object is kept in a field but only used here.
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //返回地址信息
        mLocationOption.setNeedAddress(true);
        //获取一次定位结果
        mLocationOption.setOnceLocation(true);
        //主动扫描WIFI
        mLocationOption.setWifiActiveScan(true);
        //不允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }


    public void init() {
        rea_0 = (RelativeLayout) findViewById(R.id.rea_0);
        rea_1 = (RelativeLayout) findViewById(R.id.rea_1);
        rea_2 = (RelativeLayout) findViewById(R.id.rea_2);
        rea_3 = (RelativeLayout) findViewById(R.id.rea_3);
        rea_4 = (RelativeLayout) findViewById(R.id.rea_4);
        // Setting a click listener also makes each slot clickable; updateTuiJianRunnable later
        // turns that off for slots with no item.
        rea_0.setOnClickListener(this);
        rea_1.setOnClickListener(this);
        rea_2.setOnClickListener(this);
        rea_3.setOnClickListener(this);
        rea_4.setOnClickListener(this);

        img1 = (ImageView) findViewById(R.id.imageView65);
        img2 = (ImageView) findViewById(R.id.imageView66);
        img3 = (ImageView) findViewById(R.id.imageView69);
        img4 = (ImageView) findViewById(R.id.imageView72);
        img5 = (ImageView) findViewById(R.id.imageView73);

        tv1_title = (TextView) findViewById(R.id.textView105);
        tv1_city = (TextView) findViewById(R.id.textView107);
        tv2_title = (TextView) findViewById(R.id.textView106);
        tv2_city = (TextView) findViewById(R.id.textView108);
        tv3_title = (TextView) findViewById(R.id.textView111);
        tv3_city = (TextView) findViewById(R.id.textView114);
        tv4_title = (TextView) findViewById(R.id.textView112);
        tv4_city = (TextView) findViewById(R.id.textView115);
        tv5_title = (TextView) findViewById(R.id.textView113);
        tv5_city = (TextView) findViewById(R.id.textView116);

        tv_quxiao = (TextView) findViewById(R.id.textView56);
        tv_quxiao.setOnClickListener(this);
        tv_dingwei = (TextView) findViewById(R.id.textView59);
        s_editText = (EditText) findViewById(R.id.p_searchview);
        // The adapter is only attached to the RecyclerView by updateGridRunnable, so the grid
        // stays empty until the first successful grid reply.
        gadapter = new PensionSearchViewAdapter(this);

        recyclerView = (RecyclerView) findViewById(R.id.pensionsearch_g);

        // Four cells per row, filled left to right and wrapping downward; for example 10 strings
        // give rows of 4, 4 and 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        PensionSearchViewDialog pensionSearchViewDialog = new PensionSearchViewDialog(12);
        recyclerView.addItemDecoration(pensionSearchViewDialog);

        // Offline, only a toast appears: neither request is sent and the search-box listener is
        // never attached, and nothing on this screen retries later.
        boolean network = NetworkDetector.detect(this);
        if (network == false) {
            ToastUtil.showToastInt(this, R.string.wangluo);
        } else {

            // The two requests run at the same time and may answer in either order; each writes
            // only its own list and views.
            okhttp();
            okhttp1();
            sousuo();

        }

        // This listener is set even when offline, and each tap checks the network again since it
        // may have changed after creation.
        gadapter.setOnItemClickListener(new PensionSearchViewAdapter.RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int postion, String data) {


                boolean network_map = NetworkDetector.detect(PensionSearchView.this);
                if (network_map == false) {
                    ToastUtil.showToastInt(PensionSearchView.this, R.string.wangluo);
                } else {
                    Intent itent = new Intent(PensionSearchView.this, PensionJieGuo.class);
                    Bundle mBundle = new Bundle();
                    // The grid passes its string under "pos" while the search box uses "postion",
                    // so PensionJieGuo gets the term under a different key depending on where it
                    // came from.
                    mBundle.putString("pos", data);
                    itent.putExtras(mBundle);

                    startActivity(itent);
                }


            }
        });


    }

    // 搜索和回车
    public void sousuo() {
        // Must run after init() has bound s_editText.
        s_editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only the keyboard's search action is handled; any other action returns false so
                // the default handling proceeds.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // TextUtils.isEmpty checks only for zero length, so a query made of spaces is
                    // still sent.
                    if (!TextUtils.isEmpty(s_editText.getText())) {

                        intent = new Intent(PensionSearchView.this,
                                PensionJieGuo.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("postion", s_editText.getText()
                                .toString());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // Returning false leaves the action unconsumed after the results screen
                        // has been started.
                        return false;
                    } else {
                        ToastUtil.showToastSting(PensionSearchView.this, "所搜内容不能为空");
                        // Empty input shows a toast and consumes the action, so nothing else
                        // handles it.
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Fetches the grid strings from the URL held in a string resource; a transport failure only
     * prints the stack trace, and the grid stays empty.
     */
    public void okhttp() {
        String s = getResources().getString(R.string.pensionsousuo);

        OkHttpClientManager.getAsyn(s,
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(final String response) {

                        //数据请求成功后，用GSON进行解析
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                //把JSON数据解析成JavaBean
                                PensionModelSearchView pensionModelSearchView = GsonUtil.fromJson(response, PensionModelSearchView.class);
                                // An empty body or an error page gives no model: the server-error
                                // toast shows instead.
                                if (pensionModelSearchView == null) {
                                    handler.post(fuwuqi);
                                    return;
                                }


                                // Any other code is dropped silently: no toast, and glist keeps
                                // its previous list.
                                if ("1000".equals(pensionModelSearchView.getError_code())) {
                                    // Written on this worker thread and read only after
                                    // handler.post, which hands the new reference to the main
                                    // thread through the message queue.
                                    glist = pensionModelSearchView.getData();


                                    // 回到主线程更新界面
                                    handler.post(updateGridRunnable);
                                }

                            }
                        }).start();

                    }
                });

    }

    /**
     * Same flow as okhttp for the recommendation request, storing into plist and posting
     * updateTuiJianRunnable.
     */
    public void okhttp1() {
        String s = getResources().getString(R.string.pensiontuijian);

        OkHttpClientManager.getAsyn(s,
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(final String response) {

                        //数据请求成功后，用GSON进行解析
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                //把JSON数据解析成JavaBean
                                PensionModelTuiJian pensionModelTuiJian = GsonUtil.fromJson(response, PensionModelTuiJian.class);
                                if (pensionModelTuiJian == null) {
                                    handler.post(fuwuqi);
                                    return;
                                }


                                // Only "1000" fills plist; with any other code plist keeps its
                                // earlier value, null on first load, and the slots keep their
                                // layout defaults.
                                if ("1000".equals(pensionModelTuiJian.getError_code())) {
                                    plist = pensionModelTuiJian.getData();


                                    // 回到主线程更新界面
                                    handler.post(updateTuiJianRunnable);
                                }

                            }
                        }).start();

                    }
                });

    }

    // Server-error toast, for a reply that cannot be read
    Runnable fuwuqi = new Runnable() {
        // Posted from either parse thread so the toast always shows on the main thread; two
        // unreadable replies give two toasts.
        @Override
        public void run() {
            ToastUtil.showToastInt(PensionSearchView.this, R.string.fuwuqi);
        }
    };
    // 更新热门搜索
    Runnable updateGridRunnable = new Runnable() {
        @Override
        public void run() {
            // The adapter takes the new list reference, and setting the adapter again on each
            // success makes the RecyclerView rebind all its items.
            gadapter.setGlist(glist);
            recyclerView.setAdapter(gadapter);
        }
    };
    // 更新推荐位
    Runnable updateTuiJianRunnable = new Runnable() {
        @Override
        public void run() {
            // A screen already closed when the reply arrives loads no pictures.
            if (isFinishing()) return;

            // Branches are picked by exact size; an empty list hides all five slots, so none can
            // be tapped.
            if (plist.size() == 0) {
                rea_4.setVisibility(View.GONE);
                rea_3.setVisibility(View.GONE);
                rea_2.setVisibility(View.GONE);
                rea_1.setVisibility(View.GONE);
                rea_0.setVisibility(View.GONE);
            }
            // Each size from 1 to 5 fills the first size title, city and image sets and disables
            // clicks on rea_size through rea_4; those slots stay visible with what the layout
            // shows. For example size 2 fills two sets and disables rea_2, rea_3 and rea_4.
            if (plist.size() == 1) {
                tv1_title.setText(plist.get(0).getHouse_title());
                tv1_city.setText(plist.get(0).getHouse_city());
                String url1 = plist.get(0).getHouse_thumb().toString();
                Glide.with(PensionSearchView.this).load(url1).centerCrop().into(img1);
                // rea_0 is never disabled here, because any non-empty list fills its set.
                rea_1.setClickable(false);
                rea_2.setClickable(false);
                rea_3.setClickable(false);
                rea_4.setClickable(false);


            }
            if (plist.size() == 2) {
                tv1_title.setText(plist.get(0).getHouse_title());
                tv1_city.setText(plist.get(0).getHouse_city());
                String url1 = plist.get(0).getHouse_thumb().toString();
                Glide.with(PensionSearchView.this).load(url1).centerCrop().into(img1);

                tv2_title.setText(plist.get(1).getHouse_title());
                tv2_city.setText(plist.get(1).getHouse_city());
                String url2 = plist.get(1).getHouse_thumb().toString();
                Glide.with(PensionSearchView.this).load(url2).centerCrop().into(img2);

                rea_2.setClickable(false);
                rea_3.setClickable(false);
                rea_4.setClickable(false);
            }
            if (plist.size() == 3) {
                tv1_title.setText(plist.get(0).getHouse_title());
                tv1_city.setText(plist.get(0).getHouse_city());
                String url1 = plist.get(0).getHouse_thumb().toString();
                Glide.with(PensionSearchView.this).load(url1).centerCrop().into(img1);

                tv2_title.setText(plist.get(1).getHouse_title());
                tv2_city.setText(plist.get(1).getHouse_city());
                String url2 = plist.get(1).getHouse_thumb().toString();
                Glide.with(PensionSearchView.this).load(url2).centerCrop().into(img2);

                tv3_title.setText(plist.get(2).getHouse_title());
                tv3_city.setText(plist.get(2).getHouse_city());
                String url3 = plist.get(2).getHouse_thumb().toString();
                Glide.with(PensionSearchView.this).load(url3).centerCrop().into(img3);
                rea_3.setClickable(false);
                rea_4.setClickable(false);
            }
            if (plist.size() == 4) {
                tv1_title.setText(plist.get(0).getHouse_title());
                tv1_city.setText(plist.get(0).getHouse_city());
                String url1 = plist.get(0).getHouse_thumb().toString();
                Glide.with(PensionSearchView.this).load(url1).centerCrop().into(img1);

                tv2_title.setText(plist.get(1).getHouse_title());
                tv2_city.setText(plist.get(1).getHouse_city());
                String url2 = plist.get(1).getHouse_thumb().toString();
                Glide.with(PensionSearchView.this).load(url2).centerCrop().into(img2);

                tv3_title.setText(plist.get(2).getHouse_title());
                tv3_city.setText(plist.get(2).getHouse_city());
                String url3 = plist.get(2).getHouse_thumb().toString();
                Glide.with(PensionSearchView.this).load(url3).centerCrop().into(img3);

                tv4_title.setText(plist.get(3).getHouse_title());
                tv4_city.setText(plist.get(3).getHouse_city());
                String url4 = plist.get(3).getHouse_thumb().toString();
                Glide.with(PensionSearchView.this).load(url4).centerCrop().into(img4);
                rea_4.setClickable(false);
            }
            // With five items every slot keeps its click; a list longer than five matches no
            // branch, so no slot is filled and all five stay clickable.
            if (plist.size() == 5) {
                tv1_title.setText(plist.get(0).getHouse_title());
                tv1_city.setText(plist.get(0).getHouse_city());
                String url1 = plist.get(0).getHouse_thumb().toString();
                Glide.with(PensionSearchView.this).load(url1).centerCrop().into(img1);

                tv2_title.setText(plist.get(1).getHouse_title());
                tv2_city.setText(plist.get(1).getHouse_city());
                String url2 = plist.get(1).getHouse_thumb().toString();
                Glide.with(PensionSearchView.this).load(url2).centerCrop().into(img2);

                tv3_title.setText(plist.get(2).getHouse_title());
                tv3_city.setText(plist.get(2).getHouse_city());
                String url3 = plist.get(2).getHouse_thumb().toString();
                Glide.with(PensionSearchView.this).load(url3).centerCrop().into(img3);

                tv4_title.setText(plist.get(3).getHouse_title());
                tv4_city.setText(plist.get(3).getHouse_city());
                String url4 = plist.get(3).getHouse_thumb().toString();
                Glide.with(PensionSearchView.this).load(url4).centerCrop().into(img4);

                tv5_title.setText(plist.get(4).getHouse_title());
                tv5_city.setText(plist.get(4).getHouse_city());
                String url5 = plist.get(4).getHouse_thumb().toString();
                Glide.with(PensionSearchView.this).load(url5).centerCrop().into(img5);
            }

        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back calls finish() on key down and still passes the event on to the superclass's
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Only the cancel text and the five slots have this listener, so other ids reach the
        // default case.
        switch (v.getId()) {
            case R.id.textView56:
                finish();
                break;
            // Each rea_N opens the detail screen for plist.get(N). Its id goes under "postion" and
            // its thumbnail under "imageview". The clickable flags set in updateTuiJianRunnable
            // keep N below plist.size(); until the recommendations arrive plist is null and a tap
            // does nothing.
            case R.id.rea_0:
                if (plist == null) return;

                // The network check runs on each tap; offline shows the same toast as at start-up
                // and opens nothing.
                boolean network_map = NetworkDetector.detect(PensionSearchView.this);
                if (network_map == false) {
                    ToastUtil.showToastInt(PensionSearchView.this, R.string.wangluo);
                } else {
                    intent = new Intent(this, PensionXiangQing.class);
                    bundle = new Bundle();
                    bundle.putString("postion", plist.get(0).getId());
                    bundle.putString("imageview", plist.get(0).getHouse_thumb());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }


                break;
            // Same steps as rea_0 with list index 1; reachable only when plist has at least two
            // items.
            case R.id.rea_1:
                if (plist == null) return;
                boolean network_map0 = NetworkDetector.detect(PensionSearchView.this);
                if (network_map0 == false) {
                    ToastUtil.showToastInt(PensionSearchView.this, R.string.wangluo);
                } else {
                    intent = new Intent(this, PensionXiangQing.class);
                    bundle = new Bundle();
                    bundle.putString("postion", plist.get(1).getId());
                    bundle.putString("imageview", plist.get(1).getHouse_thumb());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }


                break;
            // Same steps with index 2; for smaller lists rea_2 is non-clickable or hidden.
            case R.id.rea_2:
                if (plist == null) return;
                boolean network_map1 = NetworkDetector.detect(PensionSearchView.this);
                if (network_map1 == false) {
                    ToastUtil.showToastInt(PensionSearchView.this, R.string.wangluo);
                } else {
                    intent = new Intent(this, PensionXiangQing.class);
                    bundle = new Bundle();
                    bundle.putString("postion", plist.get(2).getId());
                    bundle.putString("imageview", plist.get(2).getHouse_thumb());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }


                break;
            // Same steps with index 3; needs at least four items.
            case R.id.rea_3:
                if (plist == null) return;
                boolean network_map2 = NetworkDetector.detect(PensionSearchView.this);
                if (network_map2 == false) {
                    ToastUtil.showToastInt(PensionSearchView.this, R.string.wangluo);
                } else {
                    intent = new Intent(this, PensionXiangQing.class);
                    bundle = new Bundle();
                    bundle.putString("postion", plist.get(3).getId());
                    bundle.putString("imageview", plist.get(3).getHouse_thumb());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            // Reached only when plist has exactly five items, since smaller lists leave rea_4
            // non-clickable or hidden.
            case R.id.rea_4:
                if (plist == null) return;
                boolean network_map3 = NetworkDetector.detect(PensionSearchView.this);
                if (network_map3 == false) {
                    ToastUtil.showToastInt(PensionSearchView.this, R.string.wangluo);
                } else {
                    intent = new Intent(this, PensionXiangQing.class);
                    bundle = new Bundle();
                    bundle.putString("postion", plist.get(4).getId());
                    bundle.putString("imageview", plist.get(4).getHouse_thumb());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;

            // Any other id does nothing.
            default:
                break;
        }

    }
}
