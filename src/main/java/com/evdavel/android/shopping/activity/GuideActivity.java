/*
 * Shows a three-page first-launch guide in a ViewPager with a row of dot indicators. initViews
 * inflates the pages and hooks the two go buttons on the third page, builds one dot per page and
 * sets the content view. Tapping either go button, or a left swipe of more than 400 px on the last
 * page, calls finishGuide. finishGuide stores false under "ver326" in the "isFirstLand"
 * preferences, starts PageFrameActivity and finishes. onPageSelected tracks currentPage for the
 * swipe check and recolours the dots.
 */
package com.evdavel.android.shopping.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.shopping.adapter.GuidePagerAdapter;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity implements View.OnClickListener,View.OnTouchListener{
	private ViewPager viewPager;
	private LayoutInflater inflater;
	private View firstPage, secondPage, thirdPage;
	private ViewGroup guideLayout, dotContainer;
	private ImageView dotImage, guideGoImage;
	private Button goButton;
	/**
	 * Set only by onPageSelected; it starts at 0, which matches the first page shown.
	 */
	private int currentPage;
	private ImageView[] dotImages;
	private ArrayList<View> pageViews;
	/**
	 * X position from the last ACTION_DOWN, compared on ACTION_UP to detect a left swipe.
	 */
	private int touchStartX = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initWindow();
		inflater = getLayoutInflater();
		initViews();
	}

	private void initViews() {
		// The pages must be inflated before they are added to pageViews, or the list would hold
		// nulls.
		inflatePages();
		pageViews = new ArrayList<View>();
		pageViews.add(firstPage);
		pageViews.add(secondPage);
		pageViews.add(thirdPage);
		
		// One dot per page, so three here.
		dotImages = new ImageView[pageViews.size()];
		
		guideLayout = (ViewGroup) inflater.inflate(R.layout.activity_guide, null);
		dotContainer = (ViewGroup) guideLayout.findViewById(R.id.viewGroup);
		viewPager = (ViewPager) guideLayout.findViewById(R.id.guidePages);
		
		for (int i = 0; i < pageViews.size(); i++) {
			LinearLayout.LayoutParams requestParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			// setMargins takes pixels, so the dots are 40 px apart whatever the screen density.
			requestParams.setMargins(20, 0, 20, 0);
			dotImage = new ImageView(this);
			dotImage.setLayoutParams(requestParams);
			dotImages[i] = dotImage;
			// The first dot starts red because page 0 is shown first.
			if(i==0){
				dotImages[i].setBackgroundResource(R.drawable.guide_dot_red);
			}else{
				dotImages[i].setBackgroundResource(R.drawable.guide_dot_gray);
			}	
			dotContainer.addView(dotImages[i]);
			
		}
		setContentView(guideLayout);
		viewPager.setAdapter(new GuidePagerAdapter(this,pageViews));
		// onTouch returns false, so the pager still receives the events and scrolls.
		viewPager.setOnTouchListener(this);
		viewPager.setOnPageChangeListener(new PageChangeListener());
	}

	// 实例化引导页
	private void inflatePages() {
		firstPage = inflater.inflate(R.layout.guide01, null);
		secondPage = inflater.inflate(R.layout.guide02, null);
		thirdPage = inflater.inflate(R.layout.guide03, null);
		guideGoImage = (ImageView) thirdPage.findViewById(R.id.btn_guide_go);
		goButton = (Button) thirdPage.findViewById(R.id.guide_go_btn);
		guideGoImage.setOnClickListener(this);
		goButton.setOnClickListener(this);
	}

	//引导页点击事件 
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {	
		case MotionEvent.ACTION_DOWN:		
			touchStartX = (int) event.getX();	
			break;	
		case MotionEvent.ACTION_UP:
			// A left swipe on the last page, where the pager cannot move further, ends the guide;
			// for example a press at x=900 released at 450 gives 450 > 400 and finishes, while a
			// release at 600 (300) does not.
			if( touchStartX - event.getX() > 400 && currentPage == pageViews.size() -1){
				finishGuide();
			}
			break;	
		default:
			break;
		}
			
		return false;
	}
	
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		// Both the image and the button on the third page end the guide the same way.
		case R.id.btn_guide_go:
			finishGuide();
			break;
		case R.id.guide_go_btn:
			finishGuide();
			break;

		default:
			break;
		}
	}

	private void finishGuide() {
		SharedPreferences sp = getSharedPreferences("isFirstLand",MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("ver326",false);
		// commit writes the flag synchronously before the main screen is started.
		editor.commit();
		
		Intent intent = new Intent(this, PageFrameActivity.class);
		startActivity(intent);
		// Finishing keeps the guide out of the back stack.
		finish();
	}
	
	
	@Override
	public void initData() {

	}
	
	private class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int index) {
			currentPage = index;
			// The dots are hidden on the last page and shown again when the user swipes back.
			if (currentPage == dotImages.length - 1) {
				dotContainer.setVisibility(View.GONE);
			}else {
				dotContainer.setVisibility(View.VISIBLE);
			}

			int length = dotImages.length;
			// Each pass sets the selected dot red and greys every other one; for example, index 1
			// gives dot 1 red and dots 0 and 2 grey.
			for (int i = 0; i < dotImages.length; i++) {
				dotImages[index]
						.setBackgroundResource(R.drawable.guide_dot_red);
				if (index != i) {
					dotImages[i]
							.setBackgroundResource(R.drawable.guide_dot_gray);
				}
			}

		}
	}

}
