/*
 * Keeps the two-tab header in step with the ViewPager when the user swipes. onPageSelected
 * forwards page 0 or 1 to HeaderLabel.setMagzineHeaderStyle with the lists given at construction,
 * and both scroll callbacks do nothing.
 */
package com.evdavel.android.shopping.utils;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MyCouponOnPageChangeListener implements ViewPager.OnPageChangeListener {
	private Context	context;
	private int count;
	private List<ImageView> subImgs = new ArrayList<ImageView>();
	private List<TextView> lines = new ArrayList<TextView>();
	private List<TextView> textviews = new ArrayList<TextView>();

	/**
	 * The lists are kept as the caller's own instances, replacing the empty ArrayLists the fields
	 * start with, so later changes by the caller are seen here.
	 */
	public MyCouponOnPageChangeListener(Context context, int count, List<ImageView> subImgs, List<TextView> lines, List<TextView> textviews) {
        this.context = context;
		this.count = count;
        this.lines = lines;
        this.subImgs = subImgs;
        this.textviews = textviews;
	}

	@Override
	public void onPageScrollStateChanged(int position) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Pages past index 1 leave the header as it was.
		switch (position) {
		case 0:
			HeaderLabel.setMagzineHeaderStyle(context, count, 0, subImgs, lines, textviews);
			break;
		case 1:
			HeaderLabel.setMagzineHeaderStyle(context, count, 1, subImgs, lines, textviews);
			break;
		default:
			break;
		}
	}
}
