/*
 * Loads a paged list of comment entries from the URL in R.string.pinglunwode and shows it in a
 * RecyclerView inside a MaterialRefreshLayout. onCreateView calls init, which finds the views,
 * sets the row click handler and calls wangluo. wangluo checks connectivity. Without a network it
 * shows the retry image; otherwise it requests the current page and installs the refresh and
 * load-more listeners. okhttp fetches one page at a time, parses it on a worker thread and posts
 * back through handler to merge it into blist1, which the adapter and the click handler both read.
 * Tapping a row opens one of three detail screens, chosen by the row's belongs value, and
 * onActivityResult removes the row that the circle detail screen hands back by position.
 */
package com.galnerel.udt3.activity.fragment;

import android.content.Intent;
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
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.galnerel.udt3.R;
import com.galnerel.udt3.activity.fragment.adapter.WoDePingLunAdapter;
import com.galnerel.udt3.modle.personal.PingLunWoDe;
import com.galnerel.udt3.modle.personal.PingLunWoDeOne;
import com.galnerel.udt3.utils.GsonUtil;
import com.galnerel.udt3.utils.NetworkDetector;
import com.galnerel.udt3.utils.OkHttpClientManager;
import com.galnerel.udt3.utils.ToastUtil;
import com.galnerel.udt3.xiangqing.CircleXiangQing;
import com.galnerel.udt3.xiangqing.PensionXiangQing;
import com.galnerel.udt3.xiangqing.ProductWebXiangQing;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的——评论
 *
 */
public class WoDePingLun extends Fragment{

    private View view;
    private RecyclerView rec_main;
    private MaterialRefreshLayout mrl;

    /**
     * One-based page number sent as the "page" query parameter; a refresh resets it to 1 and
     * load-more increments it once a first page has arrived.
     */
    private int page = 1;

    /**
     * Passed to setLoadMore and never changed here, so load-more stays enabled.
     */
    private boolean isLoadMore = true;

    private WoDePingLunAdapter adapter;

    /**
     * blist1 is the list shown and indexed by clicks: page 1 replaces it and later pages append to
     * it. blist2 holds the data of the latest response.
     */
    private List<PingLunWoDeOne> blist1;
    private List<PingLunWoDeOne> blist2;

    /**
     * Last parsed response: written on the parse thread, then read in the runnable posted to
     * handler.
     */
    private PingLunWoDe wode;
    private PingLunWoDeOne one;

    /**
     * Created in onCreateView on the main thread, so runnables posted to it may touch views.
     */
    private Handler handler;

    private Intent intent;

