/*
 * Static builders for the app's dialogs. createTwoButton is the shared two-button dialog;
 * showUpdateVersion, through updateVersionDialog, and the password helpers build on it. The list,
 * guide-page and award dialogs are built directly. In the two-button and guide-page dialogs, a
 * button tap dismisses the dialog before notifying the listener, and a cancel only dismisses it.
 */
package com.evdavel.android.shopping.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.evdavel.android.R;
import com.evdavel.android.shopping.HttpHandler.GlobalConfigHttpHandler;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.model.MiddlePageInfo;
import com.evdavel.android.shopping.model.VersionInfoToApp;

public class DialogUtils {
	/**
	 * 列表形式弹出对话框选择
	 * @param context
	 * @param title
	 * @param area
	 * @param doPop
	 */
	public static void showListDialog(Context context,String title,final String[] area ,final DoPopupWindow doPop){
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		// 设置标题
		dialog.setTitle(title);
		// 设置列表内容
		dialog.setItems(area, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the zero-based index into area of the tapped item.
				doPop.getPop(which);
			}
		});
		dialog.create().show();
	}
	
	/**
	 * 软件升级
	 * @param act
	 * @param data
	 * @param gloBean
	 */
	public static void showUpdateVersion(AbActivity act, VersionInfoToApp data,GlobalConfigHttpHandler gloBean,int formNum){
		// 判断是否有更新
		if (!TextUtils.isEmpty(data.getForce_up()) && !TextUtils.isEmpty(data.getUpdate_option())) {
			// Both flags must be non-empty. Force Y shows a dialog without a cancel button, and
			// force N with option Y shows an optional one. N with N shows a toast only when
			// formNum is 1, and any other values do nothing.
			if (data.getForce_up().equals("Y")) {// 强制升级
				updateVersionDialog(act, data, true, gloBean);
			} else if (data.getForce_up().equals("N")) {
				// 判断是否要升级
				if (data.getUpdate_option().equals("Y")) {// 可以选择性升级
					updateVersionDialog(act, data, false, gloBean);
				} else if (data.getUpdate_option().equals("N")) {
					if (formNum == 1) {
						if (act != null) {
							act.showToast("当前版本为最新版本");
						}
					}
				}
			}
		}
	}
	
	
	/**
	 * 版本跟新弹出框
	 * @param act
	 * @param data
	 * @param isForceUpdate
	 * @param gloBean
	 */
	private static void updateVersionDialog(final AbActivity act, final VersionInfoToApp data, final boolean isForceUpdate,final GlobalConfigHttpHandler gloBean) {
		String content = "";
		// Server tips replace the built-in text; without tips, the text depends on whether the
		// update is forced.
		if (!TextUtils.isEmpty(data.getTips())) {
			content = data.getTips();
		} else {
			if (isForceUpdate) {
				content = "当前版本已无法使用，请立即更新到最新版本的集享卡";
			} else {
				content = "有新的版本可以更新";
			}
		}
		
		// Empty ok and cancel labels keep the layout's defaults. cancelAble false blocks back-key
		// dismissal, and the cancel button is hidden for a forced update.
		DialogUtils.createTwoButton(act, act.getResources().getString(R.string.reminder), content, "", "", false, !isForceUpdate, new TwoButtonDialogListenner() {
			public void onConfirm() {
				// The URL and force flag are stored on gloBean before message 0 is sent, so they
				// are in place when its handler runs.
				gloBean.setUpdateUrl(data.getFile_url());
				gloBean.setIsForceUpdate(isForceUpdate);
				gloBean.handler.sendEmptyMessage(0);
			};
			
			public void onCancel() {
			};
		});
	}

	/**
	 * 两个按钮对话框
	 * @param a
	 * @param titleStr
	 * @param contentStr
	 * @param okStr
	 * @param cancelStr
	 * @param cancelAble
	 * @param showCancel
	 * @param listener
	 */
	public static void createTwoButton(final Activity a,String titleStr,String contentStr,String okStr,String cancelStr,Boolean cancelAble,
			Boolean showCancel,final TwoButtonDialogListenner listener) {
		// Does nothing for a null or finishing activity, so callers need no check of their own.
		if (a == null || a.isFinishing())
			return;
		final Dialog dialog = new Dialog(a, R.style.dialogStype);
		View view = View.inflate(a, R.layout.dialog_with_two_button, null);
		TextView txtTitle = (TextView)view.findViewById(R.id.tv_title);
		TextView txtContent = (TextView)view.findViewById(R.id.tv_content);
		TextView btnOk = (TextView)view.findViewById(R.id.btn_ok);
		TextView btnCancel = (TextView)view.findViewById(R.id.btn_cancle);
		
		dialog.setCancelable(cancelAble);
		if(!showCancel){
			btnCancel.setVisibility(View.GONE);
		}
		// Each empty string leaves the layout's own text for that view.
		if(!TextUtils.isEmpty(titleStr)){
			txtTitle.setText(titleStr);
		}
		if(!TextUtils.isEmpty(okStr)){
			btnOk.setText(okStr);
		}
		if(!TextUtils.isEmpty(cancelStr)){
			btnCancel.setText(cancelStr);
		}
		if(!TextUtils.isEmpty(contentStr)){
			txtContent.setText(contentStr);
		}
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if(listener!=null){
					listener.onCancel();
				}
			}
		});
		btnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the listener runs, and a null listener is
				// allowed.
				dialog.dismiss();
				if(listener!=null){
					listener.onConfirm();
				}
			}
		});
		
		dialog.setContentView(view);
		dialog.show();
		
		// A cancel, such as the back key when cancelable, only dismisses the dialog; neither
		// onConfirm nor onCancel is called.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
	}
	
	
		/**
	 * 已登录但未设置支付密码时的提示
	 */
	public static void showPayPasswordDialog(Activity a) {
		// Cancelable, with only the confirm button shown and empty listener methods, so either way
		// the dialog just closes.
		createTwoButton(a, a.getString(R.string.reminder), a.getString(R.string.pay_pw_not_set_tip), "", "", true, false,
				new TwoButtonDialogListenner() {
					@Override
					public void onConfirm() {
					}

					@Override
					public void onCancel() {
					}
				});
	}

