/*
 * Shows a paged list fetched from the shoucanggushi address, with pull-down refresh and pull-up
 * load-more, and opens a detail screen for a tapped row. The view is inflated and a main-thread
 * Handler is built first. init then binds the views and calls wangluo, which checks the network
 * and either shows a retry image or starts okhttp and sets up the pull listeners. okhttp fetches
 * one page, parses it on a separate thread and posts the result back to merge into the list. page,
 * mlist and the shared image view are read and changed by all of these paths.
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
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.galnerel.udt3.R;
import com.galnerel.udt3.activity.fragment.adapter.GuShiAdapter;
import com.galnerel.udt3.modle.prouduct.ProductModel;
import com.galnerel.udt3.modle.prouduct.ProductModelGuShiShouYe;
import com.galnerel.udt3.utils.GsonUtil;
import com.galnerel.udt3.utils.NetworkDetector;
import com.galnerel.udt3.utils.OkHttpClientManager;
import com.galnerel.udt3.utils.ToastUtil;
import com.galnerel.udt3.xiangqing.ProductWebXiangQing;

import java.util.ArrayList;
import java.util.List;

/***
 * 我的收藏fragment
 */

public class GuShi extends Fragment {

    /**
     * img_wangluo shows, in turn, the offline prompt, the loading picture and the empty-list
     * picture, and every tap on it calls wangluo. img_dianji is shown only with the empty-list
     * picture.
     */
    private ImageView img_wangluo,img_dianji ;    //网络提示图片及空白页按钮

    private RecyclerView gushi_rec; //初始化RecyclerView
    private MaterialRefreshLayout mrl; //初始化下拉布局

    private GuShiAdapter adapter;

    private LinearLayoutManager linearLayoutManager;

    /**
     * mlist is the list shown and indexed by taps. mlist2 carries the newest page from the worker
     * thread to the main thread.
     */
    private List<ProductModelGuShiShouYe> mlist,mlist2 ; //初始化Adapter数据源
    private ProductModelGuShiShouYe product; //数据源
    private ProductModel productModel; //数据源

    private boolean isLoadMore = true; //初始化下拉加载更多,默认加载更多

    /**
     * Page last requested, counting from 1. Refresh sets it to 1, load-more raises it and a failed
     * request lowers it, never below 1.
     */
    private int page = 1;

    private Handler handler;  // 主线程Handler
    private Intent intent;
    private View view;

    private SharedPreferences sp;  //初始化共享参数
    /***
     *  填充页面布局
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.gushi,container,false);
        // Built on the main thread so that the posted tasks in okhttp run there; init must come
        // after it.
        handler = new Handler();
        init(); //初始化控件

        return view;
    }

    /***
     *  故事初始化及初始化控件
     */
    public void init(){
        img_dianji = (ImageView) view.findViewById(R.id.imageView78);
        // Created before wangluo, because the first response passes its rows to this adapter.
        adapter = new GuShiAdapter(getActivity());
        mlist = new ArrayList<>();
        mrl = (MaterialRefreshLayout) view.findViewById(R.id.gushi_mrl);

        img_wangluo = (ImageView) view.findViewById(R.id.imageView76);

        gushi_rec = (RecyclerView) view.findViewById(R.id.gushi_rec);
        linearLayoutManager = new LinearLayoutManager(getActivity());	//创建线性布局
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        gushi_rec.setLayoutManager(linearLayoutManager);




        img_wangluo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {	//初始化网络
                wangluo();
            }
        });

        // The first request goes out here. The click listener set below is still in place before
        // any row exists, since the adapter is attached only in a later posted task.
        wangluo(); //初始化网络

