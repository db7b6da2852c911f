/*
 * Shows an ad image over a list for a five-second countdown and hides it when the count runs out
 * or "skip" is tapped. show() loads the image with Glide, makes the ad and skip layouts visible,
 * disables the title checkbox and starts tick, which updates the seconds label once a second
 * through a main-thread Handler. The showing flag guards dismiss() so it runs once per show: it
 * removes pending ticks, restores the checkbox, refreshes the adapter and tells the listener
 * whether layoutHeight is positive.
 */
package com.evdavel.android.shopping.utils.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * 首页沉底广告：盖在列表上显示广告图并倒计时，倒计时结束或点“跳过”后收起。
 */
public class AdBannerController {

	/** 广告显示秒数 */
	private static final int SHOW_SECONDS = 5;

	public interface AdBannerListener {
		void onDismiss(boolean isVisible);
	}

	private final Activity activity;
	private final ListView listView;
	private final RelativeLayout skipLayout;
	private final RelativeLayout adLayout;
	private final ImageView adImage;
	private final TextView skipText;
	private final TextView timeText;
	private final CheckBox titleCheckBox;
	private final int layoutHeight;
	private final BaseAdapter adapter;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdBannerListener listener;
	private int secondsLeft;
	private boolean showing;

	public AdBannerController(Activity activity, ListView listView, RelativeLayout skipLayout, RelativeLayout adLayout,
			ImageView adImage, TextView skipText, TextView timeText, CheckBox titleCheckBox, int layoutHeight,
			BaseAdapter adapter) {
		this.activity = activity;
		this.listView = listView;
		this.skipLayout = skipLayout;
		this.adLayout = adLayout;
		this.adImage = adImage;
		this.skipText = skipText;
		this.timeText = timeText;
		this.titleCheckBox = titleCheckBox;
		this.layoutHeight = layoutHeight;
		this.adapter = adapter;
	}

	public void setListener(AdBannerListener listener) {
		this.listener = listener;
	}

	public void show(String imageUrl) {
		// Nothing is shown for a missing or finishing activity, so Glide is never started on it.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		showing = true;
		Glide.with(activity).load(imageUrl).into(adImage);
		adLayout.setVisibility(View.VISIBLE);
		skipLayout.setVisibility(View.VISIBLE);
		titleCheckBox.setClickable(false);
		// Jumps the list back to its first row while the ad is up.
		listView.setSelection(0);
		skipText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		secondsLeft = SHOW_SECONDS;
		// The first tick runs at once and shows "5s", then 4, 3, 2 and 1 follow a second apart.
		// The tick after "1s" finds 0 and dismisses, so the ad lasts about five seconds.
		tick.run();
	}

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// Stops a tick that was already posted when dismiss ran first.
			if (!showing) {
				return;
			}
			if (secondsLeft <= 0) {
				dismiss();
				return;
			}
			timeText.setText(secondsLeft + "s");
			secondsLeft--;
			handler.postDelayed(this, 1000);
		}
	};

	private void dismiss() {
		if (!showing) {
			return;
		}
		showing = false;
		handler.removeCallbacks(tick);
		adLayout.setVisibility(View.GONE);
		titleCheckBox.setClickable(true);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		if (listener != null) {
			listener.onDismiss(layoutHeight > 0);
		}
	}
}
