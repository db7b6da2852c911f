/*
 * Builds simple two-button dialogs, each from one of several layouts through its own static
 * factory; createDialog uses dialogStyle and createTranslucentDialog uses dialogTranslucentStyle.
 * initView inflates the layout and looks up the title, content, sure and cancel views by fixed
 * ids, so a layout may lack some of them. Factories return null when the activity is null or
 * finishing, so callers must check before chaining the setters, which return this. A sure or
 * cancel click dismisses the dialog and then calls the matching IDialogClickListener method.
 */
package com.evdavel.android.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.evdavel.android.R;
import com.evdavel.android.utils.ViewUtils;

public class CommonDialog implements View.OnClickListener {
	Dialog mDialog;
	IDialogClickListener mListener;

	private View mView;
	private TextView mTitleView;
	private TextView mContentView;
	private TextView mSureView;
	private TextView mCancelView;

	/**
	 * Private, so instances come only from the static factories, which also build the Dialog.
	 */
	private CommonDialog() {
	}

	/**
	 * 设置按钮点击事件监听
	 */
	public CommonDialog setDialogClickListener(IDialogClickListener listener) {
		mListener = listener;
		return this;
	}

	/**
	 * Returns null, not a half-built instance, for a null or finishing activity; the factories
	 * pass this result straight back.
	 */
	private CommonDialog createDialog(Activity mActivity, int layoutId) {
		if (null == mActivity || mActivity.isFinishing()) {
			return null;
		}
		mDialog = new Dialog(mActivity, R.style.dialogStyle);
		initView(mActivity, layoutId);
		return this;
	}

	private CommonDialog createTranslucentDialog(Activity mActivity, int layoutId) {
		if (null == mActivity || mActivity.isFinishing()) {
			return null;
		}
		mDialog = new Dialog(mActivity, R.style.dialogTranslucentStyle);
		initView(mActivity, layoutId);
		return this;
	}

	/**
	 * Only the sure and cancel views get click handling; onClick tells them apart by id.
	 */
	private void initView(Activity mActivity, int layoutId) {
		mView = View.inflate(mActivity, layoutId, null);
		mTitleView = mView.findViewById(R.id.dialog_title);
		mContentView = mView.findViewById(R.id.dialog_content);
		mSureView = mView.findViewById(R.id.dialog_sure);
		mCancelView = mView.findViewById(R.id.dialog_cancel);
		mDialog.setContentView(mView);
		ViewUtils.setViewClickListener(mSureView, this);
		ViewUtils.setViewClickListener(mCancelView, this);

	}

	public static CommonDialog createVersionDialog(Activity mActivity) {
		return new CommonDialog().createTranslucentDialog(mActivity, R.layout.dialog_app_version_check);
	}

	/**
	 * 强制更新
	 */
	public static CommonDialog createVersionForceDialog(Activity mActivity) {
		// Uses the same layout as createVersionDialog, but hides cancel and the
		// dialog_check_separate view so sure is the only button. The null check keeps those calls
		// off a dialog that was never built.
		CommonDialog dialog = new CommonDialog().createTranslucentDialog(mActivity, R.layout.dialog_app_version_check);
		if (dialog == null) {
			return null;
		}
		dialog.setCancelVisible(View.GONE);
		View mView = dialog.getView();
		if (mView != null) {
			ViewUtils.setViewVisible(mView.findViewById(R.id.dialog_check_separate), View.GONE);
		}
		return dialog;
	}

	public static CommonDialog createMsgNoticeDialog(Activity mActivity) {
		return new CommonDialog().createDialog(mActivity, R.layout.dialog_message_notice);
	}

	public static CommonDialog createNormalMsgNoticeDialog(Activity mActivity) {
		return new CommonDialog().createDialog(mActivity, R.layout.dialog_normal_message_notice);
	}

	public static CommonDialog createNormalAuthNoticeDialog (Activity mActivity){
		return new CommonDialog().createDialog(mActivity, R.layout.dialog_normal_auth_notice);
	}

