/*
 * Shows the detail page for one listing, identified by the "postion" extra, and lets the user
 * favourite it, like it, share it and open its related pages. When the network is up, init starts
 * the detail request (okhttp) and the comment request (okhttp1); onResume then runs okhttp1 again
 * along with remookhttp, so on first start both run twice. A successful detail response is stored
 * in pen, and the posted runnable fills the views from it; pen stays null until then, and the
 * click paths check it. Scrolling fades the title bar in, using the banner height that initMeasure
 * records. Back returns result 9998 when the "ziduan" extra equals "ziduan".
 */
package com.galnerel.udt3.xiangqing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.TextHintView;
import com.squareup.okhttp.Request;
import com.galnerel.udt3.MainActivity;
import com.galnerel.udt3.R;
import com.galnerel.udt3.activity.DengLu;
import com.galnerel.udt3.activity.GeRenZhuYe;
import com.galnerel.udt3.activity.utils.EnlargeActivity;
import com.galnerel.udt3.fragment.jiekou.ScrollViewListener;
import com.galnerel.udt3.fragment.linearlayout.MyScrollview;
import com.galnerel.udt3.modle.pension.PensionHouse_facility;
import com.galnerel.udt3.modle.pension.PensionModel;
import com.galnerel.udt3.modle.pension.PensionModelMinSuShouYe;
import com.galnerel.udt3.modle.pension.PensionModelPingLun;
import com.galnerel.udt3.modle.pension.PensionModelPingLunOne;
import com.galnerel.udt3.utils.GsonUtil;
import com.galnerel.udt3.utils.NetworkDetector;
import com.galnerel.udt3.utils.OkHttpClientManager;
import com.galnerel.udt3.utils.ToastUtil;
import com.galnerel.udt3.view.ExpandTextView;
import com.galnerel.udt3.view.MainTitleRightActivity;
import com.galnerel.udt3.view.PhoneActivity;
import com.galnerel.udt3.view.SelectFenXiang;
import com.galnerel.udt3.xiangqing.adapter.LoopAdapter;
import com.galnerel.udt3.xiangqing.adapter.PensionHouseAdapter;
import com.galnerel.udt3.xiangqing.adapter.PensionXiangQingPingLunAdapter;
import com.galnerel.udt3.xiangqing.emoji.FaceConversionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Acts as the scroll listener for MyScrollview, which drives the title-bar fade. It is also the
 * shared click listener for several views, and onClick tells them apart by view id.
 */
