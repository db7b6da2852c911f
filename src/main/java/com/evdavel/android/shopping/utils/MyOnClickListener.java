/*
 * Handles a click on one header tab: it restyles the header for a fixed index and then moves the
 * ViewPager to that page.
 */
package com.evdavel.android.shopping.utils;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MyOnClickListener implements View.OnClickListener {
	private int count;
	private int index = 0;
	private List<TextView> lines = new ArrayList<TextView>();
	private List<ImageView> subImgs = new ArrayList<ImageView>();
	private List<TextView> textviews = new ArrayList<TextView>();
	private ViewPager mPager;
	private Context	context;
	private boolean isCheck = true;

	/**
	 * The index is fixed at construction, so every click on this listener selects the same tab and
	 * page.
	 */
	public MyOnClickListener(Context context, int count, int index, ViewPager mPager, List<ImageView> subImgs, List<TextView> lines, boolean isCheck, List<TextView> textviews) {
		this.count = count;
		this.index = index;
		this.mPager = mPager;
		this.subImgs = subImgs;
		this.lines = lines;
		this.context = context;
		this.isCheck = isCheck;
        this.textviews = textviews;
	}

	@Override
	public void onClick(View v) {
		if(isCheck){
			HeaderLabel.setMagzineHeaderStyle(context, count, index, subImgs, lines, textviews);	
		}else{
			HeaderLabel.setMagzineHeaderStyle(context, count, index, subImgs, lines, textviews);
		}
		mPager.setCurrentItem(index);
	}
}
