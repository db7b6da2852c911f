/*
 * Shows a full-screen, swipeable gallery of images from a URL list passed in the intent, starting
 * at a given index. The pager is built in code and fed by PhotoPagerAdapter, which creates one
 * PhotoView per page, and tapping a photo closes the screen.
 */
package com.evdavel.android.shopping.activity;

import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.evdavel.android.R;
import com.evdavel.android.shopping.view.HackyViewPager;
import com.evdavel.android.shopping.view.PhotoView;
import com.evdavel.android.shopping.view.photo.OnPhotoTapListener;

import java.util.ArrayList;

public class BigImageActivity extends BaseActivity {
	private HackyViewPager viewPager;
	private ArrayList<String> imageUrls = new ArrayList<String>();
	int startIndex;
	private RelativeLayout container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content view is set, so this comes before
		// super.onCreate and setContentLayout.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_bigimg);
		// The base title bar is hidden to leave the whole screen to the images.
		abTitleLayout.setVisibility(View.GONE);
		container = (RelativeLayout) findViewById(R.id.rl_layout);

		viewPager = new HackyViewPager(this);
		container.addView(viewPager);
		if (getIntent() != null) {
			// urlIndex defaults to 0, and the urllist extra replaces the empty initial list before
			// the adapter counts it.
			startIndex = getIntent().getIntExtra("urlIndex", 0);
			imageUrls = getIntent().getStringArrayListExtra("urllist");
			viewPager.setAdapter(new PhotoPagerAdapter());
			viewPager.setCurrentItem(startIndex);
		}

	}

	public class PhotoPagerAdapter extends PagerAdapter {

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return createPage(container, position);
		}

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		/**
		 * Each page is added to the pager here and returned as its own key, which isViewFromObject
		 * matches by identity and destroyItem later removes.
		 */
		public View createPage(ViewGroup parent, int i) {
			PhotoView photoView = new PhotoView(parent.getContext());
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams
					.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			photoView.setLayoutParams(params);
			photoView.setImageUrl(imageUrls.get(i));
			parent.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			photoView.setOnPhotoTapListener(new PhotoTapListener());
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}


	private class PhotoTapListener implements OnPhotoTapListener {

		@Override
		public void onPhotoTap(View view, float x, float y) {
			// Any tap on a photo closes the gallery.
			BigImageActivity.this.finish();
		}
	}

	@Override
	public void onRefreshData() {

	}
}
