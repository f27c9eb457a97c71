/*
 * Lets the user compose a post from rows that each pair an image path with a text, shows a
 * background image and a title, and uploads everything to a server. Intent extras supply the
 * starting image list, text list, title, thumb, id, from and tmp_num. initfor pads the two lists
 * to equal length, and initData binds them to a MinSuSheJiAdapter in the RecyclerView. Results
 * from the photo picker and from the text, title and other screens insert, replace or remove rows,
 * changing both lists at the same index before notifying the adapter. The background path is kept
 * under "beijing" in the "Database" preferences and the template number under "postion" in
 * "MOXING", and leaving the screen clears both files. Uploading encodes each image as a Base64
 * JPEG on a worker thread, posts the form, and shows the outcome on the main thread through the
 * Handler.
 */
package com.galnerel.udt3.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.squareup.okhttp.Request;
import com.galnerel.udt3.R;
import com.galnerel.udt3.activity.adapter.MinSuSheJiAdapter;
import com.galnerel.udt3.activity.utils.MyItemAnimator;
import com.galnerel.udt3.fragment.linearlayout.MyScrollview;
import com.galnerel.udt3.modle.personal.Personal;
import com.galnerel.udt3.utils.GsonUtil;
import com.galnerel.udt3.utils.NetworkDetector;
import com.galnerel.udt3.utils.OkHttpClientManager;
import com.galnerel.udt3.utils.ToastUtil;
import com.galnerel.udt3.view.MoBanActivity;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

import me.iwf.photopicker.PhotoPicker;

/**
 * 民宿设计页面
 */

