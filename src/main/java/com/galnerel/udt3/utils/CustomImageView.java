/*
 * Shows a remote image through Glide only while attached to a window, and opens CircleBigImage
 * with the URL, the full list and a position when tapped. setImageUrl stores its arguments before
 * checking attachment, so a call made early is replayed by onAttachedToWindow; detaching clears
 * the bitmap and the next attach loads again. An empty or null URL leaves the stored values, image
 * and click listener as they were.
 */
package com.galnerel.udt3.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.galnerel.udt3.R;
import com.galnerel.udt3.activity.utils.CircleBigImage;

import java.util.ArrayList;

public class CustomImageView extends ImageView {
    private String url;
    private ArrayList<String> arrayList;
    private int postion;
    private boolean isAttachedToWindow;
    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context) {
        super(context);
    }
    @Override
    public void onAttachedToWindow() {
        isAttachedToWindow = true;
        // The flag is set first because setImageUrl loads only when it is true; with no URL stored
        // yet, the call returns at once.
        setImageUrl(url,arrayList,postion);
        super.onAttachedToWindow();
    }
    @Override
    public void onDetachedFromWindow() {
        isAttachedToWindow = false;
        // Drops the bitmap while off screen; onAttachedToWindow reloads it from the stored URL.
        setImageBitmap(null);
        super.onDetachedFromWindow();
    }
    public void setImageUrl(final String url, final ArrayList<String> arraylist, final int postion){
        if(!TextUtils.isEmpty(url)){
            this.url = url;
            this.arrayList = arraylist;
            this.postion = postion;
            if(isAttachedToWindow){
                // Glide loads the URL as a bitmap sized 220 by 320, showing the placeholder until
                // it arrives.
                Glide.with(getContext())
                        .load(url)
                        .asBitmap()
                        .placeholder(R.drawable.zhanweitu)
                        .into(new SimpleTarget<Bitmap>(220,320) {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                // A load for an earlier URL, or one ending after the view left the
                                // window, sets nothing.
                                if (isAttachedToWindow && url.equals(CustomImageView.this.url)) {
                                    setImageBitmap(resource);
                                }
                            }
                        });
                // Replaces any earlier listener on each load, so a tap carries the url, list and
                // position from the latest call that got this far.
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(getContext(),CircleBigImage.class);
                        Bundle bundle=new Bundle();
                        bundle.putString("img",url);
                        bundle.putStringArrayList("arraylist",arraylist);
                        bundle.putInt("postion",postion);
                        intent.putExtras(bundle);
                        getContext().startActivity(intent);
                    }
                });
            }
        }
    }

}
