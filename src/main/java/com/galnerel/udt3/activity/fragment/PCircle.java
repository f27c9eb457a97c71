/*
 * Shows one person's circle posts in a pull-to-refresh list that pages through a server endpoint.
 * onCreateView reads the "user" preferences and calls init, which wires the list and runs wangluo.
 * wangluo either shows the retry image when offline, or fetches a page and installs the refresh
 * and load-more listener. getokhttp fetches one page and posts the result through the handler, so
 * the list and adapter change on the thread that built the view. The listener and the callbacks
 * share the page field, and onActivityResult drops a row whose index comes back with a result.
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
import com.galnerel.udt3.adapter.CircleFragmentAdapter;
import com.galnerel.udt3.modle.circle.CircleModel;
import com.galnerel.udt3.modle.circle.CircleModelTwo;
import com.galnerel.udt3.utils.GsonUtil;
import com.galnerel.udt3.utils.NetworkDetector;
import com.galnerel.udt3.utils.OkHttpClientManager;
import com.galnerel.udt3.utils.ToastUtil;

import java.util.List;

/**
 * 描述：个人圈子的fragment
 */

public class PCircle extends Fragment {
    private View view;
    private Handler handler;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * mlist holds every row shown so far and is what the adapter gets; mlist2 holds only the data
     * of the last successful page.
     */
    private List<CircleModelTwo> mlist,mlist2;
    private CircleFragmentAdapter adapter;
    private MaterialRefreshLayout mrl;
    /**
     * Passed to setLoadMore and not changed in this class, so load-more stays enabled.
     */
    private boolean isLoadMore=true;
    /**
     * Page last requested: a refresh sets it to 1, a load-more raises it, and a failed later page
     * lowers it again.
     */
    private int page=1;
    private ImageView img_wangluo;
    private SharedPreferences user;
    /**
     * Index of the row last removed in onActivityResult.
     */
    private int pos;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.dcircle,container,false);
        // Created while onCreateView runs on the main thread, so runnables posted to it may touch
        // views.
        handler=new Handler();
        // Private preferences file "user", handed to the adapter with each list update.
        user=getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        init();
        return  view;
    }
    private void init(){
        recyclerView=(RecyclerView)view.findViewById(R.id.rec_circlefragment);
        adapter=new CircleFragmentAdapter(getActivity());
        img_wangluo=(ImageView)view.findViewById(R.id.imageView195);
        mrl=(MaterialRefreshLayout)view.findViewById(R.id.materialrefreshlayout);
        linearLayoutManager=new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        img_wangluo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wangluo();
            }
        });
        // Runs the first check and load as soon as the view is built; tapping the retry image runs
        // the same method again.
        wangluo();
    }
    /**
     * Each online call sets a new refresh listener, replacing any listener set by an earlier call,
     * and loads whatever page the field holds at that moment.
     */
    private void wangluo(){
        boolean net= NetworkDetector.detect(getActivity());
        if (!net){
            ToastUtil.showToastInt(getActivity(),R.string.wangluo);
            img_wangluo.setVisibility(View.VISIBLE);
            mrl.setVisibility(View.GONE);
        }else {
            img_wangluo.setVisibility(View.GONE);
            mrl.setVisibility(View.VISIBLE);
            getokhttp(page);
            mrl.setLoadMore(isLoadMore);
            mrl.setMaterialRefreshListener(new MaterialRefreshListener() {
                @Override
                public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                    page=1;
                    getokhttp(page);
                }

                @Override
                public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                    // Until a first page has arrived, mlist is unset and a load-more asks for
                    // page 1.
                    if (mlist != null) page++;
                    getokhttp(page);
                }
            });
        }
    }
    /**
     * The parameter page shadows the field: the URL and the page-1 tests use the page asked for,
     * while PCircle.this.page is the field the listener changes. For example, with the field at 2,
     * a load-more raises it to 3 and requests the resource URL followed by "?page=3".
     */
    public void getokhttp(final int page){
        String s = getResources().getString(R.string.persionalcirclepinglun);
        String url=s+"?page="+page;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                // Lowers the field so that the next load-more asks for the same page again: a
                // failed page 3 leaves the field at 2, and the next load-more requests 3. The
                // field never drops below 1.
                if (page > 1) PCircle.this.page--;
                mrl.finishRefresh();
                mrl.finishRefreshLoadMore();
                ToastUtil.showToastInt(getActivity(),R.string.wangluo);
            }
            @Override
            public void onResponse(String response) {
                CircleModel circleModel = GsonUtil.fromJson(response, CircleModel.class);
                // Only error code "1000" updates the list; any other code leaves the list
                // unchanged and finishes the refresh indicators. An error page or an empty body
                // also shows the server notice.
                if (circleModel != null && circleModel.getError_code().equals("1000")){
                    mlist2 = circleModel.getData();
                    // The list and adapter change only inside this posted runnable, on the
                    // handler's thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (page==1){
                                // A first page replaces the whole list, dropping the rows from
                                // earlier loads.
                                mlist=mlist2;
                            }else {
                                // An empty later page adds nothing and shows a toast, but the
                                // field is not lowered, so the next load-more asks for the
                                // following page.
                                if (mlist2.size()==0){
                                    ToastUtil.showToastSting(getActivity(),"没有更多了");
                                }else {
                                    for (CircleModelTwo p:mlist2){
                                        mlist.add(p);
                                    }
                                }
                            }
                            adapter.setList(mlist);
                            // The adapter gets the user preferences again with every update.
                            adapter.setUser(user);
                            // Page 1 attaches the adapter; a later page only tells it that rows
                            // were added, so the list keeps its scroll position.
                            if (page==1) recyclerView.setAdapter(adapter);
                            else adapter.notifyDataSetChanged();
                            mrl.finishRefresh();
                            mrl.finishRefreshLoadMore();
                        }
                    });
                } else {
                    // As on a network error, a failed later page is rolled back so that load-more
                    // retries it.
                    if (page > 1) PCircle.this.page--;
                    mrl.finishRefresh();
                    mrl.finishRefreshLoadMore();
                    if (circleModel == null) ToastUtil.showToastInt(getActivity(), R.string.fuwuqi);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request code 919 with a result intent; its "pos" extra is the index of the
        // row to drop from mlist.
        if (data!=null&&requestCode==919){
            pos = data.getExtras().getInt("pos");
            mlist.remove(pos);
            adapter.setList(mlist);
            // Attaching the adapter again redraws the whole list from the shortened mlist.
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }
}
