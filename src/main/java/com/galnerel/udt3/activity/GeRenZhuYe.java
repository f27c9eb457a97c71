/*
 * Builds a user's profile page: a header with avatar, name, city and role, an optional guesthouse
 * card, a story list and a circle list, all filled from one JSON request keyed by the "id" extra.
 * onCreate reads the id, init binds the views and adapters, and wangluo checks connectivity and
 * either shows a retry image or calls okhttp; onResume also calls okhttp. The network callback
 * parses the body and then renders through handler on the main thread. The fields user, house and
 * article keep the last parsed response so the click handlers can read it, and most of the
 * navigation taps finish this page after starting the next one.
 */
package com.galnerel.udt3.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.squareup.okhttp.Request;
import com.galnerel.udt3.R;
import com.galnerel.udt3.activity.adapter.GeRenQuanZiAdapter;
import com.galnerel.udt3.activity.adapter.GeRenZhuYeAdapter;
import com.galnerel.udt3.fragment.linearlayout.MyScrollview;
import com.galnerel.udt3.modle.circle.CircleModelTwo;
import com.galnerel.udt3.modle.prouduct.ProductModel;
import com.galnerel.udt3.modle.prouduct.ProductModelArticle;
import com.galnerel.udt3.modle.prouduct.ProductModelHouse;
import com.galnerel.udt3.modle.prouduct.ProductModelUser;
import com.galnerel.udt3.utils.GsonUtil;
import com.galnerel.udt3.utils.NetworkDetector;
import com.galnerel.udt3.utils.OkHttpClientManager;
import com.galnerel.udt3.utils.ToastUtil;
import com.galnerel.udt3.view.SelectFenXiang;
import com.galnerel.udt3.xiangqing.PensionXiangQing;
import com.galnerel.udt3.xiangqing.ProductWebXiangQing;

import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 类名：GeRenZhuYe
 * 描述：个人主页
 * Activity
 */