public class MinSuSheJi extends Activity implements View.OnClickListener {
    private ImageView img_fanhui;
    private TextView tv_wancheng;
    private ImageView img_beijing;
    private TextView tv_title;
    private RecyclerView rec_minsu;//RecyclerView对象
    private MinSuSheJiAdapter adapter;//适配器对象
    private MyScrollview scrollview;//LinearLayout与ScrollView的自定义类
    private ArrayList<String> wenben;//文本内容集合
    private String text;
    private String id;
    private String from;
    /**
     * Holds the photo picker's latest result list, and the lin_tupian picker receives it as its
     * preselection.
     */
    private ArrayList<String> path;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    /**
     * Row index returned with a text result, used by requests 9 and 10.
     */
    private int position;
    private Bundle bundle;
    public ArrayList<String> imgPaths;//照片路径集合
    private LinearLayout lin_tupian;
    private LinearLayout lin_wenben;
    private Handler handler;
    /**
     * Row last tapped in the list; request 233 inserts picked photos right after it.
     */
    private int selectPicturePosition;
    private Button btn_moban;
    private String thumb;
    private String title;
    private SharedPreferences msp;
    private SharedPreferences.Editor meditor;
    /**
     * Template number from the intent, used when "MOXING" has none stored.
     */
    private String tmp_num;
    private String m_tmp_num;
    private LinearLayout lin_id;
    private ImageView img_up;
    private ImageView img_qiehuan;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.minsusheji);
        // "MOXING" holds the template number under the key "postion". Both the template button and
        // the upload read it, and leaving the screen clears it.
        msp = getSharedPreferences("MOXING", MODE_PRIVATE);
        meditor = msp.edit();
        //Bundle
        bundle = getIntent().getExtras();
        // id, from and tmp_num stay null without extras; id and tmp_num are tested for null or
        // empty wherever they are used.
        if(bundle!=null){
            id = bundle.getString("id");
            from = bundle.getString("from");
           tmp_num = bundle.getString("tmp_num");
        }

        handler = new Handler();
        // imgPaths and wenben are parallel lists: row i shows imgPaths[i] with wenben[i], so every
        // insert or remove below touches both at the same index.
        imgPaths = getIntent().getStringArrayListExtra("imgPaths");
        title = getIntent().getExtras().getString("title");
        wenben = getIntent().getStringArrayListExtra("text");

        thumb = getIntent().getExtras().getString("thumb");
        // init has to run after the extras are read, because initfor and thumb use imgPaths,
        // wenben and thumb.
        init();
    }

    /**
     * 初始化控件
     */
    public void init() {
        lin_id = (LinearLayout) findViewById(R.id.minsu_lin_id);
        lin_wenben = (LinearLayout) findViewById(R.id.lin_wenben);
        lin_tupian = (LinearLayout) findViewById(R.id.lin_tupian);
        lin_tupian.setOnClickListener(this);
        lin_wenben.setOnClickListener(this);
        btn_moban = (Button) findViewById(R.id.btn_moban);
        btn_moban.setOnClickListener(this);

        scrollview = (MyScrollview) findViewById(R.id.m_scrollview);
        scrollview.smoothScrollTo(0, scrollview.getTop());
        // 返回按钮
        img_fanhui = (ImageView) findViewById(R.id.imageView125);
        img_fanhui.setOnClickListener(this);
        // 完成按钮
        tv_wancheng = (TextView) findViewById(R.id.textView231);
        tv_wancheng.setOnClickListener(this);

        // 背景图片
        img_beijing = (ImageView) findViewById(R.id.imageView126);
        // 切换背景按钮
        img_qiehuan = (ImageView) findViewById(R.id.imageView127);
        img_qiehuan.setOnClickListener(this);
        // 标题
        tv_title = (TextView) findViewById(R.id.textView229);
        tv_title.setOnClickListener(this);
        img_up = (ImageView) findViewById(R.id.img_up);
        path = new ArrayList<>();
        //rec初始化
        rec_minsu = (RecyclerView) findViewById(R.id.rec_gushi);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rec_minsu.setLayoutManager(linearLayoutManager);
        //添加动画特效
        MyItemAnimator myItemAnimator = new MyItemAnimator();
        // Removing a row animates for 1000 ms.
        myItemAnimator.setRemoveDuration(1000);
        rec_minsu.setItemAnimator(myItemAnimator);
        //判断为空
        initfor();

        // By this point initfor has built the adapter through initData; the listener registered
        // next needs that adapter to exist.
        title();
        thumb();
        rec_minsu.setFocusable(false);//到顶部
        //点击事件
        adapter.setOnItemClickListener(new MinSuSheJiAdapter.RecyclerViewClickListener() {
            @Override
            public void OnItemClick(View v, int postion, Object up, ImageView imageView, LinearLayout lin) {
                // The tapped row becomes the anchor for request 233, where picked photos are
                // inserted right after it.
                selectPicturePosition = postion;
                adapter.setPost(postion);
                adapter.notifyDataSetChanged();
                // Selecting a row collapses the header panel and shows the up button; the up
                // button's listener reverses this.
                if(lin_id.getVisibility()==View.VISIBLE){

                    lin_id.setVisibility(View.GONE);
                    img_up.setVisibility(View.VISIBLE);
                }
            }
        });

//向上按钮点击事件
        img_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lin_id.setVisibility(View.VISIBLE);
                img_up.setVisibility(View.GONE);
                // -1 clears the selected row before the adapter is attached again and redrawn.
                adapter.setPost(-1);
                rec_minsu.setAdapter(adapter);
                adapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * Pads the shorter list with empty strings so both lists have the same size, then binds them.
     * Example: 3 image paths and 1 text give wenben = [text, "", ""]; 1 image and 2 texts give
     * imgPaths = [path, ""]. An empty string marks a row without text or without an image.
     * onResume runs this again, and initData then refreshes the existing adapter instead of
     * creating a new one.
     */
    public void initfor() {
        if (wenben != null && !wenben.equals("")) {
            for (int i = wenben.size(); i < imgPaths.size(); i++) {
                wenben.add("");
            }
            initData(imgPaths, wenben, rec_minsu);
        }else{
            // With no text list passed in, a new one holds one empty text per image.
            wenben = new ArrayList<>();
            for (int i = 0; i < imgPaths.size(); i++){
                wenben.add("");
            }
            initData(imgPaths, wenben, rec_minsu);
        }
        // After the image list is padded, initData runs again so the adapter sees the final sizes.
        if (imgPaths != null && !imgPaths.equals("")) {
            for (int i = imgPaths.size(); i < wenben.size(); i++) {
                imgPaths.add("");
            }
            initData(imgPaths, wenben, rec_minsu);
        }else{
            imgPaths = new ArrayList<>();
            for (int i = 0; i < wenben.size(); i++){
                imgPaths.add("");
            }
        }
    }

    public void title() {
        // The layout's default title stays when the extra is null or empty.
        if (title != null && !title.equals("")) {
            tv_title.setText(title);
        }
    }

    public void thumb() {
        // Uses the thumb extra as the background, or the first image path when it is missing or
        // empty. The choice is stored under "beijing" so that onResume and the upload read the
        // same path.
        if (thumb != null && !thumb.equals("")) {

            Glide.with(this)
                    .load(thumb)
                    .placeholder(R.drawable.zhanweitu)
                    .centerCrop()
                    .into(img_beijing);
        } else {

            thumb = imgPaths.get(0);
            Glide.with(this).load(thumb).into(img_beijing);
        }
        sp = getSharedPreferences("Database", MODE_PRIVATE);
        editor = sp.edit();
        editor.putString("beijing", thumb);
        // commit writes synchronously, so the value is stored before onResume reads it.
        editor.commit();
    }

    //定义适配器方法
    public void initData(ArrayList<String> imgPaths, ArrayList<String> wenben, RecyclerView rec) {
        //如果有的话
        if (wenben != null && wenben.size() > 0) {
            // A nonempty text list builds the adapter with both lists. Later calls reuse that
            // adapter, hand it the current lists and RecyclerView, and redraw it.
            if (adapter == null) {
                adapter = new MinSuSheJiAdapter(imgPaths, MinSuSheJi.this, wenben);
            } else {
                adapter.setWenben(wenben);
                adapter.setRecyclerView(rec);
                adapter.setImgPaths(imgPaths);
                adapter.notifyDataSetChanged();
            }
            rec.setAdapter(adapter);
        }
        // An empty text list uses the adapter constructor that takes only images.
        if (wenben != null && wenben.size() == 0) {
            if (adapter == null) {
                adapter = new MinSuSheJiAdapter(MinSuSheJi.this, imgPaths);
            } else {
                adapter.setImgPaths(imgPaths);
                adapter.setRecyclerView(rec);
                adapter.notifyDataSetChanged();
            }
            rec.setAdapter(adapter);
        }
        // Each bind collapses the header panel, the same as selecting a row.
        if(lin_id.getVisibility()==View.VISIBLE){
            lin_id.setVisibility(View.GONE);
            img_up.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onActivityResult runs before onResume, so calling initfor here re-pads and rebinds the
        // lists after a result has changed rows.
        initfor();
        sp = getSharedPreferences("Database", MODE_PRIVATE);
        // The background is reloaded from "beijing" on every resume and drawn blurred with radius
        // 15 and sampling 1; an empty stored value leaves the current image in place.
        thumb = sp.getString("beijing", "");
        if (thumb != null && !thumb.equals("")) {
            Glide.with(this)
                    .load(thumb)
                    .bitmapTransform(new BlurTransformation(this, 15, 1))
                    .placeholder(R.drawable.zhanweitu)
                    .into(img_beijing);

        }
    }

    /**
     * 处理切换图片 回调的路径
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 999 replaces the image of the row the adapter reports through getI() with the
        // first picked photo, and keeps that row's text.
        if (resultCode == RESULT_OK && requestCode == 999 && data != null) {
            path.clear();
            path = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            //切换相应路径
            imgPaths.set(adapter.getI(), path.get(0));
            adapter.notifyDataSetChanged();
        }

        // 添加照片
        if (resultCode == RESULT_OK && requestCode == 233 && data != null) {
            path.clear();
            path = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            // Request 233 inserts the picked photos after the selected row and one empty text at
            // the same index. Example: with rows 0 to 2 and row 1 selected, the new row becomes
            // index 2 and the old row 2 moves to index 3.
            wenben.add(selectPicturePosition + 1, "");
            imgPaths.addAll(selectPicturePosition + 1, path);
            adapter.notifyItemInserted(selectPicturePosition + 1);
            adapter.notifyItemRangeChanged(selectPicturePosition + 1, imgPaths.size() - 2);
        }
        // 第一个位置添加图片
        if (requestCode == 9 && resultCode == RESULT_OK && data != null) {
            path.clear();
            path = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            imgPaths.addAll(0, path);
            wenben.add(0, "");
            adapter.notifyItemInserted(0);
            adapter.notifyItemRangeChanged(0, imgPaths.size() - 2);
        }
        // Request codes 0 to 8 with RESULT_OK make the adapter remove the row whose index equals
        // the request code.
        if (resultCode == RESULT_OK && requestCode >= 0 && requestCode <= 8) {
            adapter.remove(requestCode);
            path.clear();

        }
        //判断为空的情况
        if (data != null) {

            // Every result that carries data is read for "str", "position" and "title", whatever
            // its request code, so getExtras() must return non-null here.
            text = data.getExtras().getString("str");
            position = data.getExtras().getInt("position");
            String newTitle = data.getExtras().getString("title");
            // Request code 9 is also the photo picker code above; only the text editor answers it
            // with result code 9, which writes the text at "position" from its extras.
            if (requestCode == 9 && resultCode == 9) {

                wenben.set(position, text);

            }
            if (requestCode == 123) {

                // Request 123 comes from Title and shows the returned title.
                tv_title.setText(newTitle);
            }
            //中间添加内容
            if (requestCode == 10) {
                // Inserting a text after row position pairs it with an empty image path, so the row shows
                // text only and both lists grow together.
                wenben.add(position + 1, text);
                imgPaths.add(position + 1, "");
                adapter.notifyItemInserted(position + 1);
                adapter.notifyItemRangeChanged(position + 1, imgPaths.size() - 2);
            }
            //第一条添加内容
            if (requestCode == 11) {
                // Request 11 comes from the lin_wenben editor and adds the returned text as a new
                // first row without an image.
                wenben.add(0, text);
                imgPaths.add(0, "");
                adapter.notifyItemInserted(0);
                adapter.notifyItemRangeChanged(0, imgPaths.size() - 2);
            }
        }
    }


    private Intent intent;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回按钮
            case R.id.imageView125:
                intent();
                break;
            // 完成
            case R.id.textView231:

                // The upload starts only when NetworkDetector reports a connection; otherwise a
                // toast is shown.
                boolean net = NetworkDetector.detect(MinSuSheJi.this);
                if (!net) {
                    ToastUtil.showToastInt(MinSuSheJi.this, R.string.wangluo);
                } else {
                    okhttplist();
                }

                break;
            // 标题
            case R.id.textView229:
                Intent intent = new Intent(this, Title.class);
                startActivityForResult(intent, 123);
                break;
            // 切换背景
            case R.id.imageView127:
                // Title_beijing receives all image paths and the current background. It is started
                // without a result, so onResume re-reads "beijing" when this screen returns.
                Intent intent2 = new Intent(this, Title_beijing.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("spath", imgPaths);
                bundle.putString("path", thumb);
                intent2.putExtras(bundle);
                startActivity(intent2);
                break;
            case R.id.lin_wenben:
                Intent w = new Intent(this, MinSuGuShiWenBen.class);
                // The text editor starts at position 0, and its text comes back under request 11
                // as the new first row.
                this.bundle = new Bundle();
                this.bundle.putInt("position", 0);
                this.bundle.putStringArrayList("imgPaths", imgPaths);
                this.bundle.putString("biaoshi", "biaoshi");
                w.putExtras(this.bundle);
                startActivityForResult(w, 11);
                break;
            case R.id.lin_tupian:
                // Opens the picker for one photo, with the camera allowed and path as the current
                // selection; the result arrives under request 9.
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setSelected(path)
                        .setShowGif(true)
                        .setPreviewEnabled(true)
                        .start(this, 9);

                break;
            case R.id.btn_moban:
                // The template number is resolved in this order: the value already in "MOXING",
                // then the tmp_num extra, then "UDT1". The result is written back under "postion"
                // before MoBanActivity starts.
                m_tmp_num = msp.getString("postion", "");
                if(m_tmp_num!=null && !m_tmp_num.equals("")){
                    meditor.putString("postion", m_tmp_num);
                    meditor.commit();
                }else if(tmp_num!=null && !tmp_num.equals("")){
                    meditor.putString("postion", tmp_num);
                    meditor.commit();
                }else{
                    meditor.putString("postion", "UDT1");
                    meditor.commit();
                }
                Intent b = new Intent(MinSuSheJi.this, MoBanActivity.class);
                startActivity(b);
                break;
            default:
                break;
        }

    }

    /**
     * 返回键
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back runs the same cleanup as the back icon, then the default key handling.
            intent();
        }
        return super.onKeyDown(keyCode, event);
    }

    // 返回事件
    public void intent() {
        // Clears both the "MOXING" and "Database" preference files, dropping the stored template
        // number and background, then closes the screen.
        sp = getSharedPreferences("Database", MODE_PRIVATE);
        editor = sp.edit();
        meditor.clear();
        meditor.commit();
        editor.clear();
        editor.commit();
        finish();
    }
    /**
     * 传递网络图片
     */
    public Bitmap getBitmap(String url) {
        // Downloads and decodes the image at url. Any failure, including a non-HTTP URL or data
        // that can't be decoded, is printed and yields null. It does network I/O, so okhttplist
        // calls it only from its worker thread.
        Bitmap bm = null;
        try {
            URL iconUrl = new URL(url);
            URLConnection conn = iconUrl.openConnection();
            HttpURLConnection http = (HttpURLConnection) conn;

            // The content length is read before connect and used as the buffer size; a missing
            // length gives -1, and then the default buffer size is used.
            int length = http.getContentLength();

            conn.connect();
            // 获得图像的字符流
            InputStream is = conn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is, length > 0 ? length : 8192);
            bm = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();// 关闭流
        } catch (Exception e) {
            e.printStackTrace();

        }

        return bm;
    }

    /**
     * 传递本地图片
     *
     * @param path
     * @return
     */
    public Bitmap lessenUriImage(String path) {
        // Decodes a local file at reduced size. The first pass reads only the bounds, and the
        // sample rate is the height divided by 1024, rounded down, with a minimum of 1. Example: a
        // 3000 px tall image gives 2, so the result has about half the width and height; an 800 px
        // tall one gives 0, which becomes 1, for full size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;// 只获取原始图片的宽高，不加载到内存
        BitmapFactory.decodeFile(path, options);
        int rate = (int) (options.outHeight / 1024.0F);
        if (rate <= 0)
            rate = 1;
        options.inSampleSize = rate;
        options.inJustDecodeBounds = false;// 加载Bitmap图像到内存
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Shared with the response callbacks, which dismiss it.
     */
    ProgressDialog dialog;

    public void okhttplist() {
        String url = getResources().getString(R.string.post_chuangjianneirong);
        final Map<String, String> map = new HashMap<>();
        // The dialog is shown on the main thread before the worker starts and stays up until an
        // error or a response arrives.
        dialog = new ProgressDialog(MinSuSheJi.this);
        dialog.setMessage("正在上传.......");
        dialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {

                // Every form field, including each Base64 image, is built on this worker thread,
                // because getBitmap does network I/O and encoding can be slow.
                map.put("belongs", "2");
                Bitmap bitmap;
                // Paths on the fixed remote image host are downloaded; any other path is decoded
                // as a downsampled local file. Each bitmap is recycled after encoding to free its
                // pixels.
                if (thumb.contains("https://img.host.example")) {
                    bitmap = getBitmap(thumb);
                    map.put("thumb", "data:image/jpg;base64," + bitmapToBase64(bitmap));
                    if (bitmap != null) bitmap.recycle();
                } else {
                    bitmap = lessenUriImage(thumb);
                    map.put("thumb", "data:image/jpg;base64," + bitmapToBase64(bitmap));
                    if (bitmap != null) bitmap.recycle();
                }


                // Images are joined as data URIs in row order, separated by '*', and the trailing
                // '*' is removed. Example: two images give
                // "data:image/jpg;base64,A*data:image/jpg;base64,B".
                StringBuilder sbb = new StringBuilder();
                for (String path : imgPaths) {

                    if (path.contains("https://img.host.example")) {
                        bitmap = getBitmap(path);
                        sbb.append("data:image/jpg;base64," + bitmapToBase64(bitmap) + "*");
                    } else {
                        bitmap = lessenUriImage(path);
                        sbb.append("data:image/jpg;base64," + bitmapToBase64(bitmap) + "*");
                    }
                    if (bitmap != null) bitmap.recycle();
                }
                sbb.deleteCharAt(sbb.length() - 1);
                map.put("images", sbb.toString());



                // Uses the same fallback as the template button: the stored value, then the
                // tmp_num extra, then "UDT1".
                m_tmp_num = msp.getString("postion", "");
                if(m_tmp_num!=null && !m_tmp_num.equals("")){
                    map.put("tmp_num", m_tmp_num);
                }else if(tmp_num!=null && !tmp_num.equals("")){
                    m_tmp_num = tmp_num;
                    map.put("tmp_num", m_tmp_num);
                }else{
                    m_tmp_num = "UDT1";
                    map.put("tmp_num", m_tmp_num);
                }
                map.put("title", tv_title.getText().toString());
                // A null or empty id is sent as an empty string.
                if(id!=null && !id.equals("")){
                    map.put("id", id);
                }else{
                    id = "";
                    map.put("id", id);
                }
                map.put("from", from);
                StringBuilder sb = new StringBuilder();
                // Texts are joined with '*' in row order, keeping empty ones so text i still lines
                // up with image i. Example: ["a", "", "b"] gives "a**b".
                for (String neirong : wenben) {
                    sb.append(neirong + "*");
                }
                sb.deleteCharAt(sb.length() - 1);

                map.put("content", sb.toString());
                // The map is sent as the POST form to the post_chuangjianneirong URL.
                OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();
                        dialog.dismiss();
                        ToastUtil.showToastInt(MinSuSheJi.this, R.string.wangluo);
                    }

                    @Override
                    public void onResponse(final String response) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                // The JSON is parsed on a new thread. The results are then posted
                                // through handler, which was created on the main thread in
                                // onCreate, so the toasts run on the UI thread.
                                final Personal p = GsonUtil.fromJson(response, Personal.class);
                                dialog.dismiss();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A null parse result shows the fuwuqi message.
                                        if (p == null) {//错误页或空回复
                                            ToastUtil.showToastInt(MinSuSheJi.this, R.string.fuwuqi);
                                            return;
                                        }
                                        // Only code "1000" clears both preference files and closes
                                        // the screen, as leaving does. The other listed codes only
                                        // show the server's message, and an unlisted code shows
                                        // nothing.
                                        if (p.getError_code().equals("1000")) {
                                            ToastUtil
                                                    .showToastSting(MinSuSheJi.this, p.getError_message());
                                            sp = getSharedPreferences("Database", MODE_PRIVATE);
                                            editor = sp.edit();
                                            meditor.clear();
                                            meditor.commit();
                                            editor.clear();
                                            editor.commit();
                                            finish();
                                        }
                                        if (p.getError_code().equals("1025")) {
                                            ToastUtil.showToastSting(MinSuSheJi.this, p.getError_message());
                                        }
                                        if(p.getError_code().equals("1026")){
                                            ToastUtil.showToastSting(MinSuSheJi.this, p.getError_message());
                                        }
                                        if (p.getError_code().equals("1009")) {
                                            ToastUtil.showToastSting(MinSuSheJi.this, p.getError_message());
                                        }
                                        if (p.getError_code().equals("1001")) {
                                            ToastUtil.showToastSting(MinSuSheJi.this, p.getError_message());
                                        }

                                        if (p.getError_code().equals("1023")) {
                                            ToastUtil.showToastSting(MinSuSheJi.this, p.getError_message());
                                        }
                                    }
                                });
                            }
                        }).start();
                    }
                }, map);
            }
        }).start();


    }
    /**
     * Compresses the bitmap as JPEG at quality 100 and returns it Base64-encoded; null input
     * returns null. Base64.DEFAULT inserts line breaks into long output.
     */
    public static String bitmapToBase64(Bitmap bitmap) {

        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

}
