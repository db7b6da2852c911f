/*
 * Feeds a home banner ViewPager and fills a row of page markers. The constructor builds one
 * ImageView per bean and starts its image load, then adds one marker per image to the given
 * layout, or hides the layout when there are none. instantiateItem attaches the prebuilt view for
 * a position and gives it a click handler, and destroyItem detaches it. isViewFromObject matches
 * by identity because the returned key is the view itself.
 */
package com.evdavel.android.shopping.adapter;

import android.content.Context;
import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.PageFrameActivity;
import com.evdavel.android.shopping.fragment.HomeFragment;
import com.evdavel.android.shopping.model.HomeNewBean;
import com.evdavel.android.shopping.utils.ImageLoadOfUrlUttils;
import com.evdavel.android.shopping.utils.UtilMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeBannerViewPagerAdapter extends PagerAdapter {

	private List<HomeNewBean> mBeans = new ArrayList<HomeNewBean>();
	private List<ImageView> imgList = new ArrayList<ImageView>();
	private Context context;

	public HomeBannerViewPagerAdapter(Context context, List<HomeNewBean> beans, LinearLayout layout) {
		this.context = context;
		this.mBeans = beans;

		// All images are created and loaded here rather than on demand, so the page count equals
		// the bean count.
		for (int i = 0; i < mBeans.size(); i++) {

			ImageView imageView = new ImageView(context);
			ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(context, imageView, mBeans.get(i).getImage(),
					R.drawable.home_sm_def_img);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imgList.add(imageView);
		}

		if (imgList.size() > 0) {
			// Old markers are cleared first so they do not stack on a reused layout; each new
			// marker gets a 20-pixel left margin.
			layout.removeAllViews();
			for (int y = 0; y < imgList.size(); ++y) {
				ImageView img = new ImageView(context);
				img.setBackgroundResource(R.drawable.home_pagemark_selected);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(20, 0, 0, 0);
				img.setLayoutParams(lp);
				layout.addView(img);
			}
			layout.setVisibility(View.VISIBLE);
		} else {
			layout.setVisibility(View.GONE);
		}
	}

	@Override
	public int getCount() {
		return imgList.size();
	}

	@Override
	public Object instantiateItem(View container, final int position) {
		View view = null;
		view = imgList.get(position);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clicks do nothing unless the home fragment instance exists, and the context must
				// be a PageFrameActivity for the cast used when logging the event with the banner
				// id.
				if (HomeFragment.homeInstance != null) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("ID", mBeans.get(position).getId());
					UtilMethod.umengSelfOnclickEvent((PageFrameActivity) context, "NKB027", map);

					HomeFragment.homeInstance.openPageByType(mBeans.get(position).getPage_id(), mBeans.get(position)
							.getPage_value(), mBeans.get(position).getTitle(), false, "", "", "");
				}
			}
		});
		((ViewPager) container).addView(view);
		return view;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Parcelable saveState() {
		// No pager state is saved.
		return null;
	}
}
