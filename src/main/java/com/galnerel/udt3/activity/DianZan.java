/*
 * Shows four fragment pages in a ViewPager under a row of four tabs, with an image bar that slides
 * under the selected tab. A tab click only sets the current page. The page listener then does all
 * the visual work: it resets every tab colour, highlights the new tab and animates the bar from
 * the old tab to the new one. init must run before initImageView, since the bar view is looked up
 * in init. initImageView computes offset and bitmapWidth, and the listener reads both. Activity
 * results go to the DCircle fragment, and the back arrow or back key closes the screen.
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
import com.galnerel.udt3.activity.fragment.DCircle;
import com.galnerel.udt3.activity.fragment.DGuShi;
import com.galnerel.udt3.activity.fragment.DMinSu;
import com.galnerel.udt3.activity.fragment.DSheJi;
import com.galnerel.udt3.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 点赞
 */
public class DianZan extends FragmentActivity implements View.OnClickListener {

    private TextView tv_quanzi, tv_minsu, tv_sheji, tv_gushi;//保存选中的TextView
    private LinearLayout lin_quanzi, lin_minsu, lin_sheji, lin_gushi;//TextView容器
    private ImageView img_fanhui, image_huadong;//返回图片按钮,滑动图片
    private MyFragmentPagerAdapter adapter;
    private ViewPager viewPager;//viewPager控件
    /**
     * The order of adds in init fixes the page indices: 0 minSu, 1 quanzi, 2 guShi, 3 sheJi. The
     * switch statements in onPageSelected and onClick rely on this order.
     */
    private List<Fragment> fragment = new ArrayList<>();


    /**
     * The four fragments are created once in init. They are kept as fields so that
     * onActivityResult can reach quanzi directly.
     */
    private DMinSu minSu;
    private DCircle quanzi;
    private DSheJi sheJi;
    private DGuShi guShi;
    private Intent intent;
    private TranslateAnimation animation;//动画

    /*滑动的初始值*/
    private int offset, bitmapWidth;

    /**
     * init finds image_huadong, and initImageView sets its matrix. Swapping these two calls would
     * use a null view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dianzan);
        init();
        initImageView();
    }


    /**
     * 初始化
     */
    public void init() {
        img_fanhui = (ImageView) findViewById(R.id.imageView86);
        img_fanhui.setOnClickListener(this);
        image_huadong = (ImageView) findViewById(R.id.image_huadong);
        guShi = new DGuShi();
        sheJi = new DSheJi();
        minSu = new DMinSu();
        quanzi = new DCircle();
        tv_quanzi = (TextView) findViewById(R.id.textView404);
        tv_minsu = (TextView) findViewById(R.id.textView125);
        tv_sheji = (TextView) findViewById(R.id.textView127);
        tv_gushi = (TextView) findViewById(R.id.textView126);
        lin_minsu = (LinearLayout) findViewById(R.id.lin_minsu);
        lin_gushi = (LinearLayout) findViewById(R.id.lin_gushi);
        lin_sheji = (LinearLayout) findViewById(R.id.lin_sheji);
        lin_quanzi = (LinearLayout) findViewById(R.id.lin_quanzi);
        lin_quanzi.setOnClickListener(this);
        lin_minsu.setOnClickListener(this);
        lin_gushi.setOnClickListener(this);
        lin_sheji.setOnClickListener(this);
        /*ViewPager控件初始化*/
        viewPager = (ViewPager) findViewById(R.id.id_viewpager);
        // The same support FragmentManager is given to the constructor and to setFragmentlist.
        adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        fragment.add(minSu);
        fragment.add(quanzi);
        fragment.add(guShi);
        fragment.add(sheJi);
        adapter.setFragmentlist(getSupportFragmentManager(), fragment);
        viewPager.setAdapter(adapter);
        // Page 0 is the minSu page, so the screen opens on that tab.
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                // All four tabs go back to the unselected colour first, so the switch below only
                // has to colour the new tab.
                textviewcolor();
                /**
                 * 滑动
                 */
                int one = offset * 2 + bitmapWidth;
                // The step between tabs is one = 2 * offset + bitmapWidth, roughly a quarter of
                // the screen. Example: on a 1080 px screen with a 60 px bar, offset = 105 and one
                // = 270, so moving from page 0 to page 2 animates x from 0 to 540. Both ends are
                // absolute positions, which works because setFillAfter leaves the bar at its last
                // end point.
                animation = new TranslateAnimation(preIndex * one, one * i, 0, 0);
                // preIndex must be updated after the animation is built, because the animation's
                // start point uses the old value.
                preIndex = i;
                animation.setFillAfter(true);
                animation.setDuration(300);
                image_huadong.startAnimation(animation);

                switch (i) {
                    case 0:
                        tv_minsu.setTextColor(getResources().getColor(R.color.hei));
                        break;
                    case 1:
                        tv_quanzi.setTextColor(getResources().getColor(R.color.hei));
                        break;
                    case 2:
                        tv_gushi.setTextColor(getResources().getColor(R.color.hei));
                        break;
                    case 3:
                        tv_sheji.setTextColor(getResources().getColor(R.color.hei));
                        break;
                }
            }


            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

// / /////////////////////////////////////////////// 滑动

