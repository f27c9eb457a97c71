package com.galnerel.udt3.xiangqing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;

/**
 * 民宿点评：文字、评分（0-10，五星各两分）、最多九张图片，可选分享
 */
public class PensionDianPing extends Activity implements View.OnClickListener {
    private TextView tv_title;
    private Button button;
    private CheckBox checkBox;
    private RatingBar ratingBar;
    private ImageView img_fanhui;
    private ImageView img_tupian;
    private GridView gridView;
    private EditText editText;
    private LinearLayout lin_dianping;
    private ArrayList<String> imgpath;
    private PensionDianPingAdapter adapter;
    private Handler handler;
    private Intent intent;
    private String postion;
    private String id;
    private String url;
    private String title;
    private String imageview;
    private String interoduce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pensiondianping);
        handler = new Handler();
        Bundle b = getIntent().getExtras();
        postion = b.getString("postion");
        id = b.getString("id");
        url = b.getString("url");
        title = b.getString("title");
        imageview = b.getString("imageview");
        interoduce = b.getString("interoduce");
        init();
    }

    public void init() {
        tv_title = (TextView) findViewById(R.id.dianping_title);
        if (title != null && !title.equals("")) {
            tv_title.setText(title);
        }
        lin_dianping = (LinearLayout) findViewById(R.id.lin_pensiondianping);
        lin_dianping.setOnClickListener(this);
        checkBox = (CheckBox) findViewById(R.id.dianping_fenxiang);
        ratingBar = (RatingBar) findViewById(R.id.dianping_pingfen);
        gridView = (GridView) findViewById(R.id.dianping_grid);
        img_tupian = (ImageView) findViewById(R.id.dianping_tupian);
        img_tupian.setOnClickListener(this);
        button = (Button) findViewById(R.id.dianping_fabiao);
        button.setOnClickListener(this);
        editText = (EditText) findViewById(R.id.dianping_neirong);
        img_fanhui = (ImageView) findViewById(R.id.dianping_fanhui);
        img_fanhui.setOnClickListener(this);
        imgpath = new ArrayList<>();
        adapter = new PensionDianPingAdapter(this, imgpath);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // 最后一格是图片选择器，其余格子放大查看（请求码即图片序号，RESULT_OK 删除）
                if (i == imgpath.size()) {
                    picker();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("imgPaths", imgpath);
                    bundle.putInt("position", i);
                    intent = new Intent(PensionDianPing.this, EnlargePicActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, i);
                }
            }
        });
    }

    private void picker() {
        PhotoPicker.builder()
                .setPhotoCount(9)
                .setShowCamera(true)
                .setSelected(imgpath)
                .setShowGif(true)
                .setPreviewEnabled(true)
                .start(this, 233);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 233 && data != null) {
            imgpath.clear();
            imgpath.addAll(data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS));
            adapter.notifyDataSetChanged();
        }
        if (resultCode == RESULT_OK && requestCode >= 0 && requestCode <= 8) {
            imgpath.remove(requestCode);
            adapter.notifyDataSetChanged();
        }
        // 分享界面（finsh="1"）返回后关闭
        if (data != null && requestCode == 223344) {
            finish();
        }
    }

    /**
     * 提交点评，图片格式同 ProductDianPing：375×235 JPEG 的 base64 加 "*"，列表 toString
     */
    private void okhttp() {
        String url1 = getResources().getString(R.string.post_pensiondianping);
        ArrayList<String> list = new ArrayList<String>();
        Map<String, String> map = new HashMap<String, String>();
        map.put("house_id", postion);
        map.put("content", editText.getText().toString());
        map.put("score", String.valueOf(Math.round(ratingBar.getRating() * 2)));
        for (String path : imgpath) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                list.add(ProductDianPing.bitmapToBase64(Bitmap.createScaledBitmap(bitmap, 375, 235, true)) + "*");
            }
        }
        map.put("images", list.toString());
        OkHttpClientManager.postAsyn(url1, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(final String response) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final ProductModel p = GsonUtil.fromJson(response, ProductModel.class);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // An empty or unreadable body shows the server error.
                                if (p == null) {
                                    ToastUtil.showToastInt(PensionDianPing.this, R.string.fuwuqi);
                                } else if (p.getError_code().equals("1000")) {
                                    ToastUtil.showToastSting(PensionDianPing.this, p.getError_message());
                                    if (checkBox.isChecked()) {
                                        intent = new Intent(PensionDianPing.this, SelectFenXiang.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("finsh", "1");
                                        bundle.putString("id", id);
                                        bundle.putString("url", url);
                                        bundle.putString("title", title);
                                        bundle.putString("imageview", imageview);
                                        bundle.putString("interoduce", interoduce);
                                        intent.putExtras(bundle);
                                        startActivityForResult(intent, 223344);
                                    } else {
                                        finish();
                                    }
                                } else {
                                    ToastUtil.showToastSting(PensionDianPing.this, p.getError_message());
                                }
                            }
                        });
                    }
                }).start();
            }
        }, map);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lin_pensiondianping:
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                break;
            case R.id.dianping_fabiao:
                if (editText.getText().toString().trim().equals("")) {
                    ToastUtil.showToastSting(this, "评论内容不能为空！");
                } else if (!NetworkDetector.detect(this)) {
                    ToastUtil.showToastInt(this, R.string.wangluo);
                } else {
                    // Decoding and encoding the photos run off the main thread, which they would
                    // freeze for several photos.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            okhttp();
                        }
                    }).start();
                }
                break;
            case R.id.dianping_tupian:
                picker();
                break;
            case R.id.dianping_fanhui:
                finish();
                break;
        }
    }
}
