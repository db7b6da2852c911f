package com.evdavel.android.shopping.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 单选列表对话框（性别、证件类型、学历等资料选项）
 */
public class SelectionDialog {

	public interface SelectionListener {
		void onSelected(int position, String value);
	}

	private final AlertDialog dialog;

	public SelectionDialog(Context context, String title, final String[] items, final SelectionListener listener) {
		dialog = new AlertDialog.Builder(context).setTitle(title)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						if (listener != null) {
							listener.onSelected(which, items[which]);
						}
					}
				}).create();
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
