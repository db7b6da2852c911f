package com.evdavel.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;

/**
 * 统一样式的提示框和进度框。
 */
public class CustomDialogUtils {

	public static AlertDialog.Builder getAlertDialog(Activity activity) {
		return new AlertDialog.Builder(activity);
	}

	public static ProgressDialog getProgressBar(Activity activity) {
		ProgressDialog dialog = new ProgressDialog(activity);
		return dialog;
	}
}
