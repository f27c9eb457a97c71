/*
 * Shows search results for a keyword or a city passed in the starting Intent, with up to three
 * recommended entries above the list. wangluo checks the network, then runs the keyword and city
 * searches through okhttp and okhttp1 and the recommendation request through okhttp2. Each reply
 * is parsed on a new worker thread and handed back to the main thread through handler, to
 * runnable, runnable1 or runnable2. The two searches share page, glist and glist2, and the refresh
 * and load-more callbacks move page before running them again. Tapping a row or a tile opens
 * PensionXiangQing with that entry's id and thumbnail.
 */
package com.galnerel.udt3.fragment.pension_searchview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.squareup.okhttp.Request;
import com.galnerel.udt3.R;
import com.galnerel.udt3.adapter.PensionAdapter;
import com.galnerel.udt3.modle.pension.PensionModel;
import com.galnerel.udt3.modle.pension.PensionModelMinSuShouYe;
import com.galnerel.udt3.modle.pension.PensionModelTuiJian;
import com.galnerel.udt3.modle.pension.PensionModelTuiJianWei;
import com.galnerel.udt3.utils.GsonUtil;
import com.galnerel.udt3.utils.NetworkDetector;
import com.galnerel.udt3.utils.OkHttpClientManager;
import com.galnerel.udt3.utils.ToastUtil;
import com.galnerel.udt3.xiangqing.PensionXiangQing;

import java.util.ArrayList;
import java.util.List;

