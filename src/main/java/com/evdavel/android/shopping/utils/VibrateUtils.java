/*
 * Vibrates for the given number of milliseconds, and does nothing when the service is missing or
 * the device has no vibrator.
 */
package com.evdavel.android.shopping.utils;

import android.content.Context;
import android.os.Vibrator;

/**
 * 震动提示
 */
public class VibrateUtils {

	public static void vibrate(Context context, long milliseconds) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null && vibrator.hasVibrator()) {
			vibrator.vibrate(milliseconds);
		}
	}
}