public class GeRenZhuYe extends Activity implements View.OnClickListener{
    /**
     * Created in onCreate on the main thread, so runnables posted to it from the network callback
     * run on the thread that may touch views.
     */
    private Handler handler;
    private Intent intent;
    /**
     * Reused: it first holds the launch extras and is then replaced each time another page is
     * started. id is copied out in onCreate, so replacing it later does not change the profile
     * being shown.
     */
    private Bundle bundle;
    private TextView tv_gengduogushi,tv_editable,tv_quanzi,tv_gerenjianjie;//更多故事、我的民宿、我的圈子、个人简介
    private TextView house_title,house_city,house_name,tv_zhuangtai,tv_city,tv_name,tv_gengduoquanzi;//民宿标题，城市，名字，状态、城市，名字更多圈子
    private ImageView img_fanhui,img_fenxiang,img_minsusuolvtu,img_minsutouxiang;//返回、分享、民宿缩略图、民宿头像
    private ImageView img_touxiang,img_mohu,img_wangluo;//头像、模糊、网络
    private RecyclerView geren_rec,gerenquanzi_rec;
    private GeRenZhuYeAdapter adapter;
    private GeRenQuanZiAdapter cadapter;
    private RelativeLayout relativeLayout,rea_quanzi,rea_minsu,rea_gushi;
    /**
     * Profile id taken from the launch extras. It is added to the request URL and forwarded to the
     * story list and circle list pages.
     */
    private String id;
    /**
     * article, moments, user and house hold the latest response. They are null until the first
     * body parses, and the click handlers read them.
     */
    private List<ProductModelArticle> article;//个人故事
    private List<CircleModelTwo> moments;//圈子
    private ProductModelArticle productModelArticle;//个人故事
    private ProductModelUser user;
    private ProductModelHouse house;
    private MyScrollview myScrollview;//自定义scrollview

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gerenzhuye);
        handler=new Handler();
        bundle=getIntent().getExtras();
        if (bundle!=null){
            // With no extras, id stays null and the string concatenation in okhttp writes it as
            // "null".
            id=bundle.getString("id");
        }
        init();
    }
    public void init() {
        tv_quanzi=(TextView)findViewById(R.id.textView351);
        rea_quanzi=(RelativeLayout)findViewById(R.id.rea_quanzi);
        gerenquanzi_rec=(RecyclerView)findViewById(R.id.rec_quanzi);
        myScrollview=(MyScrollview)findViewById(R.id.geren_scrollview);
        img_wangluo=(ImageView)findViewById(R.id.imageView188);
        tv_gengduogushi=(TextView)findViewById(R.id.textView343);
        // Both "more" links start hidden and only appear when a response brings three or more
        // entries for their list.
        tv_gengduogushi.setVisibility(View.GONE);
        tv_gengduoquanzi=(TextView)findViewById(R.id.textView382);
        tv_gengduoquanzi.setVisibility(View.GONE);
        tv_gengduogushi.setOnClickListener(this);
        tv_gengduoquanzi.setOnClickListener(this);
        rea_gushi=(RelativeLayout)findViewById(R.id.rea_gushi);
        rea_minsu=(RelativeLayout)findViewById(R.id.rea_minsu);
        rea_minsu.setOnClickListener(this);
        tv_editable=(TextView)findViewById(R.id.textView338);
        // Fake bold is drawn by the paint, so it works whatever the text's typeface is.
        tv_editable.getPaint().setFakeBoldText(true);//加粗
        house_title=(TextView)findViewById(R.id.pension_tv2);
        house_city=(TextView)findViewById(R.id.pension_tv4);
        house_name=(TextView)findViewById(R.id.pension_tv1);
        relativeLayout=(RelativeLayout)findViewById(R.id.id_rea);
        tv_zhuangtai=(TextView)findViewById(R.id.textView331);
        tv_city=(TextView)findViewById(R.id.textView334);
        tv_name=(TextView)findViewById(R.id.textView330);
        img_minsusuolvtu =(ImageView)findViewById(R.id.pension_im1);
        img_minsutouxiang=(ImageView)findViewById(R.id.pension_im2);
        tv_gerenjianjie=(TextView)findViewById(R.id.tv_gerenjianjie);
        img_fanhui=(ImageView)findViewById(R.id.img_fanhui);img_fanhui.setOnClickListener(this);
        img_fenxiang=(ImageView)findViewById(R.id.img_fenxiang);img_fenxiang.setOnClickListener(this);
        img_touxiang=(ImageView)findViewById(R.id.img_touxiang);
        img_mohu=(ImageView)findViewById(R.id.img_mohu);
        geren_rec=(RecyclerView)findViewById(R.id.geren_rec);
        adapter=new GeRenZhuYeAdapter(GeRenZhuYe.this);
        cadapter=new GeRenQuanZiAdapter(GeRenZhuYe.this);
        // Each RecyclerView needs its own LayoutManager because one manager can be attached to
        // only one RecyclerView, so two vertical managers are built.
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(GeRenZhuYe.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        LinearLayoutManager linearLayoutManager1=new LinearLayoutManager(GeRenZhuYe.this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        geren_rec.setLayoutManager(linearLayoutManager);
        gerenquanzi_rec.setLayoutManager(linearLayoutManager1);
        // Both lists have focus turned off so that they do not take focus inside the scroll view
        // when their data arrives.
        geren_rec.setFocusable(false);
        gerenquanzi_rec.setFocusable(false);
        // 网络状态
        img_wangluo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the offline image runs the same connectivity check again, which loads
                // the data once the network is back.
                wangluo();
            }
        });
        // The first check also starts the first request when the device is online.
        wangluo();
    }

    /**
     * 网络
     */
    public void wangluo() {
        boolean network= NetworkDetector.detect(GeRenZhuYe.this);
        // Offline: the retry image replaces the whole scroll view and a toast explains, with no
        // request sent.
        if (!network){
            img_wangluo.setVisibility(View.VISIBLE);
            myScrollview.setVisibility(View.GONE);
            ToastUtil.showToastInt(GeRenZhuYe.this, R.string.wangluo);
        }else {
            img_wangluo.setVisibility(View.GONE);
            myScrollview.setVisibility(View.VISIBLE);
            // The request is asynchronous, so the adapter listener below is set before any data
            // has arrived.
            okhttp();//加载数据
            //个人故事，点击事件跳转到webview
            adapter.setOnItemOnClickListener(new GeRenZhuYeAdapter.OnItemOnClickListener() {
                @Override
                public void OnItemOn(View view, int postion) {
                    //网络状态请求
                    boolean net= NetworkDetector.detect(GeRenZhuYe.this);
                    if (!net){ToastUtil.showToastInt(GeRenZhuYe.this,R.string.wangluo);
                    }else {
                        //点击事件跳转到WebView
                        productModelArticle=article.get(postion);
                        intent=new Intent(GeRenZhuYe.this,ProductWebXiangQing.class);
                        bundle=new Bundle();
                        bundle.putString("webview",productModelArticle.getDetail_url());
                        bundle.putString("id",productModelArticle.getId());
                        bundle.putString("belongs",productModelArticle.getBelongs());
                        bundle.putString("fenxiang",productModelArticle.getShare_url());
                        bundle.putString("thumb",productModelArticle.getThumb());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // The profile closes after it opens the story page, so going back does not
                        // return here.
                        finish();
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume and skips the connectivity check. On first open the profile is
        // therefore fetched twice, once through init and wangluo and once here, and each response
        // repaints the whole page.
        okhttp();//加载数据
    }
    /**
     * OKHTTP请求
     */
    public void okhttp() {
        //网络请求路径
        String baseUrl = getResources().getString(R.string.gerenzhuye);
        // Example: a base URL from resources followed by id 42 gives baseUrl?id=42.
        String url=baseUrl+"?id="+id;
        OkHttpClientManager.getAsyn(url,new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) { e.printStackTrace(); }

            @Override
            public void onResponse(String response) {
                // Parsing happens in the callback, and only the view work is moved to the main
                // thread by handler.post.
                final ProductModel productModel = GsonUtil.fromJson(response, ProductModel.class);
                // An error page or an empty body leaves the page as it is, with the server notice.
                if (productModel==null) {
                    ToastUtil.showToastInt(GeRenZhuYe.this, R.string.fuwuqi);
                    return;
                }
                // These fields are assigned before the post, so a tap that arrives between now and
                // the render already sees the new data.
                user=productModel.getUser();
                house=productModel.getHouse();
                article=productModel.getArticle();
                moments=productModel.getMoments();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // An answer that comes after this page has closed is dropped: its views
                        // and Glide loads belong to a finished activity.
                        if (isFinishing()) return;
                        // "1000" renders the page and "1002" shows the server's message. Any other
                        // code changes nothing on screen.
                        if (productModel.getError_code().equals("1000")){
                            //民宿
                            if (house.getHouse_thumb()!=null && !house.getHouse_thumb().equals("")){
                                rea_minsu.setVisibility(View.VISIBLE);
                                house_name.setText(house.getUser_name());
                                house_city.setText(house.getHouse_city());
                                house_title.setText(house.getHouse_title());
                                //民宿圆形图像
                                Glide.with(GeRenZhuYe.this).load(house.getUser_avatar())
                                        .centerCrop()
                                        .bitmapTransform(new CropCircleTransformation(GeRenZhuYe.this))
                                        .crossFade(1000)
                                        .into(img_minsutouxiang);
                                //民宿方型图像
                                Glide.with(GeRenZhuYe.this).load(house.getHouse_thumb()).into(img_minsusuolvtu);
                            }else {
                                rea_minsu.setVisibility(View.GONE);
                            }
                            if (article!=null && article.size()>0){
                                rea_gushi.setVisibility(View.VISIBLE);
                                // The adapter receives the is_editable flag together with the
                                // stories.
                                adapter.setMlist(article,productModel.getIs_editable());
                                geren_rec.setAdapter(adapter);
                                // With three or more stories the "more" link is shown; with one or
                                // two it is hidden, because everything already fits on this page.
                                if (article.size()>=3){
                                    tv_gengduogushi.setVisibility(View.VISIBLE);
                                }else {
                                    tv_gengduogushi.setVisibility(View.GONE);
                                }
                            }else {
                                rea_gushi.setVisibility(View.GONE);
                            }
                            // The circle list follows the same rules as the stories: the section
                            // is hidden when the list is null or empty, and "more" appears at
                            // three or more entries.
                            if (moments!=null && moments.size()>0){
                                rea_quanzi.setVisibility(View.VISIBLE);
                                cadapter.setList(moments);
                                gerenquanzi_rec.setAdapter(cadapter);
                                if (moments.size()>=3){
                                    tv_gengduoquanzi.setVisibility(View.VISIBLE);
                                }else {
                                    tv_gengduoquanzi.setVisibility(View.GONE);
                                }
                            }else {
                                rea_quanzi.setVisibility(View.GONE);
                            }
                            //圆形头像
                            Glide.with(GeRenZhuYe.this).load(user.getUser_avatar())
                                    .centerCrop()
                                    .bitmapTransform(new CropCircleTransformation(GeRenZhuYe.this))
                                    .crossFade(1000)
                                    .into(img_touxiang);
                            //模糊的头像
                            Glide.with(GeRenZhuYe.this).load(user.getUser_avatar())
                                    .bitmapTransform(new BlurTransformation(getApplicationContext(),10,1))
                                    .into(img_mohu);
                            // The same avatar URL has been loaded twice: cropped to a circle with
                            // a 1000 ms cross-fade for the head image, and blurred with radius 10
                            // and sampling 1 for the background.
                            tv_name.setText(user.getUser_name());
                            //城市
                            if (user.getUser_city()!=null && !user.getUser_city().equals("")){
                                //判断是否包含空格
                                if (user.getUser_city().contains(" ")){
                                    //截取字符串
                                    String ss=user.getUser_city().substring(0,user.getUser_city().indexOf(" "));
                                    // Keeps the text after the first space. For "Zhejiang
                                    // Hangzhou", indexOf gives 8, ss is "Zhejiang" (length 8), and
                                    // substring(9) yields "Hangzhou". Any further spaces stay in
                                    // the result.
                                    ss=user.getUser_city().substring(ss.length()+1,user.getUser_city().length());
                                    tv_city.setText(ss);
                                }else if (user.getUser_city().contains(",")){//判断是否为逗号
                                    String ss=user.getUser_city().substring(0,user.getUser_city().indexOf(","));
                                    // The comma case is only checked when there is no space, and
                                    // it works the same way: "A,B,C" becomes "B,C".
                                    ss=user.getUser_city().substring(ss.length()+1,user.getUser_city().length());
                                    tv_city.setText(ss);
                                }else {
                                    tv_city.setText(user.getUser_city());
                                }
                            }else {
                                // An empty or missing city shows the "no address yet" placeholder.
                                tv_city.setText("暂无地址");
                            }
                            // is_owner "0" and "2" both get the ordinary-user label and icon, "1"
                            // the innkeeper ones and "3" the designer ones. Any other value leaves
                            // the label as it was.
                            if (user.getIs_owner().equals("0")){
                                tv_zhuangtai.setText("普通用户");
                                Drawable drawable= getResources().getDrawable(R.drawable.home_ic_user);
                                // setCompoundDrawables draws a drawable only inside its bounds, so
                                // they are set to its intrinsic minimum size first, or the icon
                                // would not appear.
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                tv_zhuangtai.setCompoundDrawables(drawable, null, null, null);
                            }else if (user.getIs_owner().equals("1")){
                                tv_zhuangtai.setText("民宿主");
                                Drawable drawable= getResources().getDrawable(R.drawable.home_ic_innkeeper);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                tv_zhuangtai.setCompoundDrawables(drawable, null, null, null);
                            }else if (user.getIs_owner().equals("2")){
                                tv_zhuangtai.setText("普通用户");
                                Drawable drawable= getResources().getDrawable(R.drawable.home_ic_user);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                tv_zhuangtai.setCompoundDrawables(drawable, null, null, null);
                            }else if (user.getIs_owner().equals("3")){
                                tv_zhuangtai.setText("设计师");
                                Drawable drawable= getResources().getDrawable(R.drawable.home_ic_designer);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                tv_zhuangtai.setCompoundDrawables(drawable, null, null, null);
                            }
                            // is_editable "1" is the viewer's own profile. It gets "my" section
                            // titles, a prompt to write a bio when the intro is empty, and a
                            // header tap that opens the profile editor.
                            if (productModel.getIs_editable().equals("1")){
                                tv_editable.setText("我的民宿");
                                tv_quanzi.setText("我的圈子");
                                if (user.getUser_intro()!=null && !user.getUser_intro().equals("")){
                                    tv_gerenjianjie.setText("个人简介:"+user.getUser_intro());
                                }else {
                                    tv_gerenjianjie.setText("个人简介:点击设置个性签名，让更多人认识你");
                                }
                                // This listener is only added on one's own profile, so on someone
                                // else's profile the header stays inert.
                                relativeLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        /**
                                         * 个人资料
                                         */
                                        intent=new Intent(GeRenZhuYe.this,PCDetails.class);startActivity(intent);
                                    }
                                });
                            }else if (productModel.getIs_editable().equals("0")){
                                // "0" is another user's profile. It gets "his" titles and a plain
                                // no-bio placeholder, and no header action is set.
                                tv_quanzi.setText("他的圈子");
                                tv_editable.setText("他的民宿");
                                if (user.getUser_intro()!=null && !user.getUser_intro().equals("")){
                                    tv_gerenjianjie.setText("个人简介:"+user.getUser_intro());
                                }else {
                                    tv_gerenjianjie.setText("个人简介:暂无个人简介");
                                }
                            }
                        }else if (productModel.getError_code().equals("1002")){
                            // For "1002" the toast shows the server's own error_message text.
                            ToastUtil.showToastSting(GeRenZhuYe.this,productModel.getError_message());
                        }
                    }
                });
            }
        });
    }
    /**
     * 点击事件
     * */
    @Override
    public void onClick(View view) {
        // One handler serves the back, share, both "more" links and guesthouse card views,
        // dispatching on the view id.
        switch (view.getId()) {
            case R.id.img_fanhui:
                finish();
                break;
            case R.id.img_fenxiang:
                /**
                 * 个人分享
                 */
                // user comes with the profile response; until it has arrived, share does nothing.
                if (user==null) return;
                intent=new Intent(GeRenZhuYe.this, SelectFenXiang.class);
                bundle=new Bundle();
                // Share receives the profile's share link, name, avatar and intro, with a default
                // sentence standing in when the intro is empty.
                bundle.putString("url",user.getShare_url());
                bundle.putString("title",user.getUser_name());
                bundle.putString("imageview",user.getUser_avatar());
                if (user.getUser_intro()!=null && !user.getUser_intro().equals("")) {
                    bundle.putString("interoduce", user.getUser_intro());
                }else {
                    bundle.putString("interoduce", "民宿主很懒，什么也没有留下");
                }
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.textView343:
                /**
                 * 个人故事，更多，点击跳转到个人故事列表
                 */
                intent=new Intent(GeRenZhuYe.this,GeRenGuShiMore.class);
                bundle=new Bundle();
                // The list pages get the same profile id that was used for this page's request.
                // This page then closes.
                bundle.putString("id",id);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
                break;
            case R.id.textView382:
                /**
                 * 圈子，更多，点击跳转到圈子列表
                 */
                intent=new Intent(GeRenZhuYe.this,GeRenQuanZiMore.class);
                bundle=new Bundle();
                bundle.putString("id",id);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
                break;
            case R.id.rea_minsu:
                /**
                 * 民宿
                 */
                intent=new Intent(GeRenZhuYe.this,PensionXiangQing.class);
                bundle=new Bundle();
                // The guesthouse id is passed under the key "postion" along with its thumbnail.
                // The card is only visible after a response with a thumbnail, so house is set by
                // the time it can be tapped.
                bundle.putString("postion",house.getId());
                bundle.putString("imageview",house.getHouse_thumb());
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
                break;
        }
    }
}
