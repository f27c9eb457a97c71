/*
 * A fragment that lists PensionModel rows from a paged server endpoint in a pull-to-refresh
 * RecyclerView and opens PensionXiangQing for a tapped row. init binds the views, calls wangluo,
 * which loads the current page when the network is up, and then registers the item click handler.
 * okhttp shows a loading image and requests the page in the page field. Its answer is parsed on a
 * fresh thread, and every list and view change is posted to the handler, so it runs on the main
 * thread. An empty result shows an empty-state image and a button that stores a "yitu" preference
 * and finishes the activity.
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

public class DMinSu extends Fragment {

    private View view;
    private ImageView img_wangluo;
    private ImageView img_dianji;
    /**
     * Built in onCreateView on the main thread, so runnables posted to it can change views.
     */
    private Handler handler;
    /**
     * Rows on screen. It is empty until page 1 replaces it with the response's list; later pages
     * append to it, and item taps index into it.
     */
    private List<PensionModelMinSuShouYe> modelList;
    /**
     * List from the latest readable response, including ones whose error code is not "1000".
     */
    private List<PensionModelMinSuShouYe> modelList2;
    private MinSuAdapter adapter;
    private RecyclerView recyclerView;
    private boolean isLoadMore=true;
    private MaterialRefreshLayout mrl;
    /**
     * Next page to request. It is shared by the refresh listener, okhttp and its callbacks.
     */
    private int page=1;
    private Intent intent;
    /**
     * Parsed answer, assigned on the worker thread.
     */
    private PensionModel pension;
    private LinearLayoutManager linearLayoutManager;
    private SharedPreferences sp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.minsu, container, false);
        // The handler must exist before init, since init starts the first request.
        handler= new Handler();
        init();
        return view;
    }

    public void init(){
        img_dianji= (ImageView) view.findViewById(R.id.imageView78);
        img_wangluo= (ImageView) view.findViewById(R.id.imageView76);
        // Keeps the field non-null before the first page arrives.
        modelList=new ArrayList<PensionModelMinSuShouYe>();
        recyclerView= (RecyclerView) view.findViewById(R.id.minsu_rec);
        mrl = (MaterialRefreshLayout) view.findViewById(R.id.materialrefreshlayout);
        linearLayoutManager=new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter=new MinSuAdapter(getActivity());
        // The retry image reruns the network check and, when online, loads again.
        img_wangluo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wangluo();
            }
        });
        wangluo();

        adapter.setOnItemClickListener(new MinSuAdapter.RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Connectivity is rechecked on each tap. When offline, the tap only shows a toast.
                boolean net = NetworkDetector.detect(getActivity());
                if (!net) {
                    ToastUtil.showToastInt(getActivity(), R.string.wangluo);
                } else {
                    // The position refers to modelList, which is the same object last given to the
                    // adapter.
                    PensionModelMinSuShouYe house = modelList.get(postion);
                    String id = house.getId();
                    Intent intent = new Intent(getActivity(), PensionXiangQing.class);
                    Bundle bundle = new Bundle();
                    // The row id travels under the key "postion", and its list index under "pos".
                    bundle.putString("postion", id);
                    bundle.putInt("pos", postion);
                    bundle.putString("imageview", house.getHouse_thumb());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * When offline, only the retry image is shown. When online, this loads the current page,
     * enables load-more and sets the refresh listener.
     */
    public void wangluo(){
        boolean network = NetworkDetector.detect(getActivity());
        if (!network) {
            ToastUtil.showToastInt(getActivity(), R.string.wangluo);
            mrl.setVisibility(View.GONE);
            img_wangluo.setVisibility(View.VISIBLE);
        } else {
            mrl.setVisibility(View.VISIBLE);
            img_wangluo.setVisibility(View.GONE);
            okhttp();
            mrl.setLoadMore(isLoadMore);
            mrl.setMaterialRefreshListener(new MaterialRefreshListener() {
                @Override
                public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                    // A refresh always asks for page 1, which replaces modelList instead of
                    // appending to it.
                    page=1;
                    okhttp();

                }

                @Override
                public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                    // page is raised before the request and restored if it fails. Until a first
                    // page has arrived, a load-more asks for page 1.
                    if (recyclerView.getAdapter() != null) page++;
                    okhttp();

                }
            });
        }
    }

    /**
     * The URL uses the page field as it is now. For page 2 it is the configured address plus
     * "?page=2". The callbacks read the field again when they run.
     */
    public void okhttp(){
        String s = getResources().getString(R.string.dianzanminsu);
        s=s+"?page="+page;
        // The loading image is shown on the retry view. A failed request hides it again and
        // stops the spinners.
        img_wangluo.setImageDrawable(getResources().getDrawable(R.drawable.jiazaiye));
        img_wangluo.setVisibility(View.VISIBLE);
        OkHttpClientManager.getAsyn(s, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                // Undoes the load-more increment for later pages. A failed page 1 stays at 1.
                if (page > 1) page--;
                img_wangluo.setVisibility(View.GONE);
                mrl.finishRefresh();
                mrl.finishRefreshLoadMore();
                ToastUtil.showToastInt(getActivity(), R.string.wangluo);
            }

            @Override
            public void onResponse(final String response) {
                // The JSON is parsed off the callback, and the results return to the main thread
                // through the handler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pension = GsonUtil.fromJson(response, PensionModel.class);
                        // An error page or an empty body gives no answer to read.
                        final boolean unreadable = pension == null;
                        // modelList2 is set before the error code is checked, so a failed response
                        // still overwrites it. It is only used when the code is "1000"; any other
                        // answer stops the loading, an unreadable one with the server notice.
                        if (!unreadable) modelList2 = pension.getData();
                        if (!unreadable && "1000".equals(pension.getError_code())) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // An answer that comes after this fragment has left its
                                    // activity is dropped.
                                    if (getActivity() == null) return;
                                    // Page 1 takes the new list object itself. Later pages copy
                                    // their rows onto the end in response order.
                                    if (page == 1) {
                                        modelList = modelList2;
                                    } else {
                                        for (PensionModelMinSuShouYe p : modelList2) {
                                            modelList.add(p);
                                        }
                                    }
                                    // The loading image is hidden before the empty check, which
                                    // may show the same view again with another drawable.
                                    img_wangluo.setVisibility(View.GONE);
                                    // With no rows, the retry view shows the empty-state image and
                                    // still reloads when tapped, and the extra button appears.
                                    if (modelList.size() == 0) {
                                        img_wangluo.setImageDrawable(getResources().getDrawable(R.drawable.dianzankongbaiye));
                                        img_wangluo.setVisibility(View.VISIBLE);
                                        img_dianji.setVisibility(View.VISIBLE);
                                        img_dianji.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Writes "yitu" under the key "yitu", commits it
                                                // synchronously, then finishes the hosting activity.
                                                sp = getActivity().getSharedPreferences("yitu", Context.MODE_PRIVATE);
                                                SharedPreferences.Editor editor = sp.edit();
                                                editor.putString("yitu", "yitu");
                                                editor.commit();
                                                getActivity().finish();

                                            }
                                        });
                                    }
                                    // The adapter receives modelList itself, so appended rows are
                                    // already present when notifyDataSetChanged runs.
                                    adapter.setMlist(modelList);
                                    // Page 1 attaches the adapter; a later page only tells it that
                                    // rows were added, so the list keeps its scroll position.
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
                                    // Mirrors onError: only a later page is stepped back before
                                    // the spinners stop.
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
