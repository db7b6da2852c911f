/*
 * Shows a list dialog of delivery time slots. create stores the context and list, and show builds
 * the dialog from them. A tap passes the chosen string to the listener and then closes the dialog.
 */
package com.evdavel.android.shopping.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

/**
 * 配送时间段选择框：列出给定的时间段，选中一项后回调并关闭。
 */
public class DeliveryTimeDialog {

	/**
	 * Receives the exact string shown for the tapped row.
	 */
	public interface OnTimeSelectedListener {
		void onTimeSelected(String selectedTime);
	}

	private final Context context;
	private final List<String> timeList;

	/**
	 * Private, so instances come only from create.
	 */
	private DeliveryTimeDialog(Context context, List<String> timeList) {
		this.context = context;
		this.timeList = timeList;
	}

	public static DeliveryTimeDialog create(Context context, List<String> timeList) {
		return new DeliveryTimeDialog(context, timeList);
	}

	public void show(final OnTimeSelectedListener listener, Activity activity) {
		// Skips showing a window for an Activity that is already closing; the builder itself uses
		// the stored context.
		if (activity.isFinishing()) {
			return;
		}
		// Snapshots the list into an array, so changes made to timeList after this call do not
		// affect the open dialog. An empty list shows a titled dialog with no rows.
		final String[] items = timeList.toArray(new String[timeList.size()]);
		new AlertDialog.Builder(context).setTitle("选择配送时间").setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the tapped row's index into items.
				listener.onTimeSelected(items[which]);
				// Dismissed after the callback, so the listener runs while the dialog is still
				// showing.
				dialog.dismiss();
			}
		}).show();
	}
}
