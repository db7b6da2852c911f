/*
 * Drives the security settings screen: gesture lock on or off, hiding transaction records, opting
 * in to push messages, clearing the cache and opening device management. initPageData must run
 * before initViews, because initViews reads the preference values and the PreferenceHelper that it
 * loads. The synchronous seeding of switch states happens before any listener is attached, so it
 * triggers none of them. After that, the listeners write changes back to preferences and, for
 * push, to the server. The cache-clear row shows a progress dialog that a delayed handler message
 * later dismisses.
 */
package com.evdavel.android.shopping.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.ApiRequest;
import com.evdavel.android.net.RequestError;
import com.evdavel.android.pattern.UnlockGesturePasswordActivity;
import com.evdavel.android.shopping.net.request.RequestExecutor;
import com.evdavel.android.shopping.service.DataService;
import com.evdavel.android.shopping.service.impl.DataServiceImpl;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.DialogUtils;
import com.evdavel.android.util.CustomDialogUtils;
import com.evdavel.android.util.PreferenceHelper;

import java.util.HashMap;

public class SafeSettingsActivity extends BaseActivity implements View.OnClickListener {
	
	private DataService settings = null;
	
	private TextView titleText;  //标题
	private LinearLayout leftTitleButton; //返回按钮
	private RelativeLayout openGesturePwdLayout; //手势密码设置
	private RelativeLayout updatePwdLayout;  //更新手势密码
	private RelativeLayout clearLayout; //清理缓存
	private RelativeLayout deviceManagerLayout; //设备管理
	
	private SwitchCompat lockSwitch; //开启锁屏密码
	private SwitchCompat hideSwitch; //隐藏交易记录
	private SwitchCompat msgPushSwitch; //消息推送
	private TextView safeTipText; //安全提示
	
	private PreferenceHelper prefs = null;
	/**
	 * Cached "isOpenHindden" flag: true means records are hidden, which the hide switch shows as
	 * unchecked.
	 */
	private boolean isHidden = false;
	/**
	 * Stored push choice: "1" on, "0" off; an empty value is treated as no stored choice.
	 */
	private String msgPushState = ""; //消息推送的状态
	/**
	 * Empty until the safety tip has been shown once; afterwards it holds a non-empty marker.
	 */
	private String safeFirstState = "";
	
