/*
 * Shows the takeout landing screen: a title bar with back, an orders link and a location link, and
 * below it a two-page pager of store lists with two tab labels above it. onCreate finds the views,
 * then wires the listeners, then builds the pager. The order matters because the listeners use the
 * views, and the tab handlers use the two fragments, which only setupPager assigns. Tabs and pager
 * stay in step both ways: a tab click moves the pager, and a page change re-marks the tabs. Each
 * path asks the newly shown fragment to lazyLoad.
 */
package com.evdavel.android.shopping.activity.takeout;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.BaseActivity;
import com.evdavel.android.shopping.fragment.takeout.StoreFolloeOrNearbyFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 外卖主页
 */
public class TakeOutMainActivity extends BaseActivity {

	private LinearLayout backButton;
	private TextView ordersText;
	private TextView locationText;
	private TextView followTab;
	private TextView nearbyTab;
	private TextView titleText;
	private ViewPager pageViewPager;
	private TakeOutPagerAdapter pagerAdapter;

	/**
	 * Pages 0 and 1 of the pager. setupPager sets them, either restored from the fragment manager
	 * or newly made, and the tab handlers call lazyLoad on them directly.
	 */
	private StoreFolloeOrNearbyFragment followFragment;
	private StoreFolloeOrNearbyFragment nearbyFragment;
	/**
	 * The adapter reads its pages from this same list, so the order of the list defines the page
	 * indices.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_takeout_main);
		initViews();
		bindListeners();
		setupPager();
	}

	private void initViews() {
		backButton = (LinearLayout) findViewById(R.id.left_title_btn);
		backButton.setVisibility(View.VISIBLE);

		locationText = (TextView) findViewById(R.id.txt_location);
		followTab = (TextView) findViewById(R.id.txt_follow);
		nearbyTab = (TextView) findViewById(R.id.txt_near);
		pageViewPager = (ViewPager) findViewById(R.id.id_page_vp);

		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("外卖");

		ordersText = (TextView) findViewById(R.id.right_title_text);
		ordersText.setVisibility(View.VISIBLE);
		ordersText.setText("我的订单");
	}

	private void bindListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View arg0) {
				// Each click is reported to the GrowingIO agent before it is handled.
				VdsAgent.onClick(this, arg0);
				finish();
			}
		});

		ordersText.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Intent toOrdersActivity = new Intent(TakeOutMainActivity.this, TakeoutOrdersActivity.class);
				startActivity(toOrdersActivity);
			}

		});

		locationText.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Intent toStoreSearchActivity = new Intent(TakeOutMainActivity.this, TakeOutStoreSearchActivity.class);
				startActivity(toStoreSearchActivity);
			}

		});

		followTab.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				followTab.setSelected(true);
				nearbyTab.setSelected(false);

				// When this actually changes the page, the pager also calls onPageSelected, which
				// repeats the tab marking and calls lazyLoad on page 0 again.
				pageViewPager.setCurrentItem(0);
				followFragment.lazyLoad();
			}
		});

		nearbyTab.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				followTab.setSelected(false);
				nearbyTab.setSelected(true);

				// As with the follow tab, a real page change also runs onPageSelected for position
				// 1.
				pageViewPager.setCurrentItem(1);
				nearbyFragment.lazyLoad();

			}
		});

		pageViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// The adapter holds two fragments, so only positions 0 and 1 occur, and any other
				// position is ignored.
				switch (arg0) {
				case 0:
					followTab.setSelected(true);
					nearbyTab.setSelected(false);
					followFragment.lazyLoad();

					break;
				case 1:
					followTab.setSelected(false);
					nearbyTab.setSelected(true);
					nearbyFragment.lazyLoad();

					break;

				default:
					break;
				}
			}
		});
	}

	private void setupPager() {

		// The follow tab is marked first so the tab state already matches page 0 when the adapter
		// is attached.
		followTab.setSelected(true);
		// After a rotation or process restore the fragment manager already holds the pages under
		// the tags FragmentPagerAdapter gives them, and the pager shows those; only missing pages
		// are created.
		followFragment = (StoreFolloeOrNearbyFragment) restoredPage(R.id.id_page_vp, 0);
		nearbyFragment = (StoreFolloeOrNearbyFragment) restoredPage(R.id.id_page_vp, 1);
		if (followFragment == null) {
			followFragment = new StoreFolloeOrNearbyFragment(1, this);
		}
		if (nearbyFragment == null) {
			nearbyFragment = new StoreFolloeOrNearbyFragment(2, this);
		}
		// Follow goes in first and nearby second, matching positions 0 and 1 in the tab handlers
		// and in onPageSelected.
		fragments.add(followFragment);
		fragments.add(nearbyFragment);
		pagerAdapter = new TakeOutPagerAdapter(getSupportFragmentManager(), fragments);
		pageViewPager.setAdapter(pagerAdapter);
		// Item 0 is already current on a new pager, so no onPageSelected is sent. That is why the
		// first page is loaded explicitly on the next line.
		pageViewPager.setCurrentItem(0);
		followFragment.lazyLoad();
	}

	@Override
	public void onRefreshData() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}

	/**
	 * Serves pages from the activity's list. FragmentPagerAdapter calls getItem only for a
	 * position whose fragment is not already in the fragment manager, which is how restored pages
	 * are reused.
	 */
	public class TakeOutPagerAdapter extends FragmentPagerAdapter {

		List<Fragment> fragments = new ArrayList<Fragment>();

		public TakeOutPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int arg0) {
			return fragments.get(arg0);
		}

		@Override
		public int getCount() {
			// This is two with the list that setupPager builds.
			return fragments.size();
		}

	}

}
