/*
 * Shows a paged, pull-to-refresh list of products read from a server and opens a product's detail
 * screen when a row is tapped. onCreateView inflates the layout and builds a Handler on the main
 * thread. init then wires the views and calls wangluo, which either shows the offline image or
 * calls okhttp and installs the pull listeners. okhttp asks for the current page, parses the
 * answer on a worker thread and posts the list change back through the Handler. The page counter
 * and the row list are shared by the pull listeners, the request callbacks and the item click
 * listener.
 */
package com.galnerel.udt3.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.squareup.okhttp.Request;
import com.galnerel.udt3.R;
import com.galnerel.udt3.activity.fragment.adapter.SheJiAdapter;
import com.galnerel.udt3.modle.prouduct.ProductModel;
import com.galnerel.udt3.modle.prouduct.ProductModelGuShiShouYe;
import com.galnerel.udt3.utils.GsonUtil;
import com.galnerel.udt3.utils.NetworkDetector;
import com.galnerel.udt3.utils.OkHttpClientManager;
import com.galnerel.udt3.utils.ToastUtil;
import com.galnerel.udt3.xiangqing.ProductWebXiangQing;

import java.util.ArrayList;
import java.util.List;

/**
 * 点赞设计页面 fragment
 */
public class DSheJi extends Fragment{

    /**
     * img_wangluo takes three roles in turn: offline prompt, loading picture and empty-list
     * picture. Any tap on it calls wangluo again, whichever picture it shows. img_dianji is only
     * made visible together with the empty-list picture.
     */
    private ImageView img_wangluo,img_dianji;    //网络提示图片及空白页按钮

    private RecyclerView sheji_rec; //初始化设计RecyclerView
    private MaterialRefreshLayout mrl; //初始化下拉布局

    private SheJiAdapter adapter;

    private LinearLayoutManager linearLayoutManager;

    /**
     * mlist holds the rows on screen and is what item clicks index into. mlist2 holds the rows of
     * the last successful page; it is written on the worker thread and merged into mlist on the
     * main thread.
     */
    private List<ProductModelGuShiShouYe> mlist,mlist2 ; //初始化Adapter数据源
    private ProductModelGuShiShouYe product; //数据源
    private ProductModel productModel; //数据源

    private boolean isLoadMore = true; //初始化下拉加载更多,默认加载更多

    /**
     * 1-based number of the page last asked for. Refresh resets it to 1, load-more raises it and a
     * failed request lowers it again, so it stays at 1 or above.
     */
    private int page = 1;

    private Handler handler;  // 主线程Handler
    private Intent intent;
    private View view;
    private SharedPreferences sp;   // 初始化共享参数

    /***
     *  填充设计页面布局
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.sheji,container,false);
        // Created here so it binds to the main thread's looper; it must exist before init runs,
        // because the first request posts its results through it.
        handler = new Handler();
        // init looks up views inside view, so it has to run after the layout is inflated.
        init(); //初始化控件

        return view;
    }

    /***
     *  设计初始化及初始化控件
     */
    public void init(){

        img_dianji = (ImageView) view.findViewById(R.id.imageView78);
        mlist = new ArrayList<>();

        img_wangluo = (ImageView) view.findViewById(R.id.imageView76);

        // The adapter must exist before wangluo starts the first request, since the posted
        // response hands it the rows.
        adapter = new SheJiAdapter(getActivity());
        linearLayoutManager = new LinearLayoutManager(getActivity());	//创建线性布局
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        sheji_rec = (RecyclerView) view.findViewById(R.id.sheji_rec);
        mrl = (MaterialRefreshLayout) view.findViewById(R.id.sheji_mrl);

        sheji_rec.setLayoutManager(linearLayoutManager);



        img_wangluo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {	//初始化网络
                wangluo();
            }
        });

        // The item listener below is attached after this call, which is still before any row can
        // show: the adapter is only attached to the RecyclerView in a task posted later.
        wangluo(); //初始化网络

