/*
 * Shows the circle feed page by page in a vertical list with pull-to-refresh and load-more.
 * wangluo checks the network first: offline it hides the list and shows a retry image, and online
 * it loads the current page and wires the refresh listener. The page field counts the last
 * requested page and steps back whenever a later page fails, while call marks a request still
 * waiting for its answer. Page 1 replaces the shown list and attaches the adapter, later pages are
 * appended, and a result for request 919 removes one entry by position.
 */
package com.galnerel.udt3.fragment;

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
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.galnerel.udt3.R;
import com.galnerel.udt3.adapter.CircleFragmentAdapter;
import com.galnerel.udt3.modle.circle.CircleModel;
import com.galnerel.udt3.modle.circle.CircleModelTwo;
import com.galnerel.udt3.utils.GsonUtil;
import com.galnerel.udt3.utils.NetworkDetector;
import com.galnerel.udt3.utils.OkHttpClientManager;
import com.galnerel.udt3.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CircleFragment extends Fragment{
    private View view;
    private RecyclerView recyclerView;
    private CircleFragmentAdapter adapter;
    /**
     * The list the adapter shows. mlist2 holds the entries of the last successful page until the
     * posted runnable merges them in.
     */
    private List<CircleModelTwo> mlist;
    private List<CircleModelTwo> mlist2;
    private int page=1;
    private Handler handler;
    /**
     * Never reassigned, so load-more is always enabled once the feed is online.
     */
    private boolean isLoadMore=true;
    private MaterialRefreshLayout materialRefreshLayout;
    private ImageView img_wangluo;
    /**
     * Set when a request is sent and cleared in both callbacks, so a non-null value means an
     * answer is still pending.
     */
    Call call;
    private int pos;
    private SharedPreferences user;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.circlefragment,container,false);
        handler=new Handler();
        // Handed to the adapter again with every successful page.
        user=getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        init();
        return view;
    }

    public void init() {
        // init resets to the first page and an empty list each time the view is created.
        page=1;
        mlist=new ArrayList<>();
        img_wangluo=(ImageView)view.findViewById(R.id.imageView172);
        recyclerView=(RecyclerView)view.findViewById(R.id.rec_circlefragment);
        materialRefreshLayout=(MaterialRefreshLayout)view.findViewById(R.id.materialrefreshlayout);
        adapter=new CircleFragmentAdapter(getActivity());
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Tapping the offline image runs the network check again and, if the device is online,
        // reloads the current page.
        img_wangluo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wangluo();
            }
        });
        wangluo();
    }

    public void wangluo(){
        boolean networkState=NetworkDetector.detect(getActivity());
        if (networkState==false){
            ToastUtil.showToastInt(getActivity(), R.string.wangluo);
            materialRefreshLayout.setVisibility(View.GONE);
            img_wangluo.setVisibility(View.VISIBLE);
        }else{
            img_wangluo.setVisibility(View.GONE);
            materialRefreshLayout.setVisibility(View.VISIBLE);
            // Loads with the current page value, which is 1 after init, and registers the refresh
            // listener on every online check.
            getokhttp(page);
            materialRefreshLayout.setLoadMore(isLoadMore);
            materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
                @Override
                public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                    // A refresh restarts from page 1, whose result replaces the whole list.
                    page=1;
                    getokhttp(page);
                }

                @Override
                public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                    // A call still waiting for its answer blocks another page. Until a first
                    // page is shown, a load-more asks for page 1.
                    if (call!=null&&call.isExecuted()){
                        return;
                    }else{
                        if (recyclerView.getAdapter()!=null) page++;
                        getokhttp(page);
                    }
                }
            });
        }
    }

    /**
     * The parameter shadows the page field: the callbacks compare against the requested page,
     * while rollbacks change CircleFragment.this.page. If a load-more moves the field from 2 to 3,
     * a failure brings it back to 2.
     */
    public void getokhttp(final int page){
        String s=getResources().getString(R.string.circle);
        String url=s+"?page="+page;
        call= OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                call=null;
                e.printStackTrace();
                materialRefreshLayout.finishRefresh();
                materialRefreshLayout.finishRefreshLoadMore();
                // A failed load-more gives back its page, so the next pull asks for it again.
                if (page>1) CircleFragment.this.page--;
                ToastUtil.showToastInt(getActivity(), R.string.wangluo);
            }

            @Override
            public void onResponse(String response) {
                call=null;
                CircleModel circleModel = GsonUtil.fromJson(response,CircleModel.class);
                // An empty body or an error page ends loading as a failed request does.
                if (circleModel==null){
                    materialRefreshLayout.finishRefresh();
                    materialRefreshLayout.finishRefreshLoadMore();
                    if (page>1) CircleFragment.this.page--;
                    ToastUtil.showToastInt(getActivity(), R.string.fuwuqi);
                    return;
                }
                // Any code other than "1000" stops the refresh indicators and shows the server's
                // message.
                if ("1000".equals(circleModel.getError_code())){
                    // Stored here and merged inside handler.post, so the list and the adapter
                    // change on the main thread where the handler was created.
                    mlist2=circleModel.getData();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Page 1 takes the new page's list as it is. Later pages are appended
                            // entry by entry, and an empty later page only shows a notice, leaving
                            // the list unchanged.
                            if (page==1){
                                mlist=mlist2;
                            }
                            else {
                                if (mlist2.size()==0){
                                    ToastUtil.showToastSting(getActivity(),"没有更多了");
                                }else{
                                    for (CircleModelTwo p :mlist2){
                                        mlist.add(p);
                                    }
                                }
                            }
                            adapter.setList(mlist);
                            adapter.setUser(user);
                            // The adapter is attached for page 1; a later page only notifies it,
                            // so the feed stays where it was scrolled to.
                            if (page==1) recyclerView.setAdapter(adapter);
                            else adapter.notifyDataSetChanged();
                            materialRefreshLayout.finishRefresh();
                            materialRefreshLayout.finishRefreshLoadMore();
                        }
                    });
                }else{
                    materialRefreshLayout.finishRefresh();
                    materialRefreshLayout.finishRefreshLoadMore();
                    if (page>1) CircleFragment.this.page--;
                    ToastUtil.showToastSting(getActivity(), circleModel.getError_message());
                }
            }
        });

    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request 919 carrying an int "pos" removes that entry, then the adapter is
        // re-attached and notified. The result code is not checked, and pos must be a valid index
        // into mlist.
        if (data!=null&&requestCode==919){
            pos=data.getExtras().getInt("pos");
            mlist.remove(pos);
            adapter.setList(mlist);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }
}
