/*
 * Runs a two-step phone-number change: page 0 holds the old-number fragment and page 1 the
 * new-number fragment, inside a ViewPager whose swiping is turned off. Pages therefore change only
 * through setCurrentItem, either in goToPreviousPage or by other code using the pager returned by
 * getViewPager. The title's left button and the system back key both step back one page, and from
 * page 0 they close the screen. Each time a page is selected, its fragment refreshes its captcha,
 * but only if the fragment's view exists.
 */
package com.evdavel.android.shopping.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.adapter.AbFragmentPagerAdapter;
import com.evdavel.android.shopping.fragment.NewPhoneNoFragment;
import com.evdavel.android.shopping.fragment.OldPhoneNoFragment;

import java.util.ArrayList;

public class ChangePhoneActivity extends BaseActivity {

	private OldPhoneNoFragment oldPhoneFragment;
	private ViewPager viewPager;

	/**
	 * Public, so code holding this activity can move the wizard forward with setCurrentItem.
	 */
	@Override
	public ViewPager getViewPager() {
		return viewPager;
	}

	public OldPhoneNoFragment getOldPhoneFragment() {
		return oldPhoneFragment;
	}

	private NewPhoneNoFragment newPhoneFragment;
	private LinearLayout titleLayout;
	private ArrayList<Fragment> fragments = null;

	@Override
	public void onRefreshData() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.login);

		titleLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.common_title_layout, null);
		setTitleLayout(titleLayout);
		TextView title = (TextView) findViewById(R.id.title_text);
		title.setText(getResources().getString(R.string.change_phone));

		viewPager = (ViewPager) findViewById(R.id.vPager);
		// swiping between pages is disabled
		viewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent arg1) {
				// Returning true consumes every touch, so the pager never sees a swipe.
				return true;
			}
		});

		// The order added here fixes the page indices: 0 is the old-phone step and 1 is the
		// new-phone step, which onPageSelected relies on. After a rotation or process restore the
		// fragment manager already holds the pages under the tags FragmentPagerAdapter gives them,
		// and the pager shows those; only missing pages are created.
		oldPhoneFragment = (OldPhoneNoFragment) restoredPage(R.id.vPager, 0);
		newPhoneFragment = (NewPhoneNoFragment) restoredPage(R.id.vPager, 1);
		if (oldPhoneFragment == null) {
			// Created only when no restored page exists at index 0.
			oldPhoneFragment = new OldPhoneNoFragment("");
		}
		if (newPhoneFragment == null) {
			newPhoneFragment = new NewPhoneNoFragment();
		}
		fragments = new ArrayList<Fragment>();
		fragments.add(oldPhoneFragment);
		fragments.add(newPhoneFragment);

		FragmentManager fTransaction = getSupportFragmentManager();
		AbFragmentPagerAdapter adapter = new AbFragmentPagerAdapter(fTransaction, fragments);
		viewPager.setAdapter(adapter);
		titleLayout.findViewById(R.id.left_title_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				goToPreviousPage();
			}
		});
		// Set after the adapter is attached, so captcha refreshes come from later page changes.
		viewPager.setOnPageChangeListener(new PageChangeListener());
	}

	@Override
	public void onBackPressed() {
		goToPreviousPage();
	}

	/**
	 * On page 1 this moves to page 0, which fires onPageSelected(0) and refreshes the old-number
	 * captcha. On page 0 it finishes the activity.
	 */
	public void goToPreviousPage() {
		int currentPage = viewPager.getCurrentItem();
		if (currentPage == 0) {
			finish();
		} else {
			viewPager.setCurrentItem(currentPage - 1);
		}
	}

	public class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int index) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int index) {
			switch (index) {
			case 0:
				// The view check skips the refresh while the fragment's view is not created or has
				// been destroyed.
				if (oldPhoneFragment.getView() != null) {
					oldPhoneFragment.refreshCaptcha();
				}
				break;
			case 1:
				if (newPhoneFragment.getView() != null) {
					newPhoneFragment.refreshCaptcha();
				}
				break;
			}
		}
	}

}
