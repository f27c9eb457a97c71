/*
 * Shows a paged list of articles for the id passed in the launching intent. Online, it fetches
 * page 1 and wires the refresh control: a refresh fetches page 1 again, and load-more asks for the
 * next page. Offline, it shows a tap-to-retry image instead. The page and article fields are
 * shared between the refresh listener and the request callbacks. A successful response replaces
 * the list on page 1 and appends to it on later pages. Tapping a row opens ProductWebXiangQing
 * with that article's data and closes this screen.
 */
package com.galnerel.udt3.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.galnerel.udt3.activity.adapter.GeRenZhuYeAdapter;
import com.galnerel.udt3.modle.prouduct.ProductModel;
import com.galnerel.udt3.modle.prouduct.ProductModelArticle;
import com.galnerel.udt3.utils.GsonUtil;
import com.galnerel.udt3.utils.NetworkDetector;
import com.galnerel.udt3.utils.OkHttpClientManager;
import com.galnerel.udt3.utils.ToastUtil;
import com.galnerel.udt3.xiangqing.ProductWebXiangQing;

import java.util.List;

/**
 * 个人故事  更多
 */
public class GeRenGuShiMore extends Activity implements View.OnClickListener {
    private RecyclerView rec_gerengushi;
    private GeRenZhuYeAdapter adapter;
    private ImageView img_fanhui, img_wangluo;
    private Bundle bundle;
    private String id;
    private MaterialRefreshLayout materialRefreshLayout;
    private Handler handler;
    /**
     * Only read when configuring the refresh layout, so load-more is switched on every time.
     */
    private boolean isLoadMore = true;
    private Intent intent;
    /**
     * The page most recently requested or loaded. Load-more raises it, and failed requests lower
     * it.
     */
    private int page = 1;
    /**
     * article is the list the adapter shows, while article1 holds the rows of the latest response
     * only.
     */
    private List<ProductModelArticle> article, article1;
    private ProductModelArticle productModelArticle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gerengushimore);
        handler = new Handler();
        // Without extras, id stays null and is still sent in the request URL.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString("id");
        }
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        rec_gerengushi = (RecyclerView) findViewById(R.id.rec_gerengushi);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rec_gerengushi.setLayoutManager(linearLayoutManager);
        adapter = new GeRenZhuYeAdapter(this);
        materialRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.product_mrl);
        img_wangluo = (ImageView) findViewById(R.id.imageView190);
        img_wangluo.setOnClickListener(this);
        img_fanhui = (ImageView) findViewById(R.id.imageView189);
        img_fanhui.setOnClickListener(this);
        // The first load happens through wangluo, so nothing is fetched while offline until the
        // retry image is tapped.
        wangluo();
    }

    /**
     * 判断网络是否能
     */
    private void wangluo() {

        // The retry image, wired in init, calls this method again. It re-runs the check and, once
        // online, the first load.
        boolean net = NetworkDetector.detect(this);
        if (!net) {
            img_wangluo.setVisibility(View.VISIBLE);
            materialRefreshLayout.setVisibility(View.GONE);
            ToastUtil.showToastInt(this, R.string.wangluo);
        } else {
            img_wangluo.setVisibility(View.GONE);
            // Starts page 1, or whatever page currently holds, before the listeners below are
            // attached.
            getokhttp(id, page);
            materialRefreshLayout.setVisibility(View.VISIBLE);
            materialRefreshLayout.setLoadMore(isLoadMore);
            materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
                @Override
                public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                    // Resetting to 1 makes the response replace article instead of appending to
                    // it.
                    page = 1;
                    getokhttp(id, page);
                }

                @Override
                public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                    // page is raised before the request and lowered again on error. Until a first
                    // page has arrived, a load-more asks for page 1.
                    if (article != null) page++;
                    getokhttp(id, page);
                }
            });
            adapter.setOnItemOnClickListener(new GeRenZhuYeAdapter.OnItemOnClickListener() {
                @Override
                public void OnItemOn(View view, int postion) {
                    // The position indexes article, the same list that was passed to the adapter.
                    productModelArticle = article.get(postion);
                    intent = new Intent(GeRenGuShiMore.this, ProductWebXiangQing.class);
                    bundle = new Bundle();
                    bundle.putString("webview", productModelArticle.getDetail_url());
                    bundle.putString("id", productModelArticle.getId());
                    bundle.putString("belongs", productModelArticle.getBelongs());
                    bundle.putString("fenxiang", productModelArticle.getShare_url());
                    bundle.putString("thumb", productModelArticle.getThumb());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // This screen finishes right after launching the detail page, so back does not
                    // return to it.
                    finish();
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageView189:
                finish();
                break;
            case R.id.imageView190:
                wangluo();
                break;
        }
    }

    /**
     * 加载产品
     */
    public void getokhttp(String id, final int page) {
        // Example: page 3 with id 7 gives the resource URL followed by "?page=3&id=7". The id is
        // appended without encoding.
        String s = getResources().getString(R.string.gerenwenzhanggengduo);
        String url = s + "?page=" + page + "&id=" + id;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                // Inside these callbacks, page is the parameter, meaning the page that was
                // requested. GeRenGuShiMore.this.page is the field. Lowering the field after a
                // failed later page makes the next load-more ask for the same page again; for
                // example, the field goes from 2 back to 1.
                if (page > 1) GeRenGuShiMore.this.page--;
                materialRefreshLayout.finishRefresh();
                materialRefreshLayout.finishRefreshLoadMore();
                ToastUtil.showToastInt(GeRenGuShiMore.this, R.string.wangluo);
            }

            @Override
            public void onResponse(String response) {
                final ProductModel productModel = GsonUtil.fromJson(response, ProductModel.class);
                // An error page or an empty body stops the spinners with the server notice.
                if (productModel == null) {
                    if (page > 1) GeRenGuShiMore.this.page--;
                    materialRefreshLayout.finishRefresh();
                    materialRefreshLayout.finishRefreshLoadMore();
                    ToastUtil.showToastInt(GeRenGuShiMore.this, R.string.fuwuqi);
                    return;
                }
                // article1 is written here and read inside the posted runnable.
                article1 = productModel.getArticle();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Code 1000 is the only branch that updates the list.
                        if (productModel.getError_code().equals("1000")) {
                            if (page == 1) {
                                // The response's list object becomes article itself, so later
                                // pages are added into that same list.
                                article = article1;
                            } else {
                                // An empty later page shows a toast but still notifies the
                                // adapter and stops the loading spinners.
                                if (article1.size() == 0) {
                                    ToastUtil.showToastSting(GeRenGuShiMore.this, "没有更多了");
                                } else {
                                    for (ProductModelArticle productModelArticle : article1) {
                                        article.add(productModelArticle);
                                    }
                                }
                            }
                            // The is_editable flag from every response is passed along with the
                            // full accumulated list.
                            adapter.setMlist(article, productModel.getIs_editable());
                            // Page 1 attaches the adapter; a later page only tells it that rows
                            // were added, so the list keeps its scroll position.
                            if (page == 1) rec_gerengushi.setAdapter(adapter);
                            else adapter.notifyDataSetChanged();
                            materialRefreshLayout.finishRefresh();
                            materialRefreshLayout.finishRefreshLoadMore();

                        } else if (productModel.getError_code().equals("1001")) {
                            // For 1001 the spinners are stopped and a raised page is lowered again;
                            // other codes do nothing at all.
                            if (page > 1) GeRenGuShiMore.this.page--;
                            materialRefreshLayout.finishRefresh();
                            materialRefreshLayout.finishRefreshLoadMore();
                            // The server's own message is shown.
                            ToastUtil.showToastSting(GeRenGuShiMore.this, productModel.getError_message());
                        }

                    }
                });

            }
        });

    }

}
