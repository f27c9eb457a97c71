/*
 * Full-screen image viewer: it reads an image URL from the launching intent's "img" extra, loads
 * it as a bitmap with Glide, and uses PhotoViewAttacher to add pinch-zoom to the ImageView. The
 * attacher is created before the load starts so the Glide callback can refresh it, and it is
 * released in onDestroy.
 */
package com.galnerel.udt3.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.galnerel.udt3.R;

import uk.co.senab.photoview.PhotoViewAttacher;

public class CircleImageActivity extends Activity {


    private Bundle bundle;
    private ImageView ivPic;
    private PhotoViewAttacher attacher;
    private String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circleimageactivity);

        init();
    }
    private void init(){
        ivPic=(ImageView)findViewById(R.id.iv_pic);
        bundle=getIntent().getExtras();
        if(bundle!=null){
           // Without extras, url stays null and is handed to Glide as is.
           url=bundle.getString("img");
        }
        attacher=new PhotoViewAttacher(ivPic);
        Glide.with(this).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                ivPic.setImageBitmap(resource);
                // Refresh the attacher after the drawable changes so its zoom and scale bounds
                // match the new bitmap.
                attacher.update();
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                ivPic.setImageDrawable(errorDrawable);
            };
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        attacher.cleanup();
    }
}
