/*
 * Screen for reporting a lost card: a ViewPager holding one ReportCardLossFragment, under a custom
 * title bar with back and confirm buttons. It reads the card numbers, the serialized card list and
 * the current card number from the intent, and exposes them through getters and a public field.
 * Confirm delegates to the fragment's confirmReportLoss. Back on the first page returns the card
 * list to the caller and closes.
 */
package com.evdavel.android.shopping.activity;

import android.content.Intent;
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
import com.evdavel.android.net.CommonUris;
import com.evdavel.android.shopping.fragment.ReportCardLossFragment;
import com.evdavel.android.base.JXBlocApplication;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.shopping.model.User;

import java.util.ArrayList;

public class ReportLossCardActivity extends BaseActivity {
	private LinearLayout titleLayout;
	private ViewPager viewPager;
	private ReportCardLossFragment lossFragment;
	private ArrayList<Fragment> fragments = null;
	private int selectedIndex;
	private ArrayList<Card> cardList = new ArrayList<Card>();
	public String cardNo;
	private String[] cardNumbers;
	private User currentUser;

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public ArrayList<Card> getCardList() {
		return cardList;
	}

	@Override
	public ViewPager getViewPager() {
		return viewPager;
	}

	public String[] getCardNumbers() {
		return cardNumbers;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The login layout supplies the pager container, and a custom title bar is inflated and
		// set here instead of initTitleBar.
		this.setContentLayout(R.layout.login);
		titleLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.common_title_layout, null);
		setTitleLayout(titleLayout);
		TextView titleText = (TextView) titleLayout
				.findViewById(R.id.title_text);
		titleText.setText(this.getResources().getString(R.string.report_card_loss));
		TextView rightTitleText = (TextView) titleLayout
				.findViewById(R.id.right_title_text);
		rightTitleText.setText(this.getResources().getString(R.string.sure));
		Intent intent = getIntent();
		cardNumbers = intent.getStringArrayExtra("cardNoArray");
		// getExtras() must be non-null and "cardList" must hold an ArrayList of Card, or this line
		// throws; a missing key gives null.
		cardList = (ArrayList<Card>)intent.getExtras().getSerializable("cardList");
		cardNo = intent.getStringExtra("cardNo");

		viewPager = (ViewPager) findViewById(R.id.vPager);
		// Consuming every touch blocks swiping, so pages change only from code.
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		currentUser = ((JXBlocApplication) getApplication()).getCurrentUser();
		lossFragment = new ReportCardLossFragment();
		fragments = new ArrayList<Fragment>();
		// A single page is added, so the pager holds position 0 only.
		fragments.add(lossFragment);
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		AbFragmentPagerAdapter pagerAdapter = new AbFragmentPagerAdapter(fragmentManager,
				fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new CardPageChangeListener());
		titleLayout.findViewById(R.id.left_title_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						goBack();
					}
				});
		titleLayout.findViewById(R.id.right_title_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						lossFragment.confirmReportLoss();
					}
				});
	}

	public class CardPageChangeListener implements
			ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 1:
				if (lossFragment.getReportActivity() != null) {

					lossFragment.switchCardNo();
				}
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	private void goBack() {
		int currentItem = viewPager.getCurrentItem();
		// Every exit from the first page, including a plain back press, reports
		// REPORT_LOSS_SUCCESS. The list returned by getCardList is put back into the original
		// intent so the caller receives it.
		if (currentItem == 0) {
			Intent intent = getIntent();
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("cardList",cardList);
			intent.putExtras(mBundle);
			this.setResult(CommonUris.REPORT_LOSS_SUCCESS, intent);
			finish();
		} else {
			viewPager.setCurrentItem(currentItem - 1);
		}
	}

	@Override
	public void onRefreshData() {
	}

}