//        数据传递
        adapter.setOnItemClickListener(new SheJiAdapter.RecyclerViewClickListener() {
            @Override
            public void OnItemClick(View v, int postion) {
                // Connectivity is checked again on every tap because the detail screen loads over
                // the network; when offline only a toast appears.
                boolean net = NetworkDetector.detect(getActivity());

                if (!net) {
                    ToastUtil.showToastInt(getActivity(), R.string.wangluo);
                }else{
                    // postion indexes mlist, the same list last given to the adapter through
                    // setMlist.
                    product = mlist.get(postion);

                    //传递点击postion给下一界面
                    
                    intent = new Intent(getActivity(), ProductWebXiangQing.class);	//点击item进入详情页面
                    Bundle bundle = new Bundle();
                    // The detail screen gets five strings under the keys webview, id, belongs,
                    // fenxiang and thumb.
                    bundle.putString("webview", product.getDetail_url());
                    bundle.putString("id", product.getId());
                    bundle.putString("belongs", product.getBelongs());
                    bundle.putString("fenxiang", product.getShare_url());
                    bundle.putString("thumb", product.getThumb());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }


            }
        });


    }

    
    public void wangluo(){
//        网络连接
        boolean network = NetworkDetector.detect(getActivity());

        // When offline the refresh layout is hidden and the tappable image is shown, so a tap
        // retries through this method.
        if(!network){
            ToastUtil.showToastInt(getActivity(), R.string.wangluo);

            mrl.setVisibility(View.GONE);
            img_wangluo.setVisibility(View.VISIBLE);
        }else {
            mrl.setVisibility(View.VISIBLE);
            img_wangluo.setVisibility(View.GONE);
            // The first page is requested before the pull listeners are installed; each successful
            // call here installs a new listener pair.
            okhttp();
            mrl.setLoadMore(isLoadMore);
            mrl.setMaterialRefreshListener(new MaterialRefreshListener() {

                //                下拉
                @Override
                public void onRefresh(MaterialRefreshLayout materialRefreshLayout) { //刷新
                    // A pull-down starts over at page 1, so its answer replaces the list instead
                    // of extending it.
                    page = 1;
                    okhttp();

                }

                //                上拉
                @Override
                public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                    // The page is advanced before the request is sent and put back if the request
                    // fails, so the next pull asks for that page again. Until a first page has
                    // arrived, a load-more asks for page 1.
                    if (sheji_rec.getAdapter() != null) page++;
                    okhttp();

                }

            });
        }
    }
    
    /***
     * 网络请求
     */
    public void okhttp(){

        String ulr = getResources().getString(R.string.dianzansheji);
        // For example, with page 3 the request goes to the dianzansheji address followed by
        // ?page=3.
        ulr = ulr+"?page="+page;

        // The loading picture stays up until the answer or the error path hides it.
        img_wangluo.setImageDrawable(getResources().getDrawable(R.drawable.jiazaiye));
        img_wangluo.setVisibility(View.VISIBLE);

        OkHttpClientManager.getAsyn(ulr, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

                // On failure the refresh and load-more indicators are finished and the loading
                // image is hidden.
                e.printStackTrace();
                // Undoes the raise made by a load-more. A failed request for page 3 leaves page at
                // 2, and a failed first page stays at 1.
                if (page > 1) page--;
                img_wangluo.setVisibility(View.GONE);
                mrl.finishRefresh();
                mrl.finishRefreshLoadMore();
                ToastUtil.showToastInt(getActivity(), R.string.wangluo);

            }

            @Override
            public void onResponse(final String response) {
                // Parsing runs on a new thread, and every view change below is posted back through
                // handler to the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        productModel = GsonUtil.fromJson(response, ProductModel.class);
                        // An error page or an empty body gives no answer to read.
                        final boolean unreadable = productModel == null;
                        // Any other error code leaves the list as it was, and only clears the
                        // refresh spinner and loading image; an unreadable answer also shows the
                        // server notice.
                        if (!unreadable && "1000".equals(productModel.getError_code())){

                            // Read on the worker thread and used only inside the posted task
                            // below.
                            mlist2 = productModel.getData();


                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // An answer that comes after this fragment has left its
                                    // activity is dropped.
                                    if (getActivity() == null) return;
                                    // Page 1 replaces the row list with the new one, and a later
                                    // page appends its rows; for example, 10 rows shown plus 10
                                    // received gives 20.
                                    if(page == 1){
                                        mlist = mlist2;
                                    }else {
                                        for(ProductModelGuShiShouYe product : mlist2){
                                            mlist.add(product);
                                        }
                                    }


                                    img_wangluo.setVisibility(View.GONE);
//                                    判断数据源长度，进入一图单义空白页
                                    if(mlist.size() == 0){
                                        img_wangluo.setImageDrawable(getResources().getDrawable(R.drawable.dianzankongbaiye));
                                        img_wangluo.setVisibility(View.VISIBLE);
                                        img_dianji.setVisibility(View.VISIBLE);

                                        img_dianji.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // The flag is stored with commit, which writes
                                                // synchronously, before the hosting activity is
                                                // closed.
                                                sp = getActivity().getSharedPreferences("yitu",Context.MODE_PRIVATE);
                                                SharedPreferences.Editor editor = sp.edit();
                                                editor.putString("yitu","yitu");
                                                editor.commit();
                                                getActivity().finish(); //关闭该Activity
                                            }
                                        });

                                    }

                                    // This also runs for an empty list, so the adapter gets the
                                    // current rows in every success case.
                                    adapter.setMlist(mlist);

                                    // Page 1 attaches the adapter; a later page only tells it that
                                    // rows were added, so the list keeps its scroll position.
                                    if (page == 1) sheji_rec.setAdapter(adapter);
                                    else adapter.notifyDataSetChanged();
                                    // Both indicators are finished whichever pull started the
                                    // request.
                                    mrl.finishRefresh();
                                    mrl.finishRefreshLoadMore();
                                }
                            });


                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Same page roll-back as in onError, done here on the main
                                    // thread.
                                    if (page > 1) page--;
                                    img_wangluo.setVisibility(View.GONE);
                                    mrl.finishRefresh();
                                    mrl.finishRefreshLoadMore();
                                    if (unreadable) ToastUtil.showToastInt(getActivity(), R.string.fuwuqi);
                                }
                            });
                        }
                    }
                }).start();

            }
        });

    }


}
