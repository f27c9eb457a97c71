/*
 * Hosts a two-page ViewPager, with the WoDePingLun fragment as page 0 and the TongZhi fragment as
 * page 1, plus a tab row and a sliding indicator image under it. onCreate must run init before
 * initImageView: init wires the views, the pager and the listeners, and initImageView then
 * computes offset and bitmapWidth, which onPageSelected reads to place the indicator. Tapping a
 * tab header only sets the pager's current item. The page-change listener then recolours the
 * labels and animates the indicator, so taps and swipes both go through that one listener.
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
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnerel.udt3.R;
import com.galnerel.udt3.activity.fragment.TongZhi;
import com.galnerel.udt3.activity.fragment.WoDePingLun;
import com.galnerel.udt3.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PCXiaoxi extends FragmentActivity implements View.OnClickListener{

    private ImageView img_fanhui,image_huadong;
    private TextView tv_wodepinglun, tv_tongzhi;
    private LinearLayout lin_wodepinglun, lin_tongzhi;

    private ViewPager viewPager;
    /**
     * The index of each fragment in this list is its page index, and the case numbers in onClick
     * and onPageSelected depend on it.
     */
    private List<Fragment> fragment = new ArrayList<Fragment>();
    private MyFragmentPagerAdapter adapter;
    private WoDePingLun wodepinglun;
    private TongZhi tongZhi;

    private Intent intent;

    //动画图像偏移量
    private int offset = 0;
    //当前页卡编号
    private int preIndex = 0;
    //移动条图片的长度
    private int bitmapWidth = 0;
    //平移缓冲
    private TranslateAnimation animation;//定义一个动画

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xiaoxi);
        init();
        initImageView();
    }
    public void init()
    {
        img_fanhui = (ImageView)findViewById(R.id.imageView86);
        img_fanhui.setOnClickListener(this);

        image_huadong = (ImageView)findViewById(R.id.image_huadong);

        lin_wodepinglun = (LinearLayout)findViewById(R.id.lin_pinglun);
        lin_tongzhi = (LinearLayout)findViewById(R.id.lin_tongzhi);

        tv_wodepinglun = (TextView)findViewById(R.id.textView125);
        tv_tongzhi= (TextView)findViewById(R.id.textView127);
        lin_wodepinglun.setOnClickListener(this);
        lin_tongzhi.setOnClickListener(this);

        wodepinglun = new WoDePingLun();
        tongZhi = new TongZhi();

        viewPager = (ViewPager)findViewById(R.id.id_viewpager);
        adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        // The order of these two adds fixes the pages: wodepinglun is page 0 and tongZhi is page
        // 1.
        fragment.add(wodepinglun);
        fragment.add(tongZhi);
        adapter.setFragmentlist(getSupportFragmentManager(), fragment);

        viewPager.setAdapter(adapter);

        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Both labels are reset to the weidenglu colour first, so only the newly selected
                // one ends up hei, whatever page was selected before.
                textviewcolor();
                //取得偏移量
                int one = offset * 2 + bitmapWidth;
                //如果点击到自己的地点，那么偏移量为0哦，位移从自己的默认位置为开始点哦
                animation = new TranslateAnimation(preIndex * one, one * position, 0, 0);
                // preIndex is updated after the animation is built, so it holds the start point
                // for the next selection. Each TranslateAnimation is measured from the view's
                // laid-out place, so from and to are absolute multiples of one. For example, with
                // one = 540, going from page 1 to page 0 runs from 540 to 0.
                preIndex = position;
                animation.setFillAfter(true);// true:图片停在动画结束位置
                //开始动画效果，300为动画的持续时间
                animation.setDuration(300);
                //启动动画
                image_huadong.startAnimation(animation);

                switch (position)
                {
                    case 0:
                        tv_wodepinglun.setTextColor(getResources().getColor(R.color.hei));
                        break;
                    case 1:
                        tv_tongzhi.setTextColor(getResources().getColor(R.color.hei));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * TODO 主要用来加载图片获得图片进行计算
     * */
    public void initImageView() {
        // The sliding drawable is decoded only to read its pixel width; the bitmap itself is not
        // kept.
        bitmapWidth = BitmapFactory.decodeResource(getResources(), R.drawable.sliding).getWidth();// 获取图片宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);//手机屏幕尺寸大小
        int sccrenWidth = dm.widthPixels;
        // This centres the indicator under the first of two equal tabs. With a 1080-pixel screen
        // and a 100-pixel bitmap, (540 - 100) / 2 = 220, so one in onPageSelected is 2 * 220 + 100
        // = 540, which is exactly one tab width. Integer division drops odd pixels, and a bitmap
        // wider than half the screen makes offset negative.
        offset = (sccrenWidth/2 - bitmapWidth) / 2;

        Matrix matrix = new Matrix();
        //初始化位移图片的位置
        matrix.postTranslate(offset, 0);//matrix语句表示对图片进行矩形变换
        // The MATRIX scale type is needed for setImageMatrix to take effect. The translate only
        // shifts where the image rests, and the page animations move it from there.
        image_huadong.setScaleType(ImageView.ScaleType.MATRIX);
        image_huadong.setImageMatrix(matrix);

    }

    @Override
    public void onClick(View v) {
        // The tab headers only change the pager item; the recolouring and the indicator movement
        // follow from onPageSelected.
        switch (v.getId())
        {
            case R.id.imageView86:
                finish();
                break;
            case R.id.lin_pinglun:
                viewPager.setCurrentItem(0);
                break;
            case R.id.lin_tongzhi:
                viewPager.setCurrentItem(1);
                break;
        }
    }
    /**
     * TODO 主要用来让点击后变色
     * */
    public void textviewcolor()
    {
        tv_wodepinglun.setTextColor(getResources().getColor(R.color.weidenglu));
        tv_tongzhi.setTextColor(getResources().getColor(R.color.weidenglu));
    }
}
