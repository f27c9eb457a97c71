/*
 * Shows one person's story entries in a pull-to-refresh list that pages through a server endpoint,
 * and opens a detail screen when a row is tapped. init wires the views and item clicks and calls
 * wangluo. wangluo either shows the retry image when offline, or loads the current page and
 * installs the refresh and load-more listener. okhttp sends the request, parses the answer on a
 * new thread and posts the list change back through the handler to the thread that built the view.
 * The listener and the callbacks share the page field, and one image view serves as retry button,
 * loading image and empty-list image.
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

/**
 * 描述：个人的故事的fragment
 */
public class PGuShi extends Fragment {
    private View view;
    private GuShiAdapter adapter;
    private Handler handler;
    private RecyclerView gushi_rec;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Every row shown so far; it starts empty and is replaced by the first page of each refresh.
     * Row taps index into it.
     */
    private List<ProductModelGuShiShouYe> mlist;
    private MaterialRefreshLayout mrl;
    private boolean isLoadMore=true;
    /**
     * Page last requested: a refresh sets it to 1, a load-more raises it once a first page is
     * shown, and a failed later page lowers it.
     */
    private int page=1;
    /**
     * Item opened by the last row tap.
     */
    private ProductModelGuShiShouYe product;
    /**
     * Parsed answer, written on the parsing thread; mlist2 holds only the data of the last
     * successful answer.
     */
    private ProductModel productModel;
    private List<ProductModelGuShiShouYe> mlist2;
    private Intent intent;
    /**
     * img_wangluo keeps its retry click listener while it shows the loading or empty image, so
     * tapping it in any of these states runs wangluo again. img_dianji is only made visible
     * together with the empty-list image.
     */
    private ImageView img_wangluo,img_dianji;
    private SharedPreferences sp;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.gushi,container,false);
        handler=new Handler();
        init();
        return view;
    }

    public void init() {
        img_dianji=(ImageView)view.findViewById(R.id.imageView78);
        adapter=new GuShiAdapter(getActivity());
        mlist=new ArrayList<>();
        img_wangluo=(ImageView)view.findViewById(R.id.imageView76);
        mrl=(MaterialRefreshLayout)view.findViewById(R.id.gushi_mrl);
        gushi_rec=(RecyclerView)view.findViewById(R.id.gushi_rec);
        linearLayoutManager=new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        gushi_rec.setLayoutManager(linearLayoutManager);
        img_wangluo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wangluo();
            }
        });
        // Starts the first load. The item listener below is still set before any answer can attach
        // the adapter, because the adapter is attached in a runnable posted to this same thread.
        wangluo();
        adapter.setOnItemClickListener(new GuShiAdapter.RecyclerViewClickListener() {
            @Override
            public void OnItemClick(View v, int postion) {
                // The network is checked again at tap time; while offline a tap only shows the
                // network toast.
                boolean net= NetworkDetector.detect(getActivity());
                if (!net){
                    ToastUtil.showToastInt(getActivity(),R.string.wangluo);
                }else {
                    product=mlist.get(postion);
                    intent=new Intent(getActivity(),ProductWebXiangQing.class);
                    // Passes the tapped item's detail URL, id, belongs value, share URL and
                    // thumbnail under the keys webview, id, belongs, fenxiang and thumb.
                    Bundle bundle=new Bundle();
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
     * Offline, it hides the list and shows the retry image. Online, it shows the list, loads the
     * current page and sets a new refresh listener, replacing one from an earlier call. okhttp
     * then shows the same image again at once, this time with the loading drawable.
     */
    public void wangluo(){
        boolean network= NetworkDetector.detect(getActivity());
        if (!network){
            ToastUtil.showToastInt(getActivity(),R.string.wangluo);
            mrl.setVisibility(View.GONE);
            img_wangluo.setVisibility(View.VISIBLE);
        }else {
            mrl.setVisibility(View.VISIBLE);
            img_wangluo.setVisibility(View.GONE);
            okhttp();
            mrl.setLoadMore(isLoadMore);
            mrl.setMaterialRefreshListener(new MaterialRefreshListener() {
                @Override
                public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                    page=1;
                    okhttp();
                }

                @Override
                public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                    // Until a first page has arrived, a load-more asks for page 1.
                    if (gushi_rec.getAdapter() != null) page++;
                    okhttp();
                }
            });
        }
    }
    /**
     * Always requests the current page field, so callers set page first: refresh sets 1, load-more
     * adds one once a first page has arrived.
     */
    public void okhttp(){
        String s = getResources().getString(R.string.pinglungushi);
        String url=s+"?page="+page;
        // The loading image is shown in the same view as the retry image until the answer or an
        // error hides it.
        img_wangluo.setImageDrawable(getResources().getDrawable(R.drawable.jiazaiye));
        img_wangluo.setVisibility(View.VISIBLE);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                // A failed later page lowers the field again so that the next load-more retries
                // it: if page 3 fails, the field drops to 2 and the next load-more asks for 3
                // again.
                if (page > 1) page--;
                img_wangluo.setVisibility(View.GONE);
                mrl.finishRefresh();
                mrl.finishRefreshLoadMore();
                ToastUtil.showToastInt(getActivity(), R.string.wangluo);
            }
            @Override
            public void onResponse(String response) {
                // Parsing runs on a new thread; every step that touches views is posted back
                // through the handler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        productModel = GsonUtil.fromJson(response, ProductModel.class);
                        // An error page or an empty body gives no answer to read; it stops the
                        // loading with the server notice.
                        final boolean unreadable = productModel == null;
                        if (!unreadable && "1000".equals(productModel.getError_code())){
                            // mlist2 is written here on the parsing thread and read in the posted
                            // runnable.
                            mlist2 = productModel.getData();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // An answer that comes after this fragment has left its
                                    // activity is dropped.
                                    if (getActivity() == null) return;
                                    if (page==1){
                                        // A first page replaces the list and drops earlier rows. A
                                        // later page appends, so an empty later page changes
                                        // nothing.
                                        mlist=mlist2;
                                    }else {
                                        for (ProductModelGuShiShouYe p:mlist2){
                                            mlist.add(p);
                                        }
                                    }
                                    img_wangluo.setVisibility(View.GONE);
                                    // The empty image and the img_dianji button appear only when
                                    // the whole list is empty, not when just a later page comes
                                    // back empty.
                                    if (mlist.size() == 0) {
                                        img_wangluo.setImageDrawable(getResources().getDrawable(R.drawable.pinglunkongbaiye));
                                        img_wangluo.setVisibility(View.VISIBLE);
                                        img_dianji.setVisibility(View.VISIBLE);
                                        img_dianji.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Stores "yitu" under the key "yitu" in the private
                                                // "yitu" preferences using commit, which writes
                                                // before returning, and then closes the hosting
                                                // activity.
                                                sp = getActivity().getSharedPreferences("yitu", Context.MODE_PRIVATE);
                                                SharedPreferences.Editor editor = sp.edit();
                                                editor.putString("yitu", "yitu");
                                                editor.commit();
                                                getActivity().finish();
                                            }
                                        });
                                    }
                                    adapter.setMlist(mlist);
                                    // Page 1 attaches the adapter; a later page only tells it that
                                    // rows were added, so the list keeps its scroll position.
                                    if (page == 1) gushi_rec.setAdapter(adapter);
                                    else adapter.notifyDataSetChanged();
                                    mrl.finishRefresh();
                                    mrl.finishRefreshLoadMore();

                                }
                            });
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs on the handler's thread like the success path. A failed
                                    // later page is rolled back so that load-more retries it, and
                                    // a readable answer with another error code ends the loading
                                    // without a toast.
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
