/*
 * Share sheet. It reads share text, target URL, title, image URL and optional ids from the intent,
 * builds one UMImage, and for each platform icon starts a Umeng ShareAction with the same content
 * and the shared umShareListener. On success the listener posts share-count requests for whichever
 * ids are present, sets a result code chosen by finsh, and finishes. The copy row puts the URL on
 * the clipboard. The close icon, or any touch no child view consumes, ends the screen. An instance
 * initializer sets the sharing app ids during construction, before onCreate runs.
 */
package com.galnerel.udt3.view;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.okhttp.Request;
import com.galnerel.udt3.R;
import com.galnerel.udt3.loginutils.UMAppid;
import com.galnerel.udt3.utils.OkHttpClientManager;
import com.galnerel.udt3.utils.ToastUtil;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.Map;

public class SelectFenXiang extends Activity implements View.OnClickListener {
    private ImageView img_colse;
    private ImageView img_weixin;
    private ImageView img_pengyouquan;
    private ImageView img_qq;
    private ImageView img_qqkongjian;
    private ImageView img_weibo;
    private UMImage img;
    private String img_url;
    private String share_url;
    private String interoduce;
    private String title;
    private String id;
    private String finsh;
    private LinearLayout lin_fuzhi;
    /**
     * Circle id; when non-empty, a successful share posts it to the circle share-count endpoint.
     */
    private String quanziid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectfenxiang);
        UMShareAPI.get(this);
        Config.DEBUG = true;
        Config.REDIRECT_URL = "http://www.redirect.example";
        init();
    }

    {
        // Instance initializer: it runs while the activity object is built, so the ids are set
        // before any ShareAction exists.
        UMAppid.AppidFenXiang();
    }

    public void init() {
        // The launching intent must carry extras, or getExtras() is null here; missing keys give
        // null fields.
        quanziid = this.getIntent().getExtras().getString("quanziid");
        finsh = this.getIntent().getExtras().getString("finsh");
        id = this.getIntent().getExtras().getString("id");
        share_url = this.getIntent().getExtras().getString("url");
        title = this.getIntent().getExtras().getString("title");
        img_url = this.getIntent().getExtras().getString("imageview");
        interoduce = this.getIntent().getExtras().getString("interoduce");
        lin_fuzhi= (LinearLayout) this.findViewById(R.id.lin_fuzhi);
        lin_fuzhi.setOnClickListener(this);
        // Built once from img_url and reused by all five platform shares.
        img = new UMImage(this, img_url);

        img_colse = (ImageView) this.findViewById(R.id.imageView67);

        img_weixin = (ImageView) this.findViewById(R.id.imageView39);
        img_pengyouquan = (ImageView) this.findViewById(R.id.imageView40);
        img_qq = (ImageView) this.findViewById(R.id.imageView55);
        img_qqkongjian = (ImageView) this.findViewById(R.id.imageView56);
        img_weibo = (ImageView) this.findViewById(R.id.imageView57);

        img_colse.setOnClickListener(this);

        img_weixin.setOnClickListener(this);
        img_pengyouquan.setOnClickListener(this);
        img_qq.setOnClickListener(this);
        img_qqkongjian.setOnClickListener(this);
        img_weibo.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_fuzhi://复制app链接
                    ClipboardManager cmb = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                   // Needs share_url to be non-null; an empty URL shows the failure toast, and a
                   // non-empty one is copied trimmed.
                   if (!share_url.equals("")){
                       cmb.setText(share_url.trim());
                       ToastUtil.showToastSting(SelectFenXiang.this,"复制成功！");
                   }else{
                       ToastUtil.showToastSting(SelectFenXiang.this,"复制失败");
                   }
                break;
            case R.id.imageView67:
                finish();
                break;
            //微信
            case R.id.imageView39:
                // Each platform case repeats this chain; only the SHARE_MEDIA value differs.
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).withText(interoduce).withTargetUrl(share_url).withTitle(title).withMedia(img)
                        .setCallback(umShareListener).share();
                break;
            //qq空间
            case R.id.imageView56:
                new ShareAction(this).setPlatform(SHARE_MEDIA.QZONE).withText(interoduce).withTargetUrl(share_url).withTitle(title).withMedia(img)
                        .setCallback(umShareListener).share();
                break;
            //朋友圈
            case R.id.imageView40:
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withText(interoduce).withTargetUrl(share_url).withTitle(title).withMedia(img)
                        .setCallback(umShareListener).share();
                break;
            //新浪微博
            case R.id.imageView57:
                new ShareAction(this).setPlatform(SHARE_MEDIA.SINA).withText(interoduce).withTargetUrl(share_url).withTitle(title).withMedia(img)
                        .setCallback(umShareListener).share();
                break;
            //QQ
            case R.id.imageView55:
                new ShareAction(this).setPlatform(SHARE_MEDIA.QQ).withText(interoduce).withTargetUrl(share_url).withTitle(title).withMedia(img)
                        .setCallback(umShareListener).share();
                break;

        }
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);

            // The two counters are independent: with both quanziid and id set, two requests are
            // posted.
            if (quanziid != null && !quanziid.equals("")) {//分享成功服务器吧分享次数+1
                quanzifenxiangjishuokhttp(quanziid);
            }

            //分享成功服务器吧分享次数+1
            if (id != null && !id.equals("")) {
                okhttp();
            }

            // finsh "1" sets result 223344 and "2" sets 334455; any other value sets no result, so
            // the caller gets the activity's default result code.
            if (finsh !=null && finsh.equals("1")){
                Intent intent =new Intent();
                setResult(223344,intent);
            }

            if (finsh !=null && finsh.equals("2")){
                Intent intent =new Intent();
                setResult(334455,intent);
            }

            // Set before finish so the result is delivered with the closing activity.
            finish();
            ToastUtil.showToastSting(SelectFenXiang.this, platform+" 分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Error and cancel only show a toast and keep the sheet open, so another platform can
            // be tried.
            ToastUtil.showToastSting(SelectFenXiang.this, platform+" 分享失败");
            if (t != null) {
                Log.d("aaaaaaaaaaasdsdsdsdsdsdsd", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.showToastSting(SelectFenXiang.this, platform+" 分享取消");
        }
    };


    // 监听屏幕点击事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only sees touches that no view consumed, so tapping outside the
        // icons closes the sheet; returning true marks the touch handled.
        finish();
        return true;
    }

    /**
     * Reports a share for the article id and ignores the reply; failures are only printed.
     */
    public void okhttp() {
        String url = this.getResources().getString(R.string.post_fenxiangnumber);
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response) {
            }
        }, map);
    }

    /**
     圈子分享次数接口
     */
    private void quanzifenxiangjishuokhttp(String id){
        // The id parameter shadows the field, so this posts the circle id passed in, not the
        // article id.
        String url=this.getResources().getString(R.string.circlefenxiangjishu);
        Map<String, String> map=new HashMap<>();
        map.put("id",id);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }
            @Override
            public void onResponse(String response) {
            }
        }, map);
    }
}
