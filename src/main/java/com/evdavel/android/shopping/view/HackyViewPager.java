/*
 * A ViewPager whose touch interception returns false instead of throwing IllegalArgumentException,
 * so the event goes to the child, such as a zoomable image.
 */
package com.evdavel.android.shopping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 放大图片的翻页容器：多指缩放时 ViewPager 的触摸拦截会抛 IllegalArgumentException（pointerIndex
 * out of range），这里吞掉，让手势交给图片。
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Returning false leaves the gesture with the child view.
			return false;
		}
	}
}
