/*
 * Shows a list of messages that is loaded in one request when the view is created and again on
 * every resume. A tap opens a screen chosen by the message's category, and a confirmed long press
 * deletes the message. okhttp sends a GET with no paging and parses the body on a worker thread;
 * on the main thread, a good answer replaces mlist and reattaches the adapter. Taps also post the
 * message id through zhuangtaiokhttp. A confirmed delete posts the id to the delete endpoint and
 * calls okhttp again when the server answers 1000. mlist, one and wo are fields shared by these
 * callbacks.
 */
package com.galnerel.udt3.activity.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.okhttp.Request;
import com.galnerel.udt3.R;
import com.galnerel.udt3.activity.fragment.adapter.TongZhiAdapter;
import com.galnerel.udt3.fragment.linearlayout.FullyLinearLayoutManager;
import com.galnerel.udt3.modle.personal.WoDeTongZhi;
import com.galnerel.udt3.modle.personal.WoDeTongZhiOne;
import com.galnerel.udt3.utils.GsonUtil;
import com.galnerel.udt3.utils.NetworkDetector;
import com.galnerel.udt3.utils.OkHttpClientManager;
import com.galnerel.udt3.utils.ToastUtil;
import com.galnerel.udt3.view.TongZhiTanKuang;
import com.galnerel.udt3.xiangqing.PensionXiangQing;
import com.galnerel.udt3.xiangqing.ProductWebXiangQing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TongZhi  extends Fragment{
    private RecyclerView rec_tongzhi;
    private View view;
    /**
     * Rows the adapter shows. Each good list answer replaces it, and taps and long presses index
     * into it by position.
     */
    private List<WoDeTongZhiOne> mlist;
    private TongZhiAdapter adapter;
    /**
     * Last parsed answer. Both the list load and the delete callback write it.
     */
    private WoDeTongZhi wo;
    private Handler handler;
    private Intent intent;
    /**
     * Empty-state image, made visible when a good list answer has no rows.
     */
    private ImageView img_tupian;
    /**
     * The record last tapped or chosen for deletion.
     */
    private WoDeTongZhiOne one;
    /**
     * handler is created on the main thread before init, because init already sends the first
     * request and posts its result through handler.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.tongzhi, container,false);
        handler=new Handler();
        init();

        return view;
    }
    /**
     * Finds the views, sets a vertical layout manager, requests the list and registers the tap and
     * long-press handlers on the adapter.
     */
    public void init(){
        img_tupian= (ImageView) view.findViewById(R.id.img_tupian);
        mlist=new ArrayList<WoDeTongZhiOne>();
        rec_tongzhi=(RecyclerView)view.findViewById(R.id.rec_tongzhi);
        FullyLinearLayoutManager linearLayoutManager=new FullyLinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        rec_tongzhi.setLayoutManager(linearLayoutManager);
        adapter=new TongZhiAdapter(getActivity());
        // onResume also loads the list when the fragment first resumes, so two requests go out on
        // first display, and whichever answer is applied last decides the list.
        okhttp();
        adapter.setOnItemClickListener(new TongZhiAdapter.RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                boolean net= NetworkDetector.detect(getActivity());
                if (net==false){
                    ToastUtil.showToastInt(getActivity(), R.string.wangluo);
                }else {
                    // The record is read from mlist by the adapter position. Its hid goes to the
                    // opened screen, while its id is what the status and delete posts send.
                    one = mlist.get(postion);
                    Bundle bundle=new Bundle();
                    // Category 1 opens PensionXiangQing with the hid under the key postion. A
                    // category other than 0, 1 or 2 opens nothing and sends no status post.
                    if(one.getCategory().equals("1")) {
                        intent = new Intent(getActivity(), PensionXiangQing.class);
                        bundle.putString("postion", one.getHid());
                        intent.putExtras(bundle);
                        // The status post starts before the new screen. It runs on its own and its
                        // answer is ignored.
                        zhuangtaiokhttp(one.getId());
                        startActivity(intent);
                    } else if (one.getCategory().equals("2")){
                        // Category 2 opens the web detail screen. hid goes under id, and belongs
                        // receives the category itself, so it is always 2 here.
                        intent=new Intent(getActivity(), ProductWebXiangQing.class);
                        bundle.putString("webview",one.getJump_url());
                        bundle.putString("id",one.getHid());
                        bundle.putString("belongs", one.getCategory());
                        bundle.putString("fenxiang",one.getShare_url());
                        intent.putExtras(bundle);
                        zhuangtaiokhttp(one.getId());
                        startActivity(intent);
                    } else if(one.getCategory().equals("0")){
                        // Category 0 passes the title and content to TongZhiTanKuang.
                        intent=new Intent(getActivity(), TongZhiTanKuang.class);
                        bundle.putString("title",one.getTitle());
                        bundle.putString("content",one.getContent());
                        intent.putExtras(bundle);
                        zhuangtaiokhttp(one.getId());
                        startActivity(intent);
                    }

                }
            }
        });
        adapter.setOnItemlongClickListener(new TongZhiAdapter.RecyclerVierItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, final int postion) {
                // A long press asks for confirmation before deleting. postion is final so the
                // confirm handler can still read it later.
                AlertDialog.Builder dialog=new AlertDialog.Builder(getActivity())
                        .setTitle("\u63d0\u793a")
                        .setMessage("\u662f\u5426\u5220\u9664\u6b64\u901a\u77e5")
                        .setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The record is looked up when confirm is pressed, using the
                                // position captured at long-press time.
                                one=mlist.get(postion);
                                String url=getResources().getString(R.string.post_shanchu);
                                Map<String ,String> map=new HashMap<String, String>();
                                map.put("id",one.getId());
                                OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
                                    @Override
                                    public void onError(Request request, Exception e) {
                                        // A failed delete only prints the stack trace; no notice
                                        // is shown and the list stays as it was.
                                        e.printStackTrace();
                                    }

                                    @Override
                                    public void onResponse(final String response) {
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                wo = GsonUtil.fromJson(response,WoDeTongZhi.class);
                                                // Only error_code "1000" shows the server's message
                                                // and reloads the list. Any other code leaves the
                                                // list as it was; an error page or an empty body
                                                // shows the server notice.
                                                if (wo == null) {
                                                    handler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            ToastUtil.showToastInt(getActivity(), R.string.fuwuqi);
                                                        }
                                                    });
                                                } else if (wo.getError_code().equals("1000")){
                                                    handler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // The server's own message text is shown, then the
                                                            // whole list is fetched again instead of removing
                                                            // the row locally.
                                                            ToastUtil.showToastSting(getActivity(),wo.getError_message());
                                                            okhttp();
                                                        }
                                                    });
                                                }
                                            }
                                        }).start();
                                    }
                                }, map);
                            }
                        })
                        .setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                            // Cancel adds nothing, and the dialog closes as its buttons do by
                            // default.
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                dialog.show();
            }
        });
    }

    /**
     * Reloads on each resume, so returning from a screen opened by a tap fetches the list again.
     */
    @Override
    public void onResume() {
        super.onResume();
        okhttp();
    }
    //我的通知请求数据
    public void okhttp(){
        // The whole list comes in one GET. There is no page parameter, and every good answer
        // replaces mlist rather than adding to it.
        String url=getResources().getString(R.string.wodetongzhi);

        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // A failed load only prints the stack trace. No notice appears and the shown list
                // is kept.
                e.printStackTrace();
            }

            @Override
            public void onResponse(final String response) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // wo is a field that the delete callback also writes, and the posted
                        // Runnable reads the field when it runs.
                        wo = GsonUtil.fromJson(response,WoDeTongZhi.class);
                        // Unlike the product lists, the post happens whatever error code came
                        // back. The code is checked on the main thread, and only "1000" replaces
                        // mlist, together with the adapter's list.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // An error page or an empty body keeps the list as it was and
                                // shows the server notice.
                                if (wo == null) {
                                    ToastUtil.showToastInt(getActivity(), R.string.fuwuqi);
                                    return;
                                }
                                if (wo.getError_code().equals("1000")){
                                    mlist=wo.getData();
                                    // An empty list shows img_tupian, and the adapter is still
                                    // attached with the empty list.
                                    if(mlist.size()==0){
                                        img_tupian.setVisibility(View.VISIBLE);

                                    }
                                    adapter.setMlist(mlist);
                                    // setAdapter runs on every good answer, so the list is rebound
                                    // from the start each time.
                                    rec_tongzhi.setAdapter(adapter);
                                }
                            }
                        });

                    }
                }).start();
            }
        });
    }
    //已经查看过通知的状态
    public void zhuangtaiokhttp(String id){
        // Posts the message id to the status endpoint without waiting for it.
        String url=getResources().getString(R.string.tongzhizhuangtai);
        Map<String,String> map=new HashMap<String, String>();
        map.put("id",id);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // A failure only prints the stack trace, and nothing on screen changes.
                e.printStackTrace();
            }

            // The answer body is not read, so the server's reply has no effect here.
            @Override
            public void onResponse(String response) {

            }
        }, map);
    }
}
