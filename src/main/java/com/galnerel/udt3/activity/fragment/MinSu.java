/*
 * Lists PensionModel entries page by page with pull-to-refresh and load-more, and opens
 * PensionXiangQing for a tapped entry. onCreateView inflates the layout and creates a main-thread
 * Handler before init binds the views. init then calls wangluo, which checks the network and
 * either shows a retry image or runs okhttp and registers the pull listeners. okhttp requests the
 * current page, parses the JSON on a worker thread and posts the merge into modelList to the
 * Handler. The page counter and modelList are shared across the listeners, the callbacks and the
 * item click handler.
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
import com.galnerel.udt3.activity.fragment.adapter.MinSuAdapter;
import com.galnerel.udt3.modle.pension.PensionModel;
import com.galnerel.udt3.modle.pension.PensionModelMinSuShouYe;
import com.galnerel.udt3.utils.GsonUtil;
import com.galnerel.udt3.utils.NetworkDetector;
import com.galnerel.udt3.utils.OkHttpClientManager;
import com.galnerel.udt3.utils.ToastUtil;
import com.galnerel.udt3.xiangqing.PensionXiangQing;

import java.util.ArrayList;
import java.util.List;

/***
 *  民宿fragment
 */

public class MinSu extends Fragment{

    /**
     * img_wangluo is reused as offline prompt, loading picture and empty-list picture, and any tap
     * on it runs wangluo. img_dianji appears only with the empty-list picture.
     */
    private ImageView img_wangluo, img_dianji; // 初始化网络请求失败图片

    private MinSuAdapter adapter;	// 初始化民宿 RecyclerView Adapter

    private RecyclerView recyclerView; // 初始化民宿RecyclerView
    private MaterialRefreshLayout mrl; // 初始化上拉下拉

    /**
     * modelList is the displayed list and is indexed by item taps. modelList2 holds the latest
     * parsed page until the main thread merges it.
     */
    private List<PensionModelMinSuShouYe> modelList,modelList2; // 民宿Adapter的数据源

    private PensionModel pension; // 民宿对象

    private boolean isLoadMore = true; // 初始化上拉下拉 默认可以

    /**
     * Page last requested, starting at 1. Refresh resets it, load-more increments it and a failure
     * decrements it, but not below 1.
     */
    private int page = 1; // 默认页数为第一页

    private Handler handler;  // 主线程Handler

    private View view;

    // 线性布局管理器
    private LinearLayoutManager linearLayoutManager;

    private Intent intent;

