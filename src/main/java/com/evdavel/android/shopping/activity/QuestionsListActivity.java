/*
 * Runs the common-questions flow as three fragment pages in a ViewPager: categories, second-level
 * list and question details. Swiping is blocked, so pages change only from code. The fragments
 * work through this activity's public fields and getters, and both back buttons step one page back
 * through navigateBack. On creation it requests the category list. On result "0" the array is
 * stored and the first fragment rebinds; otherwise a tip dialog shows the server message.
 */
package com.evdavel.android.shopping.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.ApiRequest;
import com.evdavel.android.net.RequestError;
import com.evdavel.android.adapter.AbFragmentPagerAdapter;
import com.evdavel.android.shopping.fragment.FirstCategoryFragment;
import com.evdavel.android.shopping.fragment.QuestionsDetailsFragment;
import com.evdavel.android.shopping.fragment.SecondCategoryListFragment;
import com.evdavel.android.shopping.model.QustionListBean;

import java.util.ArrayList;
import java.util.HashMap;

public class QuestionsListActivity extends BaseActivity {
	private ViewPager viewPager;
	private FirstCategoryFragment firstFragment;
	public SecondCategoryListFragment secondFragment;
	public QuestionsDetailsFragment detailsFragment;
	private ArrayList<Fragment> fragments = null;
	public TextView titleView;
	private QustionListBean.FirstCategoryList[] firstCategories = new QustionListBean.FirstCategoryList[0];

	public String title;
	/**
	 * Index of the chosen first-level category. It must be within the bounds of firstCategories
	 * whenever getCurrentSecondCategories runs.
	 */
	public int categoryIndex = 0;

	public String getCategoryTitle() {
		return title;
	}

	public QustionListBean.FirstCategoryList[] getFirstCategories() {
		return firstCategories;
	}

	public QustionListBean.SecondCategoryList[] getCurrentSecondCategories(){
		// Throws ArrayIndexOutOfBoundsException while firstCategories is still the initial empty
		// array, that is, before a successful load.
		return firstCategories[categoryIndex].getSecondCategoryList();
	}

	@Override
	public ViewPager getViewPager() {
		return viewPager;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentLayout(R.layout.activity_questionslist);
		this.initTitleBar();
		titleView = (TextView) findViewById(R.id.title_text);
		titleView.setText(getResources().getString(R.string.commonQuestions));
		viewPager = (ViewPager) findViewById(R.id.vPager);

		fragments = new ArrayList<Fragment>();
		firstFragment = new FirstCategoryFragment();
		secondFragment = new SecondCategoryListFragment();
		detailsFragment = new QuestionsDetailsFragment();
		// The add order fixes the page indexes: 0 categories, 1 second-level list, 2 details.
		// navigateBack relies on these positions.
		fragments.add(firstFragment);
		fragments.add(secondFragment);
		fragments.add(detailsFragment);

		FragmentManager fragmentManager = this.getSupportFragmentManager();
		AbFragmentPagerAdapter pagerAdapter = new AbFragmentPagerAdapter(fragmentManager,
				fragments);
		viewPager.setAdapter(pagerAdapter);

		findViewById(R.id.left_title_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						navigateBack();
					}
				});

		// Consuming every touch stops the user from swiping between pages.
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		loadCategories();
	}


	public void handleCategoryResult(QustionListBean response){
		if ("0".equals(response.getResult())) {
			firstCategories = response.getFirstCategoryList();
			// The fragment rebinds only after the field is replaced, so it can read the new array
			// through getFirstCategories.
			firstFragment.bindCategoryAdapter();
		} else {
			this.showTipDialog(getResources().getString(R.string.reminder),
					response.getMessage());
		}
	}

	public void loadCategories(){
		HashMap<String, String> params = new HashMap<String, String>();

		// The params map is empty, so the list endpoint is called without arguments.
		ApiRequest request = new ApiRequest(QuestionsListActivity.this, ApiConstants.QUESTION_LIST, params, new QustionListBean(), new ApiRequest.SuccessListener3() {
			@Override
			public void onSuccess(Object response) {
				handleCategoryResult((QustionListBean) response);
			}
		}, new ApiRequest.ErrorListener() {
			@Override
			public void onError(RequestError error) {

			}
		}, true);
		this.addRequest(request);
	}

	private void navigateBack() {
		int currentItem = viewPager.getCurrentItem();
		// Example: on page 2, back clears the WebView, restores the first category name as the
		// title and moves to page 1. On page 1 it restores the common-questions title, moves to
		// page 0 and rebinds. On page 0 the activity closes.
		if (currentItem == 0) {
			finish();
		} else if (currentItem == 1) {
			titleView.setText(getResources().getString(R.string.commonQuestions));
			viewPager.setCurrentItem(currentItem - 1);
			firstFragment.bindCategoryAdapter();
		} else {
			titleView.setText(firstFragment.firstCategoryName);
			detailsFragment.clearWebView();
			viewPager.setCurrentItem(currentItem - 1);
		}

	}

	@Override
	public void onBackPressed() {
		// The system back key follows the same page-by-page path as the title back button.
		navigateBack();
	}

	@Override
	public void onRefreshData() {
	}
}
