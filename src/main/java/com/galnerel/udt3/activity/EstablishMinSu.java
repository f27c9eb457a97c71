/*
 * Builds the homestay setup form. It loads the owner's existing record from the server, fills each
 * row with either its saved text or a done marker, and hands the editing of each row to a separate
 * screen. okhttp runs on create and on every resume, and it is the only place that sets house,
 * design, story and the s_ text fields that later clicks read. Every network reply is parsed on a
 * new thread and then applied through handler on the main thread. The name is posted when its
 * field loses focus or the keyboard action fires, the city is posted after a pick from a wheel
 * popup, and the submit button checks the review status and opens one of two result screens.
 */
package com.galnerel.udt3.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Selection;
import android.text.Spannable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.galnerel.udt3.R;
import com.galnerel.udt3.modle.personal.PensonalDesign;
import com.galnerel.udt3.modle.personal.PensonalStory;
import com.galnerel.udt3.modle.personal.Personal;
import com.galnerel.udt3.modle.personal.PersonalHouse;
import com.galnerel.udt3.modle.personal.PersonalHouse_Facility;
import com.galnerel.udt3.modle.personal.PersonalStutas;
import com.galnerel.udt3.modle.personal.PersonalYiChuangjian;
import com.galnerel.udt3.utils.GsonUtil;
import com.galnerel.udt3.utils.NetworkDetector;
import com.galnerel.udt3.utils.OkHttpClientManager;
import com.galnerel.udt3.utils.ToastUtil;
import com.galnerel.udt3.view.SelectCityPopupWindow;
import com.galnerel.udt3.wheel.widget.OnWheelChangedListener;
import com.galnerel.udt3.wheel.widget.WheelView;
import com.galnerel.udt3.wheel.widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;

/**
 * Clicks are split two ways. Rows with fixed targets go through onClick below. The design, story
 * and picture rows get their own listeners from each okhttp reply, and these replace this one.
 */
