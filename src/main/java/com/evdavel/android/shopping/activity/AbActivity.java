/*
 * Base activity that builds its screen in code: a vertical root holds a 48dp title bar (logo
 * image, a centered weighted title, a right-hand container) above a content frame that fills the
 * rest. ensureAbLayout creates this tree once, and every setter calls it first, so subclasses may
 * set title or content in any order after onCreate. Each instance is listed in a static list from
 * onCreate to onDestroy, so finishAll can close open pages. onCreate also opens the shared
 * preferences and caches display metrics, and the class adds toasts, alert dialogs and a loading
 * dialog under id 0.
 */
package com.evdavel.android.shopping.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.evdavel.android.R;
import com.evdavel.android.net.CommonNetHelper;
import com.evdavel.android.shopping.dao.takeout.VolleyJsonRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有旧版页面的基类：标题栏（返回图标、标题、右侧视图）、内容区、
 * 共享配置文件 "app_share"、加载框（对话框 0）和提示。
 */
public class AbActivity extends FragmentActivity {

	/** 与 UtilMethod.getAbSp 同一个文件 */
	public static final String SHARED_PATH = "app_share";

	/** 对话框 0：加载中 */
	public static final int DIALOG_LOADING = 0;

	/**
	 * Opened in onCreate, so it is null in a subclass until super.onCreate has run.
	 */
	public SharedPreferences abSharedPreferences;

	public DisplayMetrics mDisplayMetrics;

	/** 根布局：标题栏 + 内容区 */
	protected LinearLayout abRootLayout;
	protected LinearLayout abTitleLayout;
	protected ImageView abLogoView;
	protected TextView abTitleText;
	protected LinearLayout abRightLayout;
	protected FrameLayout abContentLayout;

	/** 打开着的页面，自下而上 */
	private static final List<AbActivity> LIVE = new ArrayList<AbActivity>();

	/** 关闭所有页面；keepRoot 时保留任务最底下的主页面 */
	public static void finishAll(boolean keepRoot) {
		// Iterates over a snapshot so that LIVE can change during the loop. With keepRoot the task
		// root page is skipped, so only the pages above it finish.
		for (AbActivity activity : new ArrayList<AbActivity>(LIVE)) {
			if (keepRoot && activity.isTaskRoot()) {
				continue;
			}
			activity.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered first so that finishAll can reach this page; onDestroy removes it again.
		LIVE.add(this);
		abSharedPreferences = getSharedPreferences(SHARED_PATH, Context.MODE_PRIVATE);
		mDisplayMetrics = getResources().getDisplayMetrics();
	}

	/**
	 * Converts dp to pixels with the current density and truncates the result; at density 2.0,
	 * dp(48) gives 96 pixels.
	 */
	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	/** 建立标题栏和内容区（只建一次） */
	protected void ensureAbLayout() {
		// This guard makes the build happen once. Every setter below relies on it, so whichever
		// one is called first builds the tree.
		if (abRootLayout != null) {
			return;
		}
		abRootLayout = new LinearLayout(this);
		abRootLayout.setOrientation(LinearLayout.VERTICAL);

		abTitleLayout = new LinearLayout(this);
		abTitleLayout.setOrientation(LinearLayout.HORIZONTAL);
		abTitleLayout.setGravity(Gravity.CENTER_VERTICAL);
		abTitleLayout.setBackgroundColor(Color.WHITE);
		abRootLayout.addView(abTitleLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

		abLogoView = new ImageView(this);
		abLogoView.setPadding(dp(12), 0, dp(12), 0);
		abTitleLayout.addView(abLogoView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

		abTitleText = new TextView(this);
		abTitleText.setGravity(Gravity.CENTER);
		abTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		abTitleText.setTextColor(Color.BLACK);
		// Width 0 with weight 1 gives the title all the space left between the logo and the right
		// container.
		abTitleLayout.addView(abTitleText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));

		abRightLayout = new LinearLayout(this);
		abRightLayout.setOrientation(LinearLayout.HORIZONTAL);
		abRightLayout.setGravity(Gravity.CENTER_VERTICAL);
		abTitleLayout.addView(abRightLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

		abContentLayout = new FrameLayout(this);
		// Height 0 with weight 1 gives the content frame all the vertical space under the title
		// bar.
		abRootLayout.addView(abContentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		// Calls super.setContentView directly, so the built root becomes the window's whole
		// content view.
		super.setContentView(abRootLayout);
	}

	/** 带标题栏的内容布局 */
	public void setAbContentView(int layoutResID) {
		ensureAbLayout();
		// Clears the frame so that repeated calls replace the content instead of stacking layouts.
		abContentLayout.removeAllViews();
		getLayoutInflater().inflate(layoutResID, abContentLayout, true);
	}

	public void setAbContentView(View view) {
		ensureAbLayout();
		abContentLayout.removeAllViews();
		abContentLayout.addView(view);
	}

	public void setLogo(int resId) {
		ensureAbLayout();
		abLogoView.setImageResource(resId);
	}

	public View getLogoView() {
		ensureAbLayout();
		return abLogoView;
	}

	public void setTitleLayoutBackground(int resId) {
		ensureAbLayout();
		abTitleLayout.setBackgroundResource(resId);
	}

	public void setTitleTextMargin(int left, int top, int right, int bottom) {
		ensureAbLayout();
		// The cast holds because the title text was added with LinearLayout.LayoutParams. Margins
		// are in pixels.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) abTitleText.getLayoutParams();
		lp.setMargins(left, top, right, bottom);
		abTitleText.setLayoutParams(lp);
	}

	public void setTitleText(int resId) {
		ensureAbLayout();
		abTitleText.setText(resId);
	}

	public void setTitleText(String text) {
		ensureAbLayout();
		abTitleText.setText(text);
	}

	public void addRightView(View view) {
		ensureAbLayout();
		abRightLayout.addView(view);
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	/** 在子线程中调用的提示 */
	public void showToastInThread(final int resId) {
		// runOnUiThread runs the task at once when already on the UI thread and posts it
		// otherwise, so the toast is always shown from the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showToast(resId);
			}
		});
	}

	public void showToastInThread(final String text) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showToast(text);
			}
		});
	}

	/** 两个按钮的提示框，第二个按钮执行 listener，第一个关闭 */
	public void dialogOpen(String title, String msg, String okText, String otherText, DialogInterface.OnClickListener listener) {
		// okText labels the negative button, which only dismisses. otherText labels the positive
		// button, which runs listener.
		new android.app.AlertDialog.Builder(this).setTitle(title).setMessage(msg)
				.setPositiveButton(otherText, listener)
				.setNegativeButton(okText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/** 一个按钮的提示框 */
	public void dialogOpenBtn(String title, String msg) {
		new android.app.AlertDialog.Builder(this).setTitle(title).setMessage(msg)
				.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/** 发送 CommonNetHelper 请求，结果回到它的监听器 */
	public void requestNetData(CommonNetHelper netHelper) {
		VolleyJsonRequest.RequestData(this, netHelper);
	}

	/** 子类刷新界面 */
	public void refreshView() {
	}

	@Override
	protected void onDestroy() {
		// Removed before super.onDestroy so that finishAll never reaches a destroyed page.
		LIVE.remove(this);
		super.onDestroy();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 0 is handled here. It builds a ProgressDialog with the loading text that taps
		// outside do not dismiss. Other ids fall through to the framework default.
		if (id == DIALOG_LOADING) {
			ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage(getString(R.string.loading));
			dialog.setCanceledOnTouchOutside(false);
			return dialog;
		}
		return super.onCreateDialog(id);
	}
}
