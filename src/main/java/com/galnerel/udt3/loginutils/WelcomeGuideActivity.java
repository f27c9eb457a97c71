/*
 * Pages through three full-screen images and opens the main screen from the last page. The button
 * stores the "first_open" flag as true through SpUtils, so later reads of that flag return true
 * instead of the default false, then starts MainActivity and finishes.
 */
package com.galnerel.udt3.loginutils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.galnerel.udt3.MainActivity;
import com.galnerel.udt3.R;

/**
 * 功能引导页：首次打开时显示，最后一页进入主页面
 */
public class WelcomeGuideActivity extends Activity implements View.OnClickListener {
    private ViewPager viewPager;
    private Button btn_tiyan;
    /**
     * The page count and order come from this array; the last-page test uses its length, so adding
     * an image moves the button along with it.
     */
    private int[] imgs = {R.drawable.qidong, R.drawable.sunrise, R.drawable.west_lake};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcomeguide);
        init();
    }

    public void init() {
        btn_tiyan = (Button) findViewById(R.id.btn_tiyan);
        btn_tiyan.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.vp_guide);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imgs.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself, so an identity comparison is
                // enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(WelcomeGuideActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageResource(imgs[position]);
                // The page has to be added to the container here; the pager only keeps the
                // returned object.
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view on destroy keeps only the pages near the current one attached.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Fires only when the page changes, so the button's starting visibility comes from the
            // layout.
            @Override
            public void onPageSelected(int position) {
                // 只有最后一页显示"立即体验"
                btn_tiyan.setVisibility(position == imgs.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_tiyan:
                SpUtils.putBoolean(this, "first_open", true);
                startActivity(new Intent(this, MainActivity.class));
                // finish takes the guide off the back stack, so Back from the main screen does not
                // return here.
                finish();
                break;
        }
    }
}