	public static CommonDialog createNormalWithdrawAuthNoticeDialog (Activity mActivity){
		return new CommonDialog().createDialog(mActivity, R.layout.dialog_withdraw_auth);
	}

	public static CommonDialog createNormalDialog(Activity mActivity) {
		return new CommonDialog().createDialog(mActivity, R.layout.dialog_normal_tip);
	}

	public static CommonDialog createPushNoticeDialog(Activity mActivity) {
		return new CommonDialog().createDialog(mActivity, R.layout.dialog_push_notice);
	}

	public static CommonDialog createPrivateProtocol(Activity mActivity) {
		return new CommonDialog().createTranslucentDialog(mActivity, R.layout.dialog_private_protocol);
	}

	public static CommonDialog createPublicity(Activity mActivity) {
		return new CommonDialog().createTranslucentDialog(mActivity, R.layout.dialog_publicity);
	}

	public static CommonDialog createBirthdayProtocol (Activity mActivity) {
		return new CommonDialog().createTranslucentDialog(mActivity, R.layout.dialog_birthday_protocol);
	}
	public static CommonDialog createCouponDialog (Activity mActivity) {
		return new CommonDialog().createTranslucentDialog(mActivity, R.layout.dialog_coupon_notice);
	}

	public CommonDialog setTitle(String title) {
		ViewUtils.setText(mTitleView, title);
		return this;
	}

	public CommonDialog setTitleVisible(int visibility) {
		ViewUtils.setViewVisible(mTitleView, visibility);
		return this;
	}

	public CommonDialog setSure(String sure) {
		ViewUtils.setText(mSureView, sure);
		return this;
	}

	public CommonDialog setSureColor(int textColor){
		ViewUtils.setTextColor(mSureView, textColor);
		return this;
	}

	public CommonDialog setCancel(String cancel) {
		ViewUtils.setText(mCancelView, cancel);
		return this;
	}

	public CommonDialog setCancelVisible(int visibility) {
		ViewUtils.setViewVisible(mCancelView, visibility);
		return this;
	}

	public CommonDialog setCancelColor (int msgColor){
		ViewUtils.setTextColor(mCancelView, msgColor);
		return this;
	}

	/**
	 * By overload resolution, a String argument, including a literal null, picks this version, so
	 * no link handling is set.
	 */
	public CommonDialog setContent(String content) {
		ViewUtils.setText(mContentView, content);
		return this;
	}

	/**
	 * Reached for non-String text such as spanned text; the movement method makes clickable spans
	 * in it respond to taps. A null here clears the text. It calls mContentView directly, so the
	 * layout must contain dialog_content.
	 */
	public CommonDialog setContent(CharSequence content) {
		if (content == null) {
			mContentView.setText("");
		} else {
			mContentView.setText(content);
			mContentView.setMovementMethod(LinkMovementMethod.getInstance());
		}
		return this;
	}

	public Dialog getDialog() {
		return mDialog;
	}

	@Override
	public void onClick(View view) {
		// Clicks on any other view fall through with no effect.
		switch (view.getId()) {
			case R.id.dialog_sure:
				// Dismiss runs before the callback, so the dialog is already closing when the
				// listener code starts.
				dismiss();
				onSure();
				break;

			case R.id.dialog_cancel:
				dismiss();
				onCancel();
				break;
		}
	}


	/**
	 * With no listener set, the buttons only close the dialog.
	 */
	private void onSure() {
		if (mListener == null) {
			return;
		}
		mListener.onSureAction();
	}

	private void onCancel() {
		if (mListener == null) {
			return;
		}
		mListener.onCancelAction();
	}

	public void dismiss() {
		if (mDialog == null) {
			return;
		}
		mDialog.dismiss();
	}

	public void show() {
		if (mDialog == null) {
			return;
		}
		// Prevents a second show of a dialog that is already visible.
		if (mDialog.isShowing()) {
			return;
		}
		mDialog.show();
	}

	public View getView() {
		return mView;
	}
}
