/*
 * A fragment that shows a paged list of circle posts from the server in a pull-to-refresh
 * RecyclerView. onCreateView inflates the layout and creates the Handler, then init wires the
 * views and calls wangluo. wangluo shows the retry image when there is no network; otherwise it
 * requests the current page and installs the refresh listener. getokhttp builds the page URL and,
 * on a successful answer, posts the list update through the handler: page 1 replaces mlist and
 * later pages append to it. The page field is shared by the listener and the callbacks, which step
 * it back after a failed load-more.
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

public class DCircle extends Fragment {

    private View view;
    private RecyclerView recyclerView;
    /**
     * Created in onCreateView, so runnables posted to it run on the main thread that built the
     * views.
     */
    private Handler handler;
    private ImageView img_wangluo;
    private CircleFragmentAdapter adapter;
    /**
     * Rows on screen. After page 1 it is the very list the response carried, and later pages are
     * appended into that same object.
     */
    private List<CircleModelTwo> mlist;
    /**
     * Data of the latest successful response, written in the callback and read by the runnable
     * posted from it.
     */
    private List<CircleModelTwo> mlist2;
    private SharedPreferences user;
    private boolean isLoadMore = true;
    /**
     * Next page to request, starting at 1. Load-more raises it, pull-to-refresh resets it, and a
     * failed later page lowers it.
     */
    private int page = 1;
    private MaterialRefreshLayout mrl;
    private int pos;
    private LinearLayoutManager linearLayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dcircle, container, false);
        // The handler must exist before init runs, because init starts a request whose response
        // posts through it.
        handler = new Handler();
        // These preferences are handed to the adapter together with each new list.
        user = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        init();
        return view;
    }

    private void init() {
        recyclerView = ((RecyclerView) view.findViewById(R.id.rec_circlefragment));
        adapter = new CircleFragmentAdapter(getActivity());
        img_wangluo = ((ImageView) view.findViewById(R.id.imageView195));
        mrl = (MaterialRefreshLayout) view.findViewById(R.id.materialrefreshlayout);
        linearLayoutManager=new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Tapping the retry image reruns the network check; when online, that hides the image and
        // loads again.
        img_wangluo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wangluo();

            }
        });
        wangluo();
    }

    private void wangluo() {
        boolean net = NetworkDetector.detect(getActivity());
        if (!net) {
            ToastUtil.showToastInt(getActivity(), R.string.wangluo);

            img_wangluo.setVisibility(View.VISIBLE);
            mrl.setVisibility(View.GONE);

        } else {
            img_wangluo.setVisibility(View.GONE);
            mrl.setVisibility(View.VISIBLE);
            getokhttp(page);
            mrl.setLoadMore(isLoadMore);
            mrl.setMaterialRefreshListener(new MaterialRefreshListener() {
                @Override
                public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                    page = 1;
                    getokhttp(page);
                }

                @Override
                public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                    // page is raised before the request and lowered again if it fails. Until a
                    // first page has arrived, mlist is unset and a load-more asks for page 1.
                    if (mlist != null) page++;
                    getokhttp(page);


                }
            });

        }
    }

    /**
     * The parameter is a snapshot of the field taken at call time. The callbacks test the snapshot
     * but change the field, so a load-more that raised page to 3 and then failed sets the field
     * back to 2.
     */
    public void getokhttp(final int page) {
        String s = getResources().getString(R.string.personalcircledianzan);
        // For page 2 the request is the configured address followed by "?page=2".
        s = s + "?page=" + page;

        OkHttpClientManager.getAsyn(s, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                // A failed first page leaves the field at 1, so it never drops below the first
                // page.
                if (page > 1) DCircle.this.page--;
                mrl.finishRefresh();
                mrl.finishRefreshLoadMore();
                ToastUtil.showToastInt(getActivity(), R.string.wangluo);
            }

            @Override
            public void onResponse(String response) {
                CircleModel circleModel = GsonUtil.fromJson(response, CircleModel.class);
                // Any code other than "1000" leaves the list as it is and stops the spinners; an
                // error page or an empty body also shows the server notice.
                if (circleModel != null && circleModel.getError_code().equals("1000")) {
                    mlist2 = circleModel.getData();
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            // This is the captured parameter, so the branch follows the page that
                            // was actually requested.
                            if (page == 1) {
                                mlist = mlist2;
                            } else {
                                // An empty later page only shows a toast and leaves the list
                                // unchanged. The page field is not lowered here, so the next
                                // load-more asks for the page after it.
                                if (mlist2.size() == 0) {
                                    ToastUtil.showToastSting(getActivity(), "没有更多了");

                                } else {
                                    for (CircleModelTwo p : mlist2) {
                                        mlist.add(p);
                                    }
                                }

                            }

                            adapter.setList(mlist);
                            adapter.setUser(user);
                            // Page 1 attaches the adapter; a later page only tells it that rows
                            // were added, so the list keeps its scroll position.
                            if (page == 1) recyclerView.setAdapter(adapter);
                            else adapter.notifyDataSetChanged();
                            // Both spinners are stopped whichever gesture started the request.
                            mrl.finishRefresh();
                            mrl.finishRefreshLoadMore();

                        }
                    });
                } else {
                    if (page > 1) DCircle.this.page--;
                    mrl.finishRefresh();
                    mrl.finishRefreshLoadMore();
                    if (circleModel == null) ToastUtil.showToastInt(getActivity(), R.string.fuwuqi);
                }
            }
        });
    }

    /**
     * Only results that carry data and have request code 919 are handled. Their "pos" extra is the
     * index of the row to drop from mlist, and the adapter is then given the shortened list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 919) {
                pos = data.getExtras().getInt("pos");
                mlist.remove(pos);
                adapter.setList(mlist);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();

            }
        }
    }
}
