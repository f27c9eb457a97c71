/*
 * A fragment that lists items from a paged server endpoint in a pull-to-refresh RecyclerView and
 * opens ProductWebXiangQing for a tapped row. init wires the views, calls wangluo to check the
 * network and load the current page, and registers the item click handler. okhttp shows a loading
 * image and requests the page held in the page field. Its answer is parsed on a new thread, and
 * the list changes are posted to the handler so that views are touched on the main thread. If the
 * list ends up empty, an empty-state image and a second button appear; that button stores a "yitu"
 * preference and finishes the activity.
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

public class DGuShi extends Fragment {

    /**
     * Created in onCreateView on the main thread; every view change after parsing is posted
     * through it.
     */
    private Handler handler;
    private View view;
    private ImageView img_wangluo;
    /**
     * Parsed answer, assigned on the worker thread that okhttp starts.
     */
    private ProductModel productModel;
    /**
     * Starts as an empty list in init. Page 1 replaces it with the response's list, and later
     * pages append to it. Item taps index into it.
     */
    private List<ProductModelGuShiShouYe> mlist;
    private List<ProductModelGuShiShouYe> mlist2;
    private GuShiAdapter adapter;
    private RecyclerView gushi_rec;
    private boolean isLoadMore = true;
    /**
     * Next page to request. okhttp reads this field both when it builds the URL and inside its
     * callbacks.
     */
    private int page = 1;
    private MaterialRefreshLayout mrl;
    /**
     * Row and intent of the most recent tap, kept in fields between clicks.
     */
    private ProductModelGuShiShouYe product;
    private Intent intent;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Button shown only in the empty state.
     */
    private ImageView img_dianji;
    private SharedPreferences sp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.gushi, container, false);
        // The handler is created before init because init already starts a request whose result is
        // posted through it.
        handler = new Handler();
        init();
        return view;
    }

    public void init() {
        img_dianji= (ImageView) view.findViewById(R.id.imageView78);
        adapter = new GuShiAdapter(getActivity());
        // An empty list, not null, until the first page arrives.
        mlist=new ArrayList<ProductModelGuShiShouYe>();
        img_wangluo = (ImageView) view.findViewById(R.id.imageView76);
        gushi_rec = (RecyclerView) view.findViewById(R.id.gushi_rec);
        mrl = (MaterialRefreshLayout) view.findViewById(R.id.gushi_mrl);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        gushi_rec.setLayoutManager(linearLayoutManager);
        img_wangluo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wangluo();

            }
        });
        wangluo();
        adapter.setOnItemClickListener(new GuShiAdapter.RecyclerViewClickListener() {
            @Override
            public void OnItemClick(View v, int postion) {
                // The network is checked again on every tap. When offline, the tap only shows a
                // toast and opens nothing.
                boolean net = NetworkDetector.detect(getActivity());
                if (!net) {
                    ToastUtil.showToastInt(getActivity(), R.string.wangluo);
                } else {
                    // The position indexes mlist, the same list the adapter was last given through
                    // setMlist.
                    product = mlist.get(postion);
                    intent = new Intent(getActivity(), ProductWebXiangQing.class);
                    Bundle bundle = new Bundle();
                    // Passes the row's detail URL, id, belongs value, share URL and thumbnail to
                    // the detail screen under these keys.
                    bundle.putString("webview", product.getDetail_url());
                    bundle.putString("id",product.getId());
                    bundle.putString("belongs", product.getBelongs());//归属
                    bundle.putString("fenxiang",product.getShare_url());
                    bundle.putString("thumb",product.getThumb());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Shows the retry image when there is no network. Otherwise it shows the refresh layout, loads
     * the current page, enables load-more and installs the refresh listener.
     */
    public void wangluo() {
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
                    // Pull-to-refresh always starts again from the first page, which replaces the
                    // list instead of appending.
                    page = 1;
                    okhttp();

                }

                @Override
                public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                    // page is raised before the request and restored if it fails. Until a first
                    // page has arrived, a load-more asks for page 1.
                    if (gushi_rec.getAdapter() != null) page++;
                    okhttp();

                }
            });
        }
    }

    /**
     * The callbacks read the page field as it is when they run, not the value the URL was built
     * with. For page 3, the URL ends in "?page=3".
     */
    public void okhttp() {
        String s = getResources().getString(R.string.dianzangushi);
        s = s + "?page=" + page;
        // Shows the loading image on the same view that serves as the retry button, until the
        // answer or an error hides it.
        img_wangluo.setImageDrawable(getResources().getDrawable(R.drawable.jiazaiye));
        img_wangluo.setVisibility(View.VISIBLE);
        OkHttpClientManager.getAsyn(s, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // On error the refresh spinners are stopped.
                e.printStackTrace();
                // Only a later page is rolled back. A load-more that moved page from 2 to 3 and
                // failed returns it to 2, and a failed page 1 stays at 1.
                if (page > 1) page--;
                img_wangluo.setVisibility(View.GONE);
                mrl.finishRefresh();
                mrl.finishRefreshLoadMore();
                ToastUtil.showToastInt(getActivity(), R.string.wangluo);

            }

            @Override
            public void onResponse(final String response) {
                // Parsing happens on a separate thread, and only the posted runnables below touch
                // views and lists.
                new Thread (new Runnable() {
                    @Override
                    public void run() {
                        productModel = GsonUtil.fromJson(response, ProductModel.class);
                        // An error page or an empty body gives no answer to read.
                        final boolean unreadable = productModel == null;

                        // Comparing against the literal keeps a null error code from throwing. Any
                        // other answer stops the loading, an unreadable one with the server notice.
                        if (!unreadable && "1000".equals(productModel.getError_code())) {
                            // Written on the worker thread and read by the runnable posted next.
                            mlist2 = productModel.getData();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // An answer that comes after this fragment has left its
                                    // activity is dropped.
                                    if (getActivity() == null) return;
                                    // The branch uses the field at the time the runnable runs.
                                    if (page == 1) {
                                        mlist = mlist2;
                                    } else {
                                        for (ProductModelGuShiShouYe p : mlist2) {
                                            mlist.add(p);
                                        }
                                    }
                                    // The loading image is hidden first; the same view is reused
                                    // just below if the list is empty.
                                    img_wangluo.setVisibility(View.GONE);
                                    // With no rows at all, the retry view shows the empty-state
                                    // drawable. Tapping it still runs wangluo, which reloads.
                                    if (mlist.size() == 0) {

                                        img_wangluo.setImageDrawable(getResources().getDrawable(R.drawable.dianzankongbaiye));
                                        img_wangluo.setVisibility(View.VISIBLE);
                                        img_dianji.setVisibility(View.VISIBLE);
                                        img_dianji.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Stores the string "yitu" under the key "yitu" in
                                                // the "yitu" preferences, then closes the hosting
                                                // activity.
                                                sp = getActivity().getSharedPreferences("yitu", Context.MODE_PRIVATE);
                                                SharedPreferences.Editor editor = sp.edit();
                                                editor.putString("yitu", "yitu");
                                                editor.commit();
                                                getActivity().finish();

                                            }
                                        });
                                    }
                                    // The adapter gets the list object itself, so rows appended by
                                    // a later page are already in it when it is notified.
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
                                    // Same rollback as onError: a later page is stepped back, and
                                    // page 1 is kept.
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
