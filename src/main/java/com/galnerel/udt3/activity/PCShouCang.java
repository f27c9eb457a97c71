/*
 * Hosts three fragments in a ViewPager, with MinSu, GuShi and SheJi at pages 0, 1 and 2. Three
 * header rows select a page when tapped, and a sliding indicator image sits beneath them.
 * initImageView runs after init because it needs the indicator view found there; it measures the
 * indicator drawable and the screen to centre the indicator in the first third. On each page
 * change, all labels are reset to one color and the selected label gets another. The indicator
 * then slides from the previous page's slot to the new one, with preIndex remembering where it
 * starts.
 */
package com.galnerel.udt3.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnerel.udt3.R;
import com.galnerel.udt3.activity.fragment.GuShi;
import com.galnerel.udt3.activity.fragment.MinSu;
import com.galnerel.udt3.activity.fragment.SheJi;
import com.galnerel.udt3.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PCShouCang extends FragmentActivity implements View.OnClickListener {

    private LinearLayout lin_minsu, lin_gushi, lin_sheji;
    private ViewPager viewPager;
    private MyFragmentPagerAdapter adapter;
    /**
     * The order in which fragments are added decides each page index.
     */
    private List<Fragment> fragment = new ArrayList<>();
    private ImageView img_fanhui,image_huadong;
    private TextView tv_sheji, tv_gushi, tv_minsu;
    private MinSu minSu;
    private GuShi guShi;
    private SheJi sheJi;
    private Intent intent;
    /**
     * Set in initImageView and later used, together with offset, to compute one tab slot's width.
     */
    private int bitmapWidth;// 动画图片宽度
    private int offset;// 动画图片偏移量
    private TranslateAnimation animation;
    /**
     * Slot where the indicator currently rests, used as the start of the next slide.
     */
    private int preIndex = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pcshoucang);
        init();
        initImageView();
    }

    public void init() {

        img_fanhui = (ImageView) findViewById(R.id.imageView86);
        img_fanhui.setOnClickListener(this);
        image_huadong = (ImageView) findViewById(R.id.image_huadong);
        guShi = new GuShi();
        sheJi = new SheJi();
        minSu = new MinSu();
        tv_minsu = (TextView) findViewById(R.id.textView125);
        tv_sheji = (TextView) findViewById(R.id.textView127);
        tv_gushi = (TextView) findViewById(R.id.textView126);
        lin_minsu = (LinearLayout) findViewById(R.id.lin_minsu);
        lin_gushi = (LinearLayout) findViewById(R.id.lin_gushi);
        lin_sheji = (LinearLayout) findViewById(R.id.lin_sheji);
        lin_minsu.setOnClickListener(this);
        lin_gushi.setOnClickListener(this);
        lin_sheji.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.id_viewpager);
        adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        fragment.add(minSu);
        fragment.add(guShi);
        fragment.add(sheJi);
        adapter.setFragmentlist(getSupportFragmentManager(), fragment);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {

                // Resets every label before the switch below highlights the selected one.
                textviewcolor();

                // One slot is the indicator plus its margin on both sides. For a 1080-pixel screen
                // and a 120-pixel indicator, offset is (360 - 120) / 2 = 120 and one is 360, so
                // moving from page 0 to page 2 slides from x 0 to x 720.
                int one = offset * 2 + bitmapWidth;
                // 将此属性转换为动画
                animation = new TranslateAnimation(preIndex * one, one * arg0, 0, 0);
                preIndex = arg0;

                animation.setFillAfter(true);// true:图片停在动画结束位置
                animation.setDuration(300);
                image_huadong.startAnimation(animation);
                // Only the selected page's label receives the highlight color.
                switch (arg0) {
                    case 0:
                        tv_minsu.setTextColor(getResources().getColor(R.color.hei));

                        break;
                    case 1:
                        tv_gushi.setTextColor(getResources().getColor(R.color.hei));

                        break;
                    case 2:
                        tv_sheji.setTextColor(getResources().getColor(R.color.hei));

                        break;


                }


            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    public void initImageView() {

        // The drawable is decoded only to read its pixel width.
        bitmapWidth = BitmapFactory.decodeResource(getResources(),
                R.drawable.sliding).getWidth();// 获取图片宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int sccrenWidth = dm.widthPixels;// 获取分辨率宽度
        // Centres the indicator within the first third of the screen width.
        offset = (sccrenWidth / 3 - bitmapWidth) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        // The MATRIX scale type is needed for the matrix translation set next to take effect.
        image_huadong.setScaleType(ImageView.ScaleType.MATRIX);// 设置动画初始位置
        image_huadong.setImageMatrix(matrix);// 将动画位置的偏移量赋给imageView
    }

    @Override
    public void onClick(View view) {
        // Tapping a tab only changes the page; colors and the indicator update in onPageSelected.
        switch (view.getId()) {

            case R.id.lin_gushi:
                viewPager.setCurrentItem(1);
                break;
            case R.id.lin_sheji:
                viewPager.setCurrentItem(2);
                break;
            case R.id.imageView86:
                intent();
                break;
            case R.id.lin_minsu:
                viewPager.setCurrentItem(0);
                break;


        }

    }

    /**
     * Shared by the back arrow and the Back key; it only finishes the screen.
     */
    public void intent() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The screen closes before the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            intent();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Applies the unselected color to all three labels.
     */
    public void textviewcolor() {
        tv_minsu.setTextColor(getResources().getColor(
                R.color.weidenglu));
        tv_gushi.setTextColor(getResources().getColor(
                R.color.weidenglu));
        tv_sheji.setTextColor(getResources().getColor(
                R.color.weidenglu));
    }
}
