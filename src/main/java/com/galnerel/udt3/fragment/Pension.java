/*
 * Shows a paged, pull-to-refresh list of entries under an auto-playing banner header, and switches
 * to a tappable retry image when the network check fails. onCreateView makes the Handler, then
 * init builds the list and calls wangluo. wangluo starts the banner request through rollpageview
 * and the page request through okhttp, and registers the refresh and item-click listeners. Replies
 * are parsed in the callbacks and handed to Runnables posted on the Handler, which replace or
 * append the shared lists and refresh the adapters. The field page is shared by the refresh
 * listener, okhttp's failure paths and runnable, which reads it to choose between replacing and
 * appending.
 */
package com.galnerel.udt3.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.github.jdsjlzx.recyclerview.LuRecyclerView;
import com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.squareup.okhttp.Request;
import com.galnerel.udt3.R;
import com.galnerel.udt3.activity.ActivityMapSearch;
import com.galnerel.udt3.adapter.PensionAdapter;
import com.galnerel.udt3.adapter.PensionLoopAdapter;
import com.galnerel.udt3.fragment.linearlayout.FullyLinearLayoutManager;
import com.galnerel.udt3.fragment.pension_searchview.PensionSearchView;
import com.galnerel.udt3.modle.pension.PensionModel;
import com.galnerel.udt3.modle.pension.PensionModelLunBo;
import com.galnerel.udt3.modle.pension.PensionModelLunBoTu;
import com.galnerel.udt3.modle.pension.PensionModelMinSuShouYe;
import com.galnerel.udt3.utils.GsonUtil;
import com.galnerel.udt3.utils.NetworkDetector;
import com.galnerel.udt3.utils.OkHttpClientManager;
import com.galnerel.udt3.utils.ToastUtil;
import com.galnerel.udt3.view.PensionImg;
import com.galnerel.udt3.xiangqing.PensionXiangQing;

import java.util.ArrayList;
import java.util.List;

public class Pension extends Fragment {
    private View view;

    private MaterialRefreshLayout mrl;

    /**
     * Passed to setLoadMore on each online wangluo run; nothing in this class changes it, so
     * pull-up loading stays on.
     */
    private boolean isLoadMore = true;
    private int page = 1;

    private PensionModel pension;
    /**
     * modelList backs the adapter and receives load-more appends; modelList2 holds only the latest
     * page between okhttp's callback and runnable. After a page-1 load both fields point at the
     * same list object.
     */
    private List<PensionModelMinSuShouYe> modelList,modelList2;
    private LuRecyclerView recyclerView;
    private PensionAdapter adapter;

    private PensionLoopAdapter loopadapter;
    private PensionImg p_rollpageview;

    /**
     * Banner items in banner order; the banner click listener looks up the tapped position here.
     */
    private ArrayList<PensionModelLunBoTu> mlist;
    /**
     * Used two ways: as the retry image while offline, where a tap reruns wangluo, and as the
     * loading image okhttp shows during each page request.
     */
    private ImageView img_wangluo;
    private Handler handler;

    private ImageView imageview_r;//搜索

    private ImageView iv_left;//地图


