/*
 * Legacy base activity on top of AbActivity. It exposes the inherited preferences under two more
 * field names and lets subclasses install their own title layout or leave the title area hidden.
 * It also manages one reusable loading dialog plus tip, confirm, settings-authorization and list
 * dialogs. Content goes into AbActivity's content frame through setContentLayout, and whether the
 * title area shows depends on whether setTitleLayout or initTitleBar ran before it. The dialog
 * helpers return early once the page is finishing, and onDestroy dismisses the loading dialog.
 */
package com.evdavel.android.shopping.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.evdavel.android.R;
import com.evdavel.android.net.ApiRequest;

/**
 * 旧版页面基类：AbActivity（共享配置 "app_share"、对话框 0）之上的标题布局、
 * 加载框、提示框和子类的刷新回调。
 */
public abstract class BaseActivity extends AbActivity {

	/** 与 abSharedPreferences 同一个文件（inhon2phone、inhon2token ...） */
	public SharedPreferences sharedPreferences;
	/**
	 * The same object as sharedPreferences and abSharedPreferences; all three are set in onCreate.
	 */
	public SharedPreferences preferences;

	/** 子类放进标题区的布局 */
	public LinearLayout titleLayout;
	public LinearLayout baseTitleLayout;

	/**
	 * Created on the first show and reused afterwards; dismissed in onDestroy.
	 */
	private ProgressDialog loadingDialog;

	/** 列表选择回调 */
	public interface OnItemSelectListener {
		void onItemSelected(int position, String value);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both names point to the preferences that AbActivity opened in its onCreate, so they are
		// null until super.onCreate has run.
		sharedPreferences = abSharedPreferences;
		preferences = abSharedPreferences;
	}

	/** 在 setContentLayout 之前调用：去掉系统标题 */
	public void setupActivity() {
		// requestWindowFeature must run before any content is added to the window, or the
		// framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/** 内容布局；标题由布局自带或由 setTitleLayout 放入 */
	public void setContentLayout(int layoutResID) {
		ensureAbLayout();
		// The title area is hidden unless a title layout was installed earlier. Calling
		// setTitleLayout later makes it visible again.
		abTitleLayout.setVisibility(titleLayout == null ? View.GONE : View.VISIBLE);
		abContentLayout.removeAllViews();
		getLayoutInflater().inflate(layoutResID, abContentLayout, true);
	}

	/** 把自定义标题布局放进标题区 */
	public void setTitleLayout(LinearLayout layout) {
		ensureAbLayout();
		titleLayout = layout;
		abTitleLayout.removeAllViews();
		// A view can have only one parent, so the layout is detached from any previous parent
		// before it is added here.
		if (layout.getParent() instanceof ViewGroup) {
			((ViewGroup) layout.getParent()).removeView(layout);
		}
		abTitleLayout.addView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		abTitleLayout.setVisibility(View.VISIBLE);
	}

	/** 通用标题栏（返回、标题、右侧按钮）放进标题区 */
	public void initTitleBar() {
		// Inflated with a null root, so the match-parent params given in setTitleLayout apply. The
		// root of common_title_layout must be a LinearLayout for the cast to hold.
		setTitleLayout((LinearLayout) getLayoutInflater().inflate(R.layout.common_title_layout, null));
	}

	public FragmentManager getFragmentManagerCompat() {
		return getSupportFragmentManager();
	}

	/**
	 * The page that the fragment manager restored after a rotation or process restore for the
	 * FragmentPagerAdapter of pager pagerId at position, under the tag that adapter gives it; null
	 * when there is none.
	 */
	protected Fragment restoredPage(int pagerId, int position) {
		// FragmentPagerAdapter tags each page as android:switcher:<pager id>:<item id>. With the
		// default item id equal to the position, pager 7 at position 2 is looked up as
		// android:switcher:7:2.
		return getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + position);
	}

	/** 子类有 ViewPager 时返回它 */
	public ViewPager getViewPager() {
		return null;
	}

	public void showLoadingDialog() {
		showLoadingDialog(getString(R.string.loading));
	}

	public void showLoadingDialog(String msg) {
		// Nothing is shown once the activity is finishing, because its window is going away.
		if (isFinishing()) {
			return;
		}
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(this);
			loadingDialog.setCanceledOnTouchOutside(false);
		}
		// The message is updated even while the dialog is showing, so a second call changes the
		// text without opening another dialog.
		loadingDialog.setMessage(msg);
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	public void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/** 一个“确定”按钮的提示框 */
	public void showTipDialog(String title, String msg) {
		if (isFinishing()) {
			return;
		}
		new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
				.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/** 两个按钮：rightText 执行 rightListener，leftText 执行 leftListener */
	public void showConfirmDialog(String title, String msg, String leftText, String rightText,
			DialogInterface.OnClickListener rightListener, DialogInterface.OnClickListener leftListener) {
		if (isFinishing()) {
			return;
		}
		// Either listener may be null; the button then just dismisses the dialog.
		new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
				.setPositiveButton(rightText, rightListener)
				.setNegativeButton(leftText, leftListener).show();
	}

	/** 需要授权时提示，并可去应用设置页 */
	public void showAuthorizeDialog(String title, String msg) {
		// The left button cancels. The right button opens this app's system details page, where
		// permissions can be granted.
		showConfirmDialog(title, msg, getString(R.string.cancel), getString(R.string.go_setting),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						intent.setData(Uri.fromParts("package", getPackageName(), null));
						startActivity(intent);
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}

	/** 列表选择框 */
	public void showSelectDialog(String title, final String[] items, final OnItemSelectListener listener) {
		new AlertDialog.Builder(this).setTitle(title).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					// which is the index that was tapped, so items[which] is its label.
					listener.onItemSelected(which, items[which]);
				}
			}
		}).show();
	}

	/** 发送接口请求（异步），结果回到请求的监听器 */
	public void addRequest(ApiRequest request) {
		request.send();
	}

	/** 子类刷新数据 */
	public void onRefreshData() {
	}

	/** 子类初始化数据 */
	public void initData() {
	}

	@Override
	protected void onDestroy() {
		// Dismissed before super.onDestroy so that the dialog does not outlive its window.
		dismissLoadingDialog();
		super.onDestroy();
	}

	/** 建好基础布局（标题区 + 内容区） */
	public void initBaseViews() {
		ensureAbLayout();
	}

	/** 内容区四周留白（沉浸式状态栏时让出状态栏高度） */
	public void setStatusBarInsets(int left, int top, int right, int bottom) {
		ensureAbLayout();
		// Padding is in pixels and applies only to the content frame, so the title bar keeps no
		// padding.
		abContentLayout.setPadding(left, top, right, bottom);
	}
}