public class PensionJieGuo extends Activity implements View.OnClickListener {
    /**
     * Search terms from the starting Intent; an empty or null one means that search is never sent.
     */
    private String keyword,city;
    private TextView tv_wujieguo, tv1_title, tv1_city, tv2_title, tv2_city, tv3_title, tv3_city;
    private ImageView img_wangluo, img_fanhui, img1, img2, img3;
    private MaterialRefreshLayout mrl;
    /**
     * Nothing shown here changes it, so load-more stays switched on.
     */
    private boolean isLoadMore = true;
    private RecyclerView drecyclerview;
    private PensionAdapter dadapter;
    /**
     * glist is what the adapter shows and what row clicks index into; glist2 holds the latest
     * parsed page until a runnable merges it into glist.
     */
    private List<PensionModelMinSuShouYe> glist, glist2;
    /**
     * Starts empty, so tile clicks before the recommendations arrive are ignored.
     */
    private List<PensionModelTuiJianWei> plist;
    private Handler handler;
    /**
     * Page number sent with both searches; 1 means the list is replaced rather than appended to.
     */
    private int page = 1;
    private RelativeLayout rea1, rea2, rea3;
    /**
     * Scratch fields that each click refills before starting the detail screen.
     */
    private PensionModelMinSuShouYe pension;
    private Intent intent;
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pensionjieguo);
        glist = new ArrayList<PensionModelMinSuShouYe>();
        glist2 = new ArrayList<PensionModelMinSuShouYe>();
        plist = new ArrayList<PensionModelTuiJianWei>();
        // Created on the main thread, so everything posted to it runs there and may touch views.
        handler = new Handler();
        init();
    }

    public void init() {

        tv_wujieguo = (TextView) findViewById(R.id.textView75);
        img_wangluo = (ImageView) findViewById(R.id.imageView76);
        mrl = (MaterialRefreshLayout) findViewById(R.id.materialrefreshlayout);
        img_fanhui = (ImageView) findViewById(R.id.image_fanhui);
        img_fanhui.setOnClickListener(this);

        rea1 = (RelativeLayout) findViewById(R.id.rea1);
        rea2 = (RelativeLayout) findViewById(R.id.rea2);
        rea3 = (RelativeLayout) findViewById(R.id.rea3);
        rea1.setOnClickListener(this);
        rea2.setOnClickListener(this);
        rea3.setOnClickListener(this);

        tv1_title = (TextView) findViewById(R.id.textView87);
        tv1_city = (TextView) findViewById(R.id.textView88);
        img1 = (ImageView) findViewById(R.id.imageView52);

        tv2_title = (TextView) findViewById(R.id.textView90);
        tv2_city = (TextView) findViewById(R.id.textView91);
        img2 = (ImageView) findViewById(R.id.imageView53);

        tv3_title = (TextView) findViewById(R.id.textView93);
        tv3_city = (TextView) findViewById(R.id.textView94);
        img3 = (ImageView) findViewById(R.id.imageView54);

        drecyclerview = (RecyclerView) findViewById(R.id.d_penstion);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        drecyclerview.setLayoutManager(linearLayoutManager);

        // The starting Intent must carry extras; either key may be missing, which leaves that
        // search unused.
        keyword = getIntent().getExtras().getString("postion");
        city = getIntent().getExtras().getString("pos");
        // Created once and attached to the RecyclerView only when a first page of results is
        // shown.
        dadapter = new PensionAdapter(this);

        img_wangluo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wangluo();
            }
        });

        // The first load; the retry image above calls it again after the device was offline.
        wangluo();

        dadapter.setOnItemClickListener(new PensionAdapter.RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                boolean net = NetworkDetector.detect(PensionJieGuo.this);
                if (!net) {
                    ToastUtil.showToastInt(PensionJieGuo.this, R.string.wangluo);
                } else {
                    // Positions match glist because the same list object was handed to the adapter
                    // with setMlist.
                    pension = glist.get(postion);
                    intent = new Intent(PensionJieGuo.this, PensionXiangQing.class);
                    bundle = new Bundle();
                    bundle.putString("postion", pension.getId());
                    bundle.putString("imageview", pension.getHouse_thumb());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    public void wangluo() {
        boolean network = NetworkDetector.detect(this);
        // Offline, the list is hidden and the retry image shown instead, and no request is sent.
        if (!network) {
            mrl.setVisibility(View.GONE);
            img_wangluo.setVisibility(View.VISIBLE);
            ToastUtil.showToastInt(this, R.string.wangluo);

        } else {
            mrl.setVisibility(View.VISIBLE);
            img_wangluo.setVisibility(View.GONE);
            // Searches and recommendations are requested together; the recommendations are not
            // tied to page and are not asked for again on refresh.
            inten();
            okhttp2();
            mrl.setLoadMore(isLoadMore);
            // Each successful wangluo call sets a new listener, replacing the one from an earlier
            // call.
            mrl.setMaterialRefreshListener(new MaterialRefreshListener() {
                @Override
                public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                    // A pull-down starts over from the first page, so the matching runnable
                    // replaces glist instead of appending.
                    page = 1;
                    if (city != null && !"".equals(city)) {
                        okhttp1();
                    }
                    if (keyword != null && !"".equals(keyword)) {
                        okhttp();
                    }
                }

                @Override
                public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                    // Load-more is not limited to the last page, so page keeps going up even after
                    // a page comes back empty. Until a first page is shown, it asks for page 1.
                    if (drecyclerview.getAdapter() != null) page += 1;
                    if (city != null && !"".equals(city)) {
                        okhttp1();
                    }
                    if (keyword != null && !"".equals(keyword)) {
                        okhttp();
                    }
                }
            });
        }
    }
    /**
     * Sends whichever of the two searches has a non-empty term; with both set, both requests go
     * out at the same page.
     */
    public void inten() {
        if (city != null && !"".equals(city)) {
            okhttp1();
        }
        if (keyword != null && !"".equals(keyword)) {
            okhttp();
        }
    }

    public void okhttp() {
        String u = getResources().getString(R.string.pensionjieguo);
        // The query string is built by appending to a URL from resources. The value of keyword is
        // inserted as it is, without encoding. Example: page 3 adds "&page=3".
        String url = u + keyword + "&page=" + page;
        // The callbacks below are where page is given back on failure and where parsing hands off
        // to the main thread.
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                // Both feeds end the refresh spinners on error and give back a load-more's page.
                if (page > 1) page--;
                mrl.finishRefresh();
                mrl.finishRefreshLoadMore();
                ToastUtil.showToastInt(PensionJieGuo.this, R.string.wangluo);
            }

            @Override
            public void onResponse(final String response) {
                // Parsing runs on its own thread, and only the handler post touches views.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PensionModel pensionModel = GsonUtil.fromJson(response, PensionModel.class);
                        // An empty body or an error page ends loading as a failed request does.
                        if (pensionModel == null) {
                            handler.post(fuwuqi);
                            return;
                        }
                        // Only error_code "1000" shows results; any other code posts nothing, so
                        // the spinners keep running.
                        if ("1000".equals(pensionModel.getError_code())) {
                            glist2 = pensionModel.getData();
                            handler.post(runnable);
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * Merges glist2 into glist on the main thread. Example: 20 rows shown and a second page of 10
     * give 30 rows. Since later pages append, glist can only be empty when page 1 came back empty;
     * an empty later page keeps the rows and still ends the spinners.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (page == 1) {
                // glist now refers to the parsed list itself, and later pages add to that same
                // list.
                glist = glist2;
            } else {
                for (PensionModelMinSuShouYe p : glist2) {
                    glist.add(p);
                }
            }
            // With no results the empty-result text replaces the refresh layout, and the spinners
            // are not ended on this path.
            if (glist.size() == 0) {
                tv_wujieguo.setVisibility(View.VISIBLE);
                mrl.setVisibility(View.GONE);
            } else {
                dadapter.setMlist(glist);
                // The adapter is attached for page 1; a later page only notifies it, so the list
                // stays where it was scrolled to after load-more.
                if (page == 1) drecyclerview.setAdapter(dadapter);
                else dadapter.notifyDataSetChanged();
                mrl.finishRefresh();
                mrl.finishRefreshLoadMore();
            }
        }
    };
    /**
     * Same flow as okhttp but for the city term, with replies going to runnable1. Example: city
     * term plus page 1 adds "&page=1" to the city URL.
     */
    public void okhttp1() {
        String u = getResources().getString(R.string.pensioncity);
        String url = u + city + "&page=" + page;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                // As in okhttp, a failed load-more falls back one page; for example page 3 goes
                // back to 2.
                if (page > 1) page--;
                mrl.finishRefresh();
                mrl.finishRefreshLoadMore();
                ToastUtil.showToastInt(PensionJieGuo.this, R.string.wangluo);
            }

            @Override
            public void onResponse(final String response) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PensionModel pensionModel = GsonUtil.fromJson(response, PensionModel.class);
                        if (pensionModel == null) {
                            handler.post(fuwuqi);
                            return;
                        }
                        if ("1000".equals(pensionModel.getError_code())) {
                            // When both searches run, they share glist2 and page, so on page 1 the
                            // reply whose runnable runs last decides the list.
                            glist2 = pensionModel.getData();
                            handler.post(runnable1);
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * Same merge as runnable, applied to city results.
     */
    Runnable runnable1 = new Runnable() {
        @Override
        public void run() {
            if (page == 1) {
                glist = glist2;
            } else {
                for (PensionModelMinSuShouYe p : glist2) {
                    glist.add(p);
                }
            }
            if (glist.size() == 0) {
                tv_wujieguo.setVisibility(View.VISIBLE);
                mrl.setVisibility(View.GONE);
            } else {
                dadapter.setMlist(glist);
                if (page == 1) drecyclerview.setAdapter(dadapter);
                else dadapter.notifyDataSetChanged();
                mrl.finishRefresh();
                mrl.finishRefreshLoadMore();
            }
        }
    };

    /**
     * One request without page or spinners; its reply fills the three tiles through runnable2.
     */
    public void okhttp2() {
        String url = getResources().getString(R.string.pensionhousantiao);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // A failure is only logged, so the tiles keep the layout's defaults and plist
                // stays empty.
                e.printStackTrace();
            }
            @Override
            public void onResponse(final String response) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PensionModelTuiJian pensionModelTuiJian = GsonUtil.fromJson(response, PensionModelTuiJian.class);
                        // An unreadable reply leaves the tiles as a failed request does.
                        if (pensionModelTuiJian == null) return;
                        if ("1000".equals(pensionModelTuiJian.getError_code())) {
                            // plist is swapped here and read by runnable2 and onClick on the main
                            // thread.
                            plist = pensionModelTuiJian.getData();
                            handler.post(runnable2);
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * An unreadable page (an empty body or an error page) ends the spinners, gives back a
     * load-more's page and says the server failed.
     */
    Runnable fuwuqi = new Runnable() {
        @Override
        public void run() {
            // Example: a load-more to page 2 that cannot be read sets page back to 1, so the next
            // pull-up asks for page 2 again.
            if (page > 1) page--;
            mrl.finishRefresh();
            mrl.finishRefreshLoadMore();
            ToastUtil.showToastInt(PensionJieGuo.this, R.string.fuwuqi);
        }
    };

    /**
     * Fills up to three recommendation slots from plist. Unused slots are made unclickable so that
     * onClick never reads past the end of plist. With more than three entries, none of these
     * branches runs. A screen already closed when the reply arrives loads no pictures.
     */
    Runnable runnable2 = new Runnable() {
        @Override
        public void run() {
            if (isFinishing()) return;
            if (plist.size() == 0) {
                rea1.setVisibility(View.GONE);
                rea2.setVisibility(View.GONE);
                rea3.setVisibility(View.GONE);
            }
            // With one entry, rea2 and rea3 stay visible with layout text but ignore taps, because
            // onClick would read entries 1 and 2.
            if (plist.size() == 1) {
                tv1_title.setText(plist.get(0).getHouse_title());
                tv1_city.setText(plist.get(0).getHouse_city());
                String url1 = plist.get(0).getHouse_thumb().toString();
                Glide.with(PensionJieGuo.this).load(url1).centerCrop().into(img1);
                rea2.setClickable(false);
                rea3.setClickable(false);
            }
            // With two entries, only rea3 is turned off, guarding plist.get(2) in onClick.
            if (plist.size() == 2) {
                tv1_title.setText(plist.get(0).getHouse_title());
                tv1_city.setText(plist.get(0).getHouse_city());
                String url1 = plist.get(0).getHouse_thumb().toString();
                Glide.with(PensionJieGuo.this).load(url1).centerCrop().into(img1);
                tv2_title.setText(plist.get(1).getHouse_title());
                tv2_city.setText(plist.get(1).getHouse_city());
                String url2 = plist.get(1).getHouse_thumb().toString();
                Glide.with(PensionJieGuo.this).load(url2).centerCrop().into(img2);
                rea3.setClickable(false);
            }
            // With exactly three entries every tile is filled and stays clickable.
            if (plist.size() == 3) {

                tv1_title.setText(plist.get(0).getHouse_title());
                tv1_city.setText(plist.get(0).getHouse_city());
                String url1 = plist.get(0).getHouse_thumb().toString();
                Glide.with(PensionJieGuo.this).load(url1).centerCrop().into(img1);
                tv2_title.setText(plist.get(1).getHouse_title());
                tv2_city.setText(plist.get(1).getHouse_city());
                String url2 = plist.get(1).getHouse_thumb().toString();
                Glide.with(PensionJieGuo.this).load(url2).centerCrop().into(img2);
                tv3_title.setText(plist.get(2).getHouse_title());
                tv3_city.setText(plist.get(2).getHouse_city());
                String url3 = plist.get(2).getHouse_thumb().toString();
                Glide.with(PensionJieGuo.this).load(url3).centerCrop().into(img3);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // The back image closes the screen; each tile opens the detail screen for the plist entry
        // at its own index.
        switch (v.getId()) {
            case R.id.image_fanhui:
                finish();
                break;
            // This reads plist.get(0) and relies on runnable2 having made rea1 invisible when
            // plist is empty. A tap before the recommendations arrive, or after their request
            // failed, finds plist empty and does nothing.
            case R.id.rea1:
                if (plist.isEmpty()) return;
                boolean net = NetworkDetector.detect(PensionJieGuo.this);
                if (!net) {
                    ToastUtil.showToastInt(PensionJieGuo.this, R.string.wangluo);
                } else {
                    intent = new Intent(PensionJieGuo.this, PensionXiangQing.class);
                    bundle = new Bundle();
                    bundle.putString("postion", plist.get(0).getId());
                    bundle.putString("imageview", plist.get(0).getHouse_thumb());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            // The empty check alone does not protect get(1); that relies on runnable2 making rea2
            // unclickable when plist has one entry.
            case R.id.rea2:
                if (plist.isEmpty()) return;
                boolean net1 = NetworkDetector.detect(PensionJieGuo.this);
                if (!net1) {
                    ToastUtil.showToastInt(PensionJieGuo.this, R.string.wangluo);
                } else {
                    intent = new Intent(PensionJieGuo.this, PensionXiangQing.class);
                    bundle = new Bundle();
                    bundle.putString("postion", plist.get(1).getId());
                    bundle.putString("imageview", plist.get(1).getHouse_thumb());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            // get(2) likewise relies on rea3 being unclickable when plist has one or two entries.
            case R.id.rea3:
                if (plist.isEmpty()) return;
                boolean net2 = NetworkDetector.detect(PensionJieGuo.this);
                if (!net2) {
                    ToastUtil.showToastInt(PensionJieGuo.this, R.string.wangluo);
                } else {
                    intent = new Intent(PensionJieGuo.this, PensionXiangQing.class);
                    bundle = new Bundle();
                    bundle.putString("postion", plist.get(2).getId());
                    bundle.putString("imageview", plist.get(2).getHouse_thumb());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
        }
    }
}