	@Override
	public void onRefreshData() {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_safe_set);
		initPageData();
		initViews();
	}

	private void initPageData() {
		settings = DataServiceImpl.getInstance();
		prefs = PreferenceHelper.getInstance(this);
		isHidden = prefs.getBoolean("isOpenHindden"); //隐藏交易
		msgPushState = prefs.getString("msgPush");  //消息推送
		safeFirstState = prefs.getString("safeIsFirst");
	}
	
	private void initViews() {
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(getResources().getString(R.string.set_gesture_pwd));
		leftTitleButton = (LinearLayout) findViewById(R.id.left_title_btn);
		openGesturePwdLayout = (RelativeLayout) findViewById(R.id.openGuesterPwd);
		updatePwdLayout = (RelativeLayout) findViewById(R.id.updatePwdLayout);
		clearLayout = (RelativeLayout) findViewById(R.id.clearLayout);
		
		lockSwitch = (SwitchCompat) findViewById(R.id.open_lock);
		hideSwitch = (SwitchCompat) findViewById(R.id.hindenHandTraView);
		msgPushSwitch = (SwitchCompat) findViewById(R.id.msghindenHandTraView);
		safeTipText = (TextView) findViewById(R.id.textView3);
		deviceManagerLayout = (RelativeLayout) findViewById(R.id.rl_login_device_manager);
		//安全提示
		if("".equals(safeFirstState)) {
			// The tip appears only on the first visit, because the marker written next sends later
			// visits to the GONE branch.
			safeTipText.setVisibility(View.VISIBLE);
			prefs.putString("safeIsFirst", "safeIsFirst");
		} else {
			safeTipText.setVisibility(View.GONE);
		}
		//是否开启锁屏密码
		if (UtilMethod.hasOpenGesturePW(SafeSettingsActivity.this)) {
			lockSwitch.setChecked(true);
		} else {
			// With the gesture lock off, the gesture row and the update-password row are both
			// hidden.
			lockSwitch.setChecked(false);
			openGesturePwdLayout.setVisibility(View.GONE);
			updatePwdLayout.setVisibility(View.GONE);
		}
		//是否在交易流水中裁剪紧要信息
		if (isHidden) {
			// The mapping is inverted: the switch is checked when records are shown, so
			// hidden=true leaves it unchecked.
			hideSwitch.setChecked(false);
		} else {
			hideSwitch.setChecked(true);
		}
		
		//初始化推送的状态
		if (UtilMethod.isLogin(this)) {
			// "".endsWith(x) is true only when x is empty. With no stored choice the server is
			// queried (fromInit); otherwise the stored "1" or "0" is sent to the server as "Y" or
			// "N".
			if("".endsWith(msgPushState)) {
				updatePushSetting(true, "");
			} else {
				if("1".equals(msgPushState)) {
					msgPushSwitch.setChecked(true);
					updatePushSetting(false, "Y"); 
				} else {
					msgPushSwitch.setChecked(false);
					updatePushSetting(false, "N");
				}
			}
		} else {
			// When logged out, only the locally stored choice is shown and nothing is sent.
			if("1".equals(msgPushState)) {
				msgPushSwitch.setChecked(true);
			} else {
				msgPushSwitch.setChecked(false);
			}
		}
		
		//监听事件
		leftTitleButton.setOnClickListener(this);
		updatePwdLayout.setOnClickListener(this);
		clearLayout.setOnClickListener(this);
		deviceManagerLayout.setOnClickListener(this);
		
		lockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			@Instrumented
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				VdsAgent.onCheckedChanged(this, buttonView, isChecked);
				// Turning the lock off is not applied here; confirmClosePassword decides whether
				// it sticks.
				if (!isChecked) {
					confirmClosePassword();
				} else {
					lockSwitch.setChecked(isChecked);
					// Enabling the lock resets records to shown: the preference is stored as not
					// hidden. Checking hideSwitch then fires its listener, which stores the same
					// value again if the switch was off.
					updateHiddenSetting(false);
					hideSwitch.setChecked(true);
					UtilMethod.storeOpenGesturePW(SafeSettingsActivity.this, true);
					openGesturePwdLayout.setVisibility(View.VISIBLE);
					updatePwdLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		
		hideSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            	VdsAgent.onCheckedChanged(this, buttonView, isChecked);
            	// Checked means shown, so the stored hidden flag is the negation of isChecked.
            	updateHiddenSetting(!isChecked);
            }
        });
		
		msgPushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			@Instrumented
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				VdsAgent.onCheckedChanged(this, buttonView, isChecked);
				if(UtilMethod.isLogin(SafeSettingsActivity.this)) {
					if(isChecked) {
						updatePushSetting(false, "Y");
					} else {
						updatePushSetting(false, "N");
					}
				} else {
					// If the switch was on, unchecking it re-enters this listener, and that call
					// takes the same logged-out branch.
					msgPushSwitch.setChecked(false);
					showToast(getResources().getString(R.string.no_rule_please_login));
				}
			}
		});
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.left_title_btn:
			finish();
			break;
			
		case R.id.updatePwdLayout:  //更新手势密码
			if (UtilMethod.isLogin(this)) {
				Intent intent = new Intent(this, UnlockGesturePasswordActivity.class);
				intent.putExtra("isVisiableLayout", true);
				intent.putExtra("isFromSafeSet", true);
				startActivity(intent);
			} else {
				showToast(getResources().getString(R.string.no_rule_please_login));
			}
			break;
			
		case R.id.clearLayout:
			showProgressDialog(getResources().getString(R.string.cleaning_up));
			Glide.a((Context) this).h();
			// The success toast is not tied to the Glide call; message 1 only schedules it after a
			// fixed delay.
			handler.sendEmptyMessage(1);
			break;
			
		case R.id.rl_login_device_manager:
			// A logged-out tap does nothing here, unlike on the update-password row, which shows a
			// toast.
			if (UtilMethod.isLogin(this)) {
				Intent intentDeviceManager = new Intent(this,DeviceManagerActivity.class);
				startActivity(intentDeviceManager);
			}
			break;
		default:
			break;
		}
	}
	
	private void showProgressDialog(String text) {
		progressDialog = CustomDialogUtils.getProgressBar(this);
		progressDialog.setMessage(text);
		VdsAgent.showDialog(progressDialog);
	}
	
	/**
	 * 查询或更新消息推送开关的设置
	 */
	private void updatePushSetting(final Boolean fromInit, final String acceptValue) {
		// Each call starts a fresh thread for the request, so every switch change starts another
		// one.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String url = ApiConstants.QUERY_ACCEPT_PUSH;
				HashMap<String,String> params = new HashMap<String,String>();
				params.put("token", UtilMethod.getSPToken(SafeSettingsActivity.this));
				// With fromInit, only the token is sent to the query URL. Otherwise the update URL
				// is used and the chosen value is sent as accept_push.
				if(!fromInit) {
					params.put("accept_push", acceptValue);
					url = ApiConstants.UPDATE_ACCEPT_PUSH;
				}
				ApiRequest apiRequest = new ApiRequest(SafeSettingsActivity.this, url, params,
						new ApiRequest.SuccessListener() {
							@Override
							public void onSuccess(String stringData, String status, String msg) {
								// "10000" is the success status; any other status only toasts the
								// server message and leaves preferences unchanged.
								if(status.equals("10000")) {
									if(fromInit) {
										if("Y".equals(stringData)) {
											// When the state changes, setting the switch here
											// fires the push listener, which sends the same value
											// back to the server as an update while logged in.
											msgPushSwitch.setChecked(true);
											prefs.putString("msgPush", "1");
										} else {
											msgPushSwitch.setChecked(false);
											prefs.putString("msgPush", "0");
										}
									} else {
										// The update path stores the value it just sent, because
										// the switch already shows it.
										if(acceptValue.equals("Y")) {
											prefs.putString("msgPush", "1");
										} else {
											prefs.putString("msgPush", "0");
										}
									}
									
								}else {
									Toast toast=Toast.makeText(SafeSettingsActivity.this,msg,Toast.LENGTH_SHORT);
									VdsAgent.showToast(toast);
								}
							}
						}, new ApiRequest.ErrorListener() {
							@Override
							public void onError(RequestError error) {

							}
						}, true);
				RequestExecutor.execute(SafeSettingsActivity.this, apiRequest);
			}
		}).start();
	}

	
	/**
	 * Only message 1, sent by the cache-clear row, is handled.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Waits 6000 ms (6 s) after the clear request, then dismisses the progress dialog
				// and reports success.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						progressDialog.dismiss();
						Toast toast=Toast.makeText(SafeSettingsActivity.this,"缓存清理成功!",Toast.LENGTH_SHORT);
						VdsAgent.showToast(toast);
					}
				}, 6000);
				break;
			}
		};
	};

	@Override
	protected void onDestroy() {
		// Drops the pending delayed runnable so it cannot touch the dialog after the activity is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	/**
	 * 更新隐藏交易记录开关的设置
	 */
	private void updateHiddenSetting(Boolean open) {
		// Logged-out users can't change the setting: the switch is forced off and nothing is
		// stored. Forcing it off re-fires the hide listener only if the switch was on.
		if (UtilMethod.isLogin(this)) {
			if (open) {
				prefs.putBoolean("isOpenHindden", Boolean.valueOf(true));
			} else {
				prefs.putBoolean("isOpenHindden", Boolean.valueOf(false));
			}
		} else {
			hideSwitch.setChecked(false);
			showToast(getResources().getString(R.string.no_rule_please_login));
		}
	}
	
	private void confirmClosePassword() {
		// Asks before turning off the gesture lock; the lock switch is already unchecked when this
		// dialog opens.
		DialogUtils.createTwoButton(SafeSettingsActivity.this, getResources().getString(R.string.prompt),
				getResources().getString(R.string.sure_to_close_password),
				"", "", false, true,
				new DialogUtils.TwoButtonDialogListenner() {

					@Override
					public void onConfirm() {
						lockSwitch.setChecked(false);
						openGesturePwdLayout.setVisibility(View.GONE);
						updatePwdLayout.setVisibility(View.GONE);
						// Closing the lock stores records as hidden, but only when logged in, and
						// leaves hideSwitch where it is.
						updateHiddenSetting(true);
						UtilMethod.storeOpenGesturePW(SafeSettingsActivity.this, false);
					}

					@Override
					public void onCancel() {
						// Re-checking fires the lock listener's enable branch again, which
						// re-stores records as not hidden, so the previous hidden setting is restored.
						boolean wasHidden = prefs.getBoolean("isOpenHindden");
						lockSwitch.setChecked(true);
						// Setting this switch fires its listener, which stores wasHidden again and
						// so undoes the write made by the enable branch.
						hideSwitch.setChecked(!wasHidden);
					}
				});
	}

}
