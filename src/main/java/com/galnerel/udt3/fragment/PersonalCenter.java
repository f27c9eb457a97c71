/*
 * Shows the user's personal-center screen and switches it between a logged-in and a logged-out
 * layout based on a profile request. onCreateView inflates the layout, registers a broadcast
 * receiver that drives an unread-count badge, and calls init, which binds views, installs this
 * fragment as the first click listener and fetches the profile when the network is up. Each
 * network callback parses the body with Gson into Personal and posts its UI work through the
 * handler, so the handler must exist before any request is sent. The error code and the owner flag
 * in the profile decide which views are shown and which activity each row opens. The shared intent
 * field, personal and yaoqingma carry state between the callbacks and the click listeners.
 */
package com.galnerel.udt3.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.galnerel.udt3.R;
import com.galnerel.udt3.activity.DengLu;
import com.galnerel.udt3.activity.DianZan;
import com.galnerel.udt3.activity.GeRenZhuYe;
import com.galnerel.udt3.activity.Invitation;
import com.galnerel.udt3.activity.PCDetails;
import com.galnerel.udt3.activity.PCShouCang;
import com.galnerel.udt3.activity.PCXiaoxi;
import com.galnerel.udt3.activity.PingLun;
import com.galnerel.udt3.activity.SheZhi;
import com.galnerel.udt3.activity.WoDeMinSu;
import com.galnerel.udt3.fragment.activity.PersonalCenterNumber;
import com.galnerel.udt3.modle.personal.Personal;
import com.galnerel.udt3.modle.personal.PersonalGeRenZhongXin;
import com.galnerel.udt3.utils.NetworkDetector;
import com.galnerel.udt3.utils.OkHttpClientManager;
import com.galnerel.udt3.utils.ToastUtil;
import com.galnerel.udt3.view.PersonalCenter_delete;
import com.galnerel.udt3.xiangqing.PensionXiangQing;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class PersonalCenter extends Fragment implements View.OnClickListener {
    private View view;
    /**
     * Profile part of the latest response, set in okhttp's posted runnable; listeners read it when
     * clicked, so they always see the most recent fetch.
     */
    private PersonalGeRenZhongXin personal;
    private TextView tv_xiaoxidown;
    private Badge badge;
    private ImageView img_touxiang;
    private RelativeLayout ra_geren,ra_yaoqingma,ra_minsu,ra_pinglun,ra_dianzan,ra_shoucang,ra_xiaoxi,ra_shezhi;
    private Button denglu, button;
    private TextView tv_jianjie, tv_zhuyedown,tx9;
    private LinearLayout lin3,relativeLayout;
    /**
     * Shared by every click handler, each of which overwrites it just before startActivity, so it
     * holds no state that lasts beyond one click.
     */
    private Intent intent;
    private TextView tx302;
    private Handler handler;
    /**
     * Public and static so other classes can read it; it is written only when the profile request
     * returns code "1000" and is never cleared here.
     */
    public static String token;
    /**
     * Passed to Invitation by the invite row's click; it stays null unless an owner-"3" profile
     * with a non-empty invite code has been received.
     */
    private String yaoqingma;
    private MsgReceiver msgReceiver;
    /**
     * Reused for the top margin of relativeLayout; the owner "1" and "3" branches set it to 30 and
     * the "1009" branch resets it to 0.
     */
    private RelativeLayout.LayoutParams layoutParams;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them after the
     * process or configuration changes.
     */
    public PersonalCenter() {

    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.personalcenter, container, false);
        // The Handler takes the looper of the thread that builds it, here the main thread, so
        // runnables posted from the request callbacks run there; it is assigned before init()
        // because init can start a request.
        handler = new Handler();
        msgReceiver = new MsgReceiver();
        IntentFilter intentFilter = new IntentFilter();
        //调用registerReceiver方法对变量和intentFilter做关联
        intentFilter.addAction("com.example.communication.RECEIVER");
        // The receiver is registered on the host activity for as long as this view lives; each
        // new view creation registers a fresh MsgReceiver, and onDestroyView unregisters it.
        this.getActivity().registerReceiver(msgReceiver, intentFilter);
        init();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView so the activity does not keep a receiver
        // whose badge points at a discarded view.
        getActivity().unregisterReceiver(msgReceiver);
    }
    public void init() {
        // The badge is attached to the textView400 view; only MsgReceiver changes its number and
        // style afterwards.
        badge = new QBadgeView(getActivity()).bindTarget(view.findViewById(R.id.textView400));
        tv_zhuyedown = (TextView) view.findViewById(R.id.textview1);
        // Hidden until a profile with owner flag "1" arrives.
        tv_zhuyedown.setVisibility(View.GONE);
        tv_xiaoxidown = (TextView) view.findViewById(R.id.textview4);
        tv_jianjie = (TextView) view.findViewById(R.id.tv_jianjie);
        relativeLayout = (LinearLayout) view.findViewById(R.id.RelativeLayout);
        img_touxiang = (ImageView) view.findViewById(R.id.imageView5);
        denglu = (Button) view.findViewById(R.id.denglu);
        ra_yaoqingma = (RelativeLayout) view.findViewById(R.id.rea_yaoqingma);
        ra_minsu = (RelativeLayout) view.findViewById(R.id.ra_minsu);
        ra_geren = (RelativeLayout) view.findViewById(R.id.relativelayout1);
        ra_shoucang = (RelativeLayout) view.findViewById(R.id.rea_shoucang);
        ra_shezhi = (RelativeLayout) view.findViewById(R.id.rea_shezhi);
        ra_dianzan = (RelativeLayout) view.findViewById(R.id.ra_dianzan);
        ra_pinglun = (RelativeLayout) view.findViewById(R.id.ra_pinglun);
        ra_xiaoxi = (RelativeLayout) view.findViewById(R.id.ra_xiaoxi);
        // The fragment is only the first listener; a profile response replaces the listeners on
        // these rows with the pc* or ra_* anonymous ones, and any later setOnClickListener call
        // replaces the previous listener.
        ra_geren.setOnClickListener(this);
        ra_shoucang.setOnClickListener(this);
        ra_shezhi.setOnClickListener(this);
        ra_dianzan.setOnClickListener(this);
        ra_pinglun.setOnClickListener(this);
        ra_minsu.setOnClickListener(this);
        ra_xiaoxi.setOnClickListener(this);
        ra_yaoqingma.setOnClickListener(this);
        tx9 = (TextView) view.findViewById(R.id.textview9);
        tx302 = (TextView) view.findViewById(R.id.textView302);
        lin3 = (LinearLayout) view.findViewById(R.id.lin3);
        button = (Button) view.findViewById(R.id.button1);
        button.setOnClickListener(this);
        // Offline, only a toast is shown and no request is sent; onResume calls okhttp without
        // this check.
        boolean network =NetworkDetector.detect(getActivity());
        if (!network){
            ToastUtil.showToastInt(getActivity(), R.string.wangluo);
        }else{
            okhttp();
        }
    }
    @Override
    public void onClick(View v) {
        // These cases run only while the fragment is still the listener, before a profile response
        // has rewired the rows, so most of them open the login screen.
        switch (v.getId()) {
            // The apply button keeps this listener for the whole session, because no other code
            // replaces it.
            case R.id.button1:
                //申请
                boolean network =NetworkDetector.detect(getActivity());
                if (!network){
                    ToastUtil.showToastInt(getActivity(), R.string.wangluo);
                }else{
                    okhttp1();
                }

                break;case R.id.relativelayout1:
                intent = new Intent(getActivity(), DengLu.class);
                startActivity(intent);
                break;
            case R.id.rea_shoucang:
                intent = new Intent(getActivity(), DengLu.class);
                startActivity(intent);
                break;
            case R.id.ra_pinglun:
                intent = new Intent(getActivity(), DengLu.class);
                startActivity(intent);
                break;
            case R.id.ra_dianzan:
                intent = new Intent(getActivity(), DengLu.class);
                this.startActivity(intent);
                break;
            // Unlike the other rows, the message row opens PCXiaoxi here, before any login state
            // is known.
            case R.id.ra_xiaoxi:
                intent = new Intent(getActivity(), PCXiaoxi.class);
                startActivity(intent);
                break;
            case R.id.rea_shezhi:
                intent = new Intent(getActivity(), SheZhi.class);
                startActivity(intent);
                break;

            // Sends the current yaoqingma under the key "yaoqingma"; before an owner-"3" profile
            // with an invite code arrives, that value is null.
            case R.id.rea_yaoqingma:
                intent = new Intent(getActivity(), Invitation.class);
                Bundle bundle = new Bundle();
                bundle.putString("yaoqingma",yaoqingma);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    /**
     * Installed only in the "1000" branch, so the name button opens PCDetails only after a
     * logged-in profile has been loaded.
     */
    public void pcdenglu() {
        //登录
        denglu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getActivity(), PCDetails.class);
                startActivity(intent);
            }
        });
    }
    /**
     * Reads personal.getId() when the row is clicked, not when the listener is installed, so a
     * later refresh changes which profile id is sent.
     */
    public void pcgerenzhuye() {
        //个人首页
        ra_geren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getActivity(), GeRenZhuYe.class);
                Bundle bundle = new Bundle();
                bundle.putString("id",personal.getId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }
    /**
     * Logged-in route for the favourites row; ra_shoucang installs the login route for the same
     * view.
     */
    public void pcshoucang() {
        //收藏
        ra_shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getActivity(), PCShouCang.class);
                startActivity(intent);
            }
        });
    }
    /**
     * Logged-in route for the comment row; ra_pinglun installs the login route.
     */
    public void pcpinglun() {
        ra_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getActivity(), PingLun.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Logged-in route for the like row; ra_dianzan installs the login route.
     */
    public void pcdianzan() {
        ra_dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getActivity(), DianZan.class);
                startActivity(intent);
            }
        });

    }
    /**
     * Logged-in route for the message row; ra_xiaoxi installs the login route.
     */
    public void pcxiaoxi() {
        //消息
        ra_xiaoxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getActivity(), PCXiaoxi.class);

                startActivity(intent);

            }

        });
    }

    /**
     * Logged-in route for the avatar; ra_touxiang installs the login route.
     */
    public void touxiang() {
        img_touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getActivity(), PCDetails.class);
                startActivity(intent);
            }
        });
    }
    /**
     * Unlike the switch case in onClick, this listener opens Invitation without putting the invite
     * code in a bundle.
     */
    public void yaoqingma()  {
        ra_yaoqingma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getActivity(), Invitation.class);
                startActivity(intent);

            }
        });
    }
    /**
     * Refetches the profile each time the fragment resumes, so changes made in the opened
     * activities show on return; on first display this follows the request already sent from init.
     */
    public void onResume() {
        super.onResume();
        okhttp();
    }
    /**
     * Fetches the profile and redraws the header; only codes "1000" and "1009" change the screen,
     * and any other code leaves every view as it was.
     */
    public void okhttp() {
        String url = getResources().getString(R.string.post_gerenzhongxin);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }
            @Override
            public void onResponse(final String response) {
                // A body containing "<html>" is treated as a server error page and never handed to
                // Gson; only the toast is shown and the screen keeps its current state. An answer
                // that comes after this fragment has left its activity is dropped.
                if (getActivity() == null) {
                    return;
                }
                if (response.contains("<html>")){
                    //服务器返回了错误页面
                    ToastUtil.showToastInt(getActivity(),R.string.fuwuqi);
                } else {
                    // Parsing runs in the callback, and only the resulting object crosses to the
                    // handler's thread.
                    Gson gson = new Gson();
                    final Personal p = gson.fromJson(response, Personal.class);
                    //切回UI线程更新界面
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null) {
                                return;
                            }
                            // personal is replaced even when the code is not "1000", so after a
                            // "1009" response the listeners that read it see that response's data.
                            personal = p.getData();
                            // An editor is opened on every response, but only the "1000" branch
                            // writes to it and commits.
                            SharedPreferences sp = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            // Logged-in case: saves the token, id, user name and avatar under the
                            // "user" preferences, then fills the header and swaps all row
                            // listeners to their logged-in destinations.
                            if (p.getError_code().equals("1000")){
                                token = personal.getToken();
                                editor.putString("denglu", personal.getToken());
                                editor.putString("personal_id", personal.getId());
                                editor.putString("personal_username", personal.getUser_name());
                                editor.putString("personal_imageview", personal.getUser_avatar());
                                editor.commit();
                                tv_jianjie.setVisibility(View.VISIBLE);
                                // A null or empty intro falls back to a prompt text, so tv_jianjie
                                // is never left blank while visible.
                                if (personal.getUser_intro() == null || personal.getUser_intro().equals("")){
                                    tv_jianjie.setText("个人简介:"+"点击设置个性签名，让更多人认识你");
                                }else {
                                    tv_jianjie.setText("个人简介："+personal.getUser_intro());
                                }
                                // These calls replace the fragment and login listeners set
                                // earlier, so the order of these calls has no effect on the
                                // result.
                                pcgerenzhuye();
                                pcdianzan();
                                pcshoucang();
                                pcpinglun();
                                pcxiaoxi();
                                touxiang();
                                pcdenglu();
                                // Loads the avatar URL into the round ImageView with a circle crop
                                // and a one-second cross-fade.
                                Glide.with(getActivity()).
                                        load(personal.getUser_avatar()).centerCrop()
                                        .bitmapTransform(new CropCircleTransformation(getActivity()))
                                        .crossFade(1000).into(img_touxiang);
                                denglu.setBackground(getResources().getDrawable(R.drawable.zhuce1));
                                denglu.setTextColor(getResources().getColor(R.color.white));
                                // The cast requires denglu's parent to be a RelativeLayout;
                                // switching the width to WRAP_CONTENT lets the user name set below
                                // decide the button's width.
                                RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) denglu.getLayoutParams(); //取控件denglu当前的布局参数
                                linearParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                                denglu.setLayoutParams(linearParams); //使设置好的布局参数应用到控件denglu
                                denglu.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
                                denglu.setText(personal.getUser_name());
                                // The owner branches compare with equals on distinct literals, so
                                // at most one of "0" to "3" applies, and each sets only the views
                                // it names while the rest keep the state set earlier.
                                if(personal.getIs_owner().equals("0")){
                                    lin3.setVisibility(View.VISIBLE);
                                    ra_minsu.setVisibility(View.GONE);
                                    tx9.setVisibility(View.GONE);
                                    button.setText("申请为民宿主");

                                    Drawable drawable= getResources().getDrawable(R.drawable.home_ic_user);
                                    // setCompoundDrawables draws using the drawable's current
                                    // bounds, so they must be set first; a top of 2 moves the icon
                                    // down by 2 pixels.
                                    drawable.setBounds(0, 2, drawable.getMinimumWidth(), drawable.getMinimumHeight());//左、上、右、下边界
                                    denglu.setCompoundDrawables(drawable,null, null, null);//只放左边
                                }
                                // Owner "1" shows the homestay row and hides the apply area.
                                if(personal.getIs_owner().equals("1")){
                                    tv_zhuyedown.setVisibility(View.VISIBLE);
                                    lin3.setVisibility(View.GONE);
                                    ra_minsu.setVisibility(View.VISIBLE);
                                    tx9.setVisibility(View.VISIBLE);
                                    Drawable drawable= getResources().getDrawable(R.drawable.home_ic_innkeeper);
                                    drawable.setBounds(0, 2, drawable.getMinimumWidth(), drawable.getMinimumHeight());//左、上、右、下边界
                                    denglu.setCompoundDrawables(drawable,null, null, null);//只放左边
                                    // relativeLayout is a LinearLayout whose parent must be a
                                    // RelativeLayout for this cast; setMargins takes pixels, so 30
                                    // is 30 px and not dp.
                                    layoutParams = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
                                    layoutParams.setMargins(0,30,0,0); //4个控制顺序是 左上右下
                                    relativeLayout.setLayoutParams(layoutParams);
                                    // This listener replaces the fragment as the homestay row's
                                    // listener; before an owner-"1" response arrives, a click on
                                    // that row reaches onClick, which has no case for it.
                                    ra_minsu.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // A non-empty house id opens that house's detail page,
                                            // with the id under the key "postion"; a null or empty
                                            // id opens WoDeMinSu instead.
                                            if (personal.getHouse_id() != null && ! personal.getHouse_id().equals("") ){
                                                intent = new Intent(getActivity(), PensionXiangQing.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("postion",personal.getHouse_id());
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                            }else {
                                                intent = new Intent(getActivity(), WoDeMinSu.class);
                                                startActivity(intent);
                                            }

                                        }
                                    });
                                }
                                // Owner "2" keeps the apply area visible but shows the pending
                                // text, so pressing the button again still sends a request through
                                // okhttp1.
                                if (personal.getIs_owner().equals("2")) {
                                    tv_zhuyedown.setVisibility(View.GONE);
                                    lin3.setVisibility(View.VISIBLE);
                                    ra_minsu.setVisibility(View.GONE);
                                    tx9.setVisibility(View.GONE);
                                    Drawable drawable= getResources().getDrawable(R.drawable.home_ic_user);
                                    drawable.setBounds(0, 2, drawable.getMinimumWidth(), drawable.getMinimumHeight());//左、上、右、下边界
                                    denglu.setCompoundDrawables(drawable,null, null, null);//只放左边
                                    button.setText("申请中");
                                }
                                // Owner "3" hides the apply area and shows the invite row;
                                // yaoqingma is only overwritten with a non-empty code, so an empty
                                // code keeps any earlier value.
                                if(personal.getIs_owner().equals("3")) {
                                    tv_zhuyedown.setVisibility(View.GONE);
                                    Drawable drawable= getResources().getDrawable(R.drawable.home_ic_designer);
                                    drawable.setBounds(0, 2, drawable.getMinimumWidth(), drawable.getMinimumHeight());//左、上、右、下边界
                                    denglu.setCompoundDrawables(drawable,null, null, null);//只放左边
                                    lin3.setVisibility(View.GONE);
                                    layoutParams = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
                                    layoutParams.setMargins(0,30,0,0); //4个控制顺序是 左上右下
                                    relativeLayout.setLayoutParams(layoutParams);
                                    ra_yaoqingma.setVisibility(View.VISIBLE);
                                    tx302.setVisibility(View.VISIBLE);
                                    if (personal.getInvite_code() != null && !personal.getInvite_code().equals("")){
                                        yaoqingma = personal.getInvite_code();
                                    }
                                }
                            }
                            // Checked separately from "1000", so a response with any other code
                            // leaves the screen unchanged.
                            if (p.getError_code().equals("1009")) {
                                //登录或注册
                                layoutParams = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
                                layoutParams.setMargins(0,0,0,0); //4个控制顺序是 左上右下
                                relativeLayout.setLayoutParams(layoutParams);
                                // Restores the guest look: default avatar, the outlined button, 14
                                // sp text, no icon and 20 px side padding, undoing what the
                                // logged-in branch set.
                                img_touxiang.setImageDrawable(getResources().getDrawable(R.drawable.nav_head2));
                                denglu.setBackground(getResources().getDrawable(R.drawable.zhuce));
                                denglu.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                                denglu.setCompoundDrawables(null,null, null, null);
                                RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) denglu.getLayoutParams(); //取控件denglu当前的布局参数
                                linearParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                                denglu.setLayoutParams(linearParams); //使设置好的布局参数应用到控件denglu
                                denglu.setText("登陆或注册");
                                denglu.setPadding(20,0,20,0);
                                denglu.setTextColor(getResources().getColor(R.color.sousuo));
                                // Hides every member-only view that the owner branches may have
                                // shown in an earlier response.
                                lin3.setVisibility(View.VISIBLE);
                                ra_minsu.setVisibility(View.GONE);
                                tx9.setVisibility(View.GONE);
                                tv_jianjie.setVisibility(View.GONE);
                                ra_yaoqingma.setVisibility(View.GONE);
                                tx302.setVisibility(View.GONE);
                                // Every row, the avatar and the name button are pointed at the
                                // login screen.
                                ra_shoucang();
                                gerenxinxi();
                                ra_pinglun();
                                ra_dianzan();
                                ra_xiaoxi();
                                ra_touxiang();
                                denglu.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        intent = new Intent(getActivity(), DengLu.class);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
    }
    //申请为民宿主
    public void okhttp1() {
        // Asks the server to make the user a homestay owner and reacts to the returned code.
        String url = getResources().getString(R.string.post_minsuzhu);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }
            @Override
            public void onResponse(final String response) {
                // Gson parsing is moved onto a new thread, and the result is then posted back
                // through the handler to touch views.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Gson gson = new Gson();
                        final Personal p = gson.fromJson(response, Personal.class);
                        //切回UI线程更新界面
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                // Each code is checked independently; only "1000" changes the
                                // button text, and any code not listed here does nothing.
                                if (p.getError_code().equals("1000")) {
                                    ToastUtil.showToastSting(getActivity(),"正在申请");
                                    button.setText("申请中");
                                }
                                // For "1009" the server's message is shown and the login screen
                                // opened.
                                if (p.getError_code().equals("1009")){
                                    ToastUtil.showToastSting(getActivity(),p.getError_message());
                                    intent = new Intent(getActivity(), DengLu.class);
                                    startActivity(intent);
                                }
                                if (p.getError_code().equals("1022")){
                                    ToastUtil.showToastSting(getActivity(),p.getError_message());
                                }
                                // For "1010" PersonalCenterNumber opens without a toast.
                                if (p.getError_code().equals("1010")){
                                    intent = new Intent(getActivity(), PersonalCenterNumber.class);
                                    startActivity(intent);
                                }


                            }
                        });
                    }
                }).start();
            }
        });
    }
    //跳转登录界面
    public void gerenxinxi (){
        // Login routes installed by the "1009" branch; each replaces whatever listener the view
        // had, including the logged-in pc* ones.
        ra_geren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getActivity(), DengLu.class);
                startActivity(intent);
            }
        });
    }
    public void ra_touxiang() {
        img_touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getActivity(), DengLu.class);
                startActivity(intent);
            }
        });
    }
    /**
     * Favourites row login route.
     */
    public  void ra_shoucang(){
        ra_shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getActivity(), DengLu.class);
                startActivity(intent);
            }
        });
    }
   /**
    * Comment row login route.
    */
   public void ra_pinglun(){
       ra_pinglun.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               intent = new Intent(getActivity(), DengLu.class);
               startActivity(intent);
           }
       });
   }
   /**
    * Like row login route.
    */
   public void ra_dianzan(){
       ra_dianzan.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               intent = new Intent(getActivity(), DengLu.class);
               startActivity(intent);
           }
       });
   }
    /**
     * Message row login route.
     */
    public void ra_xiaoxi(){
        ra_xiaoxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getActivity(), DengLu.class);
                startActivity(intent);
            }
        });
    }
    //判断fragment是否可视
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Called by the paging host when the fragment's visibility changes, and this can happen
        // before the view exists.
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            // handler is assigned only in onCreateView, so this skips calls made before the first
            // view is created; it does not become null again after onDestroyView.
            if(handler!=null){
                //可视
                delete_okhttp();
            }
        }
    }
    /**
     * Makes one request each time the fragment becomes visible; only code "1028" leads anywhere,
     * opening PersonalCenter_delete.
     */
    public void delete_okhttp() {
        String url = getResources().getString(R.string.persionalcenter_delete);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }
            @Override
            public void onResponse(String  response) {
                Gson gson = new Gson();
                final Personal p = gson.fromJson(response, Personal.class);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any other code, or a parse that yields no match, leaves the screen as it
                        // is.
                        if (p.getError_code().equals("1028")){
                            intent = new Intent(getActivity(), PersonalCenter_delete.class);
                            startActivity(intent);
                        }
                    }
                });
            }
        });
    }
    //定义一个内部类继承广播基类，来接收广播
    public class MsgReceiver extends BroadcastReceiver {
        /**
         * Registered without a scheduler Handler, so onReceive runs on the main thread and can
         * update the badge view directly.
         */
        @Override
        public void onReceive(Context context, Intent intent){
            // A broadcast without the "progress" extra sets the count to 0.
            int progress = intent.getIntExtra("progress", 0);
            // The badge text size is 11 and the boolean true means dp; style and position are
            // applied again on every broadcast together with the new number.
            badge.setBadgeNumber(progress)
                    .setBadgeTextSize(11, true)
                    .setBadgeTextColor(getResources().getColor(R.color.white))
                    .setBadgeBackgroundColor(getResources().getColor(R.color.noread))
                    .setBadgePadding(3, true) // in set dip ,padding when is only has one char
                    .setGravityOffset(0, 0, true)  //set the offset of badgeView ,the origin is the right top of the targetView in dp
                    .setBadgeGravity(Gravity.TOP | Gravity.START);
        }
    }
}
