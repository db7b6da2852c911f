/*
 * ScrollView that reports its vertical position to one listener on every scroll change: a top
 * offset at or below zero calls onScrolledToTop, anything further down calls onScrolledDown.
 */
package com.evdavel.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 能报告滚动位置的 ScrollView：离开顶部时回调 onScrolledDown，回到顶部时回调 onScrolledToTop
 */
public class SmartScrollView extends ScrollView {

	/** 滚动位置回调 */
	public interface ScanScrollChangedListener {
		void onScrolledDown();

		void onScrolledToTop();
	}

	private ScanScrollChangedListener listener;

	public SmartScrollView(Context context) {
		super(context);
	}

	public SmartScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScanScrollChangedListener(ScanScrollChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener == null) {
			return;
		}
		// Fires on every scroll change, not only when crossing the top, so a listener may be
		// called many times in a row with the same result.
		if (t <= 0) {
			listener.onScrolledToTop();
		} else {
			listener.onScrolledDown();
		}
	}
}
