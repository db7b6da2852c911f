/*
 * Resets a password in two steps inside a swipe-blocked ViewPager. Page 0 is OldPhoneNoFragment,
 * built with the mobile number from the intent, and page 1 is ResetMemPasswordFragment. The
 * activity handles both title buttons itself. The right button first asks the phone fragment to
 * advance, then, guided by the step field, submits the password. Back and the left button step one
 * page back or finish. Selecting page 0 refreshes the captcha, and onRefreshData switches the
 * right label to the confirm text.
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
import com.evdavel.android.shopping.fragment.OldPhoneNoFragment;
import com.evdavel.android.shopping.fragment.ResetMemPasswordFragment;

import java.util.ArrayList;

public class ResetMemPasswordActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout titleLayout;
	private ViewPager viewPager;
	private OldPhoneNoFragment phoneFragment;
	private ResetMemPasswordFragment passwordFragment;
	private ArrayList<Fragment> fragments = null;
	private TextView rightTitleText;
	/**
	 * 1 means the right button advances from the phone page. Any other value makes it submit the
	 * password while the password page is showing. goBack resets it to 1.
	 */
	private int step = 1;
	private String mobile="";

	@Override
	public ViewPager getViewPager() {
		return viewPager;
	}
	
	public OldPhoneNoFragment getPhoneFragment(){
		return phoneFragment;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentLayout(R.layout.login);
        titleLayout = (LinearLayout) getLayoutInflater().inflate(
                R.layout.common_title_layout, null);
        setTitleLayout(titleLayout);
        TextView titleText = (TextView) titleLayout
                .findViewById(R.id.title_text);
        titleText.setText(this.getResources().getString(R.string.reset_login_password));
        rightTitleText = (TextView) titleLayout
                .findViewById(R.id.right_title_text);
        rightTitleText.setText(this.getResources().getString(R.string.next_step));
        titleLayout.findViewById(R.id.left_title_btn).setOnClickListener(this);
        titleLayout.findViewById(R.id.right_title_btn).setOnClickListener(this);
        
        Intent intent = getIntent();
        // This is null when the intent has no "mobile" extra. It is used only when a new
        // OldPhoneNoFragment is built.
        mobile = intent.getStringExtra("mobile");
        
        viewPager = (ViewPager) findViewById(R.id.vPager);
        // Consuming every touch blocks swiping, so pages change only through goToNextStep, goBack
        // and similar calls.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        
        // After a rotation or process restore the fragment manager already holds the pages under
        // the tags FragmentPagerAdapter gives them, and the pager shows those; only missing pages
        // are created.
        phoneFragment = (OldPhoneNoFragment) restoredPage(R.id.vPager, 0);
        passwordFragment = (ResetMemPasswordFragment) restoredPage(R.id.vPager, 1);
        if (phoneFragment == null) {
            phoneFragment = new OldPhoneNoFragment(mobile);
        }
        if (passwordFragment == null) {
            passwordFragment = new ResetMemPasswordFragment();
        }
        // The list order sets the page indexes, 0 phone and 1 password, which goBack and onClick
        // rely on.
        fragments = new ArrayList<Fragment>();
        fragments.add(phoneFragment);
        fragments.add(passwordFragment);
        
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        AbFragmentPagerAdapter pagerAdapter = new AbFragmentPagerAdapter(fragmentManager,
                fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ResetPageChangeListener());
	}
	
	public class ResetPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int position) {
			switch (position){
			case 0:
				if (phoneFragment != null){
					// Coming back to the phone page fetches a fresh captcha.
					phoneFragment.refreshCaptcha();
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
		if (currentItem == 0) {
			finish();
		} else {
			viewPager.setCurrentItem(currentItem - 1);
			// This restores the next-step label, undoing the confirm text set by onRefreshData.
			rightTitleText.setText(this.getResources().getString(R.string.next_step));
			step = 1;
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.left_title_btn:
			goBack();
			break;
		case R.id.right_title_btn:
			// Example: the first press with step 1 calls goToNextStep and sets step 2, and the
			// next press on page 1 calls submit. If the pager is still on page 0 with step 2, the
			// press retries goToNextStep instead.
			if (1 == step || 0 == viewPager.getCurrentItem()){
				phoneFragment.goToNextStep();
				// Once the password page shows, every press submits the password until goBack resets step.
				step = 2;
			} else {
				passwordFragment.submit();
			}
			break;
		}
	}

	@Override
	public void onRefreshData() {
		// This label is the only thing changed here; goBack turns it back to the next-step text.
		rightTitleText.setText(this.getResources().getString(R.string.sure));
	}

}
