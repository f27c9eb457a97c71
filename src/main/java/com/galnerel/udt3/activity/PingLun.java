/*
 * Hosts four comment pages in a ViewPager with a tab row and a sliding indicator, arranged like
 * PCXiaoxi but with quarter-width tabs. The page order is minSu, pquanzi, guShi, sheJi. onClick,
 * onPageSelected and textviewcolor all depend on that order, so indexes 0, 1, 2 and 3 mean minsu,
 * quanzi, gushi and sheji whatever order the views are looked up in. init must run before
 * initImageView, which sets the offset and bitmapWidth that are read when a page is selected.
 * Activity results are forwarded to the pquanzi fragment.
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
import com.galnerel.udt3.activity.fragment.PCircle;
import com.galnerel.udt3.activity.fragment.PGuShi;
import com.galnerel.udt3.activity.fragment.PMinSu;
import com.galnerel.udt3.activity.fragment.PSheJi;
import com.galnerel.udt3.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PingLun extends FragmentActivity implements View.OnClickListener{

    private ImageView img_fanhui,image_huadong;
    private TextView tv_gushi,tv_sheji,tv_minsu,tv_quanzi;
    private LinearLayout lin_minsu,lin_gushi,lin_sheji,lin_quanzi;

    private ViewPager viewPager;
    private List<Fragment> fragment = new ArrayList<Fragment>();
    private MyFragmentPagerAdapter adapter;
    private PMinSu minSu;
    private PGuShi guShi;
    private PSheJi sheJi;
    private PCircle pquanzi;

    //动画图像偏移量
    private int offset = 0;
    //当前页卡编号
    private int preIndex = 0;
    //移动条图片的长度
    private int bitmapWidth = 0;
    //平移缓冲
    private TranslateAnimation animation;//定义一个动画

    private Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pinglun);
        init();
        initImageView();
    }
    public void init()
    {
        img_fanhui = (ImageView)findViewById(R.id.imageView86);
        img_fanhui.setOnClickListener(this);

        image_huadong = (ImageView)findViewById(R.id.image_huadong);

        guShi = new PGuShi();
        sheJi = new PSheJi();
        minSu = new PMinSu();
        pquanzi = new PCircle();

        tv_quanzi = (TextView)findViewById(R.id.textView407);
        tv_minsu = (TextView)findViewById(R.id.textView125);
        tv_sheji = (TextView)findViewById(R.id.textView127);
        tv_gushi = (TextView)findViewById(R.id.textView126);

        lin_minsu = (LinearLayout)findViewById(R.id.lin_minsu);
        lin_gushi = (LinearLayout)findViewById(R.id.lin_gushi);
        lin_sheji = (LinearLayout)findViewById(R.id.lin_sheji);
        lin_quanzi = (LinearLayout)findViewById(R.id.lin_quanzi);
        lin_quanzi.setOnClickListener(this);
        lin_minsu.setOnClickListener(this);
        lin_gushi.setOnClickListener(this);
        lin_sheji.setOnClickListener(this);

        viewPager = (ViewPager)findViewById(R.id.id_viewpager);
        adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        // The order of these adds sets the page indexes: 0 is minSu, 1 is pquanzi, 2 is guShi and
        // 3 is sheJi.
        fragment.add(minSu);
        fragment.add(pquanzi);
        fragment.add(guShi);
        fragment.add(sheJi);
        adapter.setFragmentlist(getSupportFragmentManager(), fragment);
        viewPager.setAdapter(adapter);

        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // All four labels are reset to weidenglu first, so only the label chosen in the
                // switch below ends up hei.
                textviewcolor();
                //取得偏移量
                int one = offset * 2 + bitmapWidth;
                //如果点击到自己的地点，那么偏移量为0哦，位移从自己的默认位置为开始点哦
                animation = new TranslateAnimation(preIndex * one, one * position, 0, 0);
                // preIndex records the new page, so the next animation starts from there. With one
                // = 270, going from page 3 to page 1 moves the indicator from 810 to 270.
                preIndex = position;
                animation.setFillAfter(true);// true:图片停在动画结束位置
                //开始动画效果，300为动画的持续时间
                animation.setDuration(300);
                //启动动画
                image_huadong.startAnimation(animation);

                // The case values follow the fragment list order, not the order in which the
                // header views are declared.
                switch (position)
                {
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
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * TODO 主要用来加载图片获得图片进行计算
     * */
    public void initImageView() {
        bitmapWidth = BitmapFactory.decodeResource(getResources(), R.drawable.sliding).getWidth();// 获取图片宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);//手机屏幕尺寸大小
        int sccrenWidth = dm.widthPixels;
        // The tabs are a quarter of the screen wide. For a 1080-pixel screen and a 100-pixel
        // bitmap, (270 - 100) / 2 = 85, which gives one = 2 * 85 + 100 = 270 per step. A bitmap
        // wider than a quarter of the screen makes offset negative.
        offset = (sccrenWidth/4 - bitmapWidth) / 2;

        Matrix matrix = new Matrix();
        //初始化位移图片的位置
        matrix.postTranslate(offset, 0);//matrix语句表示对图片进行矩形变换
        image_huadong.setScaleType(ImageView.ScaleType.MATRIX);
        image_huadong.setImageMatrix(matrix);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.imageView86:
                intent();
                break;
            case R.id.lin_minsu:
                viewPager.setCurrentItem(0);
                break;

            // lin_gushi leads to page 2 and lin_quanzi to page 1, matching the fragment order
            // rather than the order of these cases.
            case R.id.lin_gushi:
            viewPager.setCurrentItem(2);
            break;

            case R.id.lin_sheji:
                viewPager.setCurrentItem(3);
                break;

            case R.id.lin_quanzi:
                viewPager.setCurrentItem(1);
                break;
        }
    }
    /**
     * TODO 主要用来让点击后变色
     * */
    public void textviewcolor()
    {
        tv_minsu.setTextColor(getResources().getColor(R.color.weidenglu));
        tv_quanzi.setTextColor(getResources().getColor(R.color.weidenglu));
        tv_gushi.setTextColor(getResources().getColor(R.color.weidenglu));
        tv_sheji.setTextColor(getResources().getColor(R.color.weidenglu));
    }
    public void intent()
    {
        finish();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed straight to pquanzi whatever requestCode it carries; the other
        // three fragments are not called here.
        pquanzi.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // finish is requested on back, and the key event is still passed on to the superclass
        // afterwards.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            intent();
        }
        return super.onKeyDown(keyCode, event);
    }
}
