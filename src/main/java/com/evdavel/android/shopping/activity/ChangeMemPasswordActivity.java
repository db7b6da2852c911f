/*
 * Lets a member change their password. Three fields (old, new, confirm) are checked when they lose
 * focus and again on submit, and then the encrypted old and new passwords are posted with the
 * stored phone number. The title's right button and the change button both call submitChange.
 * ChangePasswordResponseHandler turns the server's respCode into a toast, and on success it also
 * broadcasts, sets a result code and finishes. The back button goes to the main screen only when
 * the stored status is "Registered"; otherwise it just finishes this screen.
 */
package com.evdavel.android.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.CommonUris;
import com.evdavel.android.net.HttpRequest;
import com.evdavel.android.shopping.callback.BaseCallback;
import com.evdavel.android.shopping.salf.PasswordEncryptor;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.base.JXBlocApplication;
import com.evdavel.android.shopping.utils.EditTextFormChecker;
import com.evdavel.android.util.KeyboardUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeMemPasswordActivity extends BaseActivity {
	private LinearLayout titleLayout;
	private ScrollView scrollView;
	private EditText oldPwdInput;
	private EditText newPwdInput;
	private EditText ensurePwdInput;
	private Button changeButton;
	/**
	 * Read once in onCreate from the "inhon2phone" preference and sent unchanged as phoneNo. An
	 * absent key gives an empty string, never null.
	 */
	private String phoneNo;
	private String oldPassword;
	private String newPassword;
	private String ensurePassword;
	/**
	 * Re-read from preferences on every back click, so a status change made while this screen is
	 * open is respected.
	 */
	private String memberStatus;
	
	@Override
	public void onRefreshData() {
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.change_mem_password);
		
		titleLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.common_title_layout, null);
		setTitleLayout(titleLayout);
		TextView title = (TextView)titleLayout.findViewById(R.id.title_text);
		title.setText(getResources().getString(R.string.change_mem_pw));
		TextView rightText = (TextView)titleLayout.findViewById(R.id.right_title_text);
		rightText.setText(getResources().getString(R.string.sure));
		
		scrollView = (ScrollView) findViewById(R.id.game_content);
		phoneNo = sharedPreferences.getString("inhon2phone", "");
		oldPwdInput = (EditText) findViewById(R.id.old_user_pwd);
		newPwdInput = (EditText) findViewById(R.id.new_user_pwd);
		ensurePwdInput = (EditText) findViewById(R.id.ensure_new_user_pwd);
		changeButton = (Button) findViewById(R.id.change_pwd_btn);
		
		titleLayout.findViewById(R.id.left_title_btn).setVisibility(View.VISIBLE);
		titleLayout.findViewById(R.id.left_title_btn).setOnClickListener(new OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				memberStatus = sharedPreferences.getString("inhon2status", null);
				// Only the exact value "Registered" returns to the main screen; null, empty or any
				// other status just finishes.
				if(!TextUtils.isEmpty(memberStatus) && "Registered".equals(memberStatus)){
					JXBlocApplication.backToMain();
				}else{
					finish();
				}
			}
		});
		titleLayout.findViewById(R.id.right_title_btn).setOnClickListener(new OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				submitChange();
			}
		});

		// 添加密码验证监听
		oldPwdInput.setOnFocusChangeListener(focusListener);
		// Tapping a field clears the error marker that the focus checks may have set on it.
		oldPwdInput.setOnClickListener(clearErrorListener);

		newPwdInput.setOnFocusChangeListener(focusListener);
		newPwdInput.setOnClickListener(clearErrorListener);

		ensurePwdInput.setOnFocusChangeListener(focusListener);
		ensurePwdInput.setOnClickListener(clearErrorListener);
		changeButton.setOnClickListener(new OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				submitChange();

			}
		});
	}
	
	/**
	 * The cast to EditText holds because this listener is only attached to the three password
	 * fields.
	 */
	private OnClickListener clearErrorListener = new OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			EditText editText = ((EditText) v);
			editText.setError(null);
		}
	};

	/**
	 * Validation runs only when a field loses focus. The confirm field is tested for format first,
	 * and for equality with the new password only when that passes, so it shows one error at a
	 * time.
	 */
	private OnFocusChangeListener focusListener = new OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			EditTextFormChecker inputValidator = new EditTextFormChecker(ChangeMemPasswordActivity.this);
			if (!hasFocus) {
				switch (v.getId()) {
				case R.id.old_user_pwd:
					inputValidator.checkPassword(oldPwdInput);
					break;
				case R.id.new_user_pwd:
					inputValidator.checkPasswordField(newPwdInput);
					break;
				case R.id.ensure_new_user_pwd:
					if(inputValidator.checkPasswordField(ensurePwdInput)){
						inputValidator.checkTwoPasswordsEquality(newPwdInput, ensurePwdInput);
					}
					break;
				}
			}
		}
	};

	/**
	 * A touch that reaches the activity itself hides the soft keyboard whenever some view has
	 * focus and is attached to a window. The event still goes to super, so default handling is
	 * unchanged.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (getCurrentFocus() != null && (this.getCurrentFocus().getWindowToken() != null)) {
				KeyboardUtils.hideKeyboard(oldPwdInput);
			}

			break;
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * checkInputs must pass first; if it fails, only the generic missing-info toast shows. After
	 * that, the first matching branch wins. For example, old "abc123" with new and confirm both
	 * "abc123" passes the empty and mismatch tests and stops at old_new_pwd_same.
	 */
	public void submitChange(){
		if (checkInputs()) {
			oldPassword = oldPwdInput.getEditableText().toString();
			newPassword = newPwdInput.getEditableText().toString();
			ensurePassword = ensurePwdInput.getEditableText().toString();
			if (TextUtils.isEmpty(oldPassword)) {
				showToast(R.string.old_pwd_null);
			} else if (TextUtils.isEmpty(newPassword)) {
				showToast(R.string.new_pwd_null);
			} else if (TextUtils.isEmpty(ensurePassword)) {
				showToast(R.string.ensure_pwd_null);
			} else if (!newPassword.equals(ensurePassword)) {
				showToast(R.string.ensure_pwd_error);
			} else if (oldPassword.equals(newPassword) || oldPassword.equals(ensurePassword)) {
				showToast(R.string.old_new_pwd_same);
			} else {
				// A JSONException is swallowed here, so the request is still sent with whatever
				// fields were added before it.
				JSONObject params = new JSONObject();
				try {
					params.put("phoneNo", phoneNo);
					params.put("password", new PasswordEncryptor().encrypt(oldPassword));
					params.put("newPassword", new PasswordEncryptor().encrypt(newPassword));
					params = UtilMethod.putCommonParams(this, params);
				} catch (JSONException e) {
				}
				HttpRequest httpEntity = new HttpRequest();
				httpEntity.setRequest(ApiConstants.CHANGE_PASSWORD_URL, params.toString());
				httpEntity.execute(new ChangePasswordResponseHandler());
				// The loading dialog is removed in both onSuccess and onFailure of the handler.
				showDialog(DIALOG_LOADING);
			}
		} else {
			showToast(R.string.error_lack_info);
		}
	}

	/**
	 * Handles the server reply and maps respCode to a message. A null reply or a missing respCode
	 * leaves respCode null, which falls through to the generic failure toast.
	 */
	public class ChangePasswordResponseHandler extends BaseCallback {

		@Override
		public void onSuccess(JSONObject jsonResult) {
			removeDialog(DIALOG_LOADING);
			String respCode = null;
			try {
				if (jsonResult != null) {
					respCode = jsonResult.getString("respCode");
				}
			} catch (JSONException e) {
			}
			if ("00".equals(respCode)) {
				
				// Broadcasts on the HomeFragment title action before finishing.
				sendBroadcast(new Intent("com.evdavel.android.shopping.fragment.HomeFragment_title"));
				showToast(R.string.change_mem_pwd_success);
				Intent intent = new Intent();
				// The result code CHANGE_MEM_PASSWORD_SUCCESS with an empty intent lets the
				// caller's onActivityResult tell that the change went through.
				setResult(CommonUris.CHANGE_MEM_PASSWORD_SUCCESS, intent);
				finish();
			} else if ("27".equals(respCode)) {
				showToast(getResources().getString(R.string.member_data_error));
			} else if ("T2".equals(respCode)) {
				showToast(getResources().getString(R.string.old_password_error));
			} else if ("J2".equals(respCode)) {
				showToast(getResources().getString(R.string.member_login_count_limit));
			} else if ("J1".equals(respCode)) {
				showToast(getResources().getString(R.string.member_card_no_here));
			} else {
				showToast(getResources().getString(R.string.change_password_fail));
			}

		}
		
		@Override
		public void onFailure() {
			removeDialog(DIALOG_LOADING);
			UtilMethod.handDefaultFailRequest(ChangeMemPasswordActivity.this);
		}

	}

	/**
	 * The checks short-circuit, so the first failing check decides. The confirm field goes only to
	 * checkTwoPasswordsEquality, not to checkPasswordField as in the focus listener.
	 */
	private boolean checkInputs() {
		EditTextFormChecker inputValidator = new EditTextFormChecker(this);
		return inputValidator.checkPassword(oldPwdInput)
				&& inputValidator.checkPasswordField(newPwdInput)
				&& inputValidator.checkTwoPasswordsEquality(newPwdInput, ensurePwdInput);
	}
}
