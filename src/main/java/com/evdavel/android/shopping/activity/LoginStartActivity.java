/*
 * Member login screen that collects a phone number, a password and, after enough failures, an
 * image verification code, then posts them to the login endpoint. A tap on the login button passes
 * the loggingIn guard in LoginClickListener and reaches doLogin, which validates the fields and
 * sends an async request answered by LoginResponseHandler. On code "00" the handler stores the
 * account data and calls fetchMemberInfo, whose sync callbacks all end in onLoginSuccess, which
 * navigates onward and finishes the screen. errorCount, loggingIn, cardArea and memberId are
 * shared between these steps, and the code row becomes required from 2 failures passed in by the
 * previous screen or 3 reported by the server.
 */
package com.evdavel.android.shopping.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import anet.channel.util.StringUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.ApiRequest;
import com.evdavel.android.net.CommonUris;
import com.evdavel.android.net.HttpRequest;
import com.evdavel.android.net.RequestError;
import com.evdavel.android.pattern.CreateGesturePasswordActivity;
import com.evdavel.android.shopping.callback.BaseCallback;
import com.evdavel.android.shopping.manager.ActivityNavigator;
import com.evdavel.android.shopping.manager.LoginRouter;
import com.evdavel.android.shopping.data.request.RequestDispatcher;
import com.evdavel.android.base.JXBlocApplication;
import com.evdavel.android.shopping.salf.PasswordEncryptor;
import com.evdavel.android.shopping.utils.GestureUtils;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.EditTextFormChecker;
import com.evdavel.android.util.PreferenceHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实现会员登录。主要有号码，密码，图片验证码三个输入项。
 * 密码记录错误多次后，请用找回密码找回。
 */
