/*
 * Shows the facility options in a two-column grid and submits the user's choices. init sets up the
 * views, starts the asynchronous GET in okhttp and then registers the item-click listener, so the
 * listener is in place before any data arrives. A reply with code 1000 replaces list and, on the
 * Handler's thread, gives it to the adapter and attaches the adapter. Until then the RecyclerView
 * has no adapter and shows nothing. Submitting reads the adapter's static wlist, not
 * selectPosition or faciltity, joins its entries and posts them, and closes the screen on code
 * 1000.
 */
package com.galnerel.udt3.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.galnerel.udt3.R;
import com.galnerel.udt3.activity.adapter.PeiTaoSheShiAdapter;
import com.galnerel.udt3.modle.personal.PersonalHouse_Facility;
import com.galnerel.udt3.modle.personal.PersonalPeiTaoSheShi;
import com.galnerel.udt3.utils.NetworkDetector;
import com.galnerel.udt3.utils.OkHttpClientManager;
import com.galnerel.udt3.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PeiTaoSheShi extends Activity implements View.OnClickListener{

    private ImageView img_fanhui;
    private RecyclerView rec_tijiao;
    private Button btn_tijiao;

    private Intent intent;
    private Bundle bundle;
    private Handler handler;

    private List<PersonalHouse_Facility> list;
    private PeiTaoSheShiAdapter adapter;
    private PersonalHouse_Facility faciltity;
    /**
     * Set only by the item-click listener, together with faciltity; the submit path reads neither.
     */
    private int selectPosition;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.peitaosheshi);
        handler = new Handler();
        init();
    }
    public void init()
    {
        img_fanhui = (ImageView)findViewById(R.id.imageView123);
        img_fanhui.setOnClickListener(this);

        list = new ArrayList<>();

        btn_tijiao = (Button)findViewById(R.id.button);
        btn_tijiao.setOnClickListener(this);

        rec_tijiao = (RecyclerView)findViewById(R.id.rec_peitao);
        adapter = new PeiTaoSheShiAdapter(this);
        rec_tijiao.setLayoutManager(new GridLayoutManager(this, 2));
        // okhttp returns at once, so Itemadapter runs before any response arrives, while list is
        // still the empty list created above.
        okhttp();
        Itemadapter();
    }
    /**
     * TODO 配套设施接口及适配器
     * */
    public void okhttp()
    {
        String url = getResources().getString(R.string.chakanpeitaosheshi);

        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response) {
                // Parsing runs on a new thread. The UI work is posted back through handler,
                // because views may only be touched on the thread that created them.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Gson gson = new Gson();
                        PersonalPeiTaoSheShi p = gson.fromJson(response, PersonalPeiTaoSheShi.class);
                        // Any other code leaves list and the grid unchanged and shows no message.
                        if(p.getError_code().equals("1000"))
                        {
                            list = p.getData();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.setList(list);
                                    rec_tijiao.setAdapter(adapter);
                                }
                            });
                        }
                    }
                }).start();

            }
        });
    }
    public void Itemadapter()
    {
        adapter.setOnItemClickListener(new PeiTaoSheShiAdapter.RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                selectPosition = postion;
                // postion indexes list, which holds the same data that was given to the adapter.
                faciltity = list.get(postion);
            }
        });
    }
    /**
     * TODO 提交配套接口
     * */
    public void postokhttp()
    {
        String url = getResources().getString(R.string.post_tijiaopeitao);
        Map<String,String> map = new HashMap<>();
        StringBuilder s = new StringBuilder();
        // Each entry is followed by "*", so ["a", "b"] becomes "a*b*" with a trailing separator.
        // wlist is a static field of the adapter, so every instance shares it.
        for (String ss : PeiTaoSheShiAdapter.wlist)
        {
            s.append(ss+"*");
        }
        map.put("facility",s.toString());
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Gson gson = new Gson();
                        final PersonalPeiTaoSheShi p = gson.fromJson(response, PersonalPeiTaoSheShi.class);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Only code 1000 gets a toast and closes the screen; any other
                                // reply is ignored.
                                if(p.getError_code().equals("1000"))
                                {
                                    ToastUtil.showToastSting(PeiTaoSheShi.this,p.getError_message());
                                    finish();
                                }
                            }
                        });
                    }
                }).start();
            }
        },map);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.imageView123:
                finish();
                break;
            case R.id.button:
                // The empty-selection check comes before the network check, so with nothing ticked
                // no request is attempted.
                if(PeiTaoSheShiAdapter.wlist.size()>0)
                {
                    boolean b = NetworkDetector.detect(PeiTaoSheShi.this);
                    if (!b) {
                        ToastUtil.showToastInt(PeiTaoSheShi.this,R.string.wangluo);
                    } else {
                        postokhttp();
                    }
                }else
                {
                    ToastUtil.showToastSting(PeiTaoSheShi.this,"请勾选配套设施");
                }
                break;
        }
    }
}
