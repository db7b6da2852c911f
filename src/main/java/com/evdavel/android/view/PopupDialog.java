/*
 * Dialog with no title bar that shows a caller-supplied content view at a given pixel width, and
 * lets callers attach click handlers to the cancel_btn and confirm_btn views inside that content.
 */
package com.evdavel.android.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.evdavel.android.R;

/**
 * 居中弹出的内容对话框：内容布局由调用方给出（其中的 cancel_btn / confirm_btn 为取消、确定），
 * 宽度为给定的像素值。
 */
public class PopupDialog extends Dialog {

	private final View contentView;

	public PopupDialog(Context context, View contentView, int theme, int width) {
		super(context, theme);
		this.contentView = contentView;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The width goes on the content layout params and, below, on the window attributes, so the
		// dialog window itself is that wide too.
		setContentView(contentView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = getWindow();
		if (window != null) {
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = width;
			window.setAttributes(params);
		}
	}

	/**
	 * If the content has no view with this id, the listener is silently not attached.
	 */
	public void setCancelListener(View.OnClickListener listener) {
		View cancel = contentView.findViewById(R.id.cancel_btn);
		if (cancel != null) {
			cancel.setOnClickListener(listener);
		}
	}

	public void setConfirmListener(View.OnClickListener listener) {
		View confirm = contentView.findViewById(R.id.confirm_btn);
		if (confirm != null) {
			confirm.setOnClickListener(listener);
		}
	}
}
