/*
 * Implements every ViewPager page-change callback with an empty body, so a subclass overrides only
 * the callbacks it needs.
 */
package com.solrito.commons.utils;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager 页面变化监听的空实现，按需覆盖其中的方法。
 */
public class ViewPageChangeListenerUtils implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
