/*
 * Composes and sends a circle post: text in editText plus pictures chosen through PhotoPicker,
 * shown in a four-column grid backed by imgPaths. Checking ra_gushi or ra_sheji opens
 * CircleMinSuGuShi or CircleMinSuSheJi while its SpUtils flag is false. Otherwise it opens a
 * picker whose result is forwarded to MinSuGuShi or MinSuSheJi, after which the grid is emptied.
 * Sending runs on a background thread that scales, compresses and Base64-encodes each picked
 * image, then posts the text and images through OkHttpClientManager. The back key and img_fanhui
 * both open CircleTuiChuActivity, and its answer decides whether this screen closes.
 */
package com.galnerel.udt3.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.galnerel.udt3.R;
import com.galnerel.udt3.activity.MinSuGuShi;
import com.galnerel.udt3.activity.MinSuSheJi;
import com.galnerel.udt3.adapter.CircleActivityAdapter;
import com.galnerel.udt3.loginutils.SpUtils;
import com.galnerel.udt3.modle.circle.CircleModel;
import com.galnerel.udt3.utils.GsonUtil;
import com.galnerel.udt3.utils.NetworkDetector;
import com.galnerel.udt3.utils.OkHttpClientManager;
import com.galnerel.udt3.utils.ToastUtil;
import com.galnerel.udt3.view.CircleMinSuGuShi;
import com.galnerel.udt3.view.CircleMinSuSheJi;
import com.galnerel.udt3.view.CircleTuiChuActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;

