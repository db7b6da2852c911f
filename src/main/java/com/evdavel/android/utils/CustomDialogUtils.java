package com.evdavel.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中对话框
 */
public class CustomDialogUtils {

    public static ProgressDialog getProgressBar(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /** 提示框 */
    public static AlertDialog.Builder getAlertDialog(Activity activity) {
        return new AlertDialog.Builder(activity);
    }
}
