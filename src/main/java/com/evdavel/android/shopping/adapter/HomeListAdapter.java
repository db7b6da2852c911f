/*
 * Builds the home list from CMS sections. A section whose desc name is "slider" becomes the one
 * shared auto-paging banner; any other section becomes a title above a horizontal strip of image
 * cells. Each section's entries are looked up in its own map under its desc name. Taps on a banner
 * page or a cell go through open, which hands the entry to HomeFragment.homeInstance when one
 * exists.
 */
package com.evdavel.android.shopping.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.evdavel.android.shopping.activity.PageFrameActivity;
import com.evdavel.android.shopping.fragment.HomeFragment;
import com.evdavel.android.shopping.model.HomeNewBase;
import com.evdavel.android.shopping.model.HomeNewBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 CMS 列表：每个栏目一行；轮播（slider）为自动翻页的图片，其余栏目为标题加一排图文入口。
 * 点击入口按其 page_id / page_value 交给 HomeFragment.openPageByType 打开。
 */
public class HomeListAdapter extends BaseAdapter {

	/**
	 * With two view types, the convertView handed in always comes from a row of the same type.
	 */
	private static final int TYPE_BANNER = 0;
	private static final int TYPE_SECTION = 1;

	private final PageFrameActivity activity;
	private List<HomeNewBase> items;
	/** 轮播行（首页在 onStart/onStop 时开关自动翻页） */
	public BannerHolder bannerHolder;

	public HomeListAdapter(PageFrameActivity activity, List<HomeNewBase> items) {
		this.activity = activity;
		// Null becomes an empty list, both here and in setData. setData does not notify.
		this.items = items == null ? new ArrayList<HomeNewBase>() : items;
	}

	public void setData(List<HomeNewBase> items) {
		this.items = items == null ? new ArrayList<HomeNewBase>() : items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public HomeNewBase getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Compares with the constant first, so a null desc name counts as an ordinary section.
		return "slider".equals(getItem(position).getDescName()) ? TYPE_BANNER : TYPE_SECTION;
	}

	private List<HomeNewBean> beansOf(HomeNewBase base) {
		List<HomeNewBean> beans = null;
		if (base.getmMap() != null) {
			// The map is keyed by the section's desc name. A missing map or a missing key yields
			// an empty list.
			beans = base.getmMap().get(base.getDescName());
		}
		return beans == null ? new ArrayList<HomeNewBean>() : beans;
	}

	private void open(HomeNewBean bean) {
		// With no home fragment instance, the tap does nothing.
		if (HomeFragment.homeInstance != null) {
			HomeFragment.homeInstance.openPageByType(bean.getPage_id(), bean.getPage_value(), bean.getTitle(), true, "", "", "");
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeNewBase base = getItem(position);
		if (getItemViewType(position) == TYPE_BANNER) {
			// Only one BannerHolder is ever made. Every banner position reuses the same view and
			// just swaps its images, ignoring convertView.
			if (bannerHolder == null) {
				bannerHolder = new BannerHolder(activity);
			}
			bannerHolder.setBeans(beansOf(base));
			return bannerHolder.bannerView;
		}
		// A recycled section row is emptied and rebuilt, so all inner views are new on every bind.
		LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : new LinearLayout(activity);
		row.removeAllViews();
		row.setOrientation(LinearLayout.VERTICAL);
		// The padding and the 200 by 200 image size are raw pixels.
		row.setPadding(24, 16, 24, 16);
		TextView titleText = new TextView(activity);
		titleText.setText(base.getTitle());
		titleText.setTextSize(16);
		row.addView(titleText);
		HorizontalScrollView scroll = new HorizontalScrollView(activity);
		LinearLayout strip = new LinearLayout(activity);
		strip.setOrientation(LinearLayout.HORIZONTAL);
		for (final HomeNewBean bean : beansOf(base)) {
			LinearLayout cell = new LinearLayout(activity);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setGravity(Gravity.CENTER_HORIZONTAL);
			cell.setPadding(8, 8, 8, 8);
			ImageView image = new ImageView(activity);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			cell.addView(image, new LinearLayout.LayoutParams(200, 200));
			Glide.with(activity).load(bean.getImage()).into(image);
			TextView name = new TextView(activity);
			name.setText(bean.getTitle());
			cell.addView(name);
			cell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					open(bean);
				}
			});
			strip.addView(cell);
		}
		scroll.addView(strip);
		row.addView(scroll);
		return row;
	}

	/** 轮播：ViewPager 显示各图，自动翻页 */
	public class BannerHolder {
		public final BannerView bannerView;
		/**
		 * Backing list that the pager adapter reads directly. setBeans fills it in place, so the
		 * pager sees every change.
		 */
		private final List<HomeNewBean> beans = new ArrayList<HomeNewBean>();

		BannerHolder(Context context) {
			bannerView = new BannerView(context);
			bannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					context.getResources().getDisplayMetrics().widthPixels * 10 / 27));
			bannerView.setAdapter(new PagerAdapter() {
				@Override
				public int getCount() {
					return beans.size();
				}

				@Override
				public boolean isViewFromObject(View view, Object object) {
					return view == object;
				}

				@Override
				public Object instantiateItem(ViewGroup container, int position) {
					final HomeNewBean bean = beans.get(position);
					ImageView image = new ImageView(activity);
					image.setScaleType(ImageView.ScaleType.CENTER_CROP);
					Glide.with(activity).load(bean.getImage()).into(image);
					image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							open(bean);
						}
					});
					container.addView(image);
					return image;
				}

				@Override
				public void destroyItem(ViewGroup container, int position, Object object) {
					container.removeView((View) object);
				}

				@Override
				public int getItemPosition(Object object) {
					// POSITION_NONE makes the pager drop and recreate every page on
					// notifyDataSetChanged, so new images replace the old ones.
					return POSITION_NONE;
				}
			});
		}

		void setBeans(List<HomeNewBean> list) {
			// Clear then addAll copies the entries, so later changes to the caller's list do not
			// reach the banner.
			beans.clear();
			beans.addAll(list);
			bannerView.getAdapter().notifyDataSetChanged();
		}
	}

	/** 可自动翻页的 ViewPager（每 5 秒一页，到末页回到第一页） */
	public static class BannerView extends ViewPager {
		private static final long DELAY = 5000;
		private final Handler handler = new Handler(Looper.getMainLooper());
		private boolean autoScroll;

		/**
		 * Moves forward one page with animation and re-posts itself after DELAY. It stops
		 * re-posting once auto scroll is off or there are fewer than two pages, and after that
		 * only setAutoScroll(true) starts it again.
		 */
		private final Runnable next = new Runnable() {
			@Override
			public void run() {
				if (!autoScroll || getAdapter() == null || getAdapter().getCount() < 2) {
					return;
				}
				// The modulo wraps the last page back to the first: with 4 pages, page 3 goes to
				// page 0.
				setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
				handler.postDelayed(this, DELAY);
			}
		};

		public BannerView(Context context) {
			super(context);
		}

		public void setAutoScroll(boolean enable) {
			autoScroll = enable;
			// Any pending tick is removed first, so repeated calls never leave two chains running.
			handler.removeCallbacks(next);
			if (enable) {
				handler.postDelayed(next, DELAY);
			}
		}
	}
}
