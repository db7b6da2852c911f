/*
 * Checks a drawn gesture against the saved one in one of two modes chosen by the
 * "isVisiableLayout" extra. With the layout shown, a match opens CreateGesturePasswordActivity so
 * a new pattern can be set. With it hidden, a match unlocks the app: it records the time, reports
 * status to SocketPayManager and closes. Five wrong patterns of four or more cells, or confirming
 * the forget dialog, clear the login state and open the login screen through handler message 1.
 */
package com.evdavel.android.pattern;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.BaseActivity;
import com.evdavel.android.shopping.activity.socketpay.SocketPayManager;
import com.evdavel.android.shopping.utils.GestureUtils;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.DialogUtils;
import com.evdavel.android.util.PreferenceHelper;
import com.evdavel.android.view.LockPatternView;
import com.evdavel.android.view.statusbar.StatusBarHelper;

import java.util.List;

public class UnlockGesturePasswordActivity extends BaseActivity implements View.OnClickListener {
	private LockPatternView lockView;
	private TextView tipText;
	private TextView forgetText;
	private TextView titleText;
	private Animation shakeAnimation;
	private LinearLayout topLayout;
	private LinearLayout leftTitleBtn;
	private int errorCount = 0;
	private CountDownTimer countDownTimer = null;
	/**
	 * Read from the "isVisiableLayout" extra. It selects the title, whether the top bar is shown,
	 * and what happens after a match.
	 */
	private boolean isVisibleLayout = false;
	private boolean isHiddenTrackOpen = false;
	/**
	 * When true, onKeyDown closes the screen on any key.
	 */
	private boolean isFromSafeSet;
	private PreferenceHelper prefs = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesturepassword_unlock);

		prefs = PreferenceHelper.getInstance(this);
		isHiddenTrackOpen = prefs.getBoolean("isOpenHindden");
		isFromSafeSet = getIntent().getBooleanExtra("isFromSafeSet", false);

		isVisibleLayout = getIntent().getBooleanExtra("isVisiableLayout", false);
		topLayout = (LinearLayout) findViewById(R.id.topLayout);
		leftTitleBtn = (LinearLayout) findViewById(R.id.left_title_btn);
		titleText = (TextView) findViewById(R.id.title_text);
		leftTitleBtn.setOnClickListener(this);

		// The confirm mode shows the top bar with a red status bar. The unlock mode hides the top
		// bar.
		if (isVisibleLayout) {
			if (titleText != null) {
				titleText.setText(getResources().getString(R.string.sure_you_pic));
			}
			if (topLayout != null) {
				topLayout.setVisibility(View.VISIBLE);
				StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.c1_red), 0);
			}
		} else {
			if (titleText != null) {
				// 如果是不展示布局显示手势密码，把titleText设为手势密码
				titleText.setText(getResources().getString(R.string.gesture_pwd));
			}
			if (topLayout != null) {
				// 如果是不展示布局显示手势密码，把 topLayout隐藏
				topLayout.setVisibility(View.GONE);
			}
		}
		lockView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
		lockView.setOnPatternListener(patternListener);
		lockView.setTactileFeedbackEnabled(true);
		lockView.setHindenHandTraViewOpen(isHiddenTrackOpen);

		tipText = (TextView) findViewById(R.id.gesturepwd_unlock_text);
		forgetText = (TextView) findViewById(R.id.gesturepwd_unlock_forget);
		// The forget link opens a two-button dialog. Confirming posts message 1 to log in again;
		// cancelling does nothing.
		forgetText.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				String title = getResources().getString(R.string.forget_password);
				String message = getResources().getString(R.string.forget_touch_pw);
				String positiveStr = getResources().getString(R.string.reloginBtn);
				String negativeStr = "";
				DialogUtils.createTwoButton(UnlockGesturePasswordActivity.this, title, message, positiveStr, negativeStr, false, true, new DialogUtils.TwoButtonDialogListenner() {

					@Override
					public void onConfirm() {
						// 重新登录
						handler.sendEmptyMessage(1);
					}

					@Override
					public void onCancel() {
					}
				});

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

	@Override
	public void onResume() {
		super.onResume();
		// This check runs each time the screen resumes. With no saved pattern the user is sent to
		// the creation screen, and this screen closes.
		if (!GestureUtils.savedPatternExists(this)) {
			// 如果没有设置过手势密码，会跳到创建手势密码界面
			Intent intent = new Intent(this, CreateGesturePasswordActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Back is handed to UtilMethod.handleBackPressed instead of closing this screen.
		UtilMethod.handleBackPressed(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		// Result code 1 with data is passed on to this screen's caller, and the screen closes.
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

	protected LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {

		@Override
		public void onPatternStart() {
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
				// 拿到之前设置过的手势密码，与新画的手势密码做比较
				if (GestureUtils.checkPattern(UnlockGesturePasswordActivity.this, pattern)) {
					// 验证成功
					if (isVisibleLayout) {
						handler.sendEmptyMessage(2);
					} else {
						prefs.putString("timeGuesture", "" + System.currentTimeMillis());
						lockView.setDisplayMode(LockPatternView.DisplayMode.Correct);
						showToast(getResources().getString(R.string.unlock_success));
						UtilMethod.setShowGesture(UnlockGesturePasswordActivity.this, false);
						SocketPayManager.sendStatus(0, 0);
						finish();
					}
				} else {
					// 验证失败
					lockView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
					// This uses the same five-attempt count as quick login: the fifth counted miss
					// posts message 1. Unlike quick login, the wrong pattern is not cleared here.
					if (pattern.size() >= 4) {
						// 至少4个点输入错误
						errorCount++;
						int times = 5 - errorCount;
						if (times >= 0) {
							if (times == 0) {
								showToast(getResources().getString(R.string.five_pwd_for_login));
								handler.sendEmptyMessage(1);
							} else {
								tipText.setTextColor(Color.RED);
								tipText.startAnimation(shakeAnimation);
								tipText.setText(getResources().getString(R.string.input_gesture_pwd_count) + times + getResources().getString(R.string.times));
							}
						}
					} else {
						showToast(getResources().getString(R.string.input_gesture_pwd_length));
					}
				}
			}
		}

	};

	/**
	 * Message 1 logs the user out and opens the login screen with code 0. Message 2 opens the
	 * creation screen with the flag true. Both then close this screen.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					UtilMethod.setLoginState(UnlockGesturePasswordActivity.this, false);
					UtilMethod.cleanLogin(UnlockGesturePasswordActivity.this);
					UtilMethod.gotoLogin(UnlockGesturePasswordActivity.this, 0);
					finish();
					break;
				case 2:
					UtilMethod.startActivityWithParams(UnlockGesturePasswordActivity.this, CreateGesturePasswordActivity.class, true);
					UnlockGesturePasswordActivity.this.finish();
					break;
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When opened from the safety settings, any key press closes the screen and is consumed.
		// Otherwise false is returned without calling the superclass handler.
		if (isFromSafeSet) {
			finish();
			return true;
		}
		return false;
	}
}
