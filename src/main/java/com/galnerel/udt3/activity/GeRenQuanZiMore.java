/*
 * Shows a paged list of items (the moments of each response) for the id passed in the launching
 * intent, loads them from the server and appends more on pull-up. onCreate reads the id and calls
 * init, which builds the list view and hands off to wangluo. wangluo checks connectivity and
 * either shows the retry image or sends the first request and hooks up pull-to-refresh. The page
 * field is shared by the refresh listener and getokhttp's callbacks, which raise it, reset it or
 * roll it back, while mlist holds every loaded row and goes to the adapter after each successful
 * page. A child screen started with request code 919 can report a row position to drop.
 */
package com.galnerel.udt3.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.squareup.okhttp.Request;
import com.galnerel.udt3.R;
import com.galnerel.udt3.adapter.CircleFragmentAdapter;
import com.galnerel.udt3.modle.circle.CircleModelMore;
import com.galnerel.udt3.modle.circle.CircleModelTwo;
import com.galnerel.udt3.utils.GsonUtil;
import com.galnerel.udt3.utils.NetworkDetector;
import com.galnerel.udt3.utils.OkHttpClientManager;
import com.galnerel.udt3.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人圈子的更多
 */
public class GeRenQuanZiMore extends Activity implements View.OnClickListener {
    private ImageView img_wangluo,img_fanhui;
    private RecyclerView recyclerView;
    /**
     * The 1-based page of the latest request: load-more raises it, pull-down refresh resets it to
     * 1, and a failed later page lowers it again.
     */
    private int page=1;
    private  boolean isLoadMore=true;
    private Handler handler;
    /**
     * Every row shown so far. After page 1 it is the very list taken from that response, and later
     * pages are appended to it.
     */
    private List<CircleModelTwo> mlist;
    /**
     * Rows from the latest response, read before its error code is checked.
     */
    private List<CircleModelTwo> mlist2;
    private MaterialRefreshLayout materialrefreshlayout;
    private CircleFragmentAdapter adapter;
    private Intent intent;
    private Bundle bundle;
    /**
     * Stays null when the intent has no extras, and is then concatenated into the query as the
     * text null.
     */
    private String id;
    private SharedPreferences user;
    private int pos;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gerenquanzimore);
        user=getSharedPreferences("user", Activity.MODE_PRIVATE);
        handler=new Handler();
        bundle=this.getIntent().getExtras();
        if (bundle!=null) {
            id = bundle.getString("id");
        }
        init();
    }
    private void init(){
        mlist=new ArrayList<>();
        img_wangluo=(ImageView)findViewById(R.id.imageView195);
        img_wangluo.setOnClickListener(this);
        img_fanhui=(ImageView)findViewById(R.id.imageView194);
        img_fanhui.setOnClickListener(this);
        materialrefreshlayout = (MaterialRefreshLayout) findViewById(R.id.materialrefreshlayout);
        recyclerView=(RecyclerView)findViewById(R.id.rec_circlefragment);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Made here but attached only when page 1 arrives, so a null adapter on the RecyclerView
        // tells the load-more listener that no first page exists yet.
        adapter=new CircleFragmentAdapter(this);
        wangluo();
    }
    private void wangluo(){
        // Runs from init and again on every tap of the retry image. Each run requests the current
        // page value, not page 1, and sets the refresh listener again.
        boolean wangluo= NetworkDetector.detect(this);
        if (wangluo==false){
            // When offline no request is sent: only the retry image is shown and the list is
            // hidden.
            ToastUtil.showToastInt(this, R.string.wangluo);
            img_wangluo.setVisibility(View.VISIBLE);
            materialrefreshlayout.setVisibility(View.GONE);
        }else{
            img_wangluo.setVisibility(View.GONE);
            materialrefreshlayout.setVisibility(View.VISIBLE);
            getokhttp(id,page);
            materialrefreshlayout.setLoadMore(isLoadMore);
            materialrefreshlayout.setMaterialRefreshListener(new MaterialRefreshListener() {
                @Override
                public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                    page=1;
                    getokhttp(id,page);
                }
                @Override
                public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                    // The page is raised before the request and lowered again on error, so the
                    // next try asks for the same page. Until a first page has arrived, a
                    // load-more asks for page 1.
                    if (recyclerView.getAdapter()!=null) page=page+1;
                    getokhttp(id,page);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The same image serves as retry button and loading indicator, so tapping it while a
            // page loads also calls wangluo.
            case R.id.imageView195:
                wangluo();
                break;
            case R.id.imageView194:
                finish();
                break;
        }
    }

    /**
     * The page parameter shadows the field. Checks inside the callbacks use the page that was
     * requested, while the decrements change the field. Example: load-more raises the field from 2
     * to 3 and requests 3; on failure 3 > 1, so the field goes back to 2.
     */
    private void getokhttp(String id,int page){
        String url_0=getResources().getString(R.string.gerenquanzigengduo);
        String url=url_0+"?page="+page+"&id="+ id;
        // The network image doubles as the loading indicator here. The response or an error hides
        // it again.
        img_wangluo.setImageDrawable(getResources().getDrawable(R.drawable.jiazaiye));
        img_wangluo.setVisibility(View.VISIBLE);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                if (page > 1) GeRenQuanZiMore.this.page--;
                img_wangluo.setVisibility(View.GONE);
                materialrefreshlayout.finishRefresh();
                materialrefreshlayout.finishRefreshLoadMore();
                ToastUtil.showToastInt(GeRenQuanZiMore.this,R.string.wangluo);
            }
            @Override
            public void onResponse(String response) {
                CircleModelMore model = GsonUtil.fromJson(response,CircleModelMore.class);
                if (model!=null) mlist2=model.getMoments();
                // Only error_code "1000" updates the list. Any other code leaves the list as it
                // was, hides the loading image and stops the refresh spinner; an error page or an
                // empty body also shows the server notice.
                if (model!=null && model.getError_code().equals("1000")){
                    // The list and views change inside a Runnable posted to the handler made in
                    // onCreate, so they run on the main thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (page==1){
                                // Page 1 replaces the whole list and drops rows from earlier
                                // pages, so a pull-down refresh starts over.
                                mlist=mlist2;
                            }else{
                                // An empty later page only shows the no-more toast. The page field
                                // keeps its raised value, so the next pull-up asks for the page
                                // after it.
                                if (mlist2.size()==0){
                                    ToastUtil.showToastSting(GeRenQuanZiMore.this,"没有更多了");
                                }else {
                                    for (CircleModelTwo mo : mlist2) {
                                        mlist.add(mo);
                                    }
                                }
                            }
                            img_wangluo.setVisibility(View.GONE);
                            adapter.setList(mlist);
                            adapter.setUser(user);
                            // Page 1 attaches the adapter; a later page only tells it that rows
                            // were added, so the list keeps its scroll position.
                            if (page==1) recyclerView.setAdapter(adapter);
                            else adapter.notifyDataSetChanged();
                            materialrefreshlayout.finishRefresh();
                            materialrefreshlayout.finishRefreshLoadMore();
                        }
                    });
                } else {
                    // Same rollback as in onError, so the next pull-up asks for the failed page
                    // again.
                    if (page > 1) GeRenQuanZiMore.this.page--;
                    img_wangluo.setVisibility(View.GONE);
                    materialrefreshlayout.finishRefresh();
                    materialrefreshlayout.finishRefreshLoadMore();
                    // A parsed model with another error code closes the spinners without any
                    // toast.
                    if (model==null) ToastUtil.showToastInt(GeRenQuanZiMore.this,R.string.fuwuqi);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data!=null){
            Bundle bundle= data.getExtras();
            // Bundle.getInt gives 0 when pos is absent, so row 0 is then the one removed.
            pos = bundle.getInt("pos");
            // Only request code 919 removes a row. The adapter is then attached again with the
            // shortened list.
            if (requestCode==919){
                mlist.remove(pos);
                adapter.setList(mlist);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
