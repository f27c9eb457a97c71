/*
 * Shows search results for a keyword or a city, both read from the launching intent, as a paged
 * list under a pull-to-refresh layout, with up to three recommendation boxes above it. When a
 * network is found, wangluo reads the extras and starts the list request for whichever of keyword
 * and city is non-empty. It also starts the recommendation request and installs refresh handlers
 * that reset page to 1 or advance it. Each reply is parsed on a new thread and applied on the main
 * thread through handler: page 1 replaces glist, and later pages append to it. Taps on list rows
 * or boxes open ProductWebXiangQing with the item's links, and the page field shared by handlers
 * and requests is stepped back after a failed load-more.
 */
package com.galnerel.udt3.fragment.product_searchview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.squareup.okhttp.Request;
import com.galnerel.udt3.R;
import com.galnerel.udt3.fragment.product_searchview.searchviewadapter.JieGuoSearchViewAdapter;
import com.galnerel.udt3.modle.prouduct.ProductModel;
import com.galnerel.udt3.modle.prouduct.ProductModelGuShiShouYe;
import com.galnerel.udt3.modle.prouduct.ProductModelTuiJian;
import com.galnerel.udt3.modle.prouduct.ProductModelTuiJianWei;
import com.galnerel.udt3.utils.GsonUtil;
import com.galnerel.udt3.utils.NetworkDetector;
import com.galnerel.udt3.utils.OkHttpClientManager;
import com.galnerel.udt3.utils.ToastUtil;
import com.galnerel.udt3.xiangqing.ProductWebXiangQing;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>搜索结果独立页面
 * <p>page 为 页数
 * <p>glist 列表数据存储
 * <p>glist2 列表数据变换
 * <p>plist 推荐位数据
 * <p>dadapter 列表适配器
 */

public class ProductJieGuo extends Activity implements View.OnClickListener{
    private ImageView imageView;//返回键
    private RecyclerView drecyclerview;
    private JieGuoSearchViewAdapter dadapter;
    private Handler handler;
    private List<ProductModelGuShiShouYe> glist;   //列表数据
    private List<ProductModelGuShiShouYe> glist2;  //列表变换数据
    private RelativeLayout rea_0;                   //推荐查看详情
    private RelativeLayout rea_1;
    private RelativeLayout rea_2;
    private TextView tv1_title;                     //推荐框显示文字
    private TextView tv1_city;
    private TextView tv2_title;
    private TextView tv2_city;
    private TextView tv3_title;
    private TextView tv3_city;
    private ImageView img_wangluo;                  //如果无网络显示
    private ImageView img1;                         //推荐框图片
    private ImageView img2;
    private ImageView img3;
    private List<ProductModelTuiJianWei> plist;     //推荐框数据
    /**
     * The last list row opened; it is set just before its details are put into the bundle.
     */
    private ProductModelGuShiShouYe product;
    private int page=1;                             //页数