public class CircleActivity extends Activity implements View.OnClickListener {
    private EditText editText;
    private ImageView img_biaoqing;
    private ImageView img_xiangce;
    private RecyclerView rec_img;
    private Intent intent;
    private CircleActivityAdapter adapter;
    /**
     * The one list shared with the grid adapter and passed to every picker as its preselection.
     * Results clear and refill it in place rather than replacing it, so the adapter always holds
     * the same list.
     */
    private ArrayList<String> imgPaths;
    private RelativeLayout rea_quanzi;
    private RadioGroup radioGroup;
    private ImageView img_fanhui;
    private TextView tv_fabu;
    private RadioButton radioButton;
    private Handler handler;
    /**
     * Limit for the pickers started from ra_gushi and ra_sheji, compared with 9 for the pickers
     * started from a grid tap or imageView180.
     */
    private int maxPhotoCount = 100;//故事能发最多几张图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circleactivity);
        // Created on the main thread, so runnables that the upload callback posts to it run on the
        // main thread.
        handler = new Handler();
        init();
    }


    private void init() {
        radioButton = (RadioButton) findViewById(R.id.ra_quanzi);
        imgPaths = new ArrayList<>();
        editText = (EditText) findViewById(R.id.editText);
        img_biaoqing = (ImageView) findViewById(R.id.imageView46);
        img_xiangce = (ImageView) findViewById(R.id.imageView180);
        img_xiangce.setOnClickListener(this);
        rec_img = (RecyclerView) findViewById(R.id.rec_img);
        adapter = new CircleActivityAdapter(this);
        rec_img.setLayoutManager(new GridLayoutManager(this, 4));
        adapter.setList(imgPaths);
        rec_img.setAdapter(adapter);
        rea_quanzi = (RelativeLayout) findViewById(R.id.rea_quanzi);
        rea_quanzi.setOnClickListener(this);
        radioGroup = (RadioGroup) findViewById(R.id.ra_radio);
        img_fanhui = (ImageView) findViewById(R.id.imageView171);
        tv_fabu = (TextView) findViewById(R.id.textView289);
        img_fanhui.setOnClickListener(this);
        tv_fabu.setOnClickListener(this);
        radio();
        // Moving focus onto the outer layout pulls it away from editText. Returning false leaves
        // the touch to normal click handling, where onClick hides the keyboard.
        rea_quanzi.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                rea_quanzi.setFocusable(true);
                rea_quanzi.setFocusableInTouchMode(true);
                rea_quanzi.requestFocus();

                return false;
            }
        });

        adapter.setRecyvlerOnClick(new CircleActivityAdapter.RecyvlerOnClick() {
            @Override
            public void Item(View view, int pos) {
                // Request code 3: the picker opens with the current images preselected, and
                // onActivityResult replaces imgPaths with its full selection of at most 9.
                PhotoPicker.builder()
                        .setPhotoCount(9)
                        .setShowCamera(true)
                        .setSelected(imgPaths)
                        .setShowGif(true)
                        .setPreviewEnabled(true)
                        .start(CircleActivity.this, 3);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks ra_quanzi on every return, so ra_gushi or ra_sheji is unchecked again and
        // choosing either next time fires the listener anew. ra_quanzi matches no case in radio(),
        // so this check starts nothing.
        radioButton.setChecked(true);
    }


    public void radio() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.ra_gushi:
                        // A false flag opens CircleMinSuGuShi instead of the picker; the picker
                        // opens only once the flag reads true.
                        boolean isFirstOpen = SpUtils.getBoolean(CircleActivity.this, "circle_gushi");
                        if (!isFirstOpen) {
                            intent = new Intent(CircleActivity.this, CircleMinSuGuShi.class);
                            startActivity(intent);
                        } else {
                            // The result comes back under request code 233 and is forwarded to
                            // MinSuGuShi.
                            PhotoPicker.builder()
                                    .setPhotoCount(maxPhotoCount)
                                    .setShowCamera(true)
                                    .setSelected(imgPaths)
                                    .setShowGif(true)
                                    .setPreviewEnabled(true)
                                    .start(CircleActivity.this, 233);
                        }
                        radioGroup.setClickable(false);
                        break;
                    case R.id.ra_sheji:
                        boolean isFirstOpen1 = SpUtils.getBoolean(CircleActivity.this, "circle_sheji");
                        if (!isFirstOpen1) {
                            intent = new Intent(CircleActivity.this, CircleMinSuSheJi.class);
                            startActivity(intent);
                        } else {
                            // Same as the ra_gushi branch, but under request code 9, and the
                            // result is forwarded to MinSuSheJi.
                            PhotoPicker.builder()
                                    .setPhotoCount(maxPhotoCount)
                                    .setShowCamera(true)
                                    .setSelected(imgPaths)
                                    .setShowGif(true)
                                    .setPreviewEnabled(true)
                                    .start(CircleActivity.this, 9);
                        }
                        break;
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The exit screen is matched by its result code 13579, not by the request code. Only a
        // "circle" extra of "1" closes this activity; any other answer leaves it open.
        if (resultCode == 13579 && data != null) {
            String cricle = data.getExtras().getString("circle");
            if (cricle != null && cricle.equals("1")) {
                CircleActivity.this.finish();
            }
        }
        if (resultCode == RESULT_OK && requestCode == 233 && data != null) {
            // Fills the list the adapter shows with the picker's paths, so the grid keeps
            // reflecting imgPaths.
            imgPaths.clear();
            imgPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
            if (imgPaths != null) {
                // The picked paths go to MinSuGuShi along with from set to "2". Afterwards
                // imgPaths is emptied and the grid refreshed, so the composer shows no images on
                // return.
                intent = new Intent(CircleActivity.this, MinSuGuShi.class);
                Bundle bundle = new Bundle();
                bundle.putString("from", "2");
                bundle.putStringArrayList("imgPaths",imgPaths);
                intent.putExtras(bundle);
                startActivity(intent);
                imgPaths.clear();
                adapter.notifyDataSetChanged();
            }
        }
        // Counterpart of the 233 branch for request code 9, forwarding to MinSuSheJi.
        if (resultCode == RESULT_OK && requestCode == 9 && data != null) {
            imgPaths.clear();
            imgPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
            if (imgPaths != null) {
                intent = new Intent(CircleActivity.this, MinSuSheJi.class);
                Bundle bundle = new Bundle();
                bundle.putString("from", "2");
                bundle.putStringArrayList("imgPaths", imgPaths);
                intent.putExtras(bundle);
                startActivity(intent);
                imgPaths.clear();
                adapter.notifyDataSetChanged();
            }
        }
        // Picks from the grid and imageView180 stay on this screen: the new selection replaces
        // imgPaths and the grid is redrawn.
        if (resultCode == RESULT_OK && requestCode == 3 && data != null) {
            imgPaths.clear();
            ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            imgPaths.addAll(photos);
            adapter.notifyDataSetChanged();
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            intent = new Intent(CircleActivity.this, CircleTuiChuActivity.class);
            // Back only opens the exit screen; leaving is its answer.
            startActivityForResult(intent, 13579);
            // Returning true consumes the key, so the default back handling never finishes the
            // activity here.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rea_quanzi:
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
                break;
            case R.id.imageView171:
                intent = new Intent(CircleActivity.this, CircleTuiChuActivity.class);
                startActivityForResult(intent, 13579);
                break;
            case R.id.textView289:
                // Sending needs a network connection and either some text or at least one image.
                // Empty text with zero images only shows a prompt.
                boolean net = NetworkDetector.detect(CircleActivity.this);
                if (!net) {
                    ToastUtil.showToastInt(CircleActivity.this, R.string.wangluo);
                } else {
                    if (editText.getText().toString().equals("") && imgPaths.size() == 0) {
                        ToastUtil.showToastSting(CircleActivity.this, "请发表内容或添加图片");
                    } else {
                        addokhttp();
                    }
                }
                break;
            case R.id.imageView180:
                // The same picker as a grid tap, under request code 3.
                PhotoPicker.builder()
                        .setPhotoCount(9)
                        .setShowCamera(true)
                        .setSelected(imgPaths)
                        .setShowGif(true)
                        .setPreviewEnabled(true)
                        .start(this, 3);
                break;
        }
    }

    /**
     * Decodes the file twice. The first pass, with inJustDecodeBounds, reads only the height; the
     * second sets inSampleSize to the height divided by 1024, truncated. A 3000-pixel-high photo
     * gives 2, while a 2000-pixel one gives 1 and is decoded at full size. Anything under 1024
     * gives 0, which is raised to 1. Returns null when the file cannot be decoded as an image.
     */
    public Bitmap lessenUriImage(String path) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;// 设置成了true,不占用内存，只获取bitmap宽高
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false; // 这里一定要将其设置回false，因为之前我们将其设置成了true
        int be = (int) (options.outHeight / (float) 1024);
        /**
         *这里是压缩到高：1024
         */
        if (be <= 0)
            be = 1;
        options.inSampleSize = be;
        bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap;
    }

    /**
     * Re-encodes the bitmap as JPEG in memory until the bytes fit the size limit, then decodes
     * those bytes into a new Bitmap. The caller therefore gets pixels that carry the quality loss,
     * not the compressed bytes themselves.
     */
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 90;
        // Starts at quality 100 and then drops by 10 per pass until the JPEG is 150 KB or less; if
        // it is still too large at quality 0, that last JPEG is kept.
        while (baos.toByteArray().length / 1024 > 150 && options >= 0) {  //循环判断如果压缩后图片是否大于150kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        return BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
    }

    /**
     * Decoding, compressing and encoding every picked file happens on a new thread, off the main
     * thread, and the post is sent through OkHttpClientManager.postAsyn from that thread.
     */
    private void addokhttp() {
        // The dialog is dismissed when the answer arrives or the request fails.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("正在上传.......");
        dialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A '*' follows each encoded image, so two images give "A*B*" and no images give
                // an empty images field.
                StringBuilder sbb = new StringBuilder();
                for (String path : imgPaths) {
                    Bitmap bitmap = lessenUriImage(path);
                    // A picture that can no longer be decoded (deleted, or not an image) is left
                    // out.
                    if (bitmap == null) continue;
                    sbb.append(bitmapToBase64(compressImage(bitmap)) + "*");
                    // Frees the scaled bitmap once its encoded copy is in sbb.
                    bitmap.recycle();
                }
                String url = getResources().getString(R.string.circlepost);
                Map<String, String> map = new HashMap<>();
                // The form fields are content, holding the raw text, and images, holding the
                // joined Base64 string.
                map.put("content", editText.getText().toString());
                map.put("images", sbb.toString());
                OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();
                        dialog.dismiss();
                        ToastUtil.showToastInt(CircleActivity.this, R.string.wangluo);
                    }

                    @Override
                    public void onResponse(String response) {
                        // The answer arrives on the main thread; the result checks are still
                        // posted to handler.
                        final CircleModel c = GsonUtil.fromJson(response, CircleModel.class);
                        // The dialog closes on every answer, whether it parses or not, before the
                        // result is examined.
                        dialog.dismiss();
                        // An empty body or an error page: the post did not go up.
                        if (c == null) {
                            ToastUtil.showToastInt(CircleActivity.this, R.string.fuwuqi);
                            return;
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Only "1000" closes the screen. "1001", "1002" and "1009" show
                                // the server's message and keep the draft open, and any other code
                                // shows nothing.
                                if (c.getError_code().equals("1000")) {
                                    finish();
                                    ToastUtil.showToastSting(CircleActivity.this, c.getError_message());
                                }
                                if (c.getError_code().equals("1001")) {
                                    ToastUtil.showToastSting(CircleActivity.this, c.getError_message());
                                }
                                if (c.getError_code().equals("1002")) {
                                    ToastUtil.showToastSting(CircleActivity.this, c.getError_message());
                                }
                                if (c.getError_code().equals("1009")) {
                                    ToastUtil.showToastSting(CircleActivity.this, c.getError_message());
                                }
                            }
                        });

                    }
                }, map);
            }
        }).start();
    }


    /**
     * Encodes the bitmap as a quality-100 JPEG and returns it as Base64 with the DEFAULT flag,
     * which breaks the text into lines; a null bitmap gives null. Given compressImage's output, it
     * encodes fresh JPEG bytes from that bitmap, not the bytes that compressImage measured.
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
