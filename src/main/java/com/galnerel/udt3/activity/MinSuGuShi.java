/*
 * Shows a story as a vertical list of rows, where each row pairs the entry of imgPaths with the
 * entry of wenben at the same index, and uploads the whole story as a form post when the done text
 * is tapped. onCreate reads the lists, title and thumb from the starting intent, and initfor pads
 * the two lists to equal length and binds them to one shared adapter; onResume repeats this.
 * onActivityResult uses the request code to decide how to insert into, replace in or remove from
 * both lists at the same index when the picker, the text editor or the title screen returns. The
 * cover path is kept in the "Database" preferences under "beijing" and the template under
 * "postion" in "MOXING". Both stores are cleared on back and after an upload that the server
 * accepts.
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
import com.galnerel.udt3.activity.adapter.MinSuGuShiAdapter;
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

public class MinSuGuShi extends Activity implements View.OnClickListener {
    /**
     * Extras from the starting intent: id is sent as the upload's id field (an empty string when
     * missing), and from is sent unchanged.
     */
    private String id;
    private String from;
    private RecyclerView rec_minsu;
    private LinearLayout lin_wenben, lin_tupian, lin_id;
    private Bundle bundle;
    /**
     * Image per row, aligned by index with wenben; an empty string marks a row with no image.
     */
    public ArrayList<String> imgPaths;
    /**
     * Last selection from the photo picker; it is also handed back to the picker as the
     * preselected set.
     */
    private ArrayList<String> path;
    /**
     * Text per row, aligned by index with imgPaths; an empty string marks a row with no text.
     */
    private ArrayList<String> wenben;
    private MinSuGuShiAdapter adapter;
    private Button btn_moban;
    private String title;
    private String thumb;
    /**
     * Template number from the intent; it is used only when "postion" in MOXING is empty.
     */
    private String tmp_num;
    /**
     * Template number that was resolved last, in this order: MOXING "postion", then tmp_num, then
     * "UDT1".
     */
    private String m_tmp_num;
    private ProgressDialog dialog;
    private SharedPreferences msp;
    private SharedPreferences.Editor meditor;
    private String text;

    /**
     * Row index that the text editor returned; inserts for request 10 go right after it.
     */
    private int position;
    private MyScrollview scrollView;
    /**
     * Index of the row tapped last; photos returned for request 233 are inserted right after it.
     */
    private int selectPicturePosition;

    //控件
    private ImageView img_fanhui, img_beijing, img_qiehuan, img_up;
    private TextView tv_wancheng, tv_title;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private Handler handler;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.minsugushi);
        // Created on the main thread so that the upload result can be posted back to the UI.
        handler = new Handler();
        sp = getSharedPreferences("Database", MODE_PRIVATE);
        msp = getSharedPreferences("MOXING", MODE_PRIVATE);
        meditor = msp.edit();
        editor = sp.edit();
        bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString("id");
            from = bundle.getString("from");
            tmp_num = bundle.getString("tmp_num");
        }
        imgPaths = getIntent().getStringArrayListExtra("imgPaths");
        title = getIntent().getExtras().getString("title");
        wenben = getIntent().getStringArrayListExtra("text");
        thumb = getIntent().getExtras().getString("thumb");
        // init has to run after the extras are read, because initfor and thumb work on imgPaths,
        // wenben and thumb.
        init();

    }

    public void init() {

        lin_id = (LinearLayout) findViewById(R.id.minsu_lin_id);
        lin_wenben = (LinearLayout) findViewById(R.id.lin_wenben);
        lin_tupian = (LinearLayout) findViewById(R.id.lin_tupian);
        lin_tupian.setOnClickListener(this);
        lin_wenben.setOnClickListener(this);
        btn_moban = (Button) findViewById(R.id.btn_moban);
        btn_moban.setOnClickListener(this);
        scrollView = (MyScrollview) findViewById(R.id.m_scrollview);
        img_fanhui = (ImageView) this.findViewById(R.id.imageView125);
        img_fanhui.setOnClickListener(this);
        tv_wancheng = (TextView) findViewById(R.id.textView231);
        tv_wancheng.setOnClickListener(this);
        img_beijing = (ImageView) findViewById(R.id.imageView126);
        img_qiehuan = (ImageView) findViewById(R.id.imageView127);
        img_qiehuan.setOnClickListener(this);

        tv_title = (TextView) findViewById(R.id.textView229);
        tv_title.setOnClickListener(this);
        img_up = (ImageView) findViewById(R.id.img_up);

        path = new ArrayList<>();
        rec_minsu = (RecyclerView) findViewById(R.id.rec_gushi);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rec_minsu.setLayoutManager(linearLayoutManager);
        MyItemAnimator myItemAnimator = new MyItemAnimator();
        // Rows removed through adapter.remove animate out over 1000 ms.
        myItemAnimator.setRemoveDuration(1000);
        rec_minsu.setItemAnimator(myItemAnimator);
        // Order matters: initfor creates the adapter that the click listener below is attached to,
        // and thumb can fall back to imgPaths.get(0).
        initfor();
        title();
        thumb();

        rec_minsu.setFocusable(false);
        adapter.setOnItemClickListener(new MinSuGuShiAdapter.RecyclerViewClickListener() {
            @Override
            public void OnItemClick(View v, int postion, Object up, ImageView imageView, LinearLayout lin, final ImageView img) {
                // A tap marks the row as selected in the adapter and collapses the header lin_id,
                // showing the img_up arrow in its place.
                selectPicturePosition = postion;
                adapter.setPost(postion);
                adapter.notifyDataSetChanged();
                if (lin_id.getVisibility() == View.VISIBLE) {
                    lin_id.setVisibility(View.GONE);
                    img_up.setVisibility(View.VISIBLE);
                }
            }
        });
        img_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the header, clears the selection with -1 and re-attaches the adapter so
                // every row is bound again.
                lin_id.setVisibility(View.VISIBLE);
                img_up.setVisibility(View.GONE);
                adapter.setPost(-1);
                rec_minsu.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void title() {
        //TODO 显示title
        if (title != null && !title.equals("")) {
            tv_title.setText(title);
        }
    }

    //TODO 显示页面背景图
    public void thumb() {
        // The cover is the thumb extra when it is set, otherwise the first row's image; e.g. thumb
        // "" with imgPaths ["a.jpg","b.jpg"] gives "a.jpg".
        if (thumb != null && !thumb.equals("")) {
            Glide.with(this).load(thumb)
                    .placeholder(R.drawable.zhanweitu).centerCrop().into(img_beijing);
        } else {
            thumb = imgPaths.get(0);
            Glide.with(this).load(thumb).into(img_beijing);
        }
        // The cover is stored under "beijing"; onResume reloads it from there and shows it
        // blurred.
        sp = getSharedPreferences("Database", MODE_PRIVATE);
        editor = sp.edit();
        editor.putString("beijing", thumb);
        editor.commit();
    }

    /**
     * Pads the shorter list with empty strings so that both lists have the same size, then binds
     * them through initData (up to twice, and the second call updates the adapter in place).
     */
    public void initfor() {
        //TODO 将上一页的文字和图片集合整合到一个集合中
        if (wenben != null && !wenben.equals("")) {
            // E.g. wenben ["x"] with imgPaths ["a","b","c"] becomes ["x","",""], which gives three
            // rows.
            for (int i = wenben.size(); i < imgPaths.size(); i++) {
                wenben.add("");
            }
            initData(imgPaths, wenben, rec_minsu);
        } else {
            wenben = new ArrayList();
            for (int i = 0; i < imgPaths.size(); i++) {
                wenben.add("");
            }
            initData(imgPaths, wenben, rec_minsu);
        }
        if (imgPaths != null && !imgPaths.equals("")) {
            // The reverse case: imgPaths ["a"] with wenben ["x","y"] becomes ["a",""].
            for (int i = imgPaths.size(); i < wenben.size(); i++) {
                imgPaths.add("");
            }
            initData(imgPaths, wenben, rec_minsu);
        } else {
            imgPaths = new ArrayList();
            for (int i = 0; i < wenben.size(); i++) {
                imgPaths.add("");
            }
        }
    }

    /**
     * Creates the adapter on the first call and only swaps its lists on later calls, so listeners
     * and selection set on it are kept; the constructor it picks depends on whether wenben has
     * entries.
     */
    public void initData(ArrayList<String> imgPaths, ArrayList<String> wenben, RecyclerView rec) {

        if (wenben != null && wenben.size() > 0) {
            if (adapter == null) {
                adapter = new MinSuGuShiAdapter(imgPaths, this, wenben);
            } else {
                adapter.setWenben(wenben);
                adapter.setRecyclerView(rec);
                adapter.setImgPaths(imgPaths);
                adapter.notifyDataSetChanged();
            }
            rec.setAdapter(adapter);
        }
        // When wenben is empty, the adapter is built with images only.
        if (wenben != null && wenben.size() == 0) {
            if (adapter == null) {
                adapter = new MinSuGuShiAdapter(this, imgPaths);
            } else {
                adapter.setImgPaths(imgPaths);
                adapter.setRecyclerView(rec);
                adapter.notifyDataSetChanged();
            }
            rec.setAdapter(adapter);
        }
        // Every rebind collapses the header, just as a row tap does.
        if (lin_id.getVisibility() == View.VISIBLE) {
            lin_id.setVisibility(View.GONE);
            img_up.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again after every return from another screen, so padding and rebinding follow any
        // list changes from onActivityResult.
        initfor();
        sp = getSharedPreferences("Database", MODE_PRIVATE);
        // An empty string after intent() cleared the store; in that case the current cover image
        // is left in place.
        thumb = sp.getString("beijing", "");
        if (thumb != null && !thumb.equals("")) {
            // BlurTransformation takes radius 15 and sampling 1, so the cover is blurred at full
            // resolution.
            Glide.with(this)
                    .load(thumb)
                    .bitmapTransform(new BlurTransformation(this, 15, 1))
                    .placeholder(R.drawable.zhanweitu)
                    .into(img_beijing);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //根据返回状态和请求码写结果
        if (resultCode == RESULT_OK && requestCode == 999 && data != null) {
            // This empties the old list object, which was the picker's preselection, before the
            // returned list takes its place.
            path.clear();
            path = data.getStringArrayListExtra("SELECTED_PHOTOS");
            imgPaths.set(adapter.getI(), path.get(0));
            adapter.notifyDataSetChanged();
        }
        // Request 233 inserts the picked photos after the selected row: e.g. with
        // selectPicturePosition 2, one empty text and the photos go in at index 3, and the rows
        // from 3 on are refreshed.
        if (resultCode == RESULT_OK && requestCode == 233 && data != null) {
            adapter.getPath().clear();
            adapter.setPath(data.getStringArrayListExtra("SELECTED_PHOTOS"));
            wenben.add(selectPicturePosition + 1, "");
            imgPaths.addAll(selectPicturePosition + 1, adapter.getPath());
            adapter.notifyItemInserted(selectPicturePosition + 1);
            adapter.notifyItemRangeChanged(selectPicturePosition + 1, imgPaths.size() - 2);
        }
        // Request 9 is shared by the photo picker (RESULT_OK with the photos), the text editor
        // (result code 9) and the enlarge screen of row 9 (RESULT_OK without data), so each block
        // below checks for its own answer.
        if (requestCode == 9 && resultCode == RESULT_OK && data != null) {
            path.clear();
            path = data.getStringArrayListExtra("SELECTED_PHOTOS");
            // This is the add-image button's answer: one empty text and the picked photos go in at
            // index 0.
            wenben.add(0, "");
            imgPaths.addAll(0, path);
            adapter.notifyItemInserted(0);
            adapter.notifyItemRangeChanged(0, imgPaths.size() - 2);
        }
        //请求码0-8返回时，删除对应位置的图片
        if (resultCode == RESULT_OK && requestCode >= 0
                && requestCode <= 8) {
            adapter.remove(requestCode);
            path.clear();
        }
        // Cancelling in the text editor returns no data, so the editor branches below run only
        // after a save.
        if (data != null) {
            text = data.getExtras().getString("str");//读出数据
            position = data.getExtras().getInt("position");
            String newTitle = data.getExtras().getString("title");
            // Result 9 is the editor's reply for a row that exists: the text at position is
            // replaced, and no row is added.
            if (requestCode == 9 && resultCode == 9) {
                wenben.set(position, text);
                scrollView.smoothScrollTo(0, scrollView.getTop());
            }
            //TODO 对输入框的title回传接收
            if (requestCode == 123) {
                tv_title.setText(newTitle);
                scrollView.smoothScrollTo(0, scrollView.getTop());
            }
            // Request 10 adds a text-only row after position; e.g. position 1 puts the text and an
            // empty image at index 2.
            if (requestCode == 10) {
                wenben.add(position + 1, text);
                imgPaths.add(position + 1, "");
                adapter.notifyItemInserted(position + 1);
                adapter.notifyItemRangeChanged(position + 1, imgPaths.size() - 2);
            }
            // Request 11 comes from the text button, which sends position 0, and adds a text-only
            // row at the top.
            if (requestCode == 11) {
                wenben.add(0, text);
                imgPaths.add(0, "");
                adapter.notifyItemInserted(0);
                adapter.notifyItemRangeChanged(0, imgPaths.size() - 2);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textView229:
                //TODO 标题
                Intent inten = new Intent(this, Title.class);
                startActivityForResult(inten, 123);
                break;
            case R.id.imageView127:
                //TODO 封面图片换一张
                Intent intent3 = new Intent(this, Title_beijing.class);
                Bundle bundle3 = new Bundle();
                bundle3.putStringArrayList("spath", imgPaths);
                bundle3.putString("path", thumb);
                intent3.putExtras(bundle3);
                startActivity(intent3);
                break;
            case R.id.lin_wenben:
                //TODO 跳转到文本编辑页面
                Intent intent1 = new Intent(this, MinSuGuShiWenBen.class);
                bundle = new Bundle();
                bundle.putInt("position", 0);
                bundle.putStringArrayList("imgPaths", this.imgPaths);
                bundle.putString("biaoshi", "biaoshi");
                intent1.putExtras(bundle);
                startActivityForResult(intent1, 11);
                break;
            case R.id.lin_tupian:
                //TODO 添加图片
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setSelected(path)
                        .setShowGif(true)
                        .setPreviewEnabled(true)
                        .start(this, 9);
                break;

            case R.id.imageView125:
                //TODO 返回
                intent();
                break;
            case R.id.textView231:
                //TODO 完成
                //检测网络状态
                boolean net = NetworkDetector.detect(this);
                if (!net) {
                    ToastUtil.showToastInt(this, R.string.wangluo);
                    return;
                }
                okhttplist();
                break;

            case R.id.btn_moban:
                //TODO 更换模板
                m_tmp_num = msp.getString("postion", "");
                if (m_tmp_num != null && !m_tmp_num.equals("")) {
                    meditor.putString("postion", m_tmp_num);
                    meditor.commit();
                } else if (tmp_num != null && !tmp_num.equals("")) {
                    meditor.putString("postion", tmp_num);
                    meditor.commit();
                } else {
                    meditor.putString("postion", "UDT1");
                    meditor.commit();
                }
                Intent intent = new Intent(this, MoBanActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // intent() finishes the screen, and super still handles the key as well.
            intent();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clears both preference files completely, not just the keys this screen wrote, so the cover
     * and the template are forgotten, and then finishes.
     */
    public void intent() {
        //清除缓存
        sp = getSharedPreferences("Database", MODE_PRIVATE);
        editor = sp.edit();
        editor.clear();
        meditor.clear();
        meditor.commit();
        editor.commit();
        finish();
    }

    /**
     * 根据图片地址转换为bitmap
     *
     * @param url
     * @return bitmap
     */
    public Bitmap getBitmap(String url) {
        Bitmap bm = null;
        try {
            URL ur = new URL(url);
            URLConnection conn = ur.openConnection();
            HttpURLConnection http = (HttpURLConnection) conn;
            int length = http.getContentLength();
            conn.connect();
            InputStream is = conn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is, length > 0 ? length : 8192);
            bm = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bm;
    }

    //TODO 压缩图片
    public Bitmap lessenUriImage(String path) {
        //新建一个option用来做配置
        BitmapFactory.Options options = new BitmapFactory.Options();
        //inJustDecodeBounds为ture,我们只是解析边框大小
        options.inJustDecodeBounds = true;
        //通过在BitmapFactory中调用 decodeFile方法解析边框，然后把书框放在options中
        BitmapFactory.decodeFile(path, options);
        //将inJustDecodeBounds设置为false,这样我们就能取出Bitmap
        options.inJustDecodeBounds = false;
        //按高度1024计算缩放比例
        int be = (int) (options.outHeight / (float) 1024);
        if (be <= 0)
            be = 1;
        options.inSampleSize = be;
        //重新解码出来新的位图，但是这次的位图就是小图片
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 创建图文信息 - Post
     */
    public void okhttplist() {
        //提示正在上传
        String url = this.getResources().getString(R.string.post_chuangjianneirong);
        final Map<String, String> map = new HashMap<>();
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在上传.......");
        dialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                map.put("belongs", "1");
                Bitmap bitmap;
                //TODO thumb
                if (thumb.contains("https://api.story.example")) {
                    bitmap = getBitmap(thumb);
                    map.put("thumb", "data:image/jpg;base64," + bitmapToBase64(bitmap));
                    // If fetching or decoding fails, bitmap is null and there is nothing to
                    // recycle.
                    if (bitmap != null) bitmap.recycle();
                } else {
                    bitmap = lessenUriImage(thumb);
                    map.put("thumb", "data:image/jpg;base64," + bitmapToBase64(bitmap));
                    // Each bitmap is recycled once it is encoded, so that only one decoded image
                    // is held at a time.
                    if (bitmap != null) bitmap.recycle();
                }

                //TODO images
                StringBuilder sbb = new StringBuilder();
                for (String path : imgPaths) {
                    if (path.contains("https://api.story.example")) {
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
                //TODO tmp_num
                m_tmp_num = msp.getString("postion", "");
                if (m_tmp_num != null && !m_tmp_num.equals("")) {
                    map.put("tmp_num", m_tmp_num);
                } else if (tmp_num != null && !tmp_num.equals("")) {
                    m_tmp_num = tmp_num;
                    map.put("tmp_num", m_tmp_num);
                } else {
                    m_tmp_num = "UDT1";
                    map.put("tmp_num", m_tmp_num);
                }
                //TODO title
                map.put("title", tv_title.getText().toString());
                //TODO id
                if (id != null && !id.equals("")) {
                    map.put("id", id);
                } else {
                    id = "";
                    map.put("id", id);
                }
                map.put("from", from);
                //TODO content
                StringBuilder sb = new StringBuilder();
                for (String neirong : wenben) {
                    sb.append(neirong + "*");
                }
                sb.deleteCharAt(sb.length() - 1);
                map.put("content", sb.toString());
                OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();
                        dialog.dismiss();
                        ToastUtil.showToastInt(MinSuGuShi.this, R.string.wangluo);
                    }

                    @Override
                    public void onResponse(String response) {


                        // The response is parsed on a new thread, and toasts and finish run on the
                        // main thread through handler.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                final Personal p = GsonUtil.fromJson(response, Personal.class);
                                dialog.dismiss();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A null parse result (an error page or an empty reply)
                                        // shows the server toast, and the screen stays open.
                                        if (p == null) {//错误页或空回复
                                            ToastUtil.showToastInt(MinSuGuShi.this, R.string.fuwuqi);
                                            return;
                                        }
                                        // Only code 1000 clears both stores and closes the screen;
                                        // the other listed codes show the server's message, and
                                        // codes not listed show nothing.
                                        if (p.getError_code().equals("1000")) {
                                            //TODO 清除缓存
                                            ToastUtil.showToastSting(MinSuGuShi.this, p.getError_message());
                                            meditor.clear();
                                            meditor.commit();
                                            editor.clear();
                                            editor.commit();
                                            finish();
                                        }
                                        if (p.getError_code().equals("1025")) {
                                            ToastUtil.showToastSting(MinSuGuShi.this, p.getError_message());
                                        }
                                        if (p.getError_code().equals("1026")) {
                                            ToastUtil.showToastSting(MinSuGuShi.this, p.getError_message());
                                        }
                                        if (p.getError_code().equals("1009")) {
                                            ToastUtil.showToastSting(MinSuGuShi.this, p.getError_message());
                                        }
                                        if (p.getError_code().equals("1001")) {
                                            ToastUtil.showToastSting(MinSuGuShi.this, p.getError_message());
                                        }
                                        if (p.getError_code().equals("1023")) {
                                            ToastUtil.showToastSting(MinSuGuShi.this, p.getError_message());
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
     * bitmap转basr64
     *
     * @param bitmap
     * @return base64
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        if (bitmap != null) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
                baos.flush();
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