    private SharedPreferences sp;  //初始化共享参数

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.minsu, container, false);
        // It must be made on the main thread and before init, since the first request posts its
        // results through it.
        handler = new Handler();
        init();

        return view;
    }

    /***
     *  民宿初始化
     */
    public void init() {
        img_dianji = (ImageView) view.findViewById(R.id.imageView78);
        img_wangluo = (ImageView) view.findViewById(R.id.imageView76);

        modelList = new ArrayList<>();
        recyclerView = (RecyclerView) view.findViewById(R.id.minsu_rec);
        mrl = (MaterialRefreshLayout) view
                .findViewById(R.id.materialrefreshlayout);
        linearLayoutManager = new LinearLayoutManager(getActivity()); // 创建线性布局
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(linearLayoutManager);

        // Must exist before wangluo runs, since the posted response gives the rows to it.
        adapter = new MinSuAdapter(getActivity());

        img_wangluo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { // 初始化网络
                wangluo();
            }
        });

        // Sends the first request. The item listener below is registered before any row can
        // appear, because the adapter is attached only in a later posted task.
        wangluo(); //初始化网络连接

        //监听RecyclerView 点击 传递值
        adapter.setOnItemClickListener(new MinSuAdapter
                .RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // The network is checked again on every tap; when offline, only a toast is shown
                // and no screen opens.
                boolean net = NetworkDetector.detect(getActivity());

                if (!net) {
                    ToastUtil.showToastInt(getActivity(), R.string.wangluo);
                } else {
                    // postion indexes modelList, the list last passed to setMlist.
                    PensionModelMinSuShouYe minsuShouyeModel1 = modelList.get(postion); // 定义实体类为民宿数据源
                    String id; // 定义民宿的ID

                    //获取民宿ID
                    id = minsuShouyeModel1.getId();

                    // 跳转到详情页面
                    Intent intent = new Intent(
                            getActivity(),
                            PensionXiangQing.class);
                    Bundle bundle = new Bundle();
                    // The key postion carries the entry's id, not its position.
                    bundle.putString("postion", id);
                    // The row index itself goes under pos as an int, and the thumbnail goes under
                    // imageview.
                    bundle.putInt("pos", postion);
                    bundle.putString("imageview",minsuShouyeModel1.getHouse_thumb());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });

    }

    /***
     * 网络连接
     */
    public void wangluo() {

        // 网络连接
        boolean network = NetworkDetector.detect(getActivity());

        // When offline the refresh layout is hidden and the image stays tappable, so a tap repeats
        // this check.
        if (!network) {
            ToastUtil.showToastInt(getActivity(), R.string.wangluo);

            mrl.setVisibility(View.GONE);
            img_wangluo.setVisibility(View.VISIBLE);
        } else {
            mrl.setVisibility(View.VISIBLE);
            img_wangluo.setVisibility(View.GONE);
            // The first page is requested before the listeners are registered; every online call
            // here registers a new pair.
            okhttp();
            mrl.setLoadMore(isLoadMore);
            mrl.setMaterialRefreshListener(new MaterialRefreshListener() {

                //下拉刷新
                @Override
                public void onRefresh(MaterialRefreshLayout materialRefreshLayout) { // 刷新
                    // Pull-down returns to page 1, so the answer replaces the list.
                    page = 1;
                    okhttp();

                }

                //上拉加载更多
                @Override
                public void onRefreshLoadMore(
                        MaterialRefreshLayout materialRefreshLayout) {
                    // page is raised before the request and lowered again if it fails. Until a
                    // first page has arrived, a load-more asks for page 1.
                    if (recyclerView.getAdapter() != null) page++;
                    okhttp();

                }

            });
        }
    }

    /***
     * 网络请求
     */
    public void okhttp() {

        String ulr = getResources().getString(R.string.shoucangminsu);
        // For example, page 5 gives the shoucangminsu address followed by ?page=5.
        ulr = ulr + "?page=" + page;

        // 显示加载中图片
        img_wangluo.setImageDrawable(getResources().getDrawable(R.drawable.jiazaiye));
        img_wangluo.setVisibility(View.VISIBLE);

        OkHttpClientManager.getAsyn(ulr, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // Errors stop the spinners and hide the loading image.
                e.printStackTrace();
                // Takes back the load-more increase. A failed page 2 request returns page to 1,
                // and a failed page 1 stays at 1.
                if (page > 1) page--;
                img_wangluo.setVisibility(View.GONE);
                mrl.finishRefresh();
                mrl.finishRefreshLoadMore();
                ToastUtil.showToastInt(getActivity(), R.string.wangluo);

            }

            @Override
            public void onResponse(final String response) {
                // Parsing happens on a new thread, and all view work is posted back through
                // handler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pension = GsonUtil.fromJson(response, PensionModel.class);
                        // An error page or an empty body gives no answer to read.
                        final boolean unreadable = pension == null;
                        // modelList2 is filled whenever the answer parses, even with an error code
                        // other than "1000", but only the success branch reads it.
                        if (!unreadable) modelList2 = pension.getData();
                        // Any other error code leaves the list unchanged and only stops the
                        // spinners and the loading image; an unreadable answer also shows the
                        // server notice.
                        if (!unreadable && "1000".equals(pension.getError_code())) {

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // An answer that comes after this fragment has left its
                                    // activity is dropped.
                                    if (getActivity() == null) return;
                                    // Page 1 replaces modelList, and later pages append; for
                                    // example, 15 rows plus 15 more makes 30.
                                    if (page == 1) {
                                        modelList = modelList2;
                                    } else {
                                        for (PensionModelMinSuShouYe p : modelList2) {
                                            modelList.add(p);
                                        }
                                    }
//                                    取消加载样条
                                    img_wangluo.setVisibility(View.GONE);

//                                    判断数据源的长度空样条
                                    if(modelList.size() == 0){

                                        // Only a list with no rows at all reaches here, such as an
                                        // empty first page, and it swaps the loading picture for
                                        // the empty-list picture and shows the button.
                                        img_wangluo.setImageDrawable(getResources().getDrawable(R.drawable.shoucangkongbaiye));
                                        img_wangluo.setVisibility(View.VISIBLE);
                                        img_dianji.setVisibility(View.VISIBLE);

                                        img_dianji.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                // commit writes the flag synchronously before the
                                                // hosting activity is finished.
                                                sp = getActivity().getSharedPreferences("yitu",Context.MODE_PRIVATE);
                                                SharedPreferences.Editor editor = sp.edit();
                                                editor.putString("yitu","yitu");
                                                editor.commit();
                                                getActivity().finish(); //先关闭该Activity
                                            }
                                        });

                                    }

                                    // Also done for an empty list, so the adapter is always given
                                    // the current rows.
                                    adapter.setMlist(modelList);
                                    // Page 1 attaches the adapter; a later page only tells it that
                                    // rows were added, so the list keeps its scroll position.
                                    if (page == 1) recyclerView.setAdapter(adapter);
                                    else adapter.notifyDataSetChanged();
                                    // Both indicators are finished because either pull may have
                                    // triggered the request.
                                    mrl.finishRefresh(); //结束刷新
                                    mrl.finishRefreshLoadMore();
                                }
                            });


                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The same page rollback as onError, applied on the main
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
