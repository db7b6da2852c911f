/*
 * Hosts the "my coupons" screen with two tabs, product and discount, in a ViewPager. The start
 * helper packs the card list and a refresh flag into a "bundles" extra, which initIntentData
 * unpacks. The static instance field exposes this activity and its cardList to fragments while it
 * is alive. initPager must run after initViews, because it uses the tab views and fills the lists
 * that the adapter and listeners share.
 */
package com.evdavel.android.shopping.activity.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.BaseActivity;
import com.evdavel.android.adapter.AbFragmentPagerAdapter;
import com.evdavel.android.shopping.bussiness.MemberStringCodeBussiness;
import com.evdavel.android.shopping.bussiness.bussinessImpl.MemberStringCodeBussinessImpl;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.shopping.utils.MyCouponOnPageChangeListener;
import com.evdavel.android.shopping.utils.MyOnClickListener;
import com.evdavel.android.discode.DisCodeToUseActivity;
import com.evdavel.android.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部优惠券
 */
public class CouponActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout productLayout;
	private LinearLayout discountLayout;

	private TextView tabText1;
	private TextView lineText1;
	private TextView tabText3;
	private TextView lineText3;

	private ImageView subImage1;
	private ImageView subImage3;

	private ViewPager couponPager;
	private LinearLayout leftTitleBtn;
	private TextView titleText;
	private TextView rightTitleText;

	private PreferenceHelper prefs;
	private ProductFragment productFragment;

	private List<TextView> lineTexts = new ArrayList<TextView>();
	private List<ImageView> tabImages = new ArrayList<ImageView>();
	private List<TextView> tabTexts = new ArrayList<TextView>();
	private List<Fragment> fragments = new ArrayList<Fragment>();

	/**
	 * Static, so its value is shared across instances. It is set from the intent on each create.
	 */
	public static boolean refreshFlag = false;// 返回该页面时是否需要刷新数据
	/**
	 * Set only when empty and cleared in onDestroy. CashFragment reads cardList through it.
	 */
	public static CouponActivity instance = null;
	/**
	 * Replaced in initIntentData by the list from the intent, so the two tab fragments see the
	 * caller's cards.
	 */
	public ArrayList<Card> cardList = new ArrayList<Card>();

	private MemberStringCodeBussiness cardService;

	/**
	 * Callers should launch through this method, because initIntentData reads the "bundles" extra
	 * it adds and has no fallback.
	 */
	public static void start(Context context, ArrayList<Card> cardList, boolean refreshFlag) {
		Intent intent = new Intent(context, CouponActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("cardList", cardList);
        bundle.putBoolean("isReshFlag", refreshFlag);
        intent.putExtra("bundles", bundle);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_base);
		// If another instance is already registered, that one stays the shared instance.
		if (instance == null) {
			instance = this;
		}
		initIntentData();
		initViews();
		initPager();
	}

	private void initIntentData() {
		Bundle extras = getIntent().getBundleExtra("bundles");
		cardList = (ArrayList<Card>) extras.getSerializable("cardList");
		refreshFlag = extras.getBoolean("isReshFlag", false);
		cardService = MemberStringCodeBussinessImpl.getIntancer();
		prefs = PreferenceHelper.getInstance(this);
	}

	private void initViews() {
		leftTitleBtn = (LinearLayout) findViewById(R.id.left_title_btn);
		leftTitleBtn.setVisibility(View.VISIBLE);
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("我的优惠券");
		rightTitleText = (TextView) findViewById(R.id.right_title_text);
		rightTitleText.setVisibility(View.VISIBLE);
		rightTitleText.setText(getString(R.string.tx_coupon_code_charge));

		tabText1 = (TextView) findViewById(R.id.text1);
		tabText3 = (TextView) findViewById(R.id.text3);
		lineText1 = (TextView) findViewById(R.id.line_tx1);
		lineText3 = (TextView) findViewById(R.id.line_tx3);
		subImage1 = (ImageView) findViewById(R.id.sub01_img);
		subImage3 = (ImageView) findViewById(R.id.sub03_img);
		productLayout = (LinearLayout) findViewById(R.id.productLayout);
		discountLayout = (LinearLayout) findViewById(R.id.discountLayout);
		couponPager = (ViewPager) findViewById(R.id.coupon_pager);

		leftTitleBtn.setOnClickListener(this);
		rightTitleText.setOnClickListener(this);
	}

	private void initPager() {
		// The three view lists and the fragment list are filled in matching order, index 0 for
		// product and index 1 for discount, before the adapter and listeners use them.
		initTabs();
		initTabClickListeners();
		couponPager.setAdapter(new AbFragmentPagerAdapter(getFragmentManagerCompat(), (ArrayList<Fragment>) fragments));
		couponPager.setOnPageChangeListener(new MyCouponOnPageChangeListener(this, 2, tabImages, lineTexts,
				tabTexts));
		// A limit of 2 keeps both pages alive, so switching tabs does not recreate fragments.
		couponPager.setOffscreenPageLimit(2);
		couponPager.setCurrentItem(0);
	}

	private void initTabs() {
		tabTexts.add(tabText1);
		tabTexts.add(tabText3);
		lineTexts.add(lineText1);
		lineTexts.add(lineText3);
		tabImages.add(subImage1);
		tabImages.add(subImage3);
		// Kept in a field as well as added to the page list.
		productFragment = new ProductFragment(this);
		fragments.add(productFragment);
		fragments.add(new DiscountFragment(this));
	}

	/**
	 * Each listener gets a fixed page index, 0 or 1, plus the shared view lists, so tapping a tab
	 * selects that page.
	 */
	private void initTabClickListeners() {
		// 第一页
		productLayout.setOnClickListener(new MyOnClickListener(this, fragments.size(), 0,
				couponPager, tabImages, lineTexts, true, tabTexts));
		// 第二页
		discountLayout.setOnClickListener(new MyOnClickListener(this, fragments.size(), 1,
				couponPager, tabImages, lineTexts, true, tabTexts));
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.left_title_btn:
			finish();
			break;
		// The right title text opens the coupon-code redemption screen.
		case R.id.right_title_text:
			Intent intent = new Intent(CouponActivity.this, DisCodeToUseActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onRefreshData() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared reference so fragments stop reading this activity's list after it is
		// destroyed.
		if (instance != null) {
			instance = null;
		}
	}
}
