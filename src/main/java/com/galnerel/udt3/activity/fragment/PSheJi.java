/*
 * Shows a vertical list of product records fetched one page at a time over HTTP, and opens a web
 * detail screen when a record is tapped. onCreateView creates handler and calls init, which calls
 * wangluo. wangluo either shows the offline image or starts the first okhttp request and installs
 * the refresh and load-more listeners. okhttp sends a GET for the current page with belongs=2 and
 * parses the body on a worker thread, and the result is applied on the main thread through
 * handler. The page counter, mlist and the adapter are shared by all these steps: page 1 replaces
 * mlist, later pages append to it, and failed requests step page back.
 */
package com.galnerel.udt3.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
 * Fragment showing a paged list of the designs from the R.string.pinglungushi endpoint, with
 * pull-to-refresh and load-more.
 */
public class PSheJi  extends Fragment{
    /**
     * Pull-to-refresh container around the list. wangluo hides it when offline, and when online it
     * shows it with load-more enabled.
     */
    private MaterialRefreshLayout mrl;
    /**
     * Passed to setLoadMore each time wangluo runs online. Nothing in this class changes it, so
     * load-more stays enabled.
     */
    private boolean isLoadMore=true;
    private RecyclerView sheji_rec;
    /**
     * img_wangluo is one image used for the offline, loading and empty states, and tapping it
     * retries through wangluo. img_dianji becomes visible and clickable only when the list is
     * empty after a good answer.
     */
    private ImageView img_wangluo,img_dianji;
    /**
     * mlist is the list passed to the adapter, and item clicks read it by position. mlist2 holds
     * the data of the latest good answer. Page 1 makes mlist that same list object, so later pages
     * are added into it.
     */
    private List<ProductModelGuShiShouYe> mlist,mlist2;
    private SheJiAdapter adapter;
    private View view;
    /**
     * Created in onCreateView on the main thread, so the Runnables the parsing thread posts to it
     * run where the views may be touched.
     */
    private Handler handler;
    private Intent intent;
    /**
     * Written by the parsing thread for each answer and shared by every request this fragment
     * makes.
     */
    private ProductModel productModel;
    private ProductModelGuShiShouYe product;
    private LinearLayoutManager linearLayoutManager;
    private SharedPreferences sp;
    /**
     * 1-based page number sent as "?page=". Refresh resets it to 1 and load-more adds 1 before
     * each request once a first page has arrived.
     */
    private int page=1;
    /**
     * The layout is inflated and handler is created before init, because init may start a request
     * whose answer is posted through handler.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        view=inflater.inflate(R.layout.sheji, container,false);
        handler=new Handler();
        init();


        return view;
    }

    /**
     * Finds the views and prepares the list without attaching the adapter. The adapter is attached
     * only when a page-1 answer arrives, so sheji_rec.getAdapter() stays null until then.
     */
    public void init(){
        img_dianji= (ImageView) view.findViewById(R.id.imageView78);
        mlist=new ArrayList<ProductModelGuShiShouYe>();
        img_wangluo=(ImageView)view.findViewById(R.id.imageView76);
        adapter=new SheJiAdapter(getActivity());
        linearLayoutManager=new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        sheji_rec=(RecyclerView)view.findViewById(R.id.sheji_rec);
        mrl=(MaterialRefreshLayout)view.findViewById(R.id.sheji_mrl);
        sheji_rec.setLayoutManager(linearLayoutManager);
        // Tapping the offline image starts again from the network check, so a retry either shows
        // the list or keeps the offline state.
        img_wangluo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wangluo();
            }
        });
        wangluo();
        adapter.setOnItemClickListener(new SheJiAdapter.RecyclerViewClickListener() {
            @Override
            public void OnItemClick(View v, int postion) {
                // A tap while offline only shows the notice and opens nothing.
                boolean net= NetworkDetector.detect(getActivity());
                if (net==false){
                    ToastUtil.showToastInt(getActivity(), R.string.wangluo);
                }else {
                    // The position indexes mlist, the list last passed to adapter.setMlist, so the
                    // tapped row and the record read here come from the same list.
                    product=mlist.get(postion);
                    intent=new Intent(getActivity(), ProductWebXiangQing.class);
                    Bundle bundle=new Bundle();
                    // Five string extras go to ProductWebXiangQing under the keys webview, id,
                    // belongs, fenxiang and thumb.
                    bundle.putString("webview",product.getDetail_url());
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
    /**
     * Without a network, the refresh layout is hidden and only the retry image shows. With a
     * network, it requests the current page and installs a new refresh listener each time it runs.
     */
    public void wangluo(){
        boolean network=NetworkDetector.detect(getActivity());
        if (network==false){
            ToastUtil.showToastInt(getActivity(),R.string.wangluo);
            mrl.setVisibility(View.GONE);
            img_wangluo.setVisibility(View.VISIBLE);
        }else{
            mrl.setVisibility(View.VISIBLE);
            img_wangluo.setVisibility(View.GONE);
            okhttp();
            mrl.setLoadMore(isLoadMore);
            mrl.setMaterialRefreshListener(new MaterialRefreshListener() {
                @Override
                public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                    // Pull-down always restarts at page 1, and that answer replaces the list
                    // instead of adding to it.
                    page=1;
                    okhttp();
                }

                @Override
                public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                    // Until a first page has arrived, a load-more asks for page 1.
                    if (sheji_rec.getAdapter() != null) page++;
                    okhttp();
                }
            });
        }
    }
    /**
     * Builds the URL from page, shows the loading image and sends a GET. Every callback stops both
     * refresh indicators, and the callback either applies the answer or steps page back.
     */
    public void okhttp(){
        String url=getResources().getString(R.string.pinglungushi);
        // For page 3 this gives the endpoint string followed by ?page=3&belongs=2.
        String url2=url+"?page="+page+"&belongs=2";
        // The loading image is shown in the same view that displays the offline and empty states,
        // and the answer or an error hides it again.
        img_wangluo.setImageDrawable(getResources().getDrawable(R.drawable.jiazaiye));
        img_wangluo.setVisibility(View.VISIBLE);
        OkHttpClientManager.getAsyn(url2, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                // A failed load-more undoes its increment. If page went from 2 to 3 and the
                // request failed, page returns to 2, so the next load-more asks for page 3 again.
                // Page 1 is never lowered.
                if (page > 1) page--;
                img_wangluo.setVisibility(View.GONE);
                mrl.finishRefresh();
                mrl.finishRefreshLoadMore();
                ToastUtil.showToastInt(getActivity(), R.string.wangluo);
            }
            @Override
            public void onResponse(final String response) {
                // Parsing runs on its own thread, and only the outcome is handed to the main
                // thread through handler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        productModel = GsonUtil.fromJson(response, ProductModel.class);
                        // An error page or an empty body gives no answer to read.
                        final boolean unreadable = productModel == null;
                        // Only error_code "1000" updates the list. Any other code only stops the
                        // refresh indicators and hides the loading image; an unreadable answer also
                        // shows the server notice.
                        if (!unreadable && "1000".equals(productModel.getError_code())){
                            // Kept in a field and read later by the posted Runnable when it runs
                            // on the main thread.
                            mlist2=productModel.getData();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // An answer that comes after this fragment has left its
                                    // activity is dropped.
                                    if (getActivity() == null) return;
                                    // page is read when this Runnable runs, not when the request
                                    // was sent.
                                    if (page==1){
                                        mlist=mlist2;
                                    }else{
                                        // Appending grows mlist in place. For example, 10 rows
                                        // plus a page of 10 give 20 rows, and the next tap at
                                        // position 15 reads the fifth row of the second page.
                                        for (ProductModelGuShiShouYe p: mlist2){
                                            mlist.add(p);
                                        }
                                    }
                                    img_wangluo.setVisibility(View.GONE);
                                    // An empty list after the update, including an empty first
                                    // page, swaps in the empty-state image and shows img_dianji
                                    // over it.
                                    if(mlist.size()==0){
                                        img_wangluo.setImageDrawable(getResources().getDrawable(R.drawable.pinglunkongbaiye));
                                        img_wangluo.setVisibility(View.VISIBLE);
                                        img_dianji.setVisibility(View.VISIBLE);
                                        img_dianji.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Writes the value yitu under the key yitu in the
                                                // private preferences file yitu. commit stores it
                                                // synchronously before the hosting activity is
                                                // finished.
                                                sp=getActivity().getSharedPreferences("yitu", Context.MODE_PRIVATE);
                                                SharedPreferences.Editor editor=sp.edit();
                                                editor.putString("yitu","yitu");
                                                editor.commit();
                                                getActivity().finish();
                                            }
                                        });
                                    }
                                    // Page 1 attaches the adapter; a later page only tells it that
                                    // rows were added, so the list keeps its scroll position.
                                    adapter.setMlist(mlist);
                                    if (page == 1) sheji_rec.setAdapter(adapter);
                                    else adapter.notifyDataSetChanged();
                                    mrl.finishRefresh();
                                    mrl.finishRefreshLoadMore();
                                }
                            });

                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Same rollback as onError, so a page the server rejected is
                                    // asked for again by the next load-more.
                                    if (page > 1) page--;
                                    img_wangluo.setVisibility(View.GONE);
                                    // Both indicators are stopped whatever gesture started the
                                    // request, since the code does not record which one did.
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