    /**
     * intent and bundle are rebuilt for every detail screen opened, from list rows and boxes
     * alike.
     */
    private Intent intent;
    private Bundle bundle;
    /**
     * city and keyword come from the extras "pos" and "postion"; a null or empty value means that
     * search is not made.
     */
    private String city;
    private String keyword;
    private boolean isLoadMore=true;                //刷新加载
    private TextView tv_wujieguo;                   //搜索无结果显示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recyclerview);
        // The lists and handler are made before init, because init can already start requests
        // whose replies post to handler and touch these lists. The Handler is built here on the
        // main thread, so everything posted to it runs there.
        glist=new ArrayList<>();
        glist2=new ArrayList<>();
        plist=new ArrayList<>();
        handler=new Handler();
        init();

    }
    private MaterialRefreshLayout mrl;              //刷新
    /**
     * Finds the views, routes box and back-arrow taps to onClick and sets up a vertical list. It
     * ends by checking the network, which may start the first requests.
     */
    public void init(){
        tv_wujieguo= (TextView) findViewById(R.id.textView290);
        img_wangluo= (ImageView) findViewById(R.id.imageView76);
        // mrl must be found before wangluo runs below, since wangluo sets its visibility and
        // listener.
        mrl= (MaterialRefreshLayout) findViewById(R.id.materialrefreshlayout);

        tv1_title= (TextView) findViewById(R.id.textView87);
        tv1_city= (TextView) findViewById(R.id.textView88);
        rea_0= (RelativeLayout) findViewById(R.id.rea_0);
        tv2_title= (TextView) findViewById(R.id.textView90);
        tv2_city= (TextView) findViewById(R.id.textView91);
        rea_1= (RelativeLayout) findViewById(R.id.rea_1);
        tv3_title= (TextView) findViewById(R.id.textView93);
        tv3_city= (TextView) findViewById(R.id.textView94);
        rea_2= (RelativeLayout) findViewById(R.id.rea_2);
        img1= (ImageView) findViewById(R.id.img_tuijian1);
        img2= (ImageView) findViewById(R.id.img_tuijian2);
        img3= (ImageView) findViewById(R.id.img_tuijian3);
        rea_0.setOnClickListener(this);
        rea_1.setOnClickListener(this);
        rea_2.setOnClickListener(this);
        imageView= (ImageView) findViewById(R.id.image_fanhui);
        imageView.setOnClickListener(this);
        drecyclerview= (RecyclerView) findViewById(R.id.d_penstion);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        drecyclerview.setLayoutManager(linearLayoutManager);
        // The adapter is attached only when a first page with items arrives. Until then the
        // RecyclerView has no adapter, which the load-more handler checks.
        dadapter=new JieGuoSearchViewAdapter(this);
        // Tapping the no-network picture retries. Each call checks the network again and, if it is
        // back, re-reads the extras and makes every request anew.
        img_wangluo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wangluo();
            }
        });
        wangluo();
        //给列表设置点击事件
        dadapter.setOnItemClickListener(new JieGuoSearchViewAdapter.RecyclerClickListener() {
            @Override
            public void OnItemClick(View v, int postion) {
                boolean net=NetworkDetector.detect(ProductJieGuo.this);
                if(!net){
                    ToastUtil.showToastInt(ProductJieGuo.this,R.string.wangluo);//无网络时显示的内容
                }else{
                    // postion indexes glist, the list last handed to the adapter with setDlist.
                    product= glist.get(postion);
                    intent=new Intent(ProductJieGuo.this, ProductWebXiangQing.class);
                    bundle=new Bundle();
                    // The detail screen gets the detail URL under "webview", the share URL under
                    // "fenxiang" and the thumbnail under "thumb".
                    bundle.putString("webview", product.getDetail_url());
                    bundle.putString("id",product.getId());
                    bundle.putString("belongs",product.getBelongs());
                    bundle.putString("fenxiang",product.getShare_url());
                    bundle.putString("thumb",product.getThumb());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }
    //判断网络连接
    public void wangluo(){
        // Without a network, the refresh layout is hidden, the retry picture is shown and nothing
        // is requested.
        boolean network = NetworkDetector.detect(this);
        if(!network){
            ToastUtil.showToastInt(this,R.string.wangluo);//无网络时显示的内容
            mrl.setVisibility(View.GONE);
            img_wangluo.setVisibility(View.VISIBLE);
        }else{
            mrl.setVisibility(View.VISIBLE);
            img_wangluo.setVisibility(View.GONE);
            // intent() starts the list request or requests and okhttp2 the recommendation request;
            // they run at the same time, and their replies may arrive in either order.
            intent();
            okhttp2();
            // isLoadMore is only read in this class, so load-more stays enabled.
            mrl.setLoadMore(isLoadMore);            //设置是否支持向上滑动加载
            // Both handlers run okhttp1 when city is set and okhttp when keyword is set. With both
            // set, two requests go out: the reply handled last decides what a page-1 refresh
            // shows, while a load-more appends both.
            mrl.setMaterialRefreshListener(new MaterialRefreshListener() {
                //下拉刷新
                @Override
                public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                    // Back to page 1, so the reply replaces glist instead of appending to it and
                    // the adapter is attached again.
                    page=1;
                    if(city!=null&& !"".equals(city)){
                        okhttp1();
                    }
                    if(keyword!=null&&!"".equals(keyword)){
                        okhttp();
                    }
                }
                //上拉加载更多
                @Override
                public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                    // The page is raised before the request so the URL asks for the next page. If
                    // the request fails, it is lowered again. Until a first page is shown, it
                    // asks for page 1.
                    if(drecyclerview.getAdapter()!=null) page=page+1;
                    if(city!=null&& !"".equals(city)){
                        okhttp1();
                    }
                    if(keyword!=null&&!"".equals(keyword)){
                        okhttp();
                    }
                }
            });
        }
    }

    //获取上个页面的数据，重置列表数据
    public void intent(){
        // The launching intent must carry extras; "postion" holds the keyword and "pos" the city.
        keyword=getIntent().getExtras().getString("postion");
        city=getIntent().getExtras().getString("pos");
        // Each non-empty value starts its own request with the current page. If both are empty, no
        // request is made and neither the list nor the no-result text is shown.
        if(keyword!=null&&!"".equals(keyword)){
            okhttp();
        }
        if(city!=null&&!"".equals(city)){
            okhttp1();
        }

    }
    //列表数据
    public void okhttp(){
        // The URL is the productsousuo resource string followed by the keyword as given and the
        // page; for example, keyword "tea" on page 2 gives that string plus "tea&page=2".
        final String s=getResources().getString(R.string.productsousuo);
        String url=s+keyword+"&page="+page;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                // Gives back a load-more's page: if load-more raised page from 2 to 3 and the
                // request fails, page returns to 2, so the next load-more asks for 3 again. Page 1
                // is never lowered.
                if (page > 1) page--;
                mrl.finishRefresh();
                mrl.finishRefreshLoadMore();
                ToastUtil.showToastInt(ProductJieGuo.this,R.string.wangluo);
        }

            @Override
            public void onResponse(final String response) {
                // Parsing runs on a new thread, and the results reach the views only through
                // handler, since views must be changed on the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ProductModel productModel = GsonUtil.fromJson(response, ProductModel.class);
                        // An empty body or an error page ends loading as a failed request does.
                        if(productModel==null){
                            handler.post(fuwuqi);
                            return;
                        }
                        // Only error_code "1000" is applied; a reply with any other code changes
                        // nothing on screen.
                        if("1000".equals(productModel.getError_code())){

                             // glist2 is written on the worker thread and read in the posted
                             // runnable, which runs after this assignment.
                             glist2= productModel.getData();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Page 1 takes the reply list itself as glist, and later pages
                                    // append to it; for example, 10 items shown plus a page of 10
                                    // gives 20.
                                    if(page==1){
                                        glist=glist2;
                                }else{
                                        for(ProductModelGuShiShouYe p:glist2){
                                            glist.add(p);
                                        }
                                    }
                                    // An empty total, as from a first page with no data, shows the
                                    // no-result text and hides the refresh layout. In this branch
                                    // the spinners are not told to finish.
                                    if(glist.size()==0){
                                        tv_wujieguo.setVisibility(View.VISIBLE);
                                        mrl.setVisibility(View.GONE);
                                    }else{
                                        dadapter.setDlist(glist);
                                        // The adapter is attached for page 1; a later page only
                                        // notifies it, so the list stays where it was scrolled.
                                        if(page==1) drecyclerview.setAdapter(dadapter);
                                        else dadapter.notifyDataSetChanged();
                                        mrl.finishRefresh();
                                        mrl.finishRefreshLoadMore();
                                    }
                                }
                            });
                        }
                    }
                }).start();
            }
        });
    }
    //列表数据
    public void okhttp1(){
        final String s=getResources().getString(R.string.productcityname);
        // This is the same as okhttp, but keyed by city against productcityname.
        String url=s+city+"&page="+page;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                if (page > 1) page--;
                mrl.finishRefresh();
                mrl.finishRefreshLoadMore();
                ToastUtil.showToastInt(ProductJieGuo.this,R.string.wangluo);
            }

            @Override
            public void onResponse(final String response) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ProductModel productModel = GsonUtil.fromJson(response, ProductModel.class);
                        if(productModel==null){
                            handler.post(fuwuqi);
                            return;
                        }
                        if("1000".equals(productModel.getError_code())){
                            // A city reply replaces or extends the same glist as a keyword reply,
                            // so both searches share one list and one page counter.
                            glist2= productModel.getData();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(page==1){
                                        glist=glist2;
                                    }else{
                                        for(ProductModelGuShiShouYe p:glist2){
                                            glist.add(p);
                                        }
                                    }
                                    if(glist.size()==0){
                                        tv_wujieguo.setVisibility(View.VISIBLE);
                                        mrl.setVisibility(View.GONE);
                                    }else{
                                        dadapter.setDlist(glist);
                                        if(page==1) drecyclerview.setAdapter(dadapter);
                                        else dadapter.notifyDataSetChanged();
                                        mrl.finishRefresh();
                                        mrl.finishRefreshLoadMore();
                                    }
                                }
                            });
                        }
                    }
                }).start();
            }
        });
    }
    //推荐数据
    public void okhttp2(){
        // The recommendation request has no page and is not repeated by refresh. A failure is only
        // logged, leaving the boxes as the layout defines them.
        String url=getResources().getString(R.string.producthousantiao);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(final String response) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ProductModelTuiJian productModelTuiJian = GsonUtil.fromJson(response, ProductModelTuiJian.class);
                        // An unreadable reply leaves the boxes as a failed request does.
                        if(productModelTuiJian==null) return;
                        if("1000".equals(productModelTuiJian.getError_code())){
                            // plist is replaced whole; runnable and onClick read it on the main
                            // thread.
                            plist = productModelTuiJian.getData();
                            handler.post(runnable);
                        }
                    }
                }).start();
            }
        });
    }
    /**
     * An unreadable page (an empty body or an error page) ends the spinners, gives back a
     * load-more's page and says the server failed.
     */
    Runnable fuwuqi=new Runnable() {
        @Override
        public void run() {
            if (page > 1) page--;
            mrl.finishRefresh();
            mrl.finishRefreshLoadMore();
            ToastUtil.showToastInt(ProductJieGuo.this,R.string.fuwuqi);
        }
    };
    //显示推荐内容; a screen already closed when the reply arrives loads no pictures
    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            if(isFinishing()) return;
            // Boxes are filled according to the item count. None hides all three boxes; one, two
            // or three fill that many; more than three matches no case and fills no box.
            if(plist.size()==0){
                rea_2.setVisibility(View.GONE);
                rea_1.setVisibility(View.GONE);
                rea_0.setVisibility(View.GONE);
            }
            // With one item, boxes 2 and 3 stay visible but are made unclickable, so only box 1
            // can open details.
            if(plist.size()==1){
                tv1_title.setText(plist.get(0).getTitle());
                tv1_city.setText(plist.get(0).getCity());
                // Glide loads the thumb value as an image address into img1, cropped to fill the
                // view.
                String url1=plist.get(0).getThumb().toString();
                Glide.with(ProductJieGuo.this)
                        .load(url1)
                        .centerCrop()
                        .into(img1);
                rea_1.setClickable(false);
                rea_2.setClickable(false);

            }
            // With two items, only box 3 is made unclickable.
            if(plist.size()==2){
                tv1_title.setText(plist.get(0).getTitle());
                tv1_city.setText(plist.get(0).getCity());
                String url1=plist.get(0).getThumb().toString();
                Glide.with(ProductJieGuo.this)
                        .load(url1)
                        .centerCrop()
                        .into(img1);
                tv2_title.setText(plist.get(1).getTitle());
                tv2_city.setText(plist.get(1).getCity());
                String url2=plist.get(1).getThumb().toString();
                Glide.with(ProductJieGuo.this)
                        .load(url2)
                        .centerCrop()
                        .into(img2);
                rea_2.setClickable(false);

            }
            // With three items, every box keeps the click handler set in init.
            if(plist.size()==3){
                tv1_title.setText(plist.get(0).getTitle());
                tv1_city.setText(plist.get(0).getCity());
                String url1=plist.get(0).getThumb().toString();
                Glide.with(ProductJieGuo.this)
                        .load(url1)
                        .centerCrop()
                        .into(img1);
                tv2_title.setText(plist.get(1).getTitle());
                tv2_city.setText(plist.get(1).getCity());
                String url2=plist.get(1).getThumb().toString();
                Glide.with(ProductJieGuo.this)
                        .load(url2)
                        .centerCrop()
                        .into(img2);
                tv3_title.setText(plist.get(2).getTitle());
                tv3_city.setText(plist.get(2).getCity());
                String url3=plist.get(2).getThumb().toString();
                Glide.with(ProductJieGuo.this)
                        .load(url3)
                        .centerCrop()
                        .into(img3);
            }



        }
    };
    //返回键关闭页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen on key-down, and the event is still passed to Activity's own
        // handling.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Box rea_N opens plist item N. It needs a network and a plist with more than N items; a
        // tap before the recommendations arrive, or after their request failed, does nothing.
        switch(v.getId()){
            // The back arrow closes the screen, as the back key does.
            case R.id.image_fanhui:
                finish();
                break;
            case R.id.rea_0:
                if(plist.isEmpty()) return;
                boolean net=NetworkDetector.detect(this);
                if(!net){
                    ToastUtil.showToastInt(this,R.string.wangluo);
                }else{
                    intent=new Intent(ProductJieGuo.this, ProductWebXiangQing.class);
                    bundle=new Bundle();
                    // Box taps send the same keys as list taps, except "thumb".
                    bundle.putString("webview", plist.get(0).getDetail_url());
                    bundle.putString("id",plist.get(0).getId());
                    bundle.putString("belongs",plist.get(0).getBelongs());
                    bundle.putString("fenxiang",plist.get(0).getShare_url());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.rea_1:
                if(plist.isEmpty()) return;
                boolean net1=NetworkDetector.detect(this);
                if(!net1){
                    ToastUtil.showToastInt(this,R.string.wangluo);
                }else{
                    intent=new Intent(ProductJieGuo.this, ProductWebXiangQing.class);
                    bundle=new Bundle();
                    bundle.putString("webview", plist.get(1).getDetail_url());
                    bundle.putString("id",plist.get(1).getId());
                    bundle.putString("belongs",plist.get(1).getBelongs());
                    bundle.putString("fenxiang",plist.get(1).getShare_url());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.rea_2:
                if(plist.isEmpty()) return;
                boolean net2=NetworkDetector.detect(this);
                if(!net2){
                    ToastUtil.showToastInt(this,R.string.wangluo);
                }else{
                    intent=new Intent(ProductJieGuo.this, ProductWebXiangQing.class);
                    bundle=new Bundle();
                    bundle.putString("webview", plist.get(2).getDetail_url());
                    bundle.putString("id",plist.get(2).getId());
                    bundle.putString("belongs",plist.get(2).getBelongs());
                    bundle.putString("fenxiang",plist.get(2).getShare_url());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
        }
    }
}
