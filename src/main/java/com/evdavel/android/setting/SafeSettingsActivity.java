/*
 * Shows the security settings screen: it loads saved flags from SharedPreferenceUtil, sets the
 * gesture and push switches and a first-visit hint from them, and shows granted or not-granted
 * labels for several system permissions. initView(Bundle) loads the flags before building views
 * because view setup reads those fields. Switch listeners are attached only after the initial
 * setChecked calls, so restoring state saves nothing and shows no toast. Cache clearing shows a
 * progress dialog, and a Handler closes it six seconds later; onDestroy clears that Handler's
 * pending work.
 */
package com.evdavel.android.setting;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.bratenix.ImageLoadUtils;
import com.evdavel.android.R;
import com.evdavel.android.util.CustomDialogUtils;
import com.evdavel.android.utils.DialogUtils;
import com.evdavel.android.utils.SharedPreferenceUtil;
import com.evdavel.android.utils.UtilMethod;
import com.evdavel.android.utils.permission.PermissionUtils;
import com.evdavel.android.view.titlebar.UnityTilterBar;
import com.solrito.commons.base.BaseActivity;
import com.solrito.commons.base.mvp.NoModel;
import com.solrito.commons.base.mvp.NoPresenter;

/** 安全设置 **/
public class SafeSettingsActivity extends BaseActivity<NoPresenter, NoModel> implements
		View.OnClickListener {
	/**
	 * Request code passed to no startActivityForResult call in this class.
	 */
	private static final int REQUEST_PASSWORD = 30301;
	private UnityTilterBar utb;
	private SwitchCompat openLock;//开启 关闭手势密码开关
	private RelativeLayout openGuesterPwd, updatePwdLayout,clearLayout, rl_login_device_manager,rl_logout;
	private SwitchCompat switchView,switchMsgView;
	private SharedPreferenceUtil spu = null;
	/**
	 * Stored inverted: true means the gesture switch is shown unchecked, and checking the switch
	 * saves false.
	 */
	private boolean isOpenHindden = false;
	private String msgPush = "";
	private TextView textView3;
	/**
	 * Empty until the first visit saves a value, which is how the hint in textView3 is shown only
	 * once.
	 */
	private String safeIsFirst = "";// 判断安全设置首次进入弹框
	private LinearLayout llCallPhone,llNotice,llCamera,llStorage,llLocation;
	private LinearLayout llWeChat,llAliPay,llWeibo,llqq;
	private TextView txtLocation,txtStorage,txtNotice,txtCamera,txtCall;
	private TextView txtWechat,txtAlipay,txtWeibo,txtqq;

	@Override
	public int getLayoutId() {
		return R.layout.activity_more_safe_set;
	}

	@Override
	public void initPresenter() {

	}

	@Override
	public void initView(Bundle savedInstanceState) {
		// Must run first: initView() reads isOpenHindden, msgPush and safeIsFirst.
		initDates();
		initView();
	}

	private void initDates() {
		spu = SharedPreferenceUtil.getInstance(this);
		isOpenHindden = spu.loadBooleanPrefer("isOpenHindden");
		msgPush = spu.loadStrPrefer("msgPush");
		safeIsFirst = spu.loadStrPrefer("safeIsFirst");
	}

	private void initView() {
		utb = (UnityTilterBar) findViewById(R.id.utb);
		openGuesterPwd = (RelativeLayout) findViewById(R.id.openGuesterPwd);//手势密码
		updatePwdLayout = (RelativeLayout) findViewById(R.id.updatePwdLayout);//修改手势密码
		clearLayout = (RelativeLayout) findViewById(R.id.clearLayout);//清除缓存
		openLock = (SwitchCompat) findViewById(R.id.open_lock);
		switchView = (SwitchCompat) findViewById(R.id.hindenHandTraView);
		switchMsgView = (SwitchCompat) findViewById(R.id.msghindenHandTraView);
		textView3 = (TextView) this.findViewById(R.id.textView3);
		rl_login_device_manager = (RelativeLayout) findViewById(R.id.rl_login_device_manager);//登录设备管理
		rl_logout = (RelativeLayout) findViewById(R.id.rl_logout);//注销
		llLocation=(LinearLayout) findViewById(R.id.ll_location);
		llStorage=(LinearLayout) findViewById(R.id.ll_storage);
		llNotice=(LinearLayout) findViewById(R.id.ll_notice);
		llCamera=(LinearLayout) findViewById(R.id.ll_camera);
		llCallPhone=(LinearLayout) findViewById(R.id.ll_callphone);
		txtLocation=(TextView) findViewById(R.id.txt_location_state);
		txtStorage=(TextView) findViewById(R.id.txt_storage_state);
		txtNotice=(TextView) findViewById(R.id.txt_notice_state);
		txtCamera=(TextView) findViewById(R.id.txt_camera_state);
		txtCall=(TextView) findViewById(R.id.txt_callphone_state);
		llWeChat=(LinearLayout) findViewById(R.id.ll_wechat);
		llAliPay=(LinearLayout) findViewById(R.id.ll_alipay);
		llWeibo=(LinearLayout) findViewById(R.id.ll_weibo);
		llqq=(LinearLayout) findViewById(R.id.ll_qq);
		txtWechat=(TextView) findViewById(R.id.txt_wechat_state);
		txtAlipay=(TextView) findViewById(R.id.txt_alipay_state);
		txtWeibo=(TextView) findViewById(R.id.txt_weibo_state);
		txtqq=(TextView) findViewById(R.id.txt_qq_state);


		// 首次进入时显示提醒文案
		if ("".equals(safeIsFirst)) {
			textView3.setVisibility(View.VISIBLE);
			spu.save("safeIsFirst", "safeIsFirst");// 进入后不再显示提醒文案
		} else {
			textView3.setVisibility(View.GONE);
		}
		// 根据存储初始化开关状态
		if (isOpenHindden) {
			switchView.setChecked(false);
		} else {
			switchView.setChecked(true);
		}

		if(UtilMethod.isLogin(this))//判断是否登录
		{
			//消息推送开关
			if ("".endsWith(msgPush)) {
				operatePushStatus(true, "Y");
			}else{
				if("1".equals(msgPush)){
					// Saved "1" shows the switch on; any other non-empty value shows it off and
					// rewrites the flag as "0".
					operatePushStatus(false, "Y");
				}else{
					operatePushStatus(false, "N");
				}
			}
		}else{
			// Logged out, the switch only mirrors the saved flag and nothing is written.
			if ("1".equals(msgPush)) {
				switchMsgView.setChecked(true);
			}else{
				switchMsgView.setChecked(false);
			}
		}
		utb.setLeftImageOnClickListener(this);
		updatePwdLayout.setOnClickListener(this);
		clearLayout.setOnClickListener(this);
		rl_login_device_manager.setOnClickListener(this);//登录设备管理
		rl_logout.setOnClickListener(this);//注销
		llLocation.setOnClickListener(this);
		llStorage.setOnClickListener(this);
		llNotice.setOnClickListener(this);
		llCamera.setOnClickListener(this);
		llCallPhone.setOnClickListener(this);
		llWeChat.setOnClickListener(this);
		llAliPay.setOnClickListener(this);
		llWeibo.setOnClickListener(this);
		llqq.setOnClickListener(this);

		// Labels are filled here and again in onResume, so they update after the user returns from
		// system settings.
		setPrivacyStata();
		//手势密码监听
		switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				boolean flag = true;
				if(isChecked){
					flag = false;
				}
				// Switch checked means flag false; the saved flag is always the opposite of the
				// switch.
				showGuesterPassword(flag);
			}
		});
	//消息通知
		switchMsgView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if(UtilMethod.isLogin(SafeSettingsActivity.this))//判断是否登录
				{
					if(isChecked){
						operatePushStatus(false, "Y");
					} else {
						operatePushStatus(false, "N");
					}
				}else{
					// Reverts the switch when logged out; this setChecked fires this listener
					// again with false, and that call also lands in this branch.
					switchMsgView.setChecked(false);
					showToast(getResources().getString(R.string.no_rule_please_login));
				}
			}
		});
	}

	private void setPrivacyStata() {
		// Skips the update if any label view was not found in the layout.
		if (txtLocation != null && txtStorage != null && txtCamera != null && txtCall != null && txtNotice != null) {
			boolean isLocation = PermissionUtils.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION);
			boolean isStorage = PermissionUtils.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			boolean isCamera = PermissionUtils.checkPermission(Manifest.permission.CAMERA);
			boolean isCall = PermissionUtils.checkPermission(Manifest.permission.CALL_PHONE);
			boolean isNotice = NotificationManagerCompat.from(this).areNotificationsEnabled();

			setPrivacyText(isLocation,txtLocation);
			setPrivacyText(isStorage,txtStorage);
			setPrivacyText(isCamera,txtCamera);
			setPrivacyText(isCall,txtCall);
			setPrivacyText(isNotice,txtNotice);
			switchMsgView.setEnabled(true);
		}
	}

	private void setPrivacyText(boolean inTrue,TextView txtView){
		txtView.setText(inTrue ? "已授权" : "去开启");
		// Granted shows "已授权" in the lighter text_black_40 color, otherwise "去开启" in text_black.
		txtView.setTextColor(ContextCompat.getColor(this,inTrue ? R.color.text_black_40 : R.color.text_black));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning with no result data closes any progress dialog still showing.
		if (data == null) {
			dissProgressDialog();
		}
	}
	public ProgressDialog mProgressDialog;
	
	public void dissProgressDialog() {
		// Skips when the activity is finishing, and only dismisses a dialog that exists and is
		// showing.
		if (!this.isFinishing()) {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_img:
			finish();
			break;
		case R.id.clearLayout:
			showDiolagMessage(getResources().getString(R.string.cleaning_up));
			ImageLoadUtils.clearMemory(SafeSettingsActivity.this);
			// Message 1 makes the handler close this dialog and show the success toast after a
			// delay.
			handler.sendEmptyMessage(1);
			break;
		case R.id.ll_location://点击打开定位系统权限设置
		case R.id.ll_storage://点击打开存储系统权限设置
		case R.id.ll_notice://点击打开通知系统权限设置
		case R.id.ll_camera://点击打开相机系统权限设置
		// All five rows open the same app details page in system settings, where each permission
		// is changed; onResume then refreshes the labels.
		case R.id.ll_callphone://点击打开电话系统权限设置
			final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setData(Uri.parse("package:" + getPackageName()));
			startActivity(intent);
			break;
		case R.id.updatePwdLayout://修改手势密码
			if (UtilMethod.isLogin(this)) {
				Intent gestureIntent = new Intent(this, com.evdavel.android.pattern.UnlockGesturePasswordActivity.class);
				gestureIntent.putExtra("isVisiableLayout", true);
				gestureIntent.putExtra("isFromSafeSet", true);
				startActivity(gestureIntent);
			} else {
				showToast(getResources().getString(R.string.no_rule_please_login));
			}
			break;
		case R.id.rl_login_device_manager://登录设备管理
			// Logged out, this row does nothing, unlike updatePwdLayout, which shows a toast.
			if (UtilMethod.isLogin(this)) {
				startActivity(new Intent(this, com.evdavel.android.shopping.activity.DeviceManagerActivity.class));
			}
			break;
		
		default:
			break;
		}
	}
	// 显示dialog文字框
	private void showDiolagMessage(String message) {
		mProgressDialog = CustomDialogUtils.getProgressBar(this);
		mProgressDialog.setMessage(message);
		mProgressDialog.show();
	}
	// 清理缓存后延时关闭进度框并提示
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// The 6000 ms delay keeps the dialog up before the toast; the runnable goes to
				// this same handler, so onDestroy removes it.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						dissProgressDialog();
						Toast.makeText(SafeSettingsActivity.this, "缓存清理成功!", Toast.LENGTH_SHORT).show();
					}
				}, 6000);
			}

		}
	};

	/**
	 * 设置并保存推送开关状态
	 */
	private void operatePushStatus(Boolean isFirstLoading , String push) {
		// Any value other than "Y" counts as off; the switch and the saved flag ("1" or "0") are
		// always set together.
		if ("Y".equals(push)) {
			switchMsgView.setChecked(true);
			spu.save("msgPush", "1");
		} else {
			switchMsgView.setChecked(false);
			spu.save("msgPush", "0");
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		setPrivacyStata();
	}

	@Override
	public void onDestroy() {
		// A null token removes every pending message and runnable, so the delayed dismiss and
		// toast cannot run after destroy.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 保存手势密码开关状态
	 */
	private void showGuesterPassword(Boolean isOpen) {
		if(UtilMethod.isLogin(this))
		{
			// Logged in, the flag is saved as given; the switch itself is left as the user set it.
			if (isOpen) {
				spu.save("isOpenHindden", true);
			} else {
				spu.save("isOpenHindden", false);
			}
		}else{
			// Logged out, the switch is forced off and nothing is saved.
			switchView.setChecked(false);
			showToast(getResources().getString(R.string.no_rule_please_login));

		}
	}

	private void showConfirmDialog() {
		DialogUtils.createTwoButton(SafeSettingsActivity.this, getResources().getString(R.string.prompt),
				getResources().getString(R.string.sure_to_close_password), "",
				"", false, true, new DialogUtils.TwoButtonDialogListenner() {
					@Override
					public void onConfirm() {
						// Confirm turns openLock off, hides both gesture rows and saves
						// isOpenHindden true; cancel only turns openLock back on.
						openLock.setChecked(false);
						openGuesterPwd.setVisibility(View.GONE);
						updatePwdLayout.setVisibility(View.GONE);
						showGuesterPassword(true);
					}
					@Override
					public void onCancel() {
						openLock.setChecked(true);
					}
				});
	}
}