//        数据传递
        adapter.setOnItemClickListener(new GuShiAdapter.RecyclerViewClickListener() {
            @Override
            public void OnItemClick(View v, int postion) {

                // Each tap checks the network again, since the detail screen needs it; when
                // offline a toast is shown instead.
                boolean net = NetworkDetector.detect(getActivity());

                if (!net) {
                    ToastUtil.showToastInt(getActivity(), R.string.wangluo);
                } else {
                    // postion is an index into mlist, the list most recently passed to setMlist.
                    product = mlist.get(postion);

                    //传递点击postion给下一界面
                    intent = new Intent(getActivity(), ProductWebXiangQing.class);	//点击item进入详情页面
                    Bundle bundle = new Bundle();
                    // Five strings go to the detail screen under the keys webview, id, belongs,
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

        // When offline the list layout is hidden and only the tappable image remains, so tapping
        // it runs this check again.
        if(!network){
            ToastUtil.showToastInt(getActivity(), R.string.wangluo);

            mrl.setVisibility(View.GONE);
            img_wangluo.setVisibility(View.VISIBLE);
        }else {
            mrl.setVisibility(View.VISIBLE);
            img_wangluo.setVisibility(View.GONE);
            // The first page is fetched before the listeners are set; each online call installs
            // another listener pair.
            okhttp();
            mrl.setLoadMore(isLoadMore);
            mrl.setMaterialRefreshListener(new MaterialRefreshListener() {



                @Override
                public void onRefresh(MaterialRefreshLayout materialRefreshLayout) { //刷新
                    // Refresh goes back to page 1 so that the answer replaces the whole list.
                    page = 1;
                    okhttp();

                }


                @Override
                public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                    // page is raised before the request and lowered again if it fails. Until a
                    // first page has arrived, a load-more asks for page 1.
                    if (gushi_rec.getAdapter() != null) page++;
                    okhttp();

                }

            });
        }
    }

    /***
     * 网络请求
     */
    public void okhttp(){

        String ulr = getResources().getString(R.string.shoucanggushi);
        // For example, page 2 turns the address into the shoucanggushi string plus ?page=2.
        ulr = ulr+"?page="+page;

        // The loading picture is shown until a response or an error hides it.
        img_wangluo.setImageDrawable(getResources().getDrawable(R.drawable.jiazaiye));
        img_wangluo.setVisibility(View.VISIBLE);

        OkHttpClientManager.getAsyn(ulr, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // Errors stop the refresh indicators and hide the loading image.
                e.printStackTrace();
                // Reverses the increase from load-more. A failed page 4 request sets page back to
                // 3, and a failed page 1 stays at 1.
                if (page > 1) page--;
                img_wangluo.setVisibility(View.GONE);
                mrl.finishRefresh();
                mrl.finishRefreshLoadMore();
                ToastUtil.showToastInt(getActivity(), R.string.wangluo);

            }

            @Override
            public void onResponse(final String response) {
                // The response is parsed on a new thread, and UI updates are handed back through
                // handler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        productModel = GsonUtil.fromJson(response, ProductModel.class);
                        // An error page or an empty body gives no answer to read.
                        final boolean unreadable = productModel == null;

                        // Only error code "1000" is treated as success; any other code leaves the
                        // list untouched and only stops the spinners and the loading image; an
                        // unreadable answer also shows the server notice.
                        if (!unreadable && "1000".equals(productModel.getError_code())){

                            // Set on the worker thread and read only by the task posted next.
                            mlist2 = productModel.getData();

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // An answer that comes after this fragment has left its
                                    // activity is dropped.
                                    if (getActivity() == null) return;
                                    // Page 1 swaps in the new list, and later pages append to the
                                    // current one; for example, 20 rows plus a page of 5 gives 25.
                                    if(page == 1){
                                        mlist = mlist2;
                                    }else {
                                        for(ProductModelGuShiShouYe product : mlist2){
                                            mlist.add(product);
                                        }
                                    }
                                    img_wangluo.setVisibility(View.GONE);

                                    // Only an empty result for the whole list gets here, such as a
                                    // first page with no rows. The loading picture becomes the
                                    // empty-list picture and the button is shown.
                                    if(mlist.size() == 0){
                                        img_wangluo.setImageDrawable(getResources().getDrawable(R.drawable.shoucangkongbaiye));
                                        img_wangluo.setVisibility(View.VISIBLE);
                                        img_dianji.setVisibility(View.VISIBLE);

                                        img_dianji.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                // commit stores the flag synchronously, so it is
                                                // written before the activity is finished.
                                                sp = getActivity().getSharedPreferences("yitu",Context.MODE_PRIVATE);
                                                SharedPreferences.Editor editor = sp.edit();
                                                editor.putString("yitu","yitu");
                                                editor.commit();
                                                getActivity().finish(); //先关闭该Activity

                                            }
                                        });

                                    }

                                    // Runs even for an empty list, so the adapter always holds the
                                    // current rows.
                                    adapter.setMlist(mlist);

                                    // Page 1 attaches the adapter; a later page only tells it that
                                    // rows were added, so the list keeps its scroll position.
                                    if (page == 1) gushi_rec.setAdapter(adapter);
                                    else adapter.notifyDataSetChanged();
                                    // Both indicators are stopped, because either pull may have
                                    // started this request.
                                    mrl.finishRefresh();
                                    mrl.finishRefreshLoadMore();
                                }
                            });


                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The same page rollback as onError, run here on the main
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
