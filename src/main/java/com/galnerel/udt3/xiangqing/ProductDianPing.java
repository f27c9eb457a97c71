/*
 * Composes a comment with text and up to nine photos for an item, identified by id and belongs,
 * and posts it. Photos are added through PhotoPicker using request 233. Each thumbnail opens
 * EnlargePicActivity with its own position as the request code, and an OK result removes that
 * photo. The send button runs okhttp on a worker thread, which shrinks each photo to 375x235 and
 * encodes it as JPEG Base64 before posting. On success the screen either closes or, if the share
 * box is checked, opens SelectFenXiang with the item's url, title, image and introduction, and
 * closes once that screen returns data.
 */
package com.galnerel.udt3.xiangqing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.galnerel.udt3.R;
import com.galnerel.udt3.activity.utils.EnlargePicActivity;
import com.galnerel.udt3.modle.prouduct.ProductModel;
import com.galnerel.udt3.utils.GsonUtil;
import com.galnerel.udt3.utils.NetworkDetector;
import com.galnerel.udt3.utils.OkHttpClientManager;
import com.galnerel.udt3.utils.ToastUtil;
import com.galnerel.udt3.view.SelectFenXiang;
import com.galnerel.udt3.xiangqing.adapter.PensionDianPingAdapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;

public class ProductDianPing extends Activity implements View.OnClickListener{
    private TextView tv_title;
    private Button button;
    private CheckBox checkBox;
    private ImageView image_biaoqing;
    private ImageView img_fanhui;
    private GridView gridView;
    private EditText editText;
    /**
     * The latest text of editText, kept up to date by the watcher set in editext. The send button
     * checks it and okhttp posts it.
     */
    private String str;
    /**
     * Paths of the selected photos. The same list object is shared with the grid adapter and
     * passed to PhotoPicker as the current selection, so it is changed in place rather than
     * replaced.
     */
    private ArrayList<String> imgpath;
    private PensionDianPingAdapter adapter;
    private ImageView img_tupian;
    private String id;
    private Handler handler;
    private String belongs;
    private LinearLayout lin_dianping;
    private Intent intent;
    private String url;
    private String title;
    private String imageview;
    private String interoduce;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.productdianping);
        handler=new Handler();
        id = this.getIntent().getExtras().getString("id");
        belongs = this.getIntent().getExtras().getString("belongs");
        url = this.getIntent().getExtras().getString("url");
        title=this.getIntent().getExtras().getString("title");
        imageview=this.getIntent().getExtras().getString("imageview");
        interoduce=this.getIntent().getExtras().getString("interoduce");
        init();
    }

    public void init(){
        tv_title = (TextView) findViewById(R.id.tv_title);
        // With no title extra, the layout's own title text is kept.
        if(title!=null&&!title.equals("")){
            tv_title.setText(title);
        }
        lin_dianping = (LinearLayout) findViewById(R.id.lin_dianping);
        lin_dianping.setOnClickListener(this);
        checkBox = (CheckBox) findViewById(R.id.textView54);
        gridView = (GridView) findViewById(R.id.gridView3);
        img_tupian= (ImageView) findViewById(R.id.imageView147);
        button = (Button) findViewById(R.id.button2);
        button.setOnClickListener(this);
        img_tupian.setOnClickListener(this);
        image_biaoqing = (ImageView) findViewById(R.id.imageView46);
        editText = (EditText) findViewById(R.id.editText);
        img_fanhui = (ImageView) findViewById(R.id.img_fanhui);
        img_fanhui.setOnClickListener(this);
        editext();
        imgpath= new ArrayList<>();
        adapter = new PensionDianPingAdapter(this,imgpath);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // 判断点击的是否是最后一个（是否是图片选择器的位置）
                if (i == imgpath.size()) {
                    // The picker is limited to 9 photos and preselects the current ones. Its
                    // result replaces the list in onActivityResult.
                    PhotoPicker.builder()
                            .setPhotoCount(9)
                            .setShowCamera(true)
                            .setSelected(imgpath)
                            .setShowGif(true)
                            .setPreviewEnabled(true)
                            .start(ProductDianPing.this, 233);// REQUEST_CODE = >requestCode
                    adapter.notifyDataSetChanged();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("imgPaths", imgpath);
                    bundle.putInt("position", i);
                    // The photo's position doubles as the request code, so with at most nine
                    // photos it stays in 0..8 and never clashes with 233 or 334455.
                    goToActivityForResult(ProductDianPing.this, EnlargePicActivity.class, bundle, i);
                }
            }
        });
    }
    public void goToActivityForResult(Context activity, Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, cls);
        intent.putExtras(bundle == null ? new Bundle() : bundle);
        startActivityForResult(intent, requestCode);
    }
    public void editext(){
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                str = charSequence.toString();

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选择照片
        if (resultCode == RESULT_OK && requestCode == 233) {
            if (data != null) {
                // The picker returns the full selection, including the preselected paths, so
                // clearing first avoids listing a photo twice.
                imgpath.clear();
                ArrayList<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                imgpath.addAll(photos);
                adapter.notifyDataSetChanged();
            }
        }
        // Matches the position-based requests from the grid. For example, tapping the third photo
        // starts request 2, and an OK result removes imgpath[2].
        if ((resultCode == RESULT_OK) && (requestCode >= 0 && requestCode <= 8)) {
            imgpath.remove(requestCode);
            adapter.notifyDataSetChanged();
        }
        // 334455 is the share screen started after a successful post; when it returns data, this
        // screen closes as well.
        if(data!=null&&requestCode==334455){
            finish();
        }
    }

    /**
     * Called from a worker thread because decoding and encoding every photo is slow. The post
     * itself is asynchronous, and its answer is parsed on another new thread before the outcome is
     * posted to handler.
     */
    private void okhttp(){
        String url1 = getResources().getString(R.string.post_productdianping);
        final ArrayList<String> list = new ArrayList<String>();
        Map<String,String> map = new HashMap<String,String>();
        map.put("aid",id);
        map.put("belongs",belongs);
        map.put("content",str);
        // Each photo is fitted to exactly 375x235, whatever its aspect ratio, then JPEG-compressed
        // and Base64-encoded, with "*" appended to each entry.
        for (String path:imgpath){
            Bitmap bitmap=convertToBitmap(path,375, 235);
            String base64 = bitmapToBase64(bitmap);
            list.add(base64+"*");
        }
        // ArrayList.toString joins the entries as, for example, "[AAA*, BBB*]" for two photos, and
        // sends "[]" when none were picked. The entries also contain the line breaks that
        // Base64.DEFAULT inserts.
        map.put("images",list.toString());
        OkHttpClientManager.postAsyn(url1, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final ProductModel p = GsonUtil.fromJson(response,ProductModel.class);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // An empty or unreadable body shows the server error.
                                if(p==null){
                                    ToastUtil.showToastInt(ProductDianPing.this, R.string.fuwuqi);
                                    return;
                                }
                                // "1000" is success. The "1009" check below is separate, and any
                                // other code leaves the screen open with no message.
                                if(p.getError_code().equals("1000")){
                                    // The checkbox decides whether to share. The share screen
                                    // receives finsh "2" and the item's details taken from this
                                    // screen's intent.
                                    if(checkBox.isChecked()) {
                                        intent = new Intent(ProductDianPing.this, SelectFenXiang.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("finsh","2");
                                        bundle.putString("id",id);
                                        bundle.putString("url",url);
                                        bundle.putString("title",title);
                                        bundle.putString("imageview",imageview);
                                        bundle.putString("interoduce",interoduce);
                                        intent.putExtras(bundle);
                                        startActivityForResult(intent, 334455);
                                    }else{
                                        finish();
                                    }
                                }
                                if(p.getError_code().equals("1009")){
                                    ToastUtil.showToastSting(ProductDianPing.this,p.getError_message());
                                }
                            }
                        });
                    }
                }).start();

            }
        },map);
    }

    /**
     * Compresses at JPEG quality 100 and encodes the bytes with Base64.DEFAULT. A null bitmap
     * gives null, which okhttp then sends as the text "null*".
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
    /**
     * Decodes in two passes. The first, with inJustDecodeBounds, only reads the image size into
     * opts. The second decodes the pixels, and the result is stretched to exactly w by h.
     */
    public Bitmap convertToBitmap(String path, int w, int h) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // 设置为ture只获取图片大小
        opts.inJustDecodeBounds = true;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // 返回为空
        BitmapFactory.decodeFile(path, opts);
        float scaleWidth = 0.f, scaleHeight = 0.f;
        opts.inJustDecodeBounds = false;
        // Both factors start at 0 and are not changed, so scale, and with it inSampleSize, is 0
        // here.
        float scale = Math.max(scaleWidth, scaleHeight);
        opts.inSampleSize = (int)scale;
        WeakReference<Bitmap> weak = new WeakReference<Bitmap>(BitmapFactory.decodeFile(path, opts));
        return  Bitmap.createScaledBitmap(weak.get(), w, h, true);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.lin_dianping:
                // Tapping the outer layout hides the soft keyboard from its window.
                InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(),
                        0);
                break;
            case R.id.button2:
                // Only the text is required. Photos are optional, and an empty photo list is sent
                // as "[]".
                if(str!=null&&!str.equals("")) {
                    boolean network = NetworkDetector.detect(this);
                    if (false == network) {
                        ToastUtil.showToastInt(this, R.string.wangluo);
                    } else {
                        // Decoding and encoding the photos run off the main thread, which they
                        // would freeze for several photos.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                okhttp();
                            }
                        }).start();
                    }
                }else{
                    ToastUtil.showToastSting(this,"评论内容不能为空！");
                }
                break;
            case R.id.imageView147:
                PhotoPicker.builder()
                        .setPhotoCount(9)
                        .setShowCamera(true)
                        .setSelected(imgpath)
                        .setShowGif(true)
                        .setPreviewEnabled(true)
                        .start(this, 233);// REQUEST_CODE = >requestCode

                break;
            case R.id.img_fanhui:
                finish();
                break;
        }
    }
    //监听back按键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the screen directly, without a result, the same as the back arrow.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