    /**
     * Shown in place of the list when there is no network; tapping it runs wangluo again.
     */
    private ImageView img_wangluo;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.wodepinglun,container,false);

        handler = new Handler();

        // Must run after the inflate above, because init looks up its views inside view.
        init();

        return view;
    }

    public void init(){

        img_wangluo=(ImageView) view.findViewById(R.id.imageView76);

        mrl=(MaterialRefreshLayout)view.findViewById(R.id.materialrefreshlayout);

        rec_main=(RecyclerView) view.findViewById(R.id.rec_main);
        // Starts empty. After page 1 it refers to the response's own list, and later pages add
        // into that list.
        blist1 = new ArrayList<>();

        // The adapter is attached to rec_main only after the first successful page, so
        // rec_main.getAdapter() stays null until then, which the load-more listener relies on.
        adapter = new WoDePingLunAdapter(getActivity());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        rec_main.setLayoutManager(linearLayoutManager);

        img_wangluo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                wangluo();

            }
        });

        wangluo();

        adapter.setOnItemClickListener(new WoDePingLunAdapter.RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view,int postion) {
                // Connectivity is checked again on every tap; with no network the tap only shows a
                // toast.
                boolean net = NetworkDetector.detect(getActivity());
                if (!net){
                    ToastUtil.showToastInt(getActivity(),R.string.wangluo);
                }else{
                    // postion indexes blist1, the same list handed to the adapter, so the tapped
                    // row and its data match.
                    one = blist1.get(postion);
                    // belongs "3" opens PensionXiangQing with the hid under "postion", "4" opens
                    // CircleXiangQing for a result, and any other value opens ProductWebXiangQing
                    // with the detail and share URLs.
                    if (one.getBelongs().equals("3")){
                        intent = new Intent(getActivity(),PensionXiangQing.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("postion",one.getHid());
                        bundle.putInt("pos",postion);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else if (one.getBelongs().equals("4")){
                        intent = new Intent(getActivity(), CircleXiangQing.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("id",one.getHid());
                        bundle.putString("conten",one.getTitle());
                        bundle.putInt("pos",postion);
                        intent.putExtras(bundle);
                        // Request code 919 is matched in onActivityResult, which removes the row
                        // at the returned "pos".
                        startActivityForResult(intent,919);
                    }else{
                        intent=new Intent(getActivity(),ProductWebXiangQing.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("webview",one.getDetail_url());
                        bundle.putString("id",one.getHid());
                        bundle.putString("belongs",one.getBelongs());
                        bundle.putString("fenxiang",one.getShare_url());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        });
    }


    private void wangluo(){

        boolean network = NetworkDetector.detect(getActivity());
        if (!network){
            ToastUtil.showToastInt(getActivity(),R.string.wangluo);
            // With no network the refresh layout is hidden and the image takes its place; no
            // request is sent and no listener is set.
            mrl.setVisibility(View.GONE);
            img_wangluo.setVisibility(View.VISIBLE);
        }else{
            img_wangluo.setVisibility(View.GONE);
            mrl.setVisibility(View.VISIBLE);
            // Requests the page the field holds: 1 on the first call, or the current page when the
            // retry image is tapped. Each call that gets here sets the listeners again.
            okhttp(page);
            mrl.setLoadMore(isLoadMore);
            mrl.setMaterialRefreshListener(new MaterialRefreshListener() {
                @Override
                public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {

                    // A refresh always restarts at page 1, so the response replaces blist1 instead
                    // of being appended.
                    page = 1;
                    okhttp(page);
                }

                @Override
                public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {

                    // The page is incremented before the request and reverted if the request
                    // fails, but not on an empty page. Until a first page has arrived, a
                    // load-more asks for page 1.
                    if (rec_main.getAdapter() != null) page++;
                    okhttp(page);
                }
            });
        }
    }

    /**
     * The parameter page shadows the field: the callbacks test the requested page and change the
     * field only through WoDePingLun.this.page. For example, a load-more from page 2 moves the
     * field to 3 and calls okhttp(3); if that fails, 3 > 1, so the field drops back to 2 and the
     * next load-more asks for 3 again.
     */
    public void okhttp(final int  page){
        String url = getResources().getString(R.string.pinglunwode);
        // Page 2, for example, gives url + "?page=2".
        String s = url + "?page=" + page;

        OkHttpClientManager.getAsyn(s, new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();
                        // A failed later page is handed back so the same number is requested next
                        // time; a failed page 1 leaves the field at 1.
                        if (page > 1) WoDePingLun.this.page--;
                        // Both spinners are stopped, since either a refresh or a load-more may
                        // have started this request.
                        mrl.finishRefresh();
                        mrl.finishRefreshLoadMore();

                        ToastUtil.showToastInt(getActivity(),R.string.wangluo);
                    }

                    @Override
                    public void onResponse(final String response) {

                        // Gson parsing runs on a new thread, and its result reaches the main
                        // thread through the field wode and handler.post.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                wode = GsonUtil.fromJson(response,PingLunWoDe.class);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // An error page or an empty body gives no answer: the
                                        // spinners stop with the server notice.
                                        if (wode == null) {
                                            if (page > 1) WoDePingLun.this.page--;
                                            mrl.finishRefresh();
                                            mrl.finishRefreshLoadMore();
                                            ToastUtil.showToastInt(getActivity(), R.string.fuwuqi);
                                            return;
                                        }
                                        blist2 = wode.getData();
                                        // Only error_code "1000" updates the list; any other
                                        // code stops the refresh spinners and shows the server's
                                        // message.
                                        if (wode.getError_code().equals("1000")){
                                            // Page 1 replaces the list outright. A later page is
                                            // appended, while an empty one only shows a "no more"
                                            // toast and leaves the page number advanced.
                                            if (page==1){
                                                blist1 = blist2;
                                            }else{
                                                if (blist2.size() == 0){
                                                    ToastUtil.showToastSting(getActivity(),"没有更多了");
                                                }else{
                                                    for (PingLunWoDeOne p:blist2){
                                                        blist1.add(p);
                                                    }
                                                }
                                            }
                                            img_wangluo.setVisibility(View.GONE);
                                            adapter.setBlist1(blist1);
                                            // Page 1 attaches the adapter; a later page only tells
                                            // it that rows were added, so the list keeps its
                                            // scroll position.
                                            if (page == 1) rec_main.setAdapter(adapter);
                                            else adapter.notifyDataSetChanged();
                                            mrl.finishRefresh();
                                            mrl.finishRefreshLoadMore();
                                        } else {
                                            if (page > 1) WoDePingLun.this.page--;
                                            mrl.finishRefresh();
                                            mrl.finishRefreshLoadMore();
                                            ToastUtil.showToastSting(getActivity(), wode.getError_message());
                                        }
                                    }
                                });
                            }
                        }).start();

                    }
                }
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // data is null when the detail screen finishes without a result Intent; the list then
        // stays as it is.
        if (data != null){
            if (requestCode == 919){
                // pos is the index that the click handler put into the Bundle, handed back by
                // CircleXiangQing.
                int pos = data.getExtras().getInt("pos");
                blist1.remove(pos);
                adapter.setBlist1(blist1);
                // Setting the adapter again redraws the whole list from blist1.
                rec_main.setAdapter(adapter);
            }
        }

    }
}
