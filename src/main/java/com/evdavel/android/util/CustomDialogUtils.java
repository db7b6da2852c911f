/*
 * Factory methods for a plain alert builder and a modal "loading" progress dialog.
 */
package com.evdavel.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 统一样式的提示框和加载框。
 */
public class CustomDialogUtils {

	public static AlertDialog.Builder getAlertDialog(Activity activity) {
		return new AlertDialog.Builder(activity);
	}

	public static ProgressDialog getProgressBar(Context context) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage("加载中...");
		// Neither the back key nor an outside touch closes it, so the caller must dismiss it.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