public class PensionXiangQing extends Activity implements ScrollViewListener,View.OnClickListener{
    private MyScrollview myScrollview;
    private RollPagerView rollPagerView;   //顶层轮播
    private LoopAdapter loopAdapter;       //适配器
    /**
     * The bundle and intent fields are shared scratch slots. Each click handler overwrites them
     * before starting an activity, so they hold nothing between taps.
     */
    private Bundle bundle;                 //数据绑定数据
    private Intent intent;
    /**
     * Banner height in pixels, recorded by initMeasure on the first layout pass. It is 0 before
     * that, and onScrollChanged then goes straight to its solid-white branch.
     */
    private float height;
    private LinearLayout lin_tititle;
    private RelativeLayout.LayoutParams layoutParams;  //相对布局
    private ImageView img_fanhui;
    private TextView tx_tou;
    private ImageView img_fenxiang;
    /**
     * The listing id from the launching intent. It is appended as "?id=" to every GET URL and
     * passed on to the comment pages and the comment adapter.
     */
    private String postion;
    private String ziduan;
    private TextView tv_title;
    /**
     * Stays null until a response with code "1000" arrives. After that, each successful okhttp or
     * remookhttp response replaces it.
     */
    private PensionModelMinSuShouYe pen;
    private TextView tv_zhurenjianjie;       //主人简介
    private TextView tv_shejifenshu;         //设计师评分
    private TextView tv_yonghufenshu;        //用户评分
    private RatingBar ratingBar;
    private List<PensionHouse_facility> hlist;
    private RecyclerView rec_gridel;
    private PensionHouseAdapter hadapter;
    private TextView tv_name;
    private ImageView image_touxiang;
    private ExpandTextView tv_jingqu;
    private ExpandTextView tv_tese;
    private ExpandTextView tv_zhuren;
    private ExpandTextView tv_minsujianjie;
    private LinearLayout lin_gushi;
    private LinearLayout lin_sheji;
    private LinearLayout btn_yuding;
    private LinearLayout lin_shoucang;
    private LinearLayout lin_dianzan;
    private ImageView img_shoucang;
    private ImageView img_dianzan;
    private TextView tv_price; //费用
    private RecyclerView rec_xiangqing;
    private PensionXiangQingPingLunAdapter xqadapter;
    /**
     * Starts as an empty list, so the margin check in runnable sees size 0 until okhttp1 has
     * delivered comments.
     */
    private List<PensionModelPingLunOne> plist;
    private TextView tv_count;
    private Handler handler;
    private TextView tv_pensionpinglun;
    private TextView textview;
    private ImageView imageView;
    private RelativeLayout rea_button;
    private RelativeLayout rea_pinglun;
    private RelativeLayout rea_sheshi;
    private RatingBar shejishiratingBar;
    private ImageView img_jiaotong;
    /**
     * Defaults to 0 before the detail loads, so Inertzero and Inerone show the share icons until
     * runnable sets it from Is_owner.
     */
    private int INERT; //是否为主人(0/1)，决定右上角图标
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pensionxiangqing);
        // getExtras() is used without a check, so the launching intent must carry extras. Both
        // postion and ziduan may still be null if their keys are absent.
        postion=getIntent().getExtras().getString("postion");
        ziduan=getIntent().getExtras().getString("ziduan");
        hlist=new ArrayList<PensionHouse_facility>();
        plist=new ArrayList<PensionModelPingLunOne>();
        // Created on the main thread with no Looper argument, so it is bound to the main looper,
        // and every handler.post below runs its UI updates there.
        handler = new Handler();
        init();
        // Must run after init, because it reads rollPagerView, which init assigns.
        initMeasure();
        // Loads the emoji data on a plain background thread so that onCreate does not wait for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FaceConversionUtil.getInstace().getFileText(PensionXiangQing.this);
            }
        }).start();

    }

    //初始化
    public void init(){

        tv_price=(TextView)findViewById(R.id.tv_price);
        rea_sheshi=(RelativeLayout)findViewById(R.id.rea_sheshi);
        shejishiratingBar=(RatingBar)findViewById(R.id.pension_shejifenshu);
        rea_button=(RelativeLayout)findViewById(R.id.rea_button);
        imageView=(ImageView)findViewById(R.id.imageView);
        imageView.setOnClickListener(PensionXiangQing.this);
        rea_pinglun=(RelativeLayout)findViewById(R.id.rea_pinglun);
        lin_gushi=(LinearLayout)findViewById(R.id.lin_gushi);
        lin_sheji=(LinearLayout)findViewById(R.id.lin_sheji);
        // onClick has no case for this id, so a tap does nothing until runnable either hides the
        // button or gives it its own listener.
        btn_yuding=(LinearLayout)findViewById(R.id.button3);
        btn_yuding.setOnClickListener(PensionXiangQing.this);
        lin_shoucang=(LinearLayout)findViewById(R.id.lin_shoucang);
        lin_dianzan=(LinearLayout)findViewById(R.id.lin_dianzan);
        lin_shoucang.setOnClickListener(PensionXiangQing.this);
        lin_dianzan.setOnClickListener(PensionXiangQing.this);
        img_shoucang=(ImageView)findViewById(R.id.imageView140);
        img_dianzan=(ImageView)findViewById(R.id.imageView141);
        // Looked up by the same id as imageView. The traffic image that runnable loads therefore
        // appears in the view whose click opens PensionMap.
        img_jiaotong=(ImageView)findViewById(R.id.imageView);
        tv_count=(TextView)findViewById(R.id.textView233);
        // tx_tou below is found by the same id, so tv_title and tx_tou refer to one TextView.
        tv_title=(TextView)findViewById(R.id.textView30);
        tv_zhurenjianjie=(TextView)findViewById(R.id.textView52);
        tv_shejifenshu=(TextView)findViewById(R.id.textView53);
        tv_yonghufenshu=(TextView)findViewById(R.id.textView353);
        ratingBar=(RatingBar)findViewById(R.id.pensionfenshu);
        rec_gridel=(RecyclerView)findViewById(R.id.rec_gridel);
        tv_name=(TextView)findViewById(R.id.textView51);
        image_touxiang=(ImageView)findViewById(R.id.imageView33);
        tv_jingqu=(ExpandTextView)findViewById(R.id.textView44);
        tv_tese=(ExpandTextView)findViewById(R.id.textView49);
        tv_zhuren=(ExpandTextView)findViewById(R.id.textView56);
        tv_minsujianjie=(ExpandTextView)findViewById(R.id.textView263);
        tv_pensionpinglun=(TextView)findViewById(R.id.textView240);
         /* 点评跳转*/
        textview=(TextView)findViewById(R.id.textView249);
        textview.setOnClickListener(PensionXiangQing.this);
        tv_pensionpinglun.setOnClickListener(PensionXiangQing.this);
        rec_xiangqing=(RecyclerView)findViewById(R.id.rec_xiangqing);
        // Facility icons are laid out six per row.
        rec_gridel.setLayoutManager(new GridLayoutManager(this, 6));
        hadapter=new PensionHouseAdapter(PensionXiangQing.this);
        xqadapter=new PensionXiangQingPingLunAdapter(PensionXiangQing.this);
        // The comment adapter receives the raw listing id before any data exists.
        xqadapter.setHouse_id(postion);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(PensionXiangQing.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rec_xiangqing.setLayoutManager(linearLayoutManager);
         /* 标题栏*/
        lin_tititle=(LinearLayout)findViewById(R.id.lin_titile);
        tx_tou=(TextView)findViewById(R.id.textView30);
        img_fanhui=(ImageView)findViewById(R.id.imageView22);
        img_fenxiang=(ImageView)findViewById(R.id.imageView23);
        myScrollview=(MyScrollview)findViewById(R.id.xiangqing);
        // Registers this activity so that onScrollChanged receives every scroll offset.
        myScrollview.setmListener(PensionXiangQing.this);
        img_fanhui.setOnClickListener(this);
        /*banner*/
        rollPagerView = (RollPagerView) findViewById(R.id.loop_view_pager);
        loopAdapter = new LoopAdapter(rollPagerView,PensionXiangQing.this);
        rollPagerView.setHintView(new TextHintView(this));//指示器
        // The banner advances every 3000 ms.
        rollPagerView.setPlayDelay(3000);
        // The tap handler is installed before any data exists. It reads pen at tap time, so pen
        // must be loaded by then.
        RollPageView();
        shejishiratingBar.setNumStars(5); //设置显示范围数量
        // With 5 stars, a max of 10 and a step of 0.5, each step is half a star. Runnable halves
        // the 0–10 scores to match.
        shejishiratingBar.setMax(10); //设置最大值
        shejishiratingBar.setStepSize(0.5f); //设置步长
        ratingBar.setNumStars(5); //设置显示范围数量
        ratingBar.setMax(10); //设置最大值
        ratingBar.setStepSize(0.5f); //设置步长
        // If offline, only a toast is shown and no request is made here. onResume still makes its
        // own requests.
        boolean network= NetworkDetector.detect(this);
        if(!network ){
            ToastUtil.showToastInt(PensionXiangQing.this, R.string.wangluo);
        }else {
            // Starts the first detail and comment requests. onResume makes a further pair once
            // onCreate returns.
            intent();
        }
    }

    //轮播适配器点击
    public void RollPageView(){
        rollPagerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Bundle bundle = new Bundle();
                // The tapped page index selects both the enlarged image and the starting position.
                // The whole list is passed so the viewer can page through it.
                bundle.putString("imgPaths", pen.getHouse_img_list().get(position));
                bundle.putInt("position", position);
                bundle.putStringArrayList("house_img_list", pen.getHouse_img_list());
                // The banner position doubles as the request code, so each page starts the viewer
                // with a different code.
                goToActivityForResult(PensionXiangQing.this, EnlargeActivity.class, bundle,position);
            }
        });
    }

    public void goToActivityForResult(Context packageContext, Class<?> cls,Bundle bundle,int RequestCode) {
        Intent intent = new Intent(packageContext, cls);
        // A null bundle is replaced by an empty one, so putExtras always receives a bundle.
        intent.putExtras(bundle==null?new Bundle():bundle);
        startActivityForResult(intent, RequestCode);
    }

    //加载详情和评论
    public void intent(){
        // The two requests are independent, and their responses may arrive in either order.
        // Runnable's margin choice depends on plist at the moment it runs.
        okhttp();
        okhttp1();
    }

    //刷新收藏和点赞状态
    public void remookhttp(){
        String u=PensionXiangQing.this.getResources().getString(R.string.pensionxiangqing);
        // Uses the same endpoint and id as okhttp, but only the favourite and like icons are
        // refreshed from the result.
        final String url=u+"?id="+postion;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                //网络链接错误
                e.printStackTrace();
            }
            @Override
            public void onResponse(final String response) {
                //取得响应
                if(response.contains("<html>")){
                    rea_button.setVisibility(View.GONE);
                    ToastUtil.showToastInt(PensionXiangQing.this, R.string.fuwuqi);
                }else {
                    rea_button.setVisibility(View.VISIBLE);
                    final PensionModel p = GsonUtil.fromJson(response,PensionModel.class);
                    // An empty or other unreadable body is taken as the error page is. The error
                    // code is compared from the literal side, so a missing code is simply skipped.
                    if(p==null){
                        rea_button.setVisibility(View.GONE);
                        ToastUtil.showToastInt(PensionXiangQing.this, R.string.fuwuqi);
                    }else if("1000".equals(p.getError_code())){
                        // Replaces pen and hlist without posting runnable again. The text, banner
                        // and facility grid keep whatever the last full load put there.
                        pen=p.getPensionModelMinSuShouYe();
                        hlist=pen.getHouse_facility();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Unlike runnable, this sets both the "1" and "0" states of each
                                // icon, so an un-favourite or un-like made on another page shows
                                // up on return.
                                if(pen.getIs_collected().equals("1")){
                                    img_shoucang.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_sel));
                                }
                                if(pen.getIs_praised().equals("1")){
                                    img_dianzan.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_sel));
                                }
                                if(pen.getIs_praised().equals("0")){
                                    img_dianzan.setImageDrawable(getResources().getDrawable(R.drawable.tab_ic_like));
                                }
                                if(pen.getIs_collected().equals("0")){
                                    img_shoucang.setImageDrawable(getResources().getDrawable(R.drawable.tab_ic_col));
                                }
                            }
                        });
                    }
                }
            }
        });
    }
    //加载详情
    public void okhttp(){
        String u=PensionXiangQing.this.getResources().getString(R.string.pensionxiangqing);
        final String url=u+"?id="+postion;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                //网络链接错误
                e.printStackTrace();
            }
            @Override
            public void onResponse(String response) {
                //取得响应
                if(response.contains("<html>")){
                    rea_button.setVisibility(View.GONE);
                    ToastUtil.showToastInt(PensionXiangQing.this, R.string.fuwuqi);
                }else {
                    rea_button.setVisibility(View.VISIBLE);
                    final PensionModel p = GsonUtil.fromJson(response,PensionModel.class);
                    // An empty or other unreadable body is taken as the error page is. Only code
                    // "1000" counts as success. pen and hlist are replaced before the runnable is
                    // posted to the UI thread.
                    if(p==null){
                        rea_button.setVisibility(View.GONE);
                        ToastUtil.showToastInt(PensionXiangQing.this, R.string.fuwuqi);
                    }else if("1000".equals(p.getError_code())){
                        pen=p.getPensionModelMinSuShouYe();
                        hlist=pen.getHouse_facility();
                        // Runnable reads pen, hlist, plist and INERT, so the fields must be
                        // assigned before it is posted.
                        handler.post(runnable);
                    }
                }
            }
        });
    }


    /**
     * Replaces any earlier listener on the story row. The target page receives belongs "1"
     * together with the story's detail and share URLs.
     */
    public void lingushi(){
        lin_gushi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent=new Intent(PensionXiangQing.this,ProductWebXiangQing.class);
                bundle=new Bundle();
                bundle.putString("id",pen.getExist_story());
                bundle.putString("webview",pen.getStory_detail_url());
                bundle.putString("fenxiang",pen.getStory_share_url());
                bundle.putString("belongs","1");
                bundle.putString("interoduce",pen.getHouse_introduce());
                bundle.putString("Is_owner",pen.getIs_owner());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Same as lingushi, but it passes the design id and URLs with belongs "2".
     */
    public void linsheji(){
        lin_sheji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent=new Intent(PensionXiangQing.this,ProductWebXiangQing.class);
                bundle=new Bundle();
                bundle.putString("id",pen.getExist_design());
                bundle.putString("webview",pen.getDesign_detail_url());
                bundle.putString("fenxiang",pen.getDesign_share_url());
                bundle.putString("belongs","2");
                bundle.putString("interoduce",pen.getHouse_introduce());
                bundle.putString("Is_owner",pen.getIs_owner());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    //zero模式(IS_owner是0)

    public void img_fenxiang0(){
        // The share action for a viewer who is not the owner. The listing id, share URL, title,
        // first image and introduction are passed on to SelectFenXiang.
        img_fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent=new Intent(PensionXiangQing.this, SelectFenXiang.class);
                bundle=new Bundle();
                bundle.putString("id",pen.getId());
                bundle.putString("url",pen.getShare_url());
                bundle.putString("title",pen.getHouse_title());
                // Reads index 0 of the image list, so the list must have at least one entry when
                // the icon is tapped.
                bundle.putString("imageview",pen.getHouse_img_list().get(0));
                bundle.putString("interoduce",pen.getHouse_introduce());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    //主人模式(IS_owner是1)
    public void img_fenxiang1(){
        // The owner variant carries the same fields plus the view, collect, praise, share and
        // comment counts for MainTitleRightActivity.
        img_fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent=new Intent(PensionXiangQing.this, MainTitleRightActivity.class);
                bundle=new Bundle();
                bundle.putString("id",pen.getId());
                bundle.putString("url",pen.getShare_url());
                bundle.putString("title",pen.getHouse_title());
                bundle.putString("imageview",pen.getHouse_img_list().get(0));
                bundle.putString("interoduce",pen.getHouse_introduce());
                bundle.putString("view_num",pen.getView_num());
                bundle.putString("collect_num",pen.getCollect_num());
                bundle.putString("praise_num",pen.getPraise_num());
                bundle.putString("share_num",pen.getShare_num());
                bundle.putString("comment_num",pen.getComment_num());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Pushes all of pen into the views on the main thread. It runs once for each successful okhttp
     * response and assumes pen is non-null.
     */
    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            //数据融合更新，顶层轮播
            loopAdapter.setImgs(pen.getHouse_img_list());
            // Setting the adapter again after setImgs makes the banner show the new image list.
            rollPagerView.setAdapter(loopAdapter);
            //数据融合更新，民宿简介
            tv_minsujianjie.updateText(pen.getHouse_introduce().toString());
            //数据融合更新，主人简介
            tv_zhuren.updateText(pen.getHouse_owner());
            //数据融合更新，主人特色
            tv_tese.updateText(pen.getHouse_specialty());
            //数据融合更新，周边景区
            tv_jingqu.updateText(pen.getHouse_around());
            // An empty or null price shows the fallback text instead. The price view is made
            // visible on both paths.
            if(!TextUtils.isEmpty(pen.getPrice())){
                tv_price.setText("￥"+pen.getPrice());
                tv_price.setVisibility(View.VISIBLE);
            }else {
                tv_price.setText("暂无报价");
                tv_price.setVisibility(View.VISIBLE);
            }
            // A non-empty user intro always wins. Otherwise the text depends on Is_owner, and a
            // value other than "0" or "1" leaves the view unchanged.
            if(!TextUtils.isEmpty(pen.getUser_intro())){
                tv_zhurenjianjie.setText(pen.getUser_intro());
            }else if(pen.getIs_owner().equals("0")){
                tv_zhurenjianjie.setText("暂无个人简介");
            }else if(pen.getIs_owner().equals("1")){
                tv_zhurenjianjie.setText("点击设置个性签名，让更多人认识你");
            }
            // An Exist_story of "0" makes the row show a toast. Any other value installs
            // lingushi's navigation listener, so exactly one of the two listeners is set.
            if(pen.getExist_story().equals("0")){
                lin_gushi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.showToastSting(PensionXiangQing.this,"暂无故事");
                    }
                });
            }
            if(!pen.getExist_story().equals("0")){
                lingushi();
            }
            // Same either-or choice for the design row, driven by Exist_design.
            if(pen.getExist_design().equals("0")){
                lin_sheji.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.showToastSting(PensionXiangQing.this,"暂无设计");
                    }
                });
            }
            if(!pen.getExist_design().equals("0")){
                linsheji();
            }
            // Only the selected states are applied here. The unselected icons come from the
            // layout, or from remookhttp when it runs.
            if(pen.getIs_collected().equals("1")){
                img_shoucang.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_sel));
            }
            if(pen.getIs_praised().equals("1")){
                img_dianzan.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_sel));
            }
            // Shows the placeholder image until the traffic image loads, then crops it to fill the
            // view.
            Glide.with(PensionXiangQing.this).load(pen.getHouse_traffic_img()).placeholder(R.drawable.zhanweitu).centerCrop().into(img_jiaotong);
            //圆形头像网络请求
            Glide.with(PensionXiangQing.this)
                    .load(pen.getUser_avatar())
                    .bitmapTransform(new CropCircleTransformation(PensionXiangQing.this))
                    .crossFade(1000)
                    .into(image_touxiang);
            // Tapping the avatar opens GeRenZhuYe with the author id.
            image_touxiang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent=new Intent(PensionXiangQing.this, GeRenZhuYe.class);
                    bundle=new Bundle();
                    bundle.putString("id",pen.getHouse_author_id());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            tv_name.setText(pen.getUser_name());
            tv_title.setText(pen.getHouse_title());
            // Scores use a 0–10 scale, and the bar shows half of it. For example, a score of 7
            // gives 7/2.0f = 3.5 stars, while the text beside the bar still shows the raw score.
            shejishiratingBar.setRating(pen.getDesigner_score()/2.0f);
            String shejipingfen=String.valueOf(pen.getDesigner_score());
            tv_shejifenshu.setText(shejipingfen);
            ratingBar.setRating(pen.getUser_score()/2.0f);
            String yonghupingfen=String.valueOf(pen.getUser_score());
            tv_yonghufenshu.setText(yonghupingfen);
            // The facility grid gets hlist, which was replaced by the same response just before
            // this was posted.
            hadapter.setList(hlist);
            rec_gridel.setAdapter(hadapter);
            // Is_owner picks both the icon and the click target. INERT remembers the choice so the
            // scroll fade can switch between the light and dark icon pairs.
            if(pen.getIs_owner().equals("0")){
                INERT=0;
                img_fenxiang.setImageResource(R.drawable.nav_ic_share);
                img_fenxiang0();
            }
            if(pen.getIs_owner().equals("1")){
                INERT=1;
                img_fenxiang.setImageResource(R.drawable.dian_white);
                img_fenxiang1();
            }
            // An Is_dial of "0" hides the booking button and widens the bottom margin of the
            // facility block. "1" shows the button and makes it open PhoneActivity with the mobile
            // number.
            if(pen.getIs_dial().equals("0")){
                btn_yuding.setVisibility(View.GONE);
                layoutParams=(RelativeLayout.LayoutParams)rea_sheshi.getLayoutParams();
                // plist is whatever okhttp1 has delivered so far: an empty list gives a 200 px
                // bottom margin, and one or more comments give 100.
                if(plist.size()==0){
                    layoutParams.setMargins(0,24,0,200);
                    rea_sheshi.setLayoutParams(layoutParams);
                }else if(plist.size()>0){
                    layoutParams.setMargins(0,24,0,100);
                    rea_sheshi.setLayoutParams(layoutParams);
                }
            }
            else if(pen.getIs_dial().equals("1")){
                btn_yuding.setVisibility(View.VISIBLE);
                btn_yuding.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intent=new Intent(PensionXiangQing.this,PhoneActivity.class);
                        bundle=new Bundle();
                        bundle.putString("mobile",pen.getMobile());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
        }
    };

    //评论
    public void okhttp1(){
        // Fetches the comments for the same id from their own endpoint.
        String s=PensionXiangQing.this.getResources().getString(R.string.pensionxiangqingpinglun);
        final String url=s+"?id="+postion;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                //网络链接错误
                e.printStackTrace();
            }
            @Override
            public void onResponse(final String response) {
                //取得响应
                if(response.contains("<html>")){
                    rea_pinglun.setVisibility(View.GONE);
                    ToastUtil.showToastInt(PensionXiangQing.this, R.string.fuwuqi);
                }else {
                    rea_pinglun.setVisibility(View.VISIBLE);
                    final PensionModelPingLun p = GsonUtil.fromJson(response,PensionModelPingLun.class);
                    // An empty or other unreadable body is taken as the error page is.
                    if(p==null){
                        rea_pinglun.setVisibility(View.GONE);
                        ToastUtil.showToastInt(PensionXiangQing.this, R.string.fuwuqi);
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only code "1000" updates the list. Any other code leaves the
                            // previous comments and count in place.
                            if(p.getError_code().equals("1000")){
                                plist=p.getData();
                                // Shows the server's total count in parentheses, for example
                                // "(12)", which may differ from the number of items in the page.
                                tv_count.setText("("+p.getTotal()+")");
                                xqadapter.setBlist1(plist);
                                rec_xiangqing.setAdapter(xqadapter);
                                // With no comments the section is hidden and the booking button
                                // gets a 200 px bottom margin. Otherwise the section is shown with
                                // a 50 px margin.
                                if (plist.size()==0){
                                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btn_yuding.getLayoutParams();
                                    params.setMargins(0, 50, 0,200);
                                    btn_yuding.setLayoutParams(params);
                                    rea_pinglun.setVisibility(View.GONE);
                                }else {
                                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btn_yuding.getLayoutParams();
                                    params.setMargins(0, 50, 0,50);
                                    btn_yuding.setLayoutParams(params);
                                    rea_pinglun.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    //收藏

    public void okhttpsc(){
        // POSTs the listing id to the favourite endpoint. It is only called from onClick once pen
        // is loaded.
        String url=PensionXiangQing.this.getResources().getString(R.string.post_pensionshoucang);
        Map<String, String> map=new HashMap<String, String>();
        map.put("id",pen.getId());
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                //网络链接错误
                e.printStackTrace();
            }
            @Override
            public void onResponse(final String response) {
                //取得响应
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final PensionModel p = GsonUtil.fromJson(response,PensionModel.class);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // An empty or unreadable body shows the server error.
                                if(p==null){
                                    ToastUtil.showToastInt(PensionXiangQing.this, R.string.fuwuqi);
                                    return;
                                }
                                // Code "1000" selects the star, "1027" clears it, and "1003" only
                                // shows the server message. "1009" opens DengLu without a toast.
                                // Any other code changes nothing.
                                if(p.getError_code().equals("1000")){
                                    img_shoucang.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_sel));
                                    ToastUtil.showToastSting(PensionXiangQing.this,p.getError_message());
                                }
                                if(p.getError_code().equals("1003")){
                                    ToastUtil.showToastSting(PensionXiangQing.this, p.getError_message());
                                }
                                if(p.getError_code().equals("1027")){
                                    img_shoucang.setImageDrawable(getResources().getDrawable(R.drawable.tab_ic_col));
                                    ToastUtil.showToastSting(PensionXiangQing.this,p.getError_message());
                                }if(p.getError_code().equals("1009")){
                                    intent=new Intent(PensionXiangQing.this,DengLu.class);
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                }).start();
            }
        },map);
    }

    //点赞
    public void okhttpdz(){
        // The like request mirrors okhttpsc, posting the same id to the praise endpoint.
        String url=PensionXiangQing.this.getResources().getString(R.string.post_pensiondianzan);
        Map<String, String> map=new HashMap<String, String>();
        map.put("id",pen.getId());
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                //网络链接错误
                e.printStackTrace();
            }

            @Override
            public void onResponse(final String response) {
                //取得响应
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final PensionModel p = GsonUtil.fromJson(response, PensionModel.class);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // An empty or unreadable body shows the server error.
                                if (p == null) {
                                    ToastUtil.showToastInt(PensionXiangQing.this, R.string.fuwuqi);
                                    return;
                                }
                                // Here "1007" selects the like icon and "1008" clears it, each
                                // with the server message. "1009" opens DengLu.
                                if (p.getError_code().equals("1007")) {
                                    img_dianzan.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_sel));
                                    ToastUtil.showToastSting(PensionXiangQing.this, p.getError_message());
                                }
                                if (p.getError_code().equals("1008")) {
                                    img_dianzan.setImageDrawable(getResources().getDrawable(R.drawable.tab_ic_like));
                                    ToastUtil.showToastSting(PensionXiangQing.this, p.getError_message());
                                }
                                if (p.getError_code().equals("1009")) {
                                    intent = new Intent(PensionXiangQing.this, DengLu.class);
                                    startActivity(intent);
                                }
                            }
                        });

                    }
                }).start();
            }
        },map);
    }

    /**
     * Waits for a layout pass to read the banner's real height, because getHeight() returns 0
     * before the view is laid out.
     */
    private void initMeasure() {
        ViewTreeObserver vto = rollPagerView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes the listener from the title bar's observer, although it was added
                // through the banner's observer.
                lin_tititle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Every layout pass that reaches this line overwrites height with the banner's
                // current height.
                height = rollPagerView.getHeight();
            }
        });
    }

    /**
     * Sets the icon for the transparent bar at the top: the share icon when INERT is 0 and the
     * white dots when it is 1.
     */
    public void Inertzero(){
        if(INERT==0){
            img_fenxiang.setImageResource(R.drawable.nav_ic_share);
        }else if(INERT==1){
            img_fenxiang.setImageResource(R.drawable.dian_white);
        }
    }
    /**
     * The dark counterparts of Inertzero, used once the bar has turned white.
     */
    public void Inerone(){
        if(INERT==0){
            img_fenxiang.setImageResource(R.drawable.nav_ic_share_black);
        }else if(INERT==1){
            img_fenxiang.setImageResource(R.drawable.details_ic_more);
        }
    }
    /**
     * The bar has three states, chosen by the vertical offset y. At or above the top it is
     * transparent with white text and icons. Partway down it fades toward white. Past the banner,
     * less 80 px, it is solid white with black text and icons.
     */
    @Override
    public void onScrollChanged(MyScrollview myScrollview, int x, int y, int oldx, int oldy) {
        if(y<=0){
            lin_tititle.setBackgroundColor(Color.argb(0, 144, 151,166));
            img_fanhui.setImageResource(R.drawable.land_nav_ic_back);
            Inertzero();
            tx_tou.setTextColor(Color.WHITE);
            tv_title.setShadowLayer(10, 2, 2,Color.BLACK);
            // This color, set last, is what remains, replacing the fully transparent argb value
            // set above.
            lin_tititle.setBackgroundColor(getResources().getColor(R.color.touming));
        }else if(y>0&&y<=height-80){
            // Alpha grows linearly with the offset. For example, with height 600 and y 150, the
            // scale is 0.25 and alpha is 63.75, cast to 63. This branch covers y from 1 to 520,
            // and the icons and text are left as they were.
            float scale=(float)y/height;
            float alpha=(255*scale);
            lin_tititle.setBackgroundColor(Color.argb((int)alpha, 255, 255,255));
          }else{
            // Also taken while height is still 0, because y <= -80 can never hold for a positive
            // offset.
            lin_tititle.setBackgroundColor(Color.WHITE);
            img_fanhui.setImageResource(R.drawable.nav_ic_back_black);
            tv_title.setShadowLayer(0, 2, 2,Color.WHITE);
            Inerone();
            tx_tou.setTextColor(Color.BLACK);
          }
    }

    /**
     * Refreshes the comments and the favourite and like state each time the page returns to the
     * foreground, for example after commenting or after the DengLu page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        okhttp1();
        remookhttp();
    }
    @Override
    public void onClick(View v) {
        // The comment, review, favourite, like and map cases read pen, so they open or send
        // nothing until the detail has loaded.
        switch (v.getId()){
            case R.id.textView249:
                if(pen==null) return;
                intent=new Intent(PensionXiangQing.this,PensionDianPing.class);
                Bundle bundle = new Bundle();
                // The raw listing id and the loaded detail's own id are both passed on.
                bundle.putString("postion",postion);
                bundle.putString("id",pen.getId());
                bundle.putString("url",pen.getShare_url());
                bundle.putString("title", pen.getHouse_title());
                bundle.putString("imageview", pen.getHouse_img_list().get(0));
                bundle.putString("interoduce",pen.getHouse_introduce());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.textView240:
                if(pen==null) return;
                intent=new Intent(PensionXiangQing.this,PensionPingLun.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("postion",postion);
                bundle1.putString("id",pen.getId());
                bundle1.putString("url",pen.getShare_url());
                bundle1.putString("title", pen.getHouse_title());
                bundle1.putString("imageview", pen.getHouse_img_list().get(0));
                bundle1.putString("interoduce",pen.getHouse_introduce());
                intent.putExtras(bundle1);
                startActivity(intent);
                break;
            case  R.id.lin_shoucang:
                // Taps are ignored, with no toast, while pen is null and the network is up.
                boolean network=NetworkDetector.detect(PensionXiangQing.this);
                if(!network){
                    ToastUtil.showToastInt(PensionXiangQing.this, R.string.wangluo);
                }else if(pen!=null){
                    okhttpsc();
                }
                break;
            case R.id.lin_dianzan:
                boolean network1=NetworkDetector.detect(PensionXiangQing.this);
                if(!network1){
                    ToastUtil.showToastInt(PensionXiangQing.this, R.string.wangluo);
                }else if(pen!=null){
                    okhttpdz();
                }
                break;
            case R.id.imageView22:
                fanhui();
                break;
            // Despite the generic name, this is the traffic image. It opens PensionMap with the
            // traffic text.
            case R.id.imageView:
                if(pen==null) return;
                intent=new Intent(PensionXiangQing.this,PensionMap.class);
                this.bundle=new Bundle();
                this.bundle.putString("traffic",pen.getHouse_traffic());
                intent.putExtras(this.bundle);
                startActivity(intent);
                break;
        }
    }
    /**
     * When ziduan equals "ziduan", result 9998 is set with an Intent for MainActivity before
     * finishing. Otherwise the activity simply finishes. A null ziduan takes the plain path.
     */
    public void fanhui(){
        if(ziduan!=null&&ziduan.equals("ziduan")){
            intent=new Intent(PensionXiangQing.this, MainActivity.class);
            // The Intent only carries the result back and is not started.
            setResult(9998,intent);
            finish();
        }else{
            finish();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK){
            fanhui();
        }

        // fanhui has already called finish(), and the back key is still passed to the default
        // handling.
        return super.onKeyDown(keyCode, event);
    }
}
