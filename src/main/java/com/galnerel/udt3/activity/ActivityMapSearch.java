/*
 * Finds the device's city with a one-shot AMap location request and lists that city's homestays
 * from the server's first result page. onCreate builds the views in init and then starts locating.
 * The listener shows the city name and, if the network check passes, calls okhttp with it. A good
 * response fills mlist, which both the adapter and the item click listener read. A failed
 * location, or an empty or rejected response, only reveals the no-result view.
 */
package com.galnerel.udt3.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.galnerel.udt3.R;
import com.galnerel.udt3.adapter.PensionAdapter;
import com.galnerel.udt3.modle.pension.PensionModel;
import com.galnerel.udt3.modle.pension.PensionModelMinSuShouYe;
import com.galnerel.udt3.utils.NetworkDetector;
import com.galnerel.udt3.utils.OkHttpClientManager;
import com.galnerel.udt3.utils.ToastUtil;
import com.galnerel.udt3.xiangqing.PensionXiangQing;

import java.util.List;

/**
 * 地图找民宿：定位所在城市，列出该城市的民宿（无地图SDK，以列表代替地图）
 */
public class ActivityMapSearch extends Activity implements View.OnClickListener {
    private ImageView img_fanhui;
    private TextView tv_dingwei;
    private TextView tv_wujieguo;
    private RecyclerView recyclerView;
    private PensionAdapter adapter;
    private List<PensionModelMinSuShouYe> mlist;
    private AMapLocationClient mLocationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitymapsearch);
        // init runs first so that the views the location listener writes to exist before any
        // callback can arrive.
        init();
        mLocationClient = new AMapLocationClient(this);
        mLocationClient.setLocationListener(mLocationListener);
        AMapLocationClientOption option = new AMapLocationClientOption();
        // Address lookup must be on, or getCity in the listener has no city to return;
        // once-location stops the client after a single fix.
        option.setNeedAddress(true);
        option.setOnceLocation(true);
        mLocationClient.setLocationOption(option);
        mLocationClient.startLocation();
    }

    public void init() {
        img_fanhui = (ImageView) findViewById(R.id.mapsearch_fanhui);
        img_fanhui.setOnClickListener(this);
        tv_dingwei = (TextView) findViewById(R.id.mapsearch_dingwei);
        tv_wujieguo = (TextView) findViewById(R.id.mapsearch_wujieguo);
        recyclerView = (RecyclerView) findViewById(R.id.mapsearch_rec);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PensionAdapter(this);
        adapter.setOnItemClickListener(new PensionAdapter.RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(ActivityMapSearch.this, PensionXiangQing.class);
                Bundle bundle = new Bundle();
                // The position indexes mlist, the same list handed to the adapter, so a row and
                // its item line up; the id goes to the detail screen under the key "postion".
                bundle.putString("postion", mlist.get(position).getId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Only a non-null fix whose error code is 0 is used; anything else takes the failure
            // branch.
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                tv_dingwei.setText(aMapLocation.getCity());
                // With no network only a toast is shown; the no-result view stays hidden and no
                // request is sent.
                if (!NetworkDetector.detect(ActivityMapSearch.this)) {
                    ToastUtil.showToastInt(ActivityMapSearch.this, R.string.wangluo);
                } else {
                    okhttp(aMapLocation.getCity());
                }
            } else {
                tv_dingwei.setText("定位失败");
                tv_wujieguo.setVisibility(View.VISIBLE);
            }
        }
    };

    // 城市民宿，取第一页
    public void okhttp(String city) {
        // The city is appended directly after the resource prefix, followed by a fixed page
        // parameter, so only page 1 is ever requested.
        String url = getResources().getString(R.string.pensioncity) + city + "&page=1";
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // Request errors are only logged, so the screen keeps its previous state and shows
                // no no-result view.
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response) {
                PensionModel pensionModel = new Gson().fromJson(response, PensionModel.class);
                // All three checks must pass: code "1000", non-null data and at least one item;
                // otherwise the no-result view is shown.
                if ("1000".equals(pensionModel.getError_code()) && pensionModel.getData() != null
                        && pensionModel.getData().size() > 0) {
                    mlist = pensionModel.getData();
                    adapter.setMlist(mlist);
                    // The adapter is attached only after a successful load, so until then the list
                    // shows nothing.
                    recyclerView.setAdapter(adapter);
                } else {
                    tv_wujieguo.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back control is handled; other ids fall through.
        switch (v.getId()) {
            case R.id.mapsearch_fanhui:
                finish();
                break;
        }
    }
}