/**
	 * 引导页对话框
	 * @param a
	 * @param middlePage
	 * @param listener
	 */
	public static void createGuidePage(final Activity a,final MiddlePageInfo middlePage,final TwoButtonDialogListenner listener) {

        // Prepended to the HTML description to cap image width at 310 CSS pixels.
        String CSS_STYPE = "<head><style>img{max-width:310px !important;}</style></head>";
        if (a == null || a.isFinishing())
            return;
		final  Dialog dialog = new Dialog(a, R.style.dialogStype);
		View view = View.inflate(a, R.layout.dialog_guide_page, null);
        WebView webview=(WebView)view.findViewById(R.id.wb_guide);

		TextView btnCancel = (TextView)view.findViewById(R.id.btn_one);
		TextView btnOk = (TextView)view.findViewById(R.id.btn_two);
        webview.getSettings().setDefaultTextEncodingName("UTF-8");
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setSavePassword(false);

        webview.loadDataWithBaseURL(null, CSS_STYPE + middlePage.getDesc(), "text/html", "UTF-8", null);
		dialog.setCancelable(true);
        // One button entry hides the first button and labels the second, which confirms. Two or
        // more entries use the first two, where the first cancels and the second confirms. None
        // hides both, leaving only a cancel to close the dialog.
        if(middlePage.getButton_info()!=null&&middlePage.getButton_info().size()>0){
            if(middlePage.getButton_info().size()==1){
                btnCancel.setVisibility(View.GONE);
                btnOk.setText(middlePage.getButton_info().get(0).getButton_text());
            }else{
                btnCancel.setText(middlePage.getButton_info().get(0).getButton_text());
                btnOk.setText(middlePage.getButton_info().get(1).getButton_text());
            }
        }else{
            btnCancel.setVisibility(View.GONE);
            btnOk.setVisibility(View.GONE);
        }

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if(listener!=null){
					listener.onCancel();
				}
			}
		});
		btnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if(listener!=null){
					listener.onConfirm();
				}
			}
		});
		
		dialog.setContentView(view);
		dialog.show();
		
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
        Window dialogWindow = dialog.getWindow();
        WindowManager m =a.getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
        // Applied after show: a 1920-pixel-high display gives a 1440-pixel dialog, and the width
        // is left unchanged.
        p.height = d.getHeight() * 3 / 4;   //高度设置为屏幕的3/4
        dialog.onWindowAttributesChanged(p);
        dialogWindow.setAttributes(p);
	}



	/**
	 * 签到中奖弹层：奖励名称和数量
	 * @param awardType 奖励类型
	 * @param id 签到活动
	 */
	public static void showAwardDialog(Activity a, String awardType, String awardTitle, String awardQty, String id) {
		// The quantity is appended as x plus the value only when non-empty, so Points and 5 give
		// Points x5; the button only closes the dialog.
		new AlertDialog.Builder(a).setTitle("恭喜您获得签到奖励")
				.setMessage(awardTitle + (awardQty == null || "".equals(awardQty) ? "" : " x" + awardQty))
				.setPositiveButton("知道了", null).show();
	}

	/**
	 * onConfirm follows a tap on the ok button and onCancel a tap on the cancel button, each after
	 * the dialog is dismissed; other cancels call neither.
	 */
	public interface TwoButtonDialogListenner {
		void onConfirm();
		void onCancel();
	}

    /**
     * 列表对话框的选择回调
     */
    public interface DoPopupWindow{
        public void getPop(int position);
    }
	/**
	 * 支付密码流程的确认框：确定后由页面执行对应步骤（0 关闭页面，1 重新输入）
	 */
	public static void showDialog(final Activity a, String contentStr, final int step) {
		createTwoButton(a, "", contentStr, "", "", true, true, new TwoButtonDialogListenner() {
			@Override
			public void onConfirm() {
				// The step is forwarded only when the activity implements PasswordListener;
				// otherwise confirming just closes the dialog.
				if (a instanceof com.evdavel.android.shopping.activity.setpw.PasswordListener) {
					((com.evdavel.android.shopping.activity.setpw.PasswordListener) a).handleStep(step);
				}
			}

			@Override
			public void onCancel() {
			}
		});
	}
}
