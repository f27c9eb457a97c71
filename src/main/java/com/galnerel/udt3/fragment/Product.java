/*
 * Shows a paged, pull-to-refresh list of entries inside a scroll view, with a second search icon
 * that appears once the scroll passes the first. onCreateView makes the Handler and calls init,
 * which wires the views and calls wangluo. wangluo either leaves img_wangluo as a retry button or
 * requests the current page through okhttp and registers the item and refresh listeners. okhttp
 * parses each reply and posts runnable, which replaces or appends mlist according to the field
 * page and reattaches the adapter. Both search icons lead to the same search screen through
 * onClick.
 */
package com.galnerel.udt3.fragment;

import android.content.Intent;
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
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.galnerel.udt3.R;
import com.galnerel.udt3.adapter.ProductAdapter;
import com.galnerel.udt3.fragment.jiekou.ScrollViewListener;
import com.galnerel.udt3.fragment.linearlayout.FullyLinearLayoutManager;
import com.galnerel.udt3.fragment.linearlayout.MyScrollview;
import com.galnerel.udt3.fragment.product_searchview.ProductSearchView;
import com.galnerel.udt3.modle.prouduct.ProductModel;
import com.galnerel.udt3.modle.prouduct.ProductModelGuShiShouYe;
import com.galnerel.udt3.utils.NetworkDetector;
import com.galnerel.udt3.utils.OkHttpClientManager;
import com.galnerel.udt3.utils.ToastUtil;
import com.galnerel.udt3.xiangqing.ProductWebXiangQing;

import java.util.ArrayList;
import java.util.List;