public class LoginStartActivity extends BaseActivity {
	/**
	 * Used only to save the push token after a successful login.
	 */
	private PreferenceHelper prefs;
	private EditText phoneNoView = null, passwordView = null;// 账号密码
	private ImageView imgCodeImage = null;// 验证码
	private ImageView changeImgButton = null;// 切换验证码
	private TextView forgetPasswordLink = null;// 找回密码
	private LinearLayout leftTitleButton = null;// 返回按钮
	private LinearLayout verifyImgCodeLayout = null;// 验证码布局
	private LinearLayout centerTitleLayout = null;// 中间行
	private LinearLayout rightTitleLayout = null;// 右边行
	private TextView titleText = null;// 标题
	/**
	 * Last failure count reported by the server. A response overwrites it rather than adding to
	 * it, and from 3 onward the image code is required.
	 */
	private int errorCount = 0; //登录错误计数器
	private EditText imgCodeView = null;// 验证码输入框
	/**
	 * Prefilled from the intent and overwritten from the input field in doLogin. The
	 * reset-password link passes this value, not the live field text.
	 */
	String mobile;
	/**
	 * Kept after submission so onLoginSuccess can check its length.
	 */
	String password;
	/**
	 * Set from any login response that carries the key. It keeps earlier values when a later
	 * response lacks it, and the fetchMemberInfo callbacks read it.
	 */
	String cardArea = null;// 登录返回卡区域值
	String memberId = null;// 登录返回会员id
	/**
	 * Guards against double submission. It is set in LoginClickListener, so every exit path of
	 * doLogin and of the response callbacks must clear it.
	 */
	public boolean loggingIn = false;// 正在登录中...
	private String deviceToken = "";// 推送token
	/**
	 * Comes from the String extra "error_count", which must be a decimal integer string when
	 * present.
	 */
	private int initialErrorCount = 0;// 登录错误次数，从上个界面传来
	/**
	 * Read only in the plain success branch of onLoginSuccess; the short-password dialog path
	 * returns to main regardless.
	 */
	private Boolean backToMain = true;// 登录成功之后是否回到主页
	/**
	 * -1 when the caller gives no target. It is passed to LoginRouter.route together with goValue.
	 */
	private int goType = -1;// 登录成功之后跳转的界面类型
	/**
	 * Becomes null, not "", when the extra is absent, because getStringExtra replaces the
	 * initializer.
	 */
	private String goValue = "";// 跳转的额外参数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.login_fragment);
		// titleLayout is inherited from BaseActivity and is set before setTitleLayout uses it.
		titleLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.login_title_layout, null);
		setTitleLayout(titleLayout);
		goType = getIntent().getIntExtra("goType", -1);
		goValue = getIntent().getStringExtra("goValue");
		initViews();
		bindListeners();
	}

	/**
	 * 初始化控件
	 */

	private void initViews() {
		prefs = PreferenceHelper.getInstance(this);
		leftTitleButton = (LinearLayout) findViewById(R.id.left_title_btn);
		centerTitleLayout = (LinearLayout) findViewById(R.id.center_ll);
		rightTitleLayout = (LinearLayout) findViewById(R.id.right_title_btn);
		titleText = (TextView) findViewById(R.id.title_text);
		phoneNoView = (EditText) findViewById(R.id.phoneNo);
		passwordView = (EditText) findViewById(R.id.password);
		verifyImgCodeLayout = (LinearLayout) findViewById(R.id.verify_imgCode);
		imgCodeView = (EditText) findViewById(R.id.imgCode);
		imgCodeImage = (ImageView) findViewById(R.id.img);
		forgetPasswordLink = (TextView) findViewById(R.id.forget_password);
		changeImgButton = (ImageView) findViewById(R.id.img_change);
		// Defaults to true, so callers must pass false explicitly to stay off the main page after
		// login.
		backToMain = getIntent().getBooleanExtra("is_back_main", true);
		mobile = getIntent().getStringExtra("mobile");
		// A missing extra parses "0" and gives 0. A value of "2" or more shows the code row below.
		initialErrorCount = Integer.parseInt((getIntent().getStringExtra("error_count") == null) ? "0" : getIntent()
				.getStringExtra("error_count"));

		phoneNoView.setText(mobile);
		// Loads the first verification image. The same loader is reused by refreshImgListener on
		// both the image and the change button.
		UtilMethod.changeVerifyCode(imgCodeImage, LoginStartActivity.this);
		changeImgButton.setOnClickListener(refreshImgListener);
		imgCodeImage.setOnClickListener(refreshImgListener);

		// 光标移到输入内容末尾
		passwordView.setSelection(passwordView.getSelectionEnd());
		phoneNoView.setSelection(phoneNoView.getSelectionEnd());
		// The phone may already be filled from the intent, so the password gets focus.
		passwordView.requestFocus();
		centerTitleLayout.setVisibility(View.GONE);
		titleText.setVisibility(View.VISIBLE);
		rightTitleLayout.setVisibility(View.GONE);
		titleText.setText(getString(R.string.login));

		// 之前错误次数达到2次，显示验证码
		if (initialErrorCount >= 2) {
			verifyImgCodeLayout.setVisibility(View.VISIBLE);
		}
	}

	private void bindListeners() {
		phoneNoView.setOnFocusChangeListener(focusChangeListener);
		phoneNoView.setOnClickListener(clickListener);
		passwordView.setOnFocusChangeListener(focusChangeListener);
		passwordView.setOnClickListener(clickListener);
		imgCodeView.setOnFocusChangeListener(focusChangeListener);
		imgCodeView.setOnClickListener(clickListener);
		Button loginButton = (Button) findViewById(R.id.loginBtn);
		loginButton.setOnClickListener(new LoginClickListener());
		leftTitleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// The back button only finishes, leaving any request in flight to its callbacks.
				finish();
			}
		});
		// 找回密码
		forgetPasswordLink.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Intent intent = new Intent();
				intent.setClass(LoginStartActivity.this, ResetMemPasswordActivity.class);
				intent.putExtra("mobile", mobile);
				startActivity(intent);
			}
		});
	}

	private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			EditTextFormChecker validator = new EditTextFormChecker(LoginStartActivity.this);
			if (!hasFocus) {
				switch (v.getId()) {
				case R.id.phoneNo:
					validator.checkPhoneNo(phoneNoView);
					break;
				case R.id.password:
					validator.checkPassword(passwordView);
					break;
				case R.id.imgCode:
					if (errorCount >= 3) {
						validator.checkAuthCode(imgCodeView);
					}
					break;
				}
			}
		}
	};
	/**
	 * 点击输入框时清除错误信息
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			// Clears the error marker set by the validator or by doLogin once the user taps back
			// into the field.
			VdsAgent.onClick(this, v);
			((EditText) v).setError(null);
		}
	};

	/**
	 * 验证登录信息
	 */
	private boolean validateInput() {
		// Phone and password are checked first with short-circuit, so a bad phone hides the
		// password error. The code is checked when errorCount ≥ 3 or initialErrorCount ≥ 2. For
		// example, errorCount 0 with initialErrorCount 2 requires the code.
		EditTextFormChecker validator = new EditTextFormChecker(this);
		if (!validator.checkPhoneNo(phoneNoView) || !validator.checkPassword(passwordView)) {
			return false;
		} else {
			if (errorCount < 3 && initialErrorCount < 2) {
				return true;
			} else {
				if (!validator.checkAuthCode(imgCodeView)) {
					return false;
				} else {
					return true;
				}
			}
		}

	}

	/**
	 * 刷新验证码
	 */
	public void refreshImgCode() {
		UtilMethod.changeVerifyCode(imgCodeImage, LoginStartActivity.this);
	}

	View.OnClickListener refreshImgListener = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			refreshImgCode();
		}
	};

	/**
	 * 登录按钮事件
	 */
	public class LoginClickListener implements View.OnClickListener {
		@Override
		@Instrumented
		public void onClick(View v) {
			// The flag is raised before doLogin, so a second tap while a request is pending does
			// nothing.
			VdsAgent.onClick(this, v);
			if (!loggingIn) {
				loggingIn = true;
				doLogin();
			}
		}
	}

	/**
	 * 登录事件
	 */
	public void doLogin() {
		// 隐藏软键盘
		UtilMethod.hideKeyboard(LoginStartActivity.this);
		// A validation failure clears loggingIn in the else branch so the button works again.
		if (validateInput()) {
			// Clears stored login state before a new attempt, so a failed attempt leaves the user
			// logged out.
			UtilMethod.cleanLogin(LoginStartActivity.this);
			mobile = phoneNoView.getText().toString();
			password = passwordView.getText().toString();
			if (TextUtils.isEmpty(mobile)) {
				phoneNoView.setError(getResources().getText(R.string.error_name));
				phoneNoView.setFocusable(true);
				phoneNoView.requestFocus();
				loggingIn = false;
				return;
			} else if (TextUtils.isEmpty(password)) {
				passwordView.setError(getResources().getText(R.string.error_pwd));
				passwordView.setFocusable(true);
				passwordView.requestFocus();
				loggingIn = false;
				return;
			}
			// 登录接口
			JSONObject FormParams = new JSONObject();
			try {
				FormParams.put("appKeyVer", UtilMethod.getStringSP(LoginStartActivity.this, "keyVer", "-1"));
				FormParams.put("vImgId", UtilMethod.getSPIMGID(LoginStartActivity.this));
				FormParams.put("vImgCode", imgCodeView.getEditableText().toString());
				FormParams.put("phoneNo", mobile);
				FormParams.put("password", new PasswordEncryptor().encrypt(password));
				// The result of putCommonParams replaces the object, so common fields are merged
				// into what is sent.
				FormParams = UtilMethod.putCommonParams(LoginStartActivity.this, FormParams);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			HttpRequest req = new HttpRequest();
			req.setRequest(ApiConstants.LOGIN_URL, FormParams.toString());
			req.execute(new LoginResponseHandler());
			// The loading dialog is closed by onFailure, by a failure response, or by the sync
			// callbacks after a "00" response.
			showLoadingDialog();
		} else {
			loggingIn = false;
		}
	}

	private void onLoginSuccess(final String cardArea, final String memberId) {
		// A null password or one shorter than CommonUris.PASSWORD_LOWER_LIMIT triggers a prompt to
		// change it instead of the normal exit.
		if (!UtilMethod.isNotNull(password) || password.length() < CommonUris.PASSWORD_LOWER_LIMIT) {

			showConfirmDialog(getResources().getString(R.string.reminder), getResources().getString(
					R.string.pwd_up_update_pwd), getResources().getString(R.string.de_mai_tinh),
					getResources().getString(R.string.now_update), new DialogInterface.OnClickListener() {
						@Override
						@Instrumented
						public void onClick(DialogInterface arg0, int arg1) {
							VdsAgent.onClick(this, arg0, arg1);
							arg0.dismiss();
							Intent intentUpdate = new Intent(LoginStartActivity.this, ChangeMemPasswordActivity.class);
							startActivity(intentUpdate);
							LoginStartActivity.this.finish();
							JXBlocApplication.backToMain();
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						@Instrumented
						public void onClick(DialogInterface arg0, int arg1) {
							VdsAgent.onClick(this, arg0, arg1);
							arg0.dismiss();
							Intent intent1 = new Intent();
							if (cardArea != null) {
								intent1.putExtra("cardArea", cardArea);
							}
							if (memberId != null) {
								intent1.putExtra("memberId", memberId);
							}
							// 是否已设置手势密码
							if (!UtilMethod.hasCreateGesturePW(LoginStartActivity.this)) {
								UtilMethod.startActivityWithParams(LoginStartActivity.this, CreateGesturePasswordActivity.class, false);
							}
							ActivityNavigator.navigate(intent1, 1);
							JXBlocApplication.backToMain();
							LoginStartActivity.this.finish();
						}
					});

		} else {
			// Card area and member id are added only when non-null, so the receiver must handle
			// their absence.
			Intent intent = new Intent();
			if (cardArea != null) {
				intent.putExtra("cardArea", cardArea);
			}
			if (memberId != null) {
				intent.putExtra("memberId", memberId);
			}
			// 是否已设置手势密码
			if (!UtilMethod.hasCreateGesturePW(LoginStartActivity.this)) {
				UtilMethod.startActivityWithParams(LoginStartActivity.this, CreateGesturePasswordActivity.class, false);
			}

			ActivityNavigator.navigate(intent, 1);
			if (backToMain) {
				JXBlocApplication.backToMain();
			}
			// Routes to the goType target and then sets RESULT_OK, so a caller that started this
			// screen for a result sees success.
			LoginRouter.route(intent, goType, goValue);
			setResult(RESULT_OK);
			LoginStartActivity.this.finish();
		}
	}

	/**
	 * 登录成功之后的卡信息数据获取
	 */
	public void fetchMemberInfo() {
		// Runs on a new thread and builds the sync parameters from values the response handler
		// just stored in shared preferences.
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> appParams = new HashMap<String, String>();
				appParams.put("token", UtilMethod.getSPToken(LoginStartActivity.this));
				appParams.put("member_no", UtilMethod.getStringSP(LoginStartActivity.this, "inhon2memberid", ""));
				appParams.put("phone_number", phoneNoView.getText().toString());
				// First and last name are concatenated with no separator.
				appParams.put("name", UtilMethod.getStringSP(LoginStartActivity.this, "inhon2FirstName", "")
						+ UtilMethod.getStringSP(LoginStartActivity.this, "inhon2LastName", ""));
				appParams.put("gender", UtilMethod.getStringSP(LoginStartActivity.this, "inhon2isMale", ""));
				appParams.put("birthday", UtilMethod.getStringSP(LoginStartActivity.this, "inhon2birthDay", ""));
				ApiRequest request = new ApiRequest(LoginStartActivity.this, ApiConstants.MEMBER_SYNC_URL, appParams,
						new ApiRequest.SuccessListener() {
							@Override
							public void onSuccess(String action, String responseCode, String message) {
								// "10000" refreshes gesture state. Any other code shows the server
								// message, but both branches still complete the login through
								// onLoginSuccess.
								if (responseCode.equals("10000")) {
									GestureUtils.refresh(LoginStartActivity.this);
									LoginStartActivity.this.onLoginSuccess(cardArea, memberId);
								} else {
									LoginStartActivity.this.showTipDialog(LoginStartActivity.this.getResources().getString(
											R.string.reminder), message);
									LoginStartActivity.this.onLoginSuccess(cardArea, memberId); // 卡信息获取失败时也按登陆成功处理
								}
								dismissLoadingDialog();
							}
						}, new ApiRequest.ErrorListener() {
							@Override
							public void onError(RequestError error) {
								// A sync error is also treated as a completed login, so a failed
								// member sync never blocks entry.
								LoginStartActivity.this.onLoginSuccess(cardArea, memberId); // 卡信息获取失败时也按登陆成功处理
								dismissLoadingDialog();
							}
						}, true);
				RequestDispatcher.dispatch(LoginStartActivity.this, request);
			}
		}).start();
	}

	/**
	 * 登录接口回调
	 */
	public class LoginResponseHandler extends BaseCallback {

		@Override
		public void onFailure() {
			// On a transport failure the flag is reset and the image code is reloaded, since the
			// shown one may have been used.
			loggingIn = false;
			UtilMethod.handDefaultFailRequest(LoginStartActivity.this);
			refreshImgCode();
			dismissLoadingDialog();
		}

		@Override
		public void onSuccess(JSONObject jsonObject) {
			String info = "";
			String responseCode = null;
			int count = 0;
			if (jsonObject != null) {
				try {
					if (jsonObject.has("respCode")) {
						responseCode = jsonObject.getString("respCode");
					}
					if (jsonObject.has("cardArea")) {
						cardArea = jsonObject.getString("cardArea");
					}
					if (jsonObject.has("memId")) {
						memberId = jsonObject.getString("memId");
					}
					// When the key is absent, count stays 0, so a failure response without it
					// resets errorCount to 0.
					if (jsonObject.has("errorCount")) {
						count = Integer.parseInt((jsonObject.getString("errorCount") == null) ? "0" : jsonObject
								.getString("errorCount"));
					}
					if (jsonObject.has("respDesc")) {
						info = jsonObject.getString("respDesc");
					}
					// Stores virtual card data from every parsed response, before respCode is
					// checked.
					UtilMethod.storeVirtualCardInfo(LoginStartActivity.this, jsonObject);
				} catch (JSONException e) {
					// Fields parsed before the exception keep their values, and the respCode check
					// below still runs.
					loggingIn = false;
				}
			} else {
				// A null body leaves responseCode null, which falls into the generic failure
				// message.
				responseCode = null;
				count = 0;
			}
			if ("00".equals(responseCode)) {
				loggingIn = false;
				UtilMethod.storePersonalInfo(LoginStartActivity.this, jsonObject, phoneNoView.getText().toString());
				UtilMethod.storeToken(LoginStartActivity.this, jsonObject);
				UtilMethod.saveAccountInfo(LoginStartActivity.this, jsonObject, phoneNoView.getText().toString());
				// Skips storing when the card area is empty or the literal "[]", so the previous
				// stored value stays.
				if (cardArea != null && !"".equals(cardArea) && !"[]".equals(cardArea)) {
					UtilMethod.storeStringSP(LoginStartActivity.this, "inhon2cardarea", cardArea);
					// PageFrameActivity.instance is a static reference and may be null when that
					// page is not alive.
					if (PageFrameActivity.instance != null) {
						PageFrameActivity.instance.refreshCardArea(LoginStartActivity.this, cardArea);
					}
				}
				if (memberId != null) {
					UtilMethod.storeStringSP(LoginStartActivity.this, "inhon2memberid", memberId);
				}
				deviceToken = UtilMethod.getDeviceToken((Activity) LoginStartActivity.this);
				prefs.putString("pushToken", deviceToken);
				UtilMethod.setShowGesture(LoginStartActivity.this, false);
				// The loading dialog stays open here and is dismissed by the sync callbacks.
				fetchMemberInfo();
			} else {
				dismissLoadingDialog();
				loggingIn = false;
				// Takes the server count as is. For example, count 3 clears the password and shows
				// the code row, and count 5 also shows the tip dialog.
				errorCount = count;
				// From 3 failures, as validation requires the code, the password is cleared and
				// the image code row is shown.
				if (errorCount >= 3) {// 错误次数达3次，清空密码并显示图片验证码
					passwordView.setText("");
					verifyImgCodeLayout.setVisibility(View.VISIBLE);
				}
				// From 5 failures this tip dialog is shown in addition to the code-specific
				// message below.
				if (errorCount > 4) {
					showTipDialog("",
							getResources().getString(R.string.pwd_error_find_current_pwd)); 
				}
				// Reloads the image after every failed response so the next attempt uses a fresh
				// code.
				refreshImgCode();
				// Each known code uses the server's respDesc when it is not blank, and otherwise a
				// local string.
				if ("T4".equals(responseCode)) {
					info = (!StringUtils.isNotBlank(info)) ? getResources().getString(R.string.login_no_member) : info;
					showToast(info);
				} else if ("T2".equals(responseCode)) {
					info = (!StringUtils.isNotBlank(info)) ? getResources().getString(R.string.login_pin_error) : info;
					showToast(info);
				} else if ("T3".equals(responseCode)) {
					info = (!StringUtils.isNotBlank(info)) ? getResources().getString(R.string.login_imgcode_error)
							: info;
					showToast(info);
					// An image-code error shows the code row regardless of errorCount.
					// validateInput still requires the code only at the thresholds.
					verifyImgCodeLayout.setVisibility(View.VISIBLE);
				} else if ("27".equals(responseCode)) {
					info = (!StringUtils.isNotBlank(info)) ? getResources().getString(R.string.member_data_error) : info;
					showToast(info);
				} else if ("J2".equals(responseCode)) {
					info = (!StringUtils.isNotBlank(info)) ? getResources()
							.getString(R.string.member_login_count_limit) : info;
					showToast(info);
				} else if ("J1".equals(responseCode)) {
					info = (!StringUtils.isNotBlank(info)) ? getResources().getString(R.string.member_card_no_here)
							: info;
					showToast(info);
				} else if ("G0".equals(responseCode)) {
					info = (!StringUtils.isNotBlank(info)) ? getResources().getString(R.string.login_password_errors)
							: info;
					// "G0" uses a dialog instead of a toast.
					showTipDialog("", info);
				} else {
					info = (!StringUtils.isNotBlank(info)) ? getResources().getString(R.string.login_fail) : info;
					showToast(info);
				}
			}
		}

	}

	@Override
	public void onRefreshData() {

	}

	/**
	 * 点击输入框以外的区域时隐藏软键盘
	 */

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is inspected, and the event is always passed to super so taps still
		// reach their views.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isOutsideEditText(v, ev)) {
				hideKeyboard(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean isOutsideEditText(View v, MotionEvent ev) {
		// Returns false when nothing is focused or the focus is not an EditText, so the keyboard
		// is then left alone.
		boolean isOutside = false;

		if (v != null && (v instanceof EditText)) {
			int[] location = { 0, 0 };
			v.getLocationInWindow(location);
			int left = location[0];
			int top = location[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// The comparisons are strict, so a touch exactly on the field's edge counts as
			// outside.
			if (!(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom)) {
				isOutside = true;
			}
		}
		return isOutside;
	}

	/**
	 * 强制隐藏输入法键盘
	 */
	private void hideKeyboard(IBinder token) {
		// A view that is not attached to a window has no token, and the call is then skipped.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// HIDE_NOT_ALWAYS leaves a keyboard that the user explicitly forced open.
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
