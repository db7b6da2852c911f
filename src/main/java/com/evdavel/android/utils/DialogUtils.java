/*
 * Builds and shows the app's modal dialogs: a system list picker, confirm/cancel notice dialogs
 * built on CommonDialog, and wallet payment, tip and protocol dialogs inflated from layouts. The
 * notice variants follow one flow. They create a CommonDialog for the activity, return silently if
 * it or its Dialog is null, apply cancel-button visibility and cancelability, and set only the
 * non-empty texts. They then route the two button presses to a TwoButtonDialogListenner and show
 * the dialog. The three NoDouble variants also share the static noDoubleDialog, so a request made
 * while one of them is open is dropped. The wallet dialogs refuse a null or finishing activity and
 * wire their own buttons to dismiss first and then notify the caller.
 */
package com.evdavel.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdavel.android.R;
import com.evdavel.android.dynamic.payway.util.Utils;
import com.evdavel.android.view.dialog.CommonDialog;
import com.evdavel.android.view.dialog.IDialogClickListener;

public class DialogUtils {
	
	/**
	 * Shared by the three NoDouble methods, so at most one of their dialogs is open at a time. It
	 * is set before the dialog is shown and cleared by the dismiss listener each of those
	 * methods installs, or by isNoDoubleDialogActive once the dialog is no longer usable.
	 */
	static Dialog noDoubleDialog;

	/**
	 * Tells whether a NoDouble dialog is still usable. A reference whose dialog is no longer
	 * showing, or whose owner activity is finishing or destroyed, is cleared here so it cannot
	 * block later requests forever. A null owner leaves the decision to isShowing alone.
	 */
	private static boolean isNoDoubleDialogActive() {
		if (noDoubleDialog == null) {
			return false;
		}
		Activity owner = noDoubleDialog.getOwnerActivity();
		if (!noDoubleDialog.isShowing()
				|| (owner != null && (owner.isFinishing() || owner.isDestroyed()))) {
			noDoubleDialog = null;
			return false;
		}
		return true;
	}