    private int preIndex = 0;//保存之前的预览值

    /**
     * 初始化滚动条
     */
    public void initImageView() {
        // The bitmap is decoded only to read its width. That width must match the bar drawn in
        // image_huadong for the centring to line up.
        bitmapWidth = BitmapFactory.decodeResource(getResources(), R.drawable.sliding).getWidth();// 获取图片宽度
        DisplayMetrics dm = new DisplayMetrics(); // 屏幕参数
        getWindowManager().getDefaultDisplay().getMetrics(dm); // 获取分辨率
        int sccrenWidth = dm.widthPixels; // 获取分辨率宽度
        // The bar is centred in the first quarter of the screen: (1080 / 4 - 60) / 2 = 105.
        // Integer division drops remainders, and the result is negative if the bitmap is wider
        // than a quarter of the screen.
        offset = ((sccrenWidth / 4) - bitmapWidth) / 2; // 计算偏移量
        Matrix matrix = new Matrix();//偏移矩阵
        matrix.postTranslate(offset, 0);//设置偏移量
        // The image matrix only takes effect with the MATRIX scale type, so the type is set before
        // the matrix is applied.
        image_huadong.setScaleType(ImageView.ScaleType.MATRIX);//设置ImageView的ScaleType的属性设置为MATRIX
        image_huadong.setImageMatrix(matrix);// 设置偏移量
    }

    //////////////////////////////////////////////////////// ///点击事件
    @Override
    public void onClick(View view) {
        // Each tab click only changes the page. Colours and the animation follow through
        // onPageSelected, using the same indices as the fragment list.
        switch (view.getId()) {
            case R.id.imageView86://返回图片
                intent();
                break;
            case R.id.lin_quanzi://圈子LinearLayout
                viewPager.setCurrentItem(1);
                break;
            case R.id.lin_sheji://设计LinearLayout
                viewPager.setCurrentItem(3);
                break;
            case R.id.lin_gushi://故事LinearLayout
                viewPager.setCurrentItem(2);
                break;
            case R.id.lin_minsu://民宿LinearLayout
                viewPager.setCurrentItem(0);
                break;

        }
    }

    ///////////////////////////////////////////////////// TextView颜色
    public void textviewcolor() {
        // Resets every tab to the unselected colour. It is called before the selected tab is
        // coloured.
        tv_minsu.setTextColor(getResources().getColor(R.color.weidenglu));
        tv_quanzi.setTextColor(getResources().getColor(R.color.weidenglu));
        tv_gushi.setTextColor(getResources().getColor(R.color.weidenglu));
        tv_sheji.setTextColor(getResources().getColor(R.color.weidenglu));
    }

    ////////////////////////////////////////////////////////返回上一个页面
    public void intent() {
        // Both the back arrow and the back key end the activity through this method.
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the DCircle fragment, whichever fragment started the request.
        quanzi.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 返回键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key runs intent(). Every key, including back, is still passed to the
        // default handling, and its result is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//如果是按下返回键
            intent();
        }
        return super.onKeyDown(keyCode, event);
    }
}
