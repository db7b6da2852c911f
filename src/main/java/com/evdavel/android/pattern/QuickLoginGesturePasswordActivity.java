/*
 * Lets a user who already has a gesture password log in again by drawing it, then sends the stored
 * phone number and quick-login token to the quick-login API. A matching pattern calls
 * loginWithQuickToken, whose reply goes to LoginResponseCallback; on success that callback stores
 * the account data and calls fetchMemberInfo, whose listeners end in finishWithMember. The fields
 * cardArea and memberId carry values from the login reply to that final step. Five wrong patterns,
 * or the forget link, clear the gesture and login state and open LoginCheckActivity through the
 * handler.
 */
package com.evdavel.android.pattern;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import anet.channel.util.StringUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.ApiRequest;
import com.evdavel.android.net.HttpRequest;
import com.evdavel.android.net.RequestError;
import com.evdavel.android.shopping.activity.BaseActivity;
import com.evdavel.android.shopping.activity.LoginCheckActivity;
import com.evdavel.android.shopping.activity.PageFrameActivity;
import com.evdavel.android.shopping.callback.BaseCallback;
import com.evdavel.android.shopping.manager.ActivityNavigator;
import com.evdavel.android.shopping.manager.LoginRouter;
import com.evdavel.android.shopping.data.request.RequestDispatcher;
import com.evdavel.android.base.JXBlocApplication;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.GestureUtils;
import com.solrito.commons.commonutils.ToastUtils;
import com.evdavel.android.util.PreferenceHelper;
import com.evdavel.android.view.LockPatternView;
import com.evdavel.android.view.statusbar.StatusBarHelper;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickLoginGesturePasswordActivity extends BaseActivity implements View.OnClickListener {
	private LockPatternView lockView;
	private TextView tipText;
	private TextView forgetText;
	private TextView titleText;
	private Animation shakeAnimation;
	private LinearLayout topLayout;
	private LinearLayout leftTitleBtn;
	/**
	 * Counts wrong patterns of at least four cells. The tip shows 5 minus this count as the number
	 * of attempts left.
	 */
	private int errorCount = 0;
	private CountDownTimer countDownTimer = null;
	private boolean isHiddenTrackOpen = false;
	private boolean isBackToMain = false;
	private String phoneNum;
	private String token;
	private PreferenceHelper prefs = null;
	/**
	 * cardArea and memberId are filled by LoginResponseCallback and read later by the member-info
	 * listeners, so the login reply must be handled before those listeners run. A key missing from
	 * the reply leaves the previous value, which starts as null.
	 */
	String cardArea = null;
	String memberId = null;
	private String deviceToken = "";
	private int goType = -1;
	private String goValue = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesturepassword_quick_login);

		prefs = PreferenceHelper.getInstance(this);
		isHiddenTrackOpen = prefs.getBoolean("isOpenHindden");
		isBackToMain = getIntent().getBooleanExtra("is_back_main", false);

		// Phone number and token saved by an earlier login are sent unchanged. Each is an empty
		// string when nothing was stored.
		phoneNum = UtilMethod.getStringSP(this, "sp_quick_login_phone_num", "");
		token = UtilMethod.getStringSP(this, "sp_quick_login_token", "");
		goType = getIntent().getIntExtra("goType", -1);
		// getStringExtra returns null when the extra is absent, replacing the empty default. The
		// value is passed on unchanged to LoginRouter and to LoginCheckActivity.
		goValue = getIntent().getStringExtra("goValue");

		topLayout = (LinearLayout) findViewById(R.id.topLayout);
		leftTitleBtn = (LinearLayout) findViewById(R.id.left_title_btn);
		titleText = (TextView) findViewById(R.id.title_text);
		leftTitleBtn.setOnClickListener(this);
		if (titleText != null) {
			titleText.setText("快捷登录");
		}
		if (topLayout != null) {
			topLayout.setVisibility(View.VISIBLE);
			StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.c1_red), 0);
		}

		lockView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);

		lockView.setOnPatternListener(patternListener);
		lockView.setTactileFeedbackEnabled(true);
		// Whether the drawn track is hidden comes from the "isOpenHindden" preference read above.
		lockView.setHindenHandTraViewOpen(isHiddenTrackOpen);

		tipText = (TextView) findViewById(R.id.gesturepwd_unlock_text);
		forgetText = (TextView) findViewById(R.id.gesturepwd_unlock_forget);
		forgetText.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				gotoLoginCheck();
			}
		});

		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		switch (view.getId()) {
			case R.id.left_title_btn://左上角返回按钮
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * 调用登录接口
	 */
	private void loginWithQuickToken() {
		//清空上次存储的用户信息
		UtilMethod.clearPersonalInfo(this);

		// A JSONException here is only printed, and the request is still sent with whatever
		// parameters were added before it.
		JSONObject params = new JSONObject();
		try {
			params.put("phoneNo", phoneNum);
			params.put("token", token);
			params = UtilMethod.putCommonParams(this, params);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		HttpRequest req = new HttpRequest();
		// The loading dialog opens after the request is sent. It is closed by the callback's
		// failure path, by its non-success branch, or by the member-info listeners.
		req.setRequest(ApiConstants.QUICK_LOGIN_URL, params.toString());
		req.execute(new LoginResponseCallback());
		this.showLoadingDialog();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		// When a started screen returns result code 1 with data, that result is passed on to this
		// screen's caller and the screen closes.
		if (data != null && resultCode == 1) {
			setResult(1, new Intent());
			finish();
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	@Override
	public void onRefreshData() {
	}

	/**
	 * 获取会员信息
	 */
	public void fetchMemberInfo() {
		// The member-info request is built on a new thread. member_no reads the value stored from
		// memId during the login reply. name joins first and last name with no separator.
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("token", UtilMethod.getSPToken(QuickLoginGesturePasswordActivity.this));
				//card number
				map.put("member_no", UtilMethod.getStringSP(QuickLoginGesturePasswordActivity.this, "inhon2memberid", ""));
				//phone number
				map.put("phone_number", phoneNum);
				//name
				map.put("name", UtilMethod.getStringSP(QuickLoginGesturePasswordActivity.this, "inhon2FirstName", "") + UtilMethod.getStringSP(QuickLoginGesturePasswordActivity.this, "inhon2LastName", ""));
				//gender
				map.put("gender", UtilMethod.getStringSP(QuickLoginGesturePasswordActivity.this, "inhon2isMale", ""));
				//birthday
				map.put("birthday", UtilMethod.getStringSP(QuickLoginGesturePasswordActivity.this, "inhon2birthDay", ""));
				ApiRequest request = new ApiRequest(QuickLoginGesturePasswordActivity.this, ApiConstants.MEMBER_INFO_URL, map, new ApiRequest.SuccessListener() {
					@Override
					public void onSuccess(String data, String successCode, String msg) {
						// Both listeners end in finishWithMember, so login finishes even when this
						// request fails or returns a code other than "10000". Only "10000"
						// refreshes gesture state; any other code first shows a tip dialog with
						// the server message.
						lockView.clearPattern();
						if (successCode.equals("10000")) {
							GestureUtils.refresh(QuickLoginGesturePasswordActivity.this);
							finishWithMember(cardArea, memberId);
						} else {
							showTipDialog(getResources().getString(R.string.reminder), msg);
							finishWithMember(cardArea, memberId);
						}
						lockView.clearPattern();
						dismissLoadingDialog();
					}
				}, new ApiRequest.ErrorListener() {

					@Override
					public void onError(RequestError error) {
						lockView.clearPattern();
						finishWithMember(cardArea, memberId);
						dismissLoadingDialog();
					}
				}, true);
				RequestDispatcher.dispatch(QuickLoginGesturePasswordActivity.this, request);
			}
		}).start();
	}

	/**
	 * 完成登录，返回并销毁QuickLoginGesturePasswordActivity
	 */
	private void finishWithMember(String cardArea, String memberId) {
		// An extra is added only when its value is non-null.
		Intent passBackIntent = new Intent();
		if (cardArea != null) {
			passBackIntent.putExtra("cardArea", cardArea);
		}
		if (memberId != null) {
			passBackIntent.putExtra("memberId", memberId);
		}

		// If no gesture password was ever created, the creation screen is started before
		// navigation continues.
		if (!UtilMethod.hasCreateGesturePW(this)) {
			UtilMethod.startActivityWithParams(this, CreateGesturePasswordActivity.class, false);
		}

		// Steps run in this order: navigate with the intent and code 1, return to the main screen
		// if asked, route by goType and goValue, then set RESULT_OK and finish.
		ActivityNavigator.navigate(passBackIntent, 1);
		if (isBackToMain) {
			JXBlocApplication.backToMain();
		}

		LoginRouter.route(passBackIntent, goType, goValue);

		setResult(RESULT_OK);
		finish();
	}


	/***
	 * 忘记手势密码回到登录界面
	 */
	private void gotoLoginCheck() {
		// The saved gesture and login state are cleared first; the move to the login screen is
		// deferred through the handler.
		GestureUtils.clearGesturePassword(this);
		UtilMethod.setLoginState(this, false);

		UtilMethod.cleanLogin(this);
		handler.sendEmptyMessage(1);
	}

	/**
	 * The handler is created with the main thread's looper. Message 1 opens LoginCheckActivity for
	 * a result, passing goType and goValue on, then closes this screen.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					Intent intent = new Intent();
					intent.setClass(QuickLoginGesturePasswordActivity.this, LoginCheckActivity.class);
					intent.putExtra("goType", goType);
					intent.putExtra("goValue", goValue);
					startActivityForResult(intent, 0);
					finish();
					break;
			}
		}

	};

	/**
	 * 本地存储会员信息
	 */
	public class LoginResponseCallback extends BaseCallback {
		@Override
		public void onFailure() {
			// On a network failure the pattern is reset, the shared failure handling runs, and the
			// loading dialog is closed.
			lockView.clearPattern();
			UtilMethod.handDefaultFailRequest(QuickLoginGesturePasswordActivity.this);
			dismissLoadingDialog();
		}

		@Override
		public void onSuccess(JSONObject response) {
			String respCode = null;
			String respDesc = "";
			// Example: a null response leaves respCode null, so the else branch runs; respDesc is
			// still blank, so the login_fail string is shown.
			if ((response != null)) {
				try {
					if (response.has("respCode"))
						respCode = response.getString("respCode");

					if (response.has("cardArea"))
						cardArea = response.getString("cardArea");

					if (response.has("memId"))
						memberId = response.getString("memId");

					if (response.has("respDesc"))
						respDesc = response.getString("respDesc");

					UtilMethod.storeToken(QuickLoginGesturePasswordActivity.this, response);
				} catch (JSONException e) {
					;
				}
			}
			// Only "00" takes the success path. The loading dialog stays open here because
			// fetchMemberInfo closes it later.
			if ("00".equals(respCode)) {
				UtilMethod.storePersonalInfo(QuickLoginGesturePasswordActivity.this, response, phoneNum);
				try {
					UtilMethod.storeVirtualCardInfo(QuickLoginGesturePasswordActivity.this, response);
				} catch (JSONException e) {
					Log.e("QuickLogin", "storeVirtualCardInfo", e);
				}
				UtilMethod.saveAccountInfo(QuickLoginGesturePasswordActivity.this, response, phoneNum);
				// The card area is stored and pushed to an open PageFrameActivity unless it equals
				// "" or "[]".
				if (!"".equals(cardArea) && !"[]".equals(cardArea)) {
					UtilMethod.storeStringSP(QuickLoginGesturePasswordActivity.this, "inhon2cardarea", cardArea);
					if (PageFrameActivity.instance != null) {
						PageFrameActivity.instance.refreshCardArea(QuickLoginGesturePasswordActivity.this, cardArea);
					}
				}
				if (memberId != null) {
					UtilMethod.storeStringSP(QuickLoginGesturePasswordActivity.this, "inhon2memberid", memberId);
				}
				// 获取设备token
				deviceToken = UtilMethod.getDeviceToken(QuickLoginGesturePasswordActivity.this);
				Log.e("000deviceToken000", deviceToken);
				// The device token is saved under "pushToken". Member info is fetched last, after
				// memberId has been stored above.
				prefs.putString("pushToken", deviceToken);
				UtilMethod.setShowGesture(QuickLoginGesturePasswordActivity.this, false);
				fetchMemberInfo();
			} else {
				dismissLoadingDialog();
				if ("T4".equals(respCode)) {
					// For each known code the server's respDesc is shown if it is not blank;
					// otherwise a fixed fallback string for that code is shown.
					showToast(StringUtils.isNotBlank(respDesc) ? respDesc : getResources().getString(R.string.login_no_member));
				} else if ("27".equals(respCode)) {
					showToast(StringUtils.isNotBlank(respDesc) ? respDesc : getResources().getString(R.string.member_data_error));
				} else if ("J2".equals(respCode)) {
					showToast(StringUtils.isNotBlank(respDesc) ? respDesc : getResources().getString(R.string.member_login_count_limit));
				} else if ("J1".equals(respCode)) {
					showToast(StringUtils.isNotBlank(respDesc) ? respDesc : getResources().getString(R.string.member_card_no_here));
				} else {
					showToast(StringUtils.isNotBlank(respDesc) ? respDesc : getResources().getString(R.string.login_fail));
				}
			}
		}

	}

	protected LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {

		@Override
		public void onPatternStart() {
			// Removing hideRunnable cancels any pending clear, so the pattern being drawn is not
			// wiped.
			lockView.removeCallbacks(hideRunnable);
		}

		@Override
		public void onPatternCleared() {
			lockView.removeCallbacks(hideRunnable);
			onPatternReset();
		}

		@Override
		public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

		}

		private void onPatternReset() {

		}

		@Override
		public void onPatternDetected(List<LockPatternView.Cell> pattern) {
			if (pattern != null) {

				// On a match the current time in milliseconds is saved as a string, the pattern is
				// shown as correct, and the quick login starts.
				if (GestureUtils.checkPattern(QuickLoginGesturePasswordActivity.this, pattern)) {
					// 验证成功
					prefs.putString("timeGuesture", "" + System.currentTimeMillis());
					lockView.setDisplayMode(LockPatternView.DisplayMode.Correct);
					UtilMethod.setShowGesture(QuickLoginGesturePasswordActivity.this, false);
					loginWithQuickToken();
				} else {
					// 验证失败
					lockView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
					// Patterns shorter than four cells only show a toast and do not count.
					// Example: the first counted miss shows 4 attempts left; the fifth gives 0,
					// shows a toast and goes to the login check.
					if (pattern.size() >= 4) {
						// 至少4个点输入错误
						errorCount++;
						int times = 5 - errorCount;
						if (times >= 0) {
							if (times == 0) {
								ToastUtils.showToast(getResources().getString(R.string.five_pwd_for_login));
								gotoLoginCheck();
							} else {
								tipText.setTextColor(Color.RED);
								tipText.startAnimation(shakeAnimation);
								tipText.setText(getResources().getString(R.string.input_gesture_pwd_count) + times + getResources().getString(R.string.times));

							}
						}
					} else {
						ToastUtils.showToast(getResources().getString(R.string.input_gesture_pwd_length));
					}
					// The pattern is cleared after every wrong attempt, whatever its length.
					lockView.clearPattern();
				}
			}
		}

	};

	/**
	 * clear the lock pattern.
	 */
	private Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			lockView.clearPattern();
		}
	};
}