    /**
     * Wraps adapter so the banner header sits above the entries; list changes are announced
     * through this wrapper.
     */
    LuRecyclerViewAdapter mLuRecyclerViewAdapter;
    private FullyLinearLayoutManager linearLayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.pension, container, false);
        // Made before init, because init starts requests whose replies are posted to this handler.
        handler = new Handler();
        init();
        sview();
        return view;
    }

    public void init() {
        // Each new view starts paging again from the first page.
        page = 1;
        mlist = new ArrayList<PensionModelLunBoTu>();
        img_wangluo = (ImageView) view.findViewById(R.id.imageView76);
        mrl = (MaterialRefreshLayout) view.findViewById(R.id.materialrefreshlayout);
        recyclerView = (LuRecyclerView) view.findViewById(R.id.pension_rec);
        linearLayoutManager = new FullyLinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        modelList = new ArrayList<PensionModelMinSuShouYe>();
        adapter = new PensionAdapter(getActivity());
        recyclerView.setFocusable(false);

        img_wangluo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wangluo();
            }
        });

        // The header holding the banner goes into the wrapper rather than into adapter.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.headerview, null);
        p_rollpageview = (PensionImg) headerView.findViewById(R.id.pension_rollpageview);
        // adapter starts on an empty list until runnable hands it modelList.
        adapter.setMlist(new ArrayList<PensionModelMinSuShouYe>());
        mLuRecyclerViewAdapter=new LuRecyclerViewAdapter(adapter);
        mLuRecyclerViewAdapter.addHeaderView(headerView);

        recyclerView.setAdapter(mLuRecyclerViewAdapter);
        // Called last: wangluo touches mrl, p_rollpageview, img_wangluo and adapter, so all must
        // be assigned first.
        wangluo();
    }

    /**
     * Each call builds a new PensionLoopAdapter and sends a banner request; the banner only gets
     * that adapter once LunBoOkhttp's reply carries error_code "1000".
     */
    public void rollpageview() {

        loopadapter = new PensionLoopAdapter(p_rollpageview, getActivity());
        p_rollpageview.setPlayDelay(2000);//设置播放间隔时间
        p_rollpageview.setAnimationDurtion(1000);//设置切换动画时长
        p_rollpageview.setHintView(new ColorPointHintView(getActivity(), getResources().getColor(R.color.sousuo), Color.WHITE));
        LunBoOkhttp();
        p_rollpageview.setOnItemClickListener(new OnItemClickListener() {//点击事件
            @Override
            public void onItemClick(int i) {
                // i is the banner position, matching the order of mlist as set by LunBoOkhttp.
                PensionModelLunBoTu p = mlist.get(i);
                // belongs "4" opens the item's url in an external viewer, "3" opens the detail
                // screen, and any other value shows the server-error toast.
                if (p.getBelongs().equals("4")) {
                    if(!p.getUrl().equals("")) {
                        Uri uri = Uri.parse(p.getUrl());//调用浏览器
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        startActivity(intent);
                    }else {
                        ToastUtil.showToastSting(getActivity(),"暂无链接");
                    }
                } else if (p.getBelongs().equals("3")) {
                    // Same extras and request code 9998 as the list-row click, using the banner
                    // item's id, position and thumb.
                    Intent intent = new Intent(getActivity(), PensionXiangQing.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("postion", p.getId());
                    bundle.putInt("pos",i);
                    bundle.putString("imageview", p.getThumb());
                    bundle.putString("ziduan", "ziduan");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 9998);
                } else {
                    ToastUtil.showToastInt(getActivity(), R.string.fuwuqi);
                }
            }
        });
    }

    /**
     * Wires the header's search icon and map button; the listener sits on the ll_left container,
     * so the whole area around the map icon takes the tap.
     */
    public void sview() {
        //搜索按钮
        imageview_r = (ImageView) view.findViewById(R.id.imageView);
        imageview_r.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), PensionSearchView.class);
                startActivity(intent);
            }
        });

        iv_left = (ImageView) view.findViewById(R.id.iv_left);

        LinearLayout ll_left = (LinearLayout) view.findViewById(R.id.ll_left);
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ActivityMapSearch.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Gate for all loading. Offline, it hides list and banner and leaves img_wangluo as a retry
     * button; online, it shows them, starts both requests and re-registers the refresh and item
     * listeners, each call replacing the previous ones.
     */
    public void wangluo() {
        boolean network = NetworkDetector.detect(getActivity());
        if (network == false) {
            ToastUtil.showToastInt(getActivity(), R.string.wangluo);
            mrl.setVisibility(View.GONE);
            p_rollpageview.setVisibility(View.GONE);
            img_wangluo.setVisibility(View.VISIBLE);
        } else {
            img_wangluo.setVisibility(View.GONE);
            p_rollpageview.setVisibility(View.VISIBLE);

            mrl.setVisibility(View.VISIBLE);
            // Banner first, then the entry page at the current field page; after load-more reached
            // page 3, a retry fetches page 3 and runnable appends it to the list.
            rollpageview();
            // Uses the field page, not page 1.
            okhttp(page);
            mrl.setLoadMore(isLoadMore); //设置可以上拉加载更多
            mrl.setMaterialRefreshListener(new MaterialRefreshListener() {
                @Override
                public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                    // Resetting to 1 makes runnable replace the list rather than append to it.
                    page = 1;
                    okhttp(page);
                }

                @Override
                public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                    // page is incremented before the request; a failure rolls it back, so the
                    // next pull-up asks for the same page again.
                    page++;
                    okhttp(page);
                }
            });

            // Rechecks the network on each tap, so an offline tap only shows a toast.
            adapter.setOnItemClickListener(new PensionAdapter.RecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int postion) {
                    boolean net = NetworkDetector.detect(getActivity());
                    if (net == false) {
                        ToastUtil.showToastInt(getActivity(), R.string.wangluo);
                    } else {
                        // postion indexes modelList directly, the list runnable last handed to
                        // adapter.
                        PensionModelMinSuShouYe s = modelList.get(postion);
                        String str = s.getId();

                        Intent intent = new Intent(getActivity(), PensionXiangQing.class);

                        Bundle bundle = new Bundle();
                        bundle.putString("postion", str);
                        bundle.putInt("pos",postion);
                        bundle.putString("imageview", s.getHouse_thumb());
                        bundle.putString("ziduan", "ziduan");
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 9998);

                    }
                }
            });
        }
    }
    /**
     * Fetches one page and shows the loading image in img_wangluo until the answer hides it. For
     * example, page 3 produces the URL "<R.string.pension>?page=3".
     */
    public void okhttp(int page) {
        String s = getResources().getString(R.string.pension);
        String url = s + "?page=" + page;
        img_wangluo.setImageDrawable(getResources().getDrawable(
                R.drawable.jiazaiye));
        img_wangluo.setVisibility(View.VISIBLE);
        // The callbacks compare the requested page, not the field, to decide on rollback: a failed
        // refresh leaves the field at 1, and a failed load-more from 2 to 3 sets it back to 2.
        OkHttpClientManager.getAsyn(url,
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();
                        mrl.finishRefresh();
                        mrl.finishRefreshLoadMore();
                        img_wangluo.setVisibility(View.GONE);
                        if (page > 1) Pension.this.page--;
                        ToastUtil.showToastInt(getActivity(), R.string.wangluo);
                    }

                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        // A reply containing "<html>" is taken as a server error page, not JSON:
                        // same cleanup as onError, but with the server toast.
                        if (response.contains("<html>")) {
                            mrl.finishRefresh();
                            mrl.finishRefreshLoadMore();
                            img_wangluo.setVisibility(View.GONE);
                            if (page > 1) Pension.this.page--;
                            ToastUtil.showToastInt(getActivity(), R.string.fuwuqi);
                        } else {
                            Log.d("response===",response);
                            pension = gson.fromJson(response,
                                    PensionModel.class);
                            // Only error_code "1000" updates the list. Any other code, or an
                            // empty body, stops the spinners, hides img_wangluo and gives back a
                            // load-more's page.
                            if(pension != null && ("1000").equals(pension.getError_code())) {
                                modelList2 = pension.getData();
                                // The UI update runs later on the handler; modelList2 carries the
                                // data to it.
                                handler.post(runnable);
                            } else {
                                mrl.finishRefresh();
                                mrl.finishRefreshLoadMore();
                                img_wangluo.setVisibility(View.GONE);
                                if (page > 1) Pension.this.page--;
                            }
                        }
                    }
                });
    }
    /**
     * Reads the field page, not the request's: 1 replaces modelList, anything higher appends. An
     * empty load-more page shows a no-more toast but keeps page advanced, so after page 4 comes
     * back empty the next pull-up asks for page 5.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (page == 1) {
                // Takes the reply's list itself, so later appends write into that same list
                // object.
                modelList = modelList2;
            } else {
                if (modelList2.size() == 0) {
                    ToastUtil.showToastSting(getActivity(), "没有更多了");
                } else {
                    for (PensionModelMinSuShouYe p : modelList2) {
                        modelList.add(p);
                    }
                }
            }
            img_wangluo.setVisibility(View.GONE);
            // adapter gets the list, then the wrapper is notified so header and entries redraw
            // together.
            adapter.setMlist(modelList);
            mLuRecyclerViewAdapter.notifyDataSetChanged();
            // Both spinners are stopped because runnable does not know whether a refresh or a
            // load-more started it.
            mrl.finishRefresh();
            mrl.finishRefreshLoadMore();
        }
    };
    /**
     * Loads banner items. onError only logs, so the banner stays empty and nothing retries it
     * except another wangluo(). An unreadable reply is dropped the same way.
     */
    public void LunBoOkhttp() {
        String url = getResources().getString(R.string.lunbo);

        OkHttpClientManager.getAsyn(url,
                new OkHttpClientManager.ResultCallback<String>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();

                    }

                    @Override
                    public void onResponse(String response) {
                        final PensionModelLunBo p_mlist = GsonUtil.fromJson(response, PensionModelLunBo.class);
                        if (p_mlist == null) return;
                        // Banner updates go through the handler, like the list updates in
                        // runnable.
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                // mlist is replaced only together with the banner's adapter, so
                                // click lookups stay tied to the banner on screen.
                                if ("1000".equals(p_mlist.getError_code())) {
                                    mlist = p_mlist.getData();

                                    // Items go into the adapter before it is attached, so the
                                    // banner starts with them.
                                    loopadapter.setStr(mlist);
                                    p_rollpageview.setAdapter(loopadapter);

                                }
                            }
                        });
                    }
                });

    }
}
