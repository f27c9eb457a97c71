/*
 * Shows one person's guesthouse entries in a pull-to-refresh list that pages through a server
 * endpoint, and opens a detail screen for a tapped row. init wires the views and the item listener
 * and calls wangluo. wangluo either shows the retry image when offline, or loads the current page
 * and installs the refresh and load-more listener. okhttp requests a page, parses the answer on a
 * new thread and posts every view change back through the handler to the thread that built the
 * view. The listener and both callbacks share the page field, and one image view serves as retry
 * button, loading image and empty-list image.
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

/**
 * 描述：个人的民宿的fragment
 */

public class PMinSu extends Fragment {
    private View view;
    private Handler handler;
    private MinSuAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * modelList holds every row shown so far and is what row taps index into; modelList2 holds the
     * data of the last readable answer. Both fields are public.
     */
    public List<PensionModelMinSuShouYe> modelList,modelList2;
    private PensionModel pension;
    private Intent intent;
    private boolean isLoadMore=true;
    private MaterialRefreshLayout mrl;
    /**
     * Page last requested: a refresh sets it to 1, a load-more raises it once a first page is
     * shown, and a failed later page lowers it again.
     */
    private int page=1;
    /**
     * img_wangluo keeps its retry click listener while it shows the loading or empty image, so a
     * tap in any state runs wangluo again. img_dianji is only made visible with the empty-list
     * image.
     */
    private ImageView img_wangluo,img_dianji;
    private SharedPreferences sp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.minsu,container,false);
        // Created while onCreateView runs on the main thread, so runnables posted to it may change
        // views.
        handler=new Handler();
        init();
        return view;
    }

    public void init() {
        img_dianji=(ImageView)view.findViewById(R.id.imageView78);
        img_wangluo=(ImageView)view.findViewById(R.id.imageView76);
        modelList=new ArrayList<>();
        recyclerView=(RecyclerView)view.findViewById(R.id.minsu_rec);
        mrl=(MaterialRefreshLayout)view.findViewById(R.id.materialrefreshlayout);
        linearLayoutManager=new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter=new MinSuAdapter(getActivity());
        img_wangluo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wangluo();
            }
        });
        // Starts the first load. The item listener below is set before any answer can attach the
        // adapter, because that happens in a runnable posted to this same thread.
        wangluo();
        adapter.setOnItemClickListener(new MinSuAdapter.RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // The network is checked again at tap time; while offline a tap only shows the
                // network toast.
                boolean net= NetworkDetector.detect(getActivity());
                if (!net){
                    ToastUtil.showToastInt(getActivity(),R.string.wangluo);
                }else {
                    PensionModelMinSuShouYe house = modelList.get(postion);
                    String id=house.getId();
                    Intent intent=new Intent(getActivity(), PensionXiangQing.class);
                    Bundle bundle=new Bundle();
                    // The detail screen receives the item id under "postion", the row index under
                    // "pos" and the thumbnail under "imageview".
                    bundle.putString("postion",id);
                    bundle.putInt("pos",postion);
                    bundle.putString("imageview",house.getHouse_thumb());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }
    /**
     * Each online call sets a new refresh listener, replacing any listener from an earlier call,
     * and loads whatever page the field holds at that moment.
     */
    public void wangluo(){
        boolean network= NetworkDetector.detect(getActivity());
        if (!network) {
            ToastUtil.showToastInt(getActivity(), R.string.wangluo);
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
                    if (recyclerView.getAdapter() != null) page++;
                    okhttp();
                }
            });
        }
    }
    /**
     * Requests the current page by appending "?page=N"; callers set page first, with refresh
     * setting 1 and load-more adding one once a first page has arrived.
     */
    public void okhttp(){
        String s = getResources().getString(R.string.pinglunminsu);
        String url=s+"?page="+page;
        // The loading image is shown in the retry view until the answer or an error hides it.
        img_wangluo.setImageDrawable(getResources().getDrawable(R.drawable.jiazaiye));
        img_wangluo.setVisibility(View.VISIBLE);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                // A failed later page lowers the field so that the next load-more asks for it
                // again: if page 4 fails, the field goes back to 3 and the next load-more requests
                // 4. Page 1 is never lowered.
                if (page > 1) page--;
                img_wangluo.setVisibility(View.GONE);
                mrl.finishRefresh();
                mrl.finishRefreshLoadMore();
                ToastUtil.showToastInt(getActivity(), R.string.wangluo);
            }
            @Override
            public void onResponse(final String response) {
                // Parsing runs on a new thread, and its results reach the views only through
                // runnables posted to the handler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pension = GsonUtil.fromJson(response, PensionModel.class);
                        // An error page or an empty body gives no answer to read; it stops the
                        // loading with the server notice.
                        final boolean unreadable = pension == null;
                        // modelList2 is set from any readable answer, even one with another error
                        // code, but only the "1000" path reads it.
                        if (!unreadable) modelList2 = pension.getData();
                        if (!unreadable && "1000".equals(pension.getError_code())){
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // An answer that comes after this fragment has left its
                                    // activity is dropped.
                                    if (getActivity() == null) return;
                                    if (page==1){
                                        // A first page replaces the list and drops earlier rows; a
                                        // later page is appended row by row, so an empty later
                                        // page changes nothing.
                                        modelList=modelList2;
                                    }else {
                                        for (PensionModelMinSuShouYe p:modelList2){
                                            modelList.add(p);
                                        }
                                    }
                                    img_wangluo.setVisibility(View.GONE);
                                    // The empty image and img_dianji appear only when the whole
                                    // list is empty after the update, as after a first page with
                                    // no rows.
                                    if (modelList.size() == 0) {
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
                                    // Page 1 attaches the adapter; a later page only tells it that
                                    // rows were added, so the list keeps its scroll position.
                                    adapter.setMlist(modelList);
                                    if (page == 1) recyclerView.setAdapter(adapter);
                                    else adapter.notifyDataSetChanged();
                                    mrl.finishRefresh();
                                    mrl.finishRefreshLoadMore();

                                }
                            });
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // On the handler's thread, a failed later page is rolled back
                                    // so that load-more retries it. The loading image is hidden
                                    // and both indicators stop; the server toast appears only when
                                    // the answer could not be parsed.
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