public class EstablishMinSu extends BaseActivity implements View.OnClickListener {
    private ImageView img_fanhui;
    private RelativeLayout rea_minmumingcheng, rea_yudinglianjie, rea_minsujieshao, rea_minsutese, rea_zhoubianjingqu, rea_zhurenjieshao,
            rea_peitaosheshi, rea_misugushi, rea_minsutupian, rea_minsujiaotong, rea_minsusheji, rea_suozaidiqu;
    private TextView tv_city, tv_jiaotong, tv_deign, tv_phone, tv_tupian, tv_story, tv_peitaosheshi, tv_tijiao;
    private TextView tv_zhoubianjingqu, tv_minsutese, tv_minsujieshao, tv_zhurenjieshao;
    private String s_minsujieshao, s_zhoubianjingqu, s_minsutese, s_minsuzhujieshao;
    private List<PersonalHouse_Facility> facility;
    private PersonalHouse house;
    private PensonalDesign design;
    private PensonalStory story;
    private EditText ed_name;
    /**
     * Paths preselected in the story picker, which uses request code 233. onActivityResult
     * replaces this list with the picked one.
     */
    public ArrayList<String> imgPaths = new ArrayList<>();
    private Handler handler;
    private LinearLayout lin_qiangzhan;//得到焦点的变局
    private Context mContext;
    private Intent intent;
    private Bundle bundle;
    /**
     * Paths preselected in the picture picker, which uses request code 3 and allows at most 20
     * images.
     */
    private ArrayList<String> tupian = new ArrayList<>();
    /**
     * Paths preselected in the design picker, which uses request code 9.
     */
    private ArrayList<String> img_sheji = new ArrayList<>();
    /**
     * Used as the cap by the story and design pickers only. The picture picker passes 20 instead.
     */
    private int maxPhotoCount = 100;// 可选图片的最大数量
    /**
     * Starts as an empty instance, so reads before the first reply find an object. Each load reply
     * replaces it, and the replacement can be null when the body cannot be parsed.
     */
    private PersonalYiChuangjian minsuXinxi = new PersonalYiChuangjian();
    /**
     * Created anew each time the region row is tapped. itemsOnClick and onWheelChangedListener
     * read its wheels, so they can only run after the first tap has set it.
     */
    private SelectCityPopupWindow selectCityPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.establishminsu);
        // Kept so the city popup can be built from the click handler, where this refers to the
        // listener.
        mContext = this;
        // Created before init because init can start okhttp at once, and every reply is posted
        // back through this handler. A no-argument Handler binds to the calling thread's Looper,
        // so the posted work runs on the main thread.
        handler = new Handler();
        init();

    }

    /**
     * Looks up each row and status text by id and sends the row clicks to onClick. The design,
     * story and picture rows also get this listener here, but onClick has no case for them, so
     * tapping those rows does nothing until a successful load gives them their own listeners.
     */
    public void init() {
        tv_peitaosheshi = (TextView) findViewById(R.id.textView210);
        rea_minmumingcheng = (RelativeLayout) findViewById(R.id.rea_minsumingcheng);
        rea_minmumingcheng.setOnClickListener(this);
        rea_yudinglianjie = (RelativeLayout) findViewById(R.id.rea_yudinglianjie);
        rea_yudinglianjie.setOnClickListener(this);
        tv_story = (TextView) findViewById(R.id.textView213);
        tv_deign = (TextView) findViewById(R.id.textView216);
        tv_jiaotong = (TextView) findViewById(R.id.textView317);
        tv_tupian = (TextView) findViewById(R.id.textView188);
        tv_minsujieshao = (TextView) findViewById(R.id.textView191);
        tv_zhurenjieshao = (TextView) findViewById(R.id.textView194);
        tv_minsutese = (TextView) findViewById(R.id.textView200);
        tv_zhoubianjingqu = (TextView) findViewById(R.id.textView161);
        img_fanhui = (ImageView) findViewById(R.id.imageView106);
        img_fanhui.setOnClickListener(this);
        tv_tijiao = (TextView) findViewById(R.id.button13);
        tv_tijiao.setOnClickListener(this);
        tv_phone = (TextView) findViewById(R.id.textView203);
        tv_city = (TextView) findViewById(R.id.textView197);
        rea_suozaidiqu = (RelativeLayout) findViewById(R.id.rea_suozaidiqu);
        rea_minsutupian = (RelativeLayout) findViewById(R.id.rea_minsutupian);
        rea_minsujieshao = (RelativeLayout) findViewById(R.id.rea_minsujieshao);
        rea_minsutese = (RelativeLayout) findViewById(R.id.rea_minsutese);
        rea_zhoubianjingqu = (RelativeLayout) findViewById(R.id.rea_zhoubianjingqu);
        rea_zhurenjieshao = (RelativeLayout) findViewById(R.id.rea_minsuzhuren);
        rea_peitaosheshi = (RelativeLayout) findViewById(R.id.rea_peitaosheshi);
        rea_misugushi = (RelativeLayout) findViewById(R.id.rea_minsugushi);
        rea_minsujiaotong = (RelativeLayout) findViewById(R.id.rea_minsujiaotong);
        rea_minsusheji = (RelativeLayout) findViewById(R.id.rea_minsusheji);
        ed_name = (EditText) findViewById(R.id.editText8);
        rea_minsujieshao.setOnClickListener(this);
        rea_minsutese.setOnClickListener(this);
        rea_zhoubianjingqu.setOnClickListener(this);
        rea_zhurenjieshao.setOnClickListener(this);
        rea_peitaosheshi.setOnClickListener(this);
        rea_misugushi.setOnClickListener(this);
        rea_minsutupian.setOnClickListener(this);
        rea_minsujiaotong.setOnClickListener(this);
        rea_suozaidiqu.setOnClickListener(this);
        rea_minsusheji.setOnClickListener(this);
        // On first launch, onResume runs right after onCreate and calls okhttp too, so the record
        // is requested twice.
        wangluo();

        lin_qiangzhan = (LinearLayout) findViewById(R.id.lin_jiaodian);
        //得到焦点
        lin_qiangzhan.setOnTouchListener(new View.OnTouchListener() {

            // Moving focus onto the outer layout takes it off ed_name. That fires the focus
            // listener from editexview, which posts the name, so tapping anywhere outside the
            // field saves it. Returning false leaves the touch for other handlers.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //先让布局强行获得焦点
                lin_qiangzhan.setFocusable(true);
                lin_qiangzhan.setFocusableInTouchMode(true);
                lin_qiangzhan.requestFocus();
                return false;
            }
        });
    }

    //ED_NAME的光标移到末尾
    public void ED_name() {
        // Puts the caret at the end by setting an empty selection at the text length. For example,
        // "abc" gets its caret at 3. Nothing happens unless the text is a Spannable.
        CharSequence text = ed_name.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }


    }

    //判断网络
    public void wangluo() {
        // When offline, only a toast is shown. Neither the load nor the name listeners are set up,
        // so for this instance the name is never posted. onResume still calls okhttp on its own.
        boolean networkState = NetworkDetector.detect(this);
        if (networkState == false) {
            ToastUtil.showToastInt(this, R.string.wangluo);
        } else {
            okhttp();//获取民宿信息
            editexview();
        }
    }

    //ED_NAME的焦点
    public void editexview() {

        // The name is sent when focus leaves the field, not on each keystroke.
        ed_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    okhttpname();
                }
            }
        });
        ed_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // IME actions can arrive with a null KeyEvent, so the event is checked before its
                // key code is read. A hardware Enter is matched by key code. Returning false lets
                // the editor's default action run as well.
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    okhttpname();
                }
                return false;
            }
        });
    }

    //提交名称
    public void okhttpname() {
        String url = getResources().getString(R.string.post_minsumingcheng);
        Map<String, String> mapParams = new HashMap<>();

        // An empty or whitespace-only name shows a toast and sends nothing. A name equal to the
        // loaded house title is also skipped, so that losing focus without editing causes no
        // request. Before the first load has landed (house still null) nothing is sent either.
        if (ed_name.getText().toString().trim().equals("")) {
            ToastUtil.showToastSting(this, "民宿名称不能为空");
            return;
        } else if (house == null || ed_name.getText().toString().trim().equals(house.getHouse_title())) {
            return;
        } else {
            mapParams.put("title", ed_name.getText().toString().trim());
        }
        //加载
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(final String response) {
                // The reply is parsed on this new thread. The toasts are shown from the Runnable
                // posted to handler, which runs on the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Gson gson = new Gson();
                        final Personal p = gson.fromJson(response, Personal.class);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Codes 1023 and 1000 both show the server's own message. Any
                                // other code shows nothing.
                                if (p.getError_code().equals("1023")) {
                                    ToastUtil.showToastSting(EstablishMinSu.this, p.getError_message());
                                }
                                if (p.getError_code().equals("1000")) {
                                    ToastUtil.showToastSting(EstablishMinSu.this, p.getError_message());

                                }

                            }
                        });
                    }
                }).start();
            }
        }, mapParams);
    }

    /**
     * Loads the existing homestay record and fills every row of the form from it. Runs from
     * wangluo() on create and again from every onResume, so it re-runs after each sub-screen
     * returns. Each response replaces minsuXinxi, house, design and story, and re-attaches the click
     * listeners of the design, story and picture rows.
     */
    public void okhttp() {
        String url = getResources().getString(R.string.post_yijianminsu);
        // A plain GET with no parameters. Its reply carries the house, design and story parts that
        // the form reads.
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(final String response) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Parsing runs on a background thread, but minsuXinxi is only read inside the
                        // Runnable posted to handler, and that runs on the main thread. So the
                        // fields below are never read while minsuXinxi is half-built.
                        minsuXinxi = GsonUtil.fromJson(response, PersonalYiChuangjian.class);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // An error page or an empty body leaves the form as it was.
                                if (minsuXinxi == null) {
                                    ToastUtil.showToastInt(EstablishMinSu.this, R.string.fuwuqi);
                                    return;
                                }
                                // house, design and story stay null until the first response with
                                // a parsed body arrives. Clicks that read house before then
                                // (rea_yudinglianjie in onClick, and okhttpname's title
                                // comparison) do nothing until this response has landed.
                                house = minsuXinxi.getHouse();
                                design = minsuXinxi.getDesign();
                                story = minsuXinxi.getStory();
                                // The rows are filled only on code 1000. Each 已完成 marker is only
                                // ever set here and never cleared, so a row that was marked stays
                                // marked even if a later reload finds it empty.
                                if (minsuXinxi.getError_code().equals("1000")) {
                                    ed_name.setText(house.getHouse_title());
                                    tv_city.setText(house.getHouse_city());
                                    // The booking phone row counts as done once a non-empty mobile
                                    // number is saved.
                                    if (house.getMobile() != null && !house.getMobile().equals("")) {
                                        tv_phone.setText("已完成");
                                    }
                                    if (house.getHouse_facility() != null && house.getHouse_facility().size() > 0) {
                                        tv_peitaosheshi.setText("已完成");
                                    }
                                    if (house.getHouse_specialty() != null && !house.getHouse_specialty().equals("")) {
                                        tv_minsutese.setText("已完成");
                                    }
                                    // The traffic row counts as done when the saved text has at
                                    // least one character.
                                    if (house.getHouse_traffic() != null && house.getHouse_traffic().length() > 0) {
                                        tv_jiaotong.setText("已完成");
                                    }
                                    if (house.getHouse_img_list() != null && house.getHouse_img_list().size() > 0) {
                                        tv_tupian.setText("已完成");
                                    }
                                    if (story != null && story.getImg_arr() != null && story.getImg_arr().size() > 0) {
                                        tv_story.setText("已完成");
                                    }
                                    if (design != null && design.getImg_arr() != null && design.getImg_arr().size() > 0) {
                                        tv_deign.setText("已完成");
                                    }

                                    // Replaced on every successful reload. design is read when the
                                    // click happens, not when the listener is made, so a click
                                    // always uses the latest reply.
                                    rea_minsusheji.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // An existing design with any image list, even an
                                            // empty one, opens the editor with its id, texts,
                                            // images, title and thumb. A null design or a null
                                            // list opens the picker instead, and onActivityResult
                                            // handles request code 9.
                                            if (design != null && design.getImg_arr() != null) {
                                                intent = new Intent(EstablishMinSu.this, MinSuSheJi.class);
                                                bundle = new Bundle();
                                                bundle.putString("id", design.getId());
                                                bundle.putString("from", "1");
                                                bundle.putString("tmp_num", design.getTmp_num());
                                                bundle.putStringArrayList("imgPaths", design.getImg_arr());
                                                bundle.putStringArrayList("text", design.getText_arr());
                                                bundle.putString("title", design.getTitle());
                                                bundle.putString("thumb", design.getThumb());
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                            } else {
                                                // The design picker preselects img_sheji and allows
                                                // up to maxPhotoCount images, which is 100.
                                                PhotoPicker.builder()
                                                        .setPhotoCount(maxPhotoCount)
                                                        .setShowCamera(true)
                                                        .setSelected(img_sheji)
                                                        .setShowGif(true)
                                                        .setPreviewEnabled(true)
                                                        .start(EstablishMinSu.this, 9);
                                            }
                                        }
                                    });

                                    rea_misugushi.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Same rule as the design row: a non-null image list
                                            // opens MinSuGuShi with the saved story, and anything
                                            // else opens the picker with request code 233.
                                            if (story != null && story.getImg_arr() != null) {
                                                intent = new Intent(EstablishMinSu.this, MinSuGuShi.class);
                                                bundle = new Bundle();
                                                bundle.putString("id", story.getId());
                                                bundle.putString("from", "1");
                                                bundle.putStringArrayList("imgPaths", story.getImg_arr());
                                                bundle.putString("title", story.getTitle());
                                                bundle.putString("thumb", story.getThumb());
                                                bundle.putString("tmp_num", story.getTmp_num());
                                                bundle.putStringArrayList("text", story.getText_arr());
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                            } else {
                                                PhotoPicker.builder()
                                                        .setPhotoCount(maxPhotoCount)
                                                        .setShowCamera(true)
                                                        .setSelected(imgPaths)
                                                        .setShowGif(true)
                                                        .setPreviewEnabled(true)
                                                        .start(EstablishMinSu.this, 233);
                                            }
                                        }
                                    });
                                    rea_minsutupian.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Unlike the design and story rows, this row needs at
                                            // least one image to open the editor. An empty list
                                            // goes to the picker, which is capped at 20 images and
                                            // uses request code 3.
                                            if (house.getHouse_img_list() != null && house.getHouse_img_list().size() > 0) {
                                                intent = new Intent(EstablishMinSu.this, MinSuTuPian.class);
                                                bundle = new Bundle();
                                                bundle.putStringArrayList("img_tupian", house.getHouse_img_list());
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                            } else {
                                                PhotoPicker.builder()
                                                        .setPhotoCount(20)
                                                        .setShowCamera(true)
                                                        .setSelected(tupian)
                                                        .setShowGif(true)
                                                        .setPreviewEnabled(true)
                                                        .start(EstablishMinSu.this, 3);
                                            }
                                        }
                                    });
                                    // These four rows show the saved text itself instead of a
                                    // marker. tv_minsutese was set to 已完成 above under the same
                                    // condition, so here it is always overwritten with the
                                    // specialty text.
                                    if (house.getHouse_introduce() != null && !house.getHouse_introduce().equals("")) {
                                        tv_minsujieshao.setText(house.getHouse_introduce());
                                    }
                                    if (house.getHouse_owner() != null && !house.getHouse_owner().equals("")) {
                                        tv_zhurenjieshao.setText(house.getHouse_owner());
                                    }
                                    if (house.getHouse_specialty() != null && !house.getHouse_specialty().equals("")) {
                                        tv_minsutese.setText(house.getHouse_specialty());
                                    }
                                    if (house.getHouse_around() != null && !house.getHouse_around().equals("")) {
                                        tv_zhoubianjingqu.setText(house.getHouse_around());
                                    }
                                    // Copied whether null, empty or filled. onClick passes these
                                    // values to the matching editor screens, and they stay null
                                    // until the first load with code 1000.
                                    s_minsujieshao = house.getHouse_introduce();
                                    s_minsuzhujieshao = house.getHouse_owner();
                                    s_minsutese = house.getHouse_specialty();
                                    s_zhoubianjingqu = house.getHouse_around();
                                } else if (minsuXinxi.getError_code().equals("1009")) {
                                    Toast.makeText(EstablishMinSu.this, minsuXinxi.getError_message(), Toast.LENGTH_LONG).show();
                                }


                            }
                        });
                    }
                }).start();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here makes the form show what an editor screen just saved once that screen
        // closes.
        okhttp();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rea_minsujieshao:
                intent = new Intent(EstablishMinSu.this, MinSuJieShao.class);
                bundle = new Bundle();
                bundle.putString("s_minsujieshao", s_minsujieshao);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.rea_minsuzhuren:
                intent = new Intent(EstablishMinSu.this, ZhuRenJieShao.class);
                bundle = new Bundle();
                bundle.putString("s_minsuzhujieshao", s_minsuzhujieshao);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.rea_suozaidiqu:
                // A new popup is built on each tap and anchored at the bottom centre of the outer
                // layout.
                selectCityPopupWindow = new SelectCityPopupWindow(mContext, itemsOnClick, onWheelChangedListener);
                selectCityPopupWindow.showAtLocation((View) findViewById(R.id.lin_jiaodian), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // Called after the popup exists, because it fills that popup's wheels.
                setUpData();
                break;
            case R.id.rea_minsutese:
                intent = new Intent(EstablishMinSu.this, MinSuTeSe.class);
                bundle = new Bundle();
                bundle.putString("s_minsutese", s_minsutese);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.rea_yudinglianjie:
                // house is null until a load reply with a parsed body arrives, so this row ignores
                // taps until then.
                if (house == null) return;
                intent = new Intent(EstablishMinSu.this, YuDingPhone.class);
                bundle = new Bundle();
                bundle.putString("mobile", house.getMobile());
                // The server's is_dial value is passed under the key "biaoshi".
                bundle.putString("biaoshi", house.getIs_dial());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.rea_minsujiaotong://民宿交通
                intent = new Intent(EstablishMinSu.this, MinSuJiaoTong.class);
                startActivity(intent);
                break;
            case R.id.rea_zhoubianjingqu://周边景区
                intent = new Intent(EstablishMinSu.this, ZhouBianJingQu.class);
                bundle = new Bundle();
                bundle.putString("s_zhoubianjingqu", s_zhoubianjingqu);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.rea_peitaosheshi://配套设施
                intent = new Intent(EstablishMinSu.this, PeiTaoSheShi.class);
                startActivity(intent);
                break;
            case R.id.imageView106:
                EstablishMinSu.this.finish();
                break;
            case R.id.button13://提交审核
                // The status request is only sent when a network is found. Otherwise a toast is
                // shown and no screen opens.
                boolean network = NetworkDetector.detect(this);
                if (network == false) {
                    ToastUtil.showToastInt(this, R.string.wangluo);
                } else {
                    okhttpstatiu();
                }
                break;
        }
    }

    /**
     * Checks the application status before going to the result screen. Status "1" opens
     * EstablishMinSuTongGuo and status "0" opens EstablishMinSuWeiTongGuo. Any other status does nothing.
     */
    public void okhttpstatiu() {
        String url = getResources().getString(R.string.shenqingminsuzhuzhuangtai);

        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(final String response) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Gson gson = new Gson();
                        // The status reply is parsed on this thread. The screen change happens in
                        // the Runnable posted to handler.
                        final PersonalStutas p = gson.fromJson(response, PersonalStutas.class);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (p.getStatus().equals("1")) {
                                    intent = new Intent(EstablishMinSu.this, EstablishMinSuTongGuo.class);
                                    startActivity(intent);
                                }
                                if (p.getStatus().equals("0")) {
                                    intent = new Intent(EstablishMinSu.this, EstablishMinSuWeiTongGuo.class);
                                    startActivity(intent);
                                }
                            }
                        });

                    }
                }).start();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 民宿故事选择的返回图片

        if (resultCode == RESULT_OK
                && requestCode == 233) {
            if (data != null) {
                imgPaths.clear();
                // The field is replaced by the list the picker returns under SELECTED_PHOTOS. The
                // next check covers a reply that has no such extra.
                imgPaths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (imgPaths != null) {
                    intent = new Intent(EstablishMinSu.this, MinSuGuShi.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "1");
                    bundle.putStringArrayList("imgPaths", imgPaths);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    imgPaths.clear();
                }
            }
        }

        if (resultCode == RESULT_OK
                && requestCode == 3) {
            if (data != null) {
                tupian.clear();
                // The picked images open MinSuTuPian under the same key that the picture row uses
                // for saved images.
                tupian = data.getStringArrayListExtra("SELECTED_PHOTOS");
                intent = new Intent(EstablishMinSu.this, MinSuTuPian.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("img_tupian", tupian);
                intent.putExtras(bundle);
                startActivity(intent);
                tupian.clear();
            }
        }

        // 民宿设计选择的返回图片
        if (resultCode == RESULT_OK
                && requestCode == 9) {
            if (data != null) {
                img_sheji.clear();
                // The picked design images open MinSuSheJi with "from" set to "1" and no id,
                // unlike the path that opens an existing design.
                img_sheji = data.getStringArrayListExtra("SELECTED_PHOTOS");
                intent = new Intent(EstablishMinSu.this, MinSuSheJi.class);
                Bundle bundle = new Bundle();
                bundle.putString("from", "1");
                bundle.putStringArrayList("imgPaths", img_sheji);
                intent.putExtras(bundle);
                startActivity(intent);
                img_sheji.clear();
            }
        }

    }

    /**
     * 选择地址
     */
    public View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // Only the popup's confirm view, tv_city, acts. Other views in the popup fall through to
        // the default case.
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_city:
                    // The province and city are joined with one space. For example, province "P"
                    // and city "C" give "P C", and that text is what okhttpcity posts.
                    tv_city.setText(mCurrentProviceName + " " + mCurrentCityName);
                    okhttpcity();
                    selectCityPopupWindow.dismiss();
                    break;
                default:
                    break;
            }
        }

    };
    // 添加change事件
    public OnWheelChangedListener onWheelChangedListener = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Turning the province wheel rebuilds the city wheel. Turning the city wheel only
            // recomputes the current city name.
            if (wheel == selectCityPopupWindow.mViewProvince) {// 选中的省
                updateCities();
            } else if (wheel == selectCityPopupWindow.mViewCity) {// 选中的市
                updateAreas();
            }
        }
    };

    private void setUpData() {
        // Fills mProvinceDatas before the province adapter is built from it.
        initProvinceDatas();
        selectCityPopupWindow.mViewProvince
                .setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDatas));
        // 设置可见条目数量
        selectCityPopupWindow.mViewProvince.setVisibleItems(7);
        selectCityPopupWindow.mViewCity.setVisibleItems(7);
        // updateCities reads the province wheel, so it runs only after that wheel has its adapter.
        updateCities();
        updateAreas();
    }

    /**
     * 根据当前选中的市，更新当前城市名
     */
    private void updateAreas() {
        // The city name is looked up by the city wheel's index within the current province's list.
        // For example, province "P" with the city wheel on index 2 gives
        // mCitisDatasMap.get("P")[2].
        int pCurrent = selectCityPopupWindow.mViewCity.getCurrentItem();
        mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
        String[] areas = mDistrictDatasMap.get(mCurrentCityName);

        if (areas == null) {
            areas = new String[]{""};
        }
    }

    /**
     * 根据当前的省，更新市WheelView的信息
     */
    private void updateCities() {
        int pCurrent = selectCityPopupWindow.mViewProvince.getCurrentItem();
        mCurrentProviceName = mProvinceDatas[pCurrent];
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        if (cities == null) {
            // A province with no city list gets one blank entry, so the city wheel still has one
            // item.
            cities = new String[]{""};
        }
        selectCityPopupWindow.mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
        // Resets the city wheel to its first item so the index that updateAreas reads starts at
        // the new province's first city.
        selectCityPopupWindow.mViewCity.setCurrentItem(0);
        updateAreas();
    }

    public void okhttpcity() {
        String url = getResources().getString(R.string.suozaidiqu);
        Map<String, String> mapParams = new HashMap<>();
        // Sends the text already shown in tv_city, in the form "province city".
        mapParams.put("city", tv_city.getText().toString());
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(final String response) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Gson gson = new Gson();
                        // The parsed reply is not kept. tv_city was set before this request, so
                        // the text shown does not depend on the reply.
                        gson.fromJson(response, Personal.class);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                }).start();
            }
        }, mapParams);
    }

    /**
     * Starts desClass for a result under requestCode. A null bundle is replaced with an empty one,
     * so putExtras always gets an object.
     */
    public void goToActivityForResult(Context context, Class<?> desClass, Bundle data, int requestCode) {
        Intent intent = new Intent(context, desClass);
        if (data == null) {
            data = new Bundle();
        }
        intent.putExtras(data);
        startActivityForResult(intent, requestCode);
    }
}
