/*
 * Main screen: a ViewPager of four fragments kept in step with a RadioGroup of tabs, each tab
 * showing its own one-time guide overlay the first time it is chosen. An unread-count badge is set
 * from two sources, a callback of the bound PollingService routed through handler1 and broadcasts
 * caught by MsgReceiver, both with the same styling. At start it fetches the newest version and
 * offers the app market when the installed one is older. On each resume it applies flags left in
 * SharedPreferences and static fields by other screens, and logs in again with stored credentials
 * when the saved login does not match PersonalCenter.token. Back must be pressed twice within two
 * seconds to exit.
 */
package com.galnerel.udt3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.galnerel.udt3.adapter.MyFragmentPagerAdapter;
import com.galnerel.udt3.fragment.CircleActivity;
import com.galnerel.udt3.fragment.CircleFragment;
import com.galnerel.udt3.fragment.Pension;
import com.galnerel.udt3.fragment.PersonalCenter;
import com.galnerel.udt3.fragment.Product;
import com.galnerel.udt3.modle.Version;
import com.galnerel.udt3.modle.personal.Personal;
import com.galnerel.udt3.service.PollingService;
import com.galnerel.udt3.utils.OkHttpClientManager;
import com.galnerel.udt3.utils.ToastUtil;
import com.galnerel.udt3.view.TuiChuActivity;
import com.galnerel.udt3.xiangqing.emoji.FaceConversionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * Implements View.OnClickListener only for the add image, which opens CircleActivity.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    private RadioGroup radioGroup;
    private Pension pension;
    private PersonalCenter personalCenter;
    private Product product;
    private ViewPager viewPager;
    private CircleFragment circleFragment;

    /**
     * Order matters: index 0 to 3 is the page number that the radio buttons and onPageSelected map
     * to.
     */
    private List<Fragment> fragment = new ArrayList<Fragment>();
    private MyFragmentPagerAdapter adapter;
    /**
     * Time in ms of the last back press that showed the hint; 0 makes the first press always show
     * it.
     */
    private long exittime = 0;
    private Handler handler;
    /**
     * Preferences "user"; its "denglu" value is compared with PersonalCenter.token in onResume.
     */
    private SharedPreferences dsp;
    private String denglu, syitu;
    private String number, mima;
    private ImageView img_add;
    /**
     * Preferences "um", holding the name, image, openid and source sent on third-party login.
     */
    private SharedPreferences san;
    private String name, image, openid, source;
    //取消新手引导的按钮
    private Button button_tiaoguo_left, button_tiaoguo_right;
    private ImageView btn_beijing;
    private RelativeLayout rea_tishi;
    private Button btn_main_one, btn_main_two, btn_main_three;
    private Button button_story_one, button_story_two;
    private Button button_my_one, button_my_two;
    /**
     * Preferences "yitu"; a "yitu" value there makes onResume jump to page 0 once and then clears
     * it.
     */
    private SharedPreferences yitu;
    //接收广播更新推送数量
    private MsgReceiver msgReceiver;
    //推送数量bandge
    private Badge badge;
    //service绑定intent
    private Intent intentservicr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //绑定进入广播设置
        msgReceiver = new MsgReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.communication.RECEIVER");
        // Registered here and unregistered in onDestroy, so broadcasts update the badge only while
        // this activity exists.
        registerReceiver(msgReceiver, intentFilter);
        //启动绑定服务轮询界面
        intentservicr = new Intent(this, PollingService.class);
        // The service hands its Binder to connection, which attaches the count callback.
        bindService(intentservicr, connection, Context.BIND_AUTO_CREATE);
        //创建表情等
        new Thread(new Runnable() {
            @Override
            public void run() {
                FaceConversionUtil.getInstace().getFileText(
                        getApplicationContext());
            }
        }).start();
        // Created on the main thread; network callbacks post their UI work through it.
        handler = new Handler();
        san = getSharedPreferences("um", Activity.MODE_PRIVATE);
        dsp = getSharedPreferences("user", Activity.MODE_PRIVATE);
        yitu = getSharedPreferences("yitu", Activity.MODE_PRIVATE);
        // init must run first: it finds radioGroup and viewPager and creates badge, which
        // radiogroup and both badge paths use.
        init();
        radiogroup();
    }

    /*绑定服务*/
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {

            // The cast works only because PollingService returns its own Binder class from onBind.
            PollingService.Binder binder = (PollingService.Binder) iBinder;
            PollingService myService = binder.getService();
            myService.setCallback(new PollingService.Callback() {
                @Override
                public void onDataChange(final int data) {
                    // The count is boxed into msg.obj and sent to handler1, so the badge is
                    // changed on handler1's looper rather than wherever the service calls from.
                    Message msg = new Message();
                    msg.obj = data;
                    handler1.sendMessage(msg);
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };
    //定义Handler对象
    private Handler handler1 = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //更新界面
            int pushnumber = (int)msg.obj;
            badge.setBadgeNumber(pushnumber).setBadgeTextSize(11, true)
                .setBadgeTextColor(getResources().getColor(R.color.white))
                .setBadgeBackgroundColor(getResources().getColor(R.color.noread))
                .setBadgePadding(3,true)
                .setGravityOffset(0, 0, true)
                .setBadgeGravity(Gravity.START|Gravity.TOP);
        }
    };

    public void init() {

        // The badge is drawn on the view textView399; its number is only set later by handler1 or
        // MsgReceiver.
        badge = new QBadgeView(this).bindTarget(findViewById(R.id.textView399));

        img_add = (ImageView) findViewById(R.id.imageView170);

        img_add.setOnClickListener(this);

        button_tiaoguo_left = (Button) findViewById(R.id.button_tiaoguo_left);
        button_tiaoguo_right = (Button) findViewById(R.id.button_tiaoguo_right);

        btn_main_one = (Button) findViewById(R.id.btn_main_one);
        btn_main_two = (Button) findViewById(R.id.btn_main_two);
        btn_main_three = (Button) findViewById(R.id.btn_main_three);

        button_story_one = (Button) findViewById(R.id.button_story_one);
        button_story_two = (Button) findViewById(R.id.button_story_two);

        button_my_one = (Button) findViewById(R.id.button_my_one);
        button_my_two = (Button) findViewById(R.id.button_my_two);
        rea_tishi = (RelativeLayout) findViewById(R.id.rea_tishi);

        btn_beijing = (ImageView) findViewById(R.id.button_beijing);
        // Hidden by default; initDate below shows it again only on the first run of tab 0.
        rea_tishi.setVisibility(View.GONE);

        radioGroup = (RadioGroup) findViewById(R.id.gradioGroup);
        pension = new Pension();
        personalCenter = new PersonalCenter();
        product = new Product();
        circleFragment = new CircleFragment();
        viewPager = (ViewPager) findViewById(R.id.id_viewpager);

        fragment.add(pension);

        fragment.add(circleFragment);

        fragment.add(product);

        fragment.add(personalCenter);
        adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        // The same list instance is shared with the adapter, so it must be filled before the pager
        // uses it.
        adapter.setFragmentlist(getSupportFragmentManager(), fragment);

        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        //新手引导
        initDate();
        //版本更新Okhttp
        VersionOkhttp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(msgReceiver);
        // Stops the service started by bindService with the same intent.
        stopService(intentservicr);
    }

    public void radiogroup() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Reads the checked id instead of the parameter i; both hold the new id. Tabs 0, 2
                // and 3 also try their one-time guide; tab 1 has none.
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.ra_minsu:
                        viewPager.setCurrentItem(0);
                        initDate();
                        break;
                    case R.id.ra_quanzi:
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.ra_pinsheji:
                        viewPager.setCurrentItem(2);
                        initDate1();
                        break;
                    case R.id.ra_geren:
                        viewPager.setCurrentItem(3);
                        initDate2();
                        break;
                    default:
                        break;

                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Swiping moves the radio check to match; the guard avoids a redundant check, and
                // a real change fires onCheckedChanged, which sets the same page and may show that
                // tab's guide.
                switch (position) {
                    case 0:
                        if (radioGroup.getCheckedRadioButtonId() != R.id.ra_minsu) {
                            radioGroup.check(R.id.ra_minsu);
                        }
                        break;
                    case 1:
                        if (radioGroup.getCheckedRadioButtonId() != R.id.ra_quanzi) {
                            radioGroup.check(R.id.ra_quanzi);
                        }
                        break;
                    case 2:
                        if (radioGroup.getCheckedRadioButtonId() != R.id.ra_pinsheji) {
                            radioGroup.check(R.id.ra_pinsheji);
                        }

                        break;
                    case 3:
                        if (radioGroup.getCheckedRadioButtonId() != R.id.ra_geren) {
                            radioGroup.check(R.id.ra_geren);
                        }
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /*
    * 获取版本号
    * okhttp*/
    public void VersionOkhttp(){

        // The version endpoint comes from string resources; the answer is parsed into Version.
        String url = getResources().getString(R.string.banben);

        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }
            @Override
            public void onResponse(String response) {
                Gson gson=new Gson();
                // Final so the runnable posted below can read it.
                final Version v=gson.fromJson(response,Version.class);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread through handler, since it builds and shows a
                        // dialog.
                        PackageManager packageManager = getPackageManager();
                        PackageInfo packageInfo = null;
                        try {
                            packageInfo = packageManager.
                                    getPackageInfo(getPackageName(), 0);
                            String version = packageInfo.versionName;
                            // The versions are compared part by part, numbers by value, so "1.10"
                            // is newer than "1.9". The dialog appears only when the installed
                            // version is older.
                            int flag = compareVersion(version, v.getNew_version());
                            // A negative result means the installed version is older; equal or
                            // newer shows nothing.
                            if (flag < 0) {
                                Dialog dialog = new AlertDialog.Builder(MainActivity.this).setTitle("更新")
                                        .setMessage("有新的版本，是否更新?")
                                        .setPositiveButton("去更新",
                                                new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Opens the market page for this app's own package
                                                // id.
                                                openApplicationMarket("com.galnerel.udt3");
                                            }
                                        }).setNegativeButton("没兴趣",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {

                                                    }
                                                }).create();// 创建
                                dialog.show();
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            // Only reached if this app's own package cannot be found; the dialog
                            // is then skipped.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

    }
    /*
    * 逐段比较版本号，数字段按数值*/
    private static int compareVersion(String a, String b) {
        // Splits on dots; a missing part on the shorter side counts as "0", so "1.0" equals "1".
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "0", q = i < y.length ? y[i] : "0";
            // Two digit-only parts of different lengths compare by length, so "10" beats "9" (2 -
            // 1 = 1); parts of the same length, or with a non-digit, compare as text ignoring
            // case, so "2" vs "3" gives -1.
            int d = p.matches("\\d+") && q.matches("\\d+") && p.length() != q.length()
                    ? p.length() - q.length() : p.compareToIgnoreCase(q);
            // The first differing part decides the sign; e.g. "1.9" vs "1.10" ties on "1" and
            // returns 1 - 2 = -1, so 1.9 counts as older.
            if (d != 0) return d;
        }
        // Zero only when every part, with padding, matches.
        return 0;
    }
    /*
    * 跳转应用市场*/
    private void openApplicationMarket(String packageName) {
        try {
            String str = "market://details?id=" + packageName;
            Intent localIntent = new Intent(Intent.ACTION_VIEW);
            localIntent.setData(Uri.parse(str));
            // Throws when no app handles market links; the catch below turns that into a toast.
            startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "打开应用商店失败", Toast.LENGTH_SHORT).show();
        }
    }

    /*
    * 恢复时处理退出标记，
    * 登录状态不一致时自动重新登录
    * */
    @Override
    protected void onResume() {
        SharedPreferences.Editor yeditor = yitu.edit();
        syitu = yitu.getString("yitu", "");
        // Applies the one-shot "yitu" flag: back to page 0, then the whole file is cleared so
        // later resumes do not repeat the jump.
        if (syitu != null && syitu.equals("yitu")) {
            viewPager.setCurrentItem(0);
            yeditor.clear();
            yeditor.commit();
        }
        final SharedPreferences sp = getSharedPreferences("dba", Activity.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();
        denglu = dsp.getString("denglu", "");
        // TuiChuActivity.tuichu set to "tuichu" clears the stored number and password in "dba" and
        // resets the marker, so the login below then sends empty values.
        if (TuiChuActivity.tuichu != null){
            if(TuiChuActivity.tuichu.equals("tuichu")){
                editor.clear();
                editor.commit();
                TuiChuActivity.tuichu = "";
            }
        }
        if(denglu!=null){
            // Logs in again only when the saved "denglu" differs from PersonalCenter.token; equal
            // values skip the request.
            if (!denglu.equals(PersonalCenter.token)) {
                // The mobile number and password come from "dba", defaulting to "" when absent.
                number = sp.getString("number", "");
                mima = sp.getString("mima", "");
                String url = getResources().getString(R.string.post_login);
                Map<String, String> map = new HashMap<String, String>();
                map.put("mobile", number);
                map.put("password", mima);
                OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        final Personal p = gson.fromJson(response, Personal.class);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (p.getError_code().equals("1000")) {

                                }
                                // Error code "1010" falls back to third-party login with the
                                // values saved in "um".
                                if (p.getError_code().equals("1010")) {
                                    name = san.getString("name", "");
                                    image = san.getString("image", "");
                                    openid = san.getString("openid", "");
                                    source = san.getString("source", "");
                                    sanOkhttp(name, image, openid, source);
                                }
                            }
                        });
                    }
                }, map);
            }
        }
        // The superclass call comes after the work above; only the network answers arrive later.
        super.onResume();
    }

    /*
    * 第三方登录okhttp*/
    public void sanOkhttp(String user_name, String user_avatar, String openid, String source) {

        // Posts the four third-party fields as a form map to the address in R.string.sanlogin.
        String url = getResources().getString(R.string.sanlogin);
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_name", user_name);
        map.put("user_avatar", user_avatar);
        map.put("openid", openid);
        map.put("source", source);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                final Personal p = gson.fromJson(response, Personal.class);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The answer is parsed and checked on the main thread through handler.
                        if (p.getError_code().equals("1000")) {

                        }
                        if (p.getError_code().equals("1001")) {

                        }

                    }
                });
            }
        }, map);
    }

    /*
    * 新手引导*/
    public void initDate() {
        SharedPreferences sharedPreferences = getSharedPreferences("sharePension", MODE_PRIVATE);
        // The flag defaults to true and is cleared at once, so the tab 0 guide shows at most once
        // per install even if left halfway.
        boolean isFirstRun = sharedPreferences.getBoolean("isFirstRunPension", true);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (isFirstRun) {
            // Hides every guide button first, so only this guide's buttons show on the shared
            // overlay.
            initButton();
            editor.putBoolean("isFirstRunPension", false);
            editor.commit();
            // An empty listener makes the overlay take clicks so they do not reach the views
            // beneath it.
            rea_tishi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            rea_tishi.setVisibility(View.VISIBLE);
            btn_main_one.setVisibility(View.VISIBLE);
            button_tiaoguo_right.setVisibility(View.VISIBLE);
            // Three steps: btn_main_one swaps in home_item2 and shows the left skip button,
            // btn_main_two swaps in home_item3, btn_main_three closes the overlay.
            btn_main_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btn_main_one.setVisibility(View.GONE);
                    button_tiaoguo_right.setVisibility(View.GONE);
                    btn_beijing.setBackgroundResource(R.drawable.home_item2);
                    button_tiaoguo_left.setVisibility(View.VISIBLE);
                    btn_main_two.setVisibility(View.VISIBLE);
                }
            });
            btn_main_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btn_main_two.setVisibility(View.GONE);
                    button_tiaoguo_left.setVisibility(View.GONE);
                    btn_beijing.setBackgroundResource(R.drawable.home_item3);
                    button_tiaoguo_right.setVisibility(View.VISIBLE);
                    btn_main_three.setVisibility(View.VISIBLE);


                }
            });
            btn_main_three.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rea_tishi.setVisibility(View.GONE);
                }
            });
            // Either skip button closes the overlay at any step.
            button_tiaoguo_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rea_tishi.setVisibility(View.GONE);
                }
            });
            button_tiaoguo_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rea_tishi.setVisibility(View.GONE);

                }
            });
        } else {
            // Once seen, selecting tab 0 again keeps the overlay hidden.
            rea_tishi.setVisibility(View.GONE);
        }

    }

    public void initDate1() {
        SharedPreferences sharedPreferences = getSharedPreferences(
                "sharepProduct", MODE_PRIVATE);
        boolean isFirstRun = sharedPreferences.getBoolean("isFirstRunProduct", true);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (isFirstRun) {
            initButton();
            editor.putBoolean("isFirstRunProduct", false);
            editor.commit();
            rea_tishi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            rea_tishi.setVisibility(View.VISIBLE);
            // Two steps for this tab: home_item4, then home_item5 after button_story_one;
            // button_story_two closes it.
            btn_beijing.setBackgroundResource(R.drawable.home_item4);
            button_story_one.setVisibility(View.VISIBLE);
            button_tiaoguo_right.setVisibility(View.VISIBLE);
            button_story_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    button_story_one.setVisibility(View.GONE);
                    button_tiaoguo_right.setVisibility(View.VISIBLE);
                    btn_beijing.setBackgroundResource(R.drawable.home_item5);
                    button_story_two.setVisibility(View.VISIBLE);

                }
            });
            button_story_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rea_tishi.setVisibility(View.GONE);

                }
            });
            // Each guide sets its own listener on button_tiaoguo_right, replacing the one set by
            // an earlier guide.
            button_tiaoguo_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rea_tishi.setVisibility(View.GONE);

                }
            });
        }
    }

    public void initDate2() {
        SharedPreferences sharedPreferences = getSharedPreferences(
                "shareCenter", MODE_PRIVATE);
        boolean isFirstRun = sharedPreferences.getBoolean("isFirstRunCenter", true);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (isFirstRun) {
            initButton();
            editor.putBoolean("isFirstRunCenter", false);
            editor.commit();
            rea_tishi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            rea_tishi.setVisibility(View.VISIBLE);
            // Two steps: home_item6, then home_item7 after button_my_one; button_my_two closes it.
            btn_beijing.setBackgroundResource(R.drawable.home_item6);
            button_my_one.setVisibility(View.VISIBLE);
            button_tiaoguo_right.setVisibility(View.VISIBLE);
            button_my_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        btn_beijing.setBackgroundResource(R.drawable.home_item7);
                        button_my_one.setVisibility(View.GONE);
                        button_tiaoguo_right.setVisibility(View.VISIBLE);
                        button_my_two.setVisibility(View.VISIBLE);


                }
            });
            button_my_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rea_tishi.setVisibility(View.GONE);

                }
            });
            button_tiaoguo_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rea_tishi.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Resets all guide buttons to hidden; each guide then shows only the ones for its first step.
     */
    private void initButton() {
        button_tiaoguo_left.setVisibility(View.GONE);
        button_tiaoguo_right.setVisibility(View.GONE);
        btn_main_one.setVisibility(View.GONE);
        btn_main_two.setVisibility(View.GONE);
        btn_main_three.setVisibility(View.GONE);
        button_story_one.setVisibility(View.GONE);
        button_story_two.setVisibility(View.GONE);
        button_my_one.setVisibility(View.GONE);
        button_my_two.setVisibility(View.GONE);
    }

    /*
    * 将返回结果转给fragment
    * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to both fragments; each receives every request code.
        product.onActivityResult(requestCode, resultCode, data);
        circleFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView170:
                // Opens CircleActivity from the add image.
                Intent intent = new Intent(MainActivity.this, CircleActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /*
    * 双击退出
    * */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back goes to exit() and skips the superclass key handling.
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void exit() {
        // Worked case: a hint at time t sets exittime = t; a press at t+1500 has a gap of 1500,
        // not over 2000, so the app ends, while one at t+2500 shows the hint again and restarts
        // the window.
        if ((System.currentTimeMillis() - exittime) > 2000) {
            ToastUtil.showToastSting(getApplicationContext(), "在按一次返回键即可退出程序");
            exittime = System.currentTimeMillis();
        } else {
            finish();
            // Ends the whole process after finishing this activity.
            System.exit(0);
        }
    }

    /*
     * 动态注册的广播监听
     * */
    public class MsgReceiver extends BroadcastReceiver {
        /**
         * Registered in onCreate for the action "com.example.communication.RECEIVER"; styles the
         * badge as handler1 does.
         */
        @Override
        public void onReceive(final Context context, final Intent intent) {
                // The count travels in the "progress" extra; an intent without it sets the badge
                // to 0.
                int pushnumber = intent.getIntExtra("progress",0);
                badge.setBadgeNumber(pushnumber).setBadgeTextSize(11, true)
                        .setBadgeTextColor(getResources().getColor(R.color.white))
                        .setBadgeBackgroundColor(getResources().getColor(R.color.noread))
                        .setBadgePadding(3,true)
                        .setGravityOffset(0, 0, true)
                        .setBadgeGravity(Gravity.START|Gravity.TOP);
        }
    }
}