public class Product extends Fragment implements ScrollViewListener ,
        View.OnClickListener {
    private View view;

    private MyScrollview myScrollview;
    /**
     * imageview is the in-page search icon whose height sets the scroll threshold;
     * product_imageview is the extra icon onScrollChanged shows and hides.
     */
    private ImageView imageview,product_imageview;//搜索
    private MaterialRefreshLayout mrl;

    /**
     * Passed to setLoadMore on each online wangluo run and never changed in this class.
     */
    private boolean isLoadMore = true;
    /**
     * The same paging rules as Pension: reset to 1 on refresh, incremented before load-more, and
     * rolled back when that load-more fails.
     */
    private int page = 1;
    private ProductModel productModel;
    /**
     * mlist backs the adapter and receives load-more appends; mlist2 carries only the latest page
     * from okhttp's callback to runnable. Both start empty in init.
     */
    private List<ProductModelGuShiShouYe> mlist,mlist2;
    private RecyclerView recyclerView;
    private ProductAdapter adapter;
    private ImageView img_wangluo;
    /**
     * product and intent keep the last tapped row and its Intent; only the item-click listener
     * sets them.
     */
    private ProductModelGuShiShouYe product;
    private Intent intent;
    private Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.product,container,false);
        // Made before init, because init starts the first request whose reply is posted here.
        handler=new Handler();
        init();
        return view;
    }

    public void init(){
        page = 1;
        img_wangluo = (ImageView) view.findViewById(R.id.imageView76);

        myScrollview = (MyScrollview) view.findViewById(R.id.product_scrollview);
        myScrollview.setmListener(this);
        imageview = (ImageView) view.findViewById(R.id.pimageview);
        imageview.setOnClickListener(this);
        product_imageview=(ImageView)view.findViewById(R.id.product_imageView);
        product_imageview.setOnClickListener(this);

        mrl = (MaterialRefreshLayout) view.findViewById(R.id.product_mrl);
        recyclerView = (RecyclerView) view.findViewById(R.id.product_rec);
        adapter = new ProductAdapter(getActivity());
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(getActivity());
        mlist = new ArrayList<ProductModelGuShiShouYe>();
        mlist2 = new ArrayList<ProductModelGuShiShouYe>();
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        img_wangluo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wangluo();
            }
        });

        // Called last, once mrl, img_wangluo and adapter exist, since wangluo uses all three.
        wangluo();
    }
    /**
     * Offline, it hides the list and leaves img_wangluo as a retry button; online, it shows the
     * list, fetches the current page and re-registers the item and refresh listeners, replacing
     * those from any earlier call.
     */
    public void wangluo(){
        boolean network = NetworkDetector.detect(getActivity());
        if(network == false){
            ToastUtil.showToastInt(getActivity(),R.string.wangluo);
            mrl.setVisibility(View.GONE);
            img_wangluo.setVisibility(View.VISIBLE);
        }else{
            img_wangluo.setVisibility(View.GONE);
            mrl.setVisibility(View.VISIBLE);
            // Uses the field page, so a retry after load-more reached page 3 fetches page 3 and
            // runnable appends it.
            okhttp(page);

            adapter.setOnItemClickListener(new ProductAdapter.RecyclerViewClickListener() {
                @Override
                public void OnItemClick(View v, int postion) {
                    boolean net = NetworkDetector.detect(getActivity());
                    if(net == false){
                        ToastUtil.showToastInt(getActivity(),R.string.wangluo);
                    }else {

                        // postion indexes mlist, the list runnable last gave the adapter.
                        product = mlist.get(postion);
                        intent = new Intent(getActivity(), ProductWebXiangQing.class);
                        Bundle bundle = new Bundle();
                        // The detail screen gets the row's detail and share URLs, id, belongs and
                        // thumb under these keys.
                        bundle.putString("webview", product.getDetail_url());
                        bundle.putString("id", product.getId());
                        bundle.putString("belongs", product.getBelongs());
                        bundle.putString("fenxiang",product.getShare_url());
                        bundle.putString("thumb", product.getThumb());
                        bundle.putString("ziduan", "ziduan");
                        intent.putExtras(bundle);

                        // onActivityResult only forwards to super, so request code 8889 gets no
                        // handling in this class.
                        startActivityForResult(intent, 8889);
                    }
                }
            });

            mrl.setLoadMore(isLoadMore);
            mrl.setMaterialRefreshListener(new MaterialRefreshListener() {
                @Override
                public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                    // Back to 1 so runnable replaces mlist instead of appending.
                    page = 1;
                    okhttp(page);
                }

                @Override
                public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                    // Raised before the request; okhttp's failure paths lower it again.
                    page++;
                    okhttp(page);
                }
            });
        }
    }
    /**
     * Fetches one page, e.g. page 2 requests "<R.string.product>?page=2", showing the loading
     * image until a callback hides it. The callbacks test the requested page, so only a failed
     * load-more (page above 1) lowers the field.
     */
    public void okhttp(int page) {
        String s = getResources().getString(R.string.product);
        String url = s+"?page="+ page;
        img_wangluo.setImageDrawable(getResources().getDrawable(
                R.drawable.jiazaiye));
        img_wangluo.setVisibility(View.VISIBLE);
        OkHttpClientManager.getAsyn(url,
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();
                        mrl.finishRefresh();
                        mrl.finishRefreshLoadMore();
                        img_wangluo.setVisibility(View.GONE);
                        if (page > 1) Product.this.page--;
                        ToastUtil.showToastInt(getActivity(), R.string.wangluo);
                    }

                    @Override
                    public void onResponse(String response) {
                        // A reply containing "<html>" is taken as a server error page: same
                        // cleanup as onError, with the server toast.
                        if (response.contains("<html>")) {
                            mrl.finishRefresh();
                            mrl.finishRefreshLoadMore();
                            img_wangluo.setVisibility(View.GONE);
                            if (page > 1) Product.this.page--;
                            ToastUtil.showToastInt(getActivity(), R.string.fuwuqi);
                        } else {
                            Gson gson = new Gson();
                            productModel = gson.fromJson(response, ProductModel.class);
                            // Any code other than "1000" stops the spinners, hides img_wangluo and
                            // gives back a load-more's page.
                            if(("1000").equals(productModel.getError_code())) {
                                mlist2 = productModel.getData();
                                // The list update runs later on the handler, with mlist2 carrying
                                // the data.
                                handler.post(runnable);
                            } else {
                                mrl.finishRefresh();
                                mrl.finishRefreshLoadMore();
                                img_wangluo.setVisibility(View.GONE);
                                if (page > 1) Product.this.page--;
                            }
                        }
                    }
                });
    }
    /**
     * Reads the field page: 1 replaces mlist, higher appends. An empty load-more page shows a
     * no-more toast and keeps page advanced, so after an empty page 4 the next pull-up asks for
     * page 5.
     */
    Runnable runnable=new Runnable() {
        @Override
        public void run() {


            if (page == 1) {
                // Takes the reply's list itself, so later appends write into that same list
                // object.
                mlist = mlist2;
            } else {
                if (mlist2.size() == 0) {
                    ToastUtil.showToastSting(getActivity(), "没有更多了");
                } else {
                    for (ProductModelGuShiShouYe p : mlist2) {
                        mlist.add(p);
                    }
                }
            }
            img_wangluo.setVisibility(View.GONE);
            adapter.setMlist(mlist);
            // The adapter is set again after each reply, making the RecyclerView rebind every row
            // from mlist.
            recyclerView.setAdapter(adapter);
            // Both spinners stop, since runnable cannot tell a refresh from a load-more.
            mrl.finishRefresh();
            mrl.finishRefreshLoadMore();
        }
    };

    /**
     * product_imageview shows once the scroll offset passes imageview's height, and turns
     * INVISIBLE (keeping its space) otherwise; with imageview 120 px tall, y = 150 shows it and y
     * = 90 hides it.
     */
    @Override
    public void onScrollChanged(MyScrollview myScrollview, int x, int y, int oldx, int oldy) {
        if (y > imageview.getHeight()) {
            product_imageview.setImageResource(R.drawable.nav_ic_search);
            product_imageview.setVisibility(View.VISIBLE);
        }else {
            product_imageview.setVisibility(View.INVISIBLE);
        }

    }
    /**
     * Both search icons open ProductSearchView, whichever one is visible.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pimageview:
                Intent intent = new Intent(getActivity(), ProductSearchView.class);
                startActivity(intent);
                break;
            case R.id.product_imageView:
                Intent intent1 = new Intent(getActivity(), ProductSearchView.class);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
