// Stand-in for com.jude.rollviewpager.HintView (RollViewPager library): page indicator driven by RollPagerView.
package com.jude.rollviewpager;

public interface HintView {
    void initView(int length, int gravity);

    void setCurrent(int current);
}