	/**
	 * 系统弹窗
	 */
	public static void showListDialog(Context context, String Title, String[] items, DoPopupWindow doPop){
		
		// The builder is created from the caller's context. Tapping a row passes that row's
		// zero-based index in items to doPop, and AlertDialog closes itself after an item tap.
		// doPop is called without a null check, so it must be non-null.
		AlertDialog.Builder builder =new AlertDialog.Builder(context);
		
		builder.setTitle(Title);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				doPop.getPop(which);
			}
		});
		
		
		builder.create().show();
		
		
	}
	/**
	 * Receives the zero-based index of the tapped entry in the items array given to
	 * showListDialog.
	 */
	public interface DoPopupWindow{
		public void getPop(int position);
	}
	
	/**
	 * 两个选择的提示框,只有取消和确认
	 * @param content 提示内容
	 * @param sure 确认文本字眼
	 * @param cancel 取消文本字眼
	 * @param listenner 点击监听
	 */
	public static void createTwoButton(Activity context, String title, final String content, final String sure,
                                       final String cancel, final Boolean cancelable, final Boolean cancelVisible, final TwoButtonDialogListenner listenner) {
		// If the factory or its Dialog comes back null, the method returns without showing
		// anything and without calling the listener.
		CommonDialog normalDialog = CommonDialog.createMsgNoticeDialog(context);
		if (normalDialog==null) {
			return;
		}
		Dialog dialog = normalDialog.getDialog();
		if (dialog==null) {
			return;
		}
		// cancelVisible and cancelable are Boolean objects unboxed here and on the next line, so
		// passing null throws NullPointerException. false uses GONE, so the cancel button takes no
		// space in the layout.
		normalDialog.setCancelVisible(cancelVisible?View.VISIBLE:View.GONE);
		dialog.setCancelable(cancelable);
		// Null or empty strings are skipped, so the matching views keep whatever text the
		// CommonDialog layout already holds.
		if (!TextUtils.isEmpty(title)) {
			normalDialog.setTitle(title);
		}
		if (!TextUtils.isEmpty(sure)) {
			normalDialog.setSure(sure);
		}
		if (!TextUtils.isEmpty(cancel)) {
			normalDialog.setCancel(cancel);
		}
		if (!TextUtils.isEmpty(content)) {
			normalDialog.setContent(content);
		}
		// The presses map straight through: sure calls onConfirm and cancel calls onCancel. A null
		// listener turns both presses into no-ops for the caller.
		normalDialog.setDialogClickListener(new IDialogClickListener() {
			@Override
			public void onSureAction() {
				if (listenner != null) {
					listenner.onConfirm();
				}
			}

			@Override
			public void onCancelAction() {
				if (listenner != null) {
					listenner.onCancel();
				}
			}
		});
		// Back press or an outside touch (when cancelable is true) only dismisses.
		// listenner.onCancel is not called on this path, so the caller learns nothing of such a
		// close.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		normalDialog.show();
	}


	public static void createTwoButtonHtml(Activity context, String title, final CharSequence content, final String sure,
                                           final String cancel, final Boolean cancelable, final Boolean cancelVisible, final TwoButtonDialogListenner listenner) {
		// Same flow as createTwoButton, but built with createNormalWithdrawAuthNoticeDialog. It
		// takes content as a CharSequence, so styled text reaches setContent unchanged.
		CommonDialog normalDialog = CommonDialog.createNormalWithdrawAuthNoticeDialog(context);
		if (normalDialog==null) {
			return;
		}
		Dialog dialog = normalDialog.getDialog();
		if (dialog==null) {
			return;
		}
		normalDialog.setCancelVisible(cancelVisible?View.VISIBLE:View.GONE);
		dialog.setCancelable(cancelable);
		if (!TextUtils.isEmpty(title)) {
			normalDialog.setTitle(title);
		}
		if (!TextUtils.isEmpty(sure)) {
			normalDialog.setSure(sure);
		}
		if (!TextUtils.isEmpty(cancel)) {
			normalDialog.setCancel(cancel);
		}
		// TextUtils.isEmpty accepts any CharSequence, so a zero-length styled text is skipped just
		// like an empty String.
		if (!TextUtils.isEmpty(content)) {
			normalDialog.setContent(content);
		}
		normalDialog.setDialogClickListener(new IDialogClickListener() {
			@Override
			public void onSureAction() {
				if (listenner != null) {
					listenner.onConfirm();
				}
			}

			@Override
			public void onCancelAction() {
				if (listenner != null) {
					listenner.onCancel();
				}
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		normalDialog.show();

	}

	/**
	 * 两个选择的提示框,只有取消和确认。确认按钮触发取消回调,取消按钮触发确认回调
	 */
	public static void createTwoButtonReverse(Activity activity,
			String title, String content, String sure, final String cancel,
                                              final Boolean cancelable, final Boolean cancelVisible,
                                              final TwoButtonDialogListenner listenner) {
		CommonDialog normalDialog = CommonDialog.createMsgNoticeDialog(activity);
		if (normalDialog == null) {
			return;
		}
		Dialog dialog = normalDialog.getDialog();
		if (dialog == null) {
			return;
		}
		// Gray for sure and blue for cancel mark cancel as the emphasised action, which fits the
		// swapped callbacks below.
		normalDialog
				.setSureColor(
						ContextCompat.getColor(activity, R.color.c5_gray))
				.setCancelColor(
						ContextCompat.getColor(activity, R.color.c2_blue))
				.setCancelVisible(cancelVisible ? View.VISIBLE : View.GONE);
		dialog.setCancelable(cancelable);

		if (!TextUtils.isEmpty(title)) {
			normalDialog.setTitle(title);
		}
		if (!TextUtils.isEmpty(sure)) {
			normalDialog.setSure(sure);
		}
		if (!TextUtils.isEmpty(cancel)) {
			normalDialog.setCancel(cancel);
		}
		if (!TextUtils.isEmpty(content)) {
			normalDialog.setContent(content);
		}
		// The roles are crossed: pressing sure calls onCancel and pressing cancel calls onConfirm.
		// For example, a caller wanting the blue button to mean "go ahead" passes that label as
		// cancel and handles it in onConfirm.
		normalDialog.setDialogClickListener(new IDialogClickListener() {
			@Override
			public void onSureAction() {
				if (listenner != null) {
					listenner.onCancel();
				}
			}

			@Override
			public void onCancelAction() {
				if (listenner != null) {
					listenner.onConfirm();
				}
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		normalDialog.show();
	}
	
	public static void createTwoButtonNoDouble(Activity activity,String title,String content, String sure,final String cancel, final Boolean cancelable, final Boolean cancelVisible, final TwoButtonDialogListenner listenner){
		// While a NoDouble dialog is open, this call returns at once with no dialog and no
		// callback.
		if(isNoDoubleDialogActive())//已经有Dialog
			return;
		CommonDialog normalDialog = 
				CommonDialog.createMsgNoticeDialog(activity);
		if(normalDialog==null){
			return;
		}
		// The field is assigned before the null check. If getDialog returns null, the field is
		// simply null again and the next request is not blocked.
		noDoubleDialog = normalDialog.getDialog();
		if(noDoubleDialog ==null){
			return;
		}
		normalDialog.setCancelVisible(cancelVisible?View.VISIBLE:View.GONE);
		noDoubleDialog.setCancelable(cancelable);
		if(!TextUtils.isEmpty(title)){
			// Unlike the other variants, this one hides the title view entirely when no title is
			// given, instead of leaving the layout's default.
			normalDialog.setTitleVisible(View.VISIBLE);
			normalDialog.setTitle(title);
		}else{
			normalDialog.setTitleVisible(View.GONE);
		}
		if(!TextUtils.isEmpty(sure))
			normalDialog.setSure(sure);
		if(!TextUtils.isEmpty(cancel))
			normalDialog.setCancel(cancel);
		if(!TextUtils.isEmpty(content))
			normalDialog.setContent(content);
		normalDialog.setDialogClickListener(new IDialogClickListener() {
			
			@Override
			public void onSureAction() {
				if(listenner!=null)
					listenner.onConfirm();
			}
			
			@Override
			public void onCancelAction() {
				if(listenner!=null)
					listenner.onCancel();
			}
		});
		noDoubleDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){

			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
			
		});
		// Clearing the shared field on any dismissal (button, back press or programmatic) lets the
		// next NoDouble request through. Without it, only the staleness check in
		// isNoDoubleDialogActive would release the slot.
		noDoubleDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				noDoubleDialog = null;
			}
		});
		normalDialog.show();
		
	}

	public static void createNormalTwoButtonNoDouble(Activity activity,String title,String content, String sure,final String cancel, final Boolean cancelable, final Boolean cancelVisible, final TwoButtonDialogListenner listenner){
		// Same guard, setup and reset as createTwoButtonNoDouble, but built with
		// createNormalMsgNoticeDialog. The title view's visibility is left as the layout sets it.
		if(isNoDoubleDialogActive())//已经有Dialog
			return;
		CommonDialog normalDialog = 
				CommonDialog.createNormalMsgNoticeDialog(activity);
		if(normalDialog==null){
			return;
		}
		noDoubleDialog = normalDialog.getDialog();
		if(noDoubleDialog ==null){
			return;
		}
		normalDialog.setCancelVisible(cancelVisible?View.VISIBLE:View.GONE);
		noDoubleDialog.setCancelable(cancelable);
		
		if(!TextUtils.isEmpty(title))
			normalDialog.setTitle(title);
		if(!TextUtils.isEmpty(sure))
			normalDialog.setSure(sure);
		if(!TextUtils.isEmpty(cancel))
			normalDialog.setCancel(cancel);
		if(!TextUtils.isEmpty(content))
			normalDialog.setContent(content);
		normalDialog.setDialogClickListener(new IDialogClickListener() {
			
			@Override
			public void onSureAction() {
				if(listenner!=null)
					listenner.onConfirm();
			}
			
			@Override
			public void onCancelAction() {
				if(listenner!=null)
					listenner.onCancel();
			}
		});
		noDoubleDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){

			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
			
		});
		noDoubleDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				noDoubleDialog = null;
			}
		});
		normalDialog.show();
		
	}

	//普通样式的dialog
	public static void createNormalTwoButtonDialogNoDouble(Activity activity,String title,String content, String sure,final String cancel, final Boolean cancelable, final Boolean cancelVisible, final TwoButtonDialogListenner listenner){
		// Same guard, setup and reset as the other NoDouble methods, but built with
		// createNormalDialog. It shares the same slot, so it also blocks and is blocked by them.
		if(isNoDoubleDialogActive())//已经有Dialog
			return;
		CommonDialog normalDialog =
				CommonDialog.createNormalDialog(activity);
		if(normalDialog==null){
			return;
		}
		noDoubleDialog = normalDialog.getDialog();
		if(noDoubleDialog ==null){
			return;
		}
		normalDialog.setCancelVisible(cancelVisible?View.VISIBLE:View.GONE);
		noDoubleDialog.setCancelable(cancelable);

		if(!TextUtils.isEmpty(title))
			normalDialog.setTitle(title);
		if(!TextUtils.isEmpty(sure))
			normalDialog.setSure(sure);
		if(!TextUtils.isEmpty(cancel))
			normalDialog.setCancel(cancel);
		if(!TextUtils.isEmpty(content))
			normalDialog.setContent(content);
		normalDialog.setDialogClickListener(new IDialogClickListener() {

			@Override
			public void onSureAction() {
				if(listenner!=null)
					listenner.onConfirm();
			}

			@Override
			public void onCancelAction() {
				if(listenner!=null)
					listenner.onCancel();
			}
		});
		noDoubleDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){

			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}

		});
		noDoubleDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				noDoubleDialog = null;
			}
		});
		normalDialog.show();

	}
	
	/**
	 * onConfirm answers the sure button and onCancel the cancel button, except in
	 * createTwoButtonReverse, where the two are crossed.
	 */
	public interface TwoButtonDialogListenner{
		public void onConfirm();
		public void onCancel();
	}

	/**
	 * Returns null when ctx is null or finishing. Otherwise it returns the dialog it has already
	 * shown, so the caller can dismiss it later.
	 */
	public static Dialog createPaymentDialog(Activity ctx, int codeState, final TwoButtonDialogListenner listener){
		if(ctx==null || ctx.isFinishing()){
			return null;
		}
		final Dialog dialog = new Dialog(ctx, R.style.dialogStyle);
		View v = View.inflate(ctx, R.layout.dialog_wallet_payment, null);
		TextView stateLabel = (TextView)v.findViewById(R.id.stateLabel);

		TextView mCancelBtn = (TextView)v.findViewById(R.id.mCancelBtn);
		TextView mSureBtn = (TextView)v.findViewById(R.id.mSureBtn);

		// codeState 1 and 2 each choose one fixed message for stateLabel. Any other value leaves
		// the text from the inflated layout.
		switch(codeState){
			case 1:
				stateLabel.setText("免密功能未开启！");
				break;
			case 2:
				stateLabel.setText("交易超过免密额度！");
				break;
			default:
				break;
		}

		// The dialog is dismissed before the listener runs, so by the time onCancel or onConfirm
		// is called the dialog is already closing.
		mCancelBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {

				if(dialog != null){
					dialog.dismiss();
					if(listener != null){
						listener.onCancel();
					}
				}
			}
		});

		mSureBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(dialog != null){
					dialog.dismiss();
					if(listener != null){
						listener.onConfirm();
					}
				}
			}
		});

		// A back press or outside touch closes this dialog without calling either listener method.
		dialog.setCancelable(true);
		dialog.setContentView(v);
		dialog.show();
		return dialog;

	}

	/**
	 * Shows the same state-coded tip as createWalletTipDialog with no listener, so the button only
	 * closes it.
	 */
	public static void createSignStateDialog(Activity ctx, int codeState) {
		createWalletTipDialog(ctx, codeState,null);
	}

	// 提示框
	public static void createWalletTipDialog(Activity ctx, int codeState, final ButtonDialogListener listener) {
		if (ctx == null || ctx.isFinishing()) {
			return;
		}
		final Dialog dialog = new Dialog(ctx, R.style.dialogStyle);
		View v = View.inflate(ctx, R.layout.dialog_wallet_tip, null);
		ImageView img = (ImageView) v.findViewById(R.id.img);
		TextView stateLabel = (TextView) v.findViewById(R.id.stateLabel);
		TextView descLabel = (TextView) v.findViewById(R.id.descLabel);
		TextView mConfirmBtn = (TextView) v.findViewById(R.id.mConfirmBtn);
		// Case 1 shows the success image and description. Case 2 shows the failure image and makes
		// the description INVISIBLE, so it keeps its space. Case 3 hides the image and description
		// with GONE and gives the button blue text. Any other code leaves every view as inflated.
		switch (codeState) {
		case 1:
			img.setVisibility(View.VISIBLE);
			descLabel.setVisibility(View.VISIBLE);
			stateLabel.setVisibility(View.VISIBLE);
			img.setImageResource(R.drawable.ic_code_succeed);
			stateLabel.setText("签约成功！");
			descLabel.setText("集享钱包已设为默认付款方式");
			mConfirmBtn.setText("我知道了");
			mConfirmBtn.setTextColor(mConfirmBtn.getContext().getResources().getColor(R.color.black));
			break;
		case 2:
			img.setVisibility(View.VISIBLE);
			descLabel.setVisibility(View.INVISIBLE);
			stateLabel.setVisibility(View.VISIBLE);
			img.setImageResource(R.drawable.ic_code_fail);
			stateLabel.setText("签约失败，请重试！");
			descLabel.setText("");
			mConfirmBtn.setText("我知道了");
			mConfirmBtn.setTextColor(mConfirmBtn.getContext().getResources().getColor(R.color.black));
			break;
		case 3:
			img.setVisibility(View.GONE);
			descLabel.setVisibility(View.GONE);
			stateLabel.setVisibility(View.VISIBLE);
			stateLabel.setText("数据加载失败，请重试！");
			descLabel.setText("");
			mConfirmBtn.setText("立即刷新");
			mConfirmBtn.setTextColor(mConfirmBtn.getContext().getResources().getColor(R.color.c20_blue));
			break;
		default:
			break;
		}

		// onClosed fires only when the button is tapped. Closing with back or an outside touch,
		// which setCancelable(true) allows, skips it.
		mConfirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (dialog != null) {
					dialog.dismiss();
						if(listener!=null){
							listener.onClosed();
						}
					}
				}

		});
		dialog.setCancelable(true);
		dialog.setContentView(v);
		dialog.show();
	}

	public interface ButtonDialogListener{
		public void onClosed();
	}

	/**
	 * Returns null for a null or finishing ctx. Otherwise it returns the shown dialog, styled with
	 * address_dialog rather than dialogStyle.
	 */
	public static Dialog createWalletProtocolDialog(Activity ctx, final int type,String protocolData, final OnCloseListener listener){
		if(ctx==null || ctx.isFinishing()){
			return null;
		}
		final Dialog dialog = new Dialog(ctx, R.style.address_dialog);
		View v = View.inflate(ctx, R.layout.dialog_wallet_protocol, null);
		TextView mAccountTV = (TextView)v.findViewById(R.id.mAccountTV);
		TextView mDeductionsChannelTV = (TextView)v.findViewById(R.id.mDeductionsChannelTV);
		TextView mSureTv = (TextView)v.findViewById(R.id.mSureTv);
		TextView mCancelTv = (TextView)v.findViewById(R.id.mCancelTv);
		WebView webView = (WebView) v.findViewById(R.id.dialog_wv);
		// The WebView is configured by ViewUtils before protocolData is loaded into it.
		ViewUtils.initWalletProtocolWebview(webView,ctx);
		ViewUtils.loadDataWithBaseURL(webView, protocolData);

		// The account row appears only when the phone value from Utils is non-null and non-empty.
		// Otherwise it is GONE and takes no space.
		String mobile = Utils.getUnSensitivePhone(ctx);
		dialog.setCancelable(true);
		if(mobile!=null && !"".equals(mobile)){
			mAccountTV.setVisibility(View.VISIBLE);
			mAccountTV.setText("开通账号：" + mobile);
		}else{
			mAccountTV.setVisibility(View.GONE);
		}

		// The channel row follows the same rule, using the name Utils returns for type.
		String name = Utils.getNameByType(type);
		if(name!=null && !"".equals(name)){
			mDeductionsChannelTV.setVisibility(View.VISIBLE);
			mDeductionsChannelTV.setText("扣款渠道：" + name);
		}else{
			mDeductionsChannelTV.setVisibility(View.GONE);
		}

		// Confirm dismisses and then hands the original type back, so one listener can serve
		// several channel types.
		mSureTv.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if(listener != null){
					listener.onClose(type);
				}
			}
		});

		// Cancel only dismisses. The listener hears nothing, so only confirm reports back.
		mCancelTv.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});


		dialog.setContentView(v);
		// This cancel listener also just dismisses, so back and outside-touch closes report
		// nothing to the listener either.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		dialog.show();
		return dialog;

	}

	public interface OnCloseListener{
		public void onClose(int type);
	}

}
