/*
 * Plays a scale-up animation with overshoot on an ImageView.
 */
package com.evdavel.android.shopping.utils;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

/**
 * 图标动画
 */
public class AnimUtils {

	/**
	 * 图标从无放大到 (scaleX, scaleY)，略带回弹
	 *
	 * @param tension 回弹力度
	 */
	public static void playAnimation(Context context, ImageView imageView, int tension, float scaleX, float scaleY) {
		// Both axes start at 0, and the pivots at 0.5 relative to the view make it grow outward
		// from its centre.
		ScaleAnimation animation = new ScaleAnimation(0f, scaleX, 0f, scaleY, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(600L);
		// The int tension is passed as a float; higher values carry the scale further past the
		// target before it settles.
		animation.setInterpolator(new OvershootInterpolator(tension));
		// Without this, the view would snap back to its original size when the 600 ms animation
		// ends.
		animation.setFillAfter(true);
		imageView.startAnimation(animation);
	}
}
