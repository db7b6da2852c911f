/*
 * Second step of a forgotten member password. The user enters and confirms a new password, which
 * is validated on blur and again on submit. The activity's phone fragment supplies the SMS
 * request, the verified code and the phone number. The password is encrypted with
 * PasswordEncryptor and posted to the reset-member-password API. If the callback gets code "00",
 * it saves the encrypted password in shared preferences and closes the activity; other codes map
 * to toasts. The host activity reference and the views are set in onCreateView, and every later
 * method relies on them.
 */
package com.evdavel.android.shopping.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.HttpRequest;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.activity.ResetMemPasswordActivity;
import com.evdavel.android.shopping.callback.BaseCallback;
import com.evdavel.android.shopping.salf.PasswordEncryptor;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.EditTextFormChecker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码页面第二步
 * 设置修改密码
 */
@Instrumented
public class ResetMemPasswordFragment extends Fragment implements
		AdapterView.OnItemSelectedListener {

	/**
	 * Host activity. Its phone fragment holds the SMS request, verified code and phone-number
	 * field from step one.
	 */
	private ResetMemPasswordActivity activity;
	private EditText passwordEdit = null; // 输入密码
	private EditText confirmPasswordEdit = null; // 确认密码
	private Button commitButton = null; // 提交按钮

	/**
	 * Warning rows that submit shows when the password or confirmation is empty, and hides again
	 * once that field has text.
	 */
	private LinearLayout warningPasswordLayout = null;
	private LinearLayout warningConfirmLayout = null;

	public ResetMemPasswordFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cast assumes the host is ResetMemPasswordActivity; any other host throws
		// ClassCastException.
		activity = (ResetMemPasswordActivity) inflater.getContext();
		View view = inflater.inflate(R.layout.reset_mempassword_fragment, null);
		warningPasswordLayout = (LinearLayout) view
				.findViewById(R.id.warning_password);
		warningConfirmLayout = (LinearLayout) view
				.findViewById(R.id.warning_confirm_password);
		passwordEdit = (EditText) view.findViewById(R.id.password);
		confirmPasswordEdit = (EditText) view
				.findViewById(R.id.confirm_password);

		commitButton = (Button) view.findViewById(R.id.commitBtn);
		// Collapses any selection in the password field to a caret at its end.
		passwordEdit.setSelection(passwordEdit.getSelectionEnd());
		passwordEdit.setOnFocusChangeListener(focusListener);
		passwordEdit.setOnClickListener(clickListener);

		confirmPasswordEdit.setOnFocusChangeListener(focusListener);
		confirmPasswordEdit.setOnClickListener(clickListener);
		// submit is public, so the same path can also be called without the button.
		commitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				submit();
			}
		});
		return view;
	}

	/**
	 * A failed validateInputs and a missing SMS request both end in the same error_lack_info
	 * toast. The emptiness and equality checks below run only after both have passed.
	 */
	public void submit() {
		if (activity != null) {
			if (validateInputs()) {
				// Only the request object's presence is checked; unlike the card-PIN step, its SMS
				// id is not tested for emptiness.
				if (activity.getPhoneFragment().getSmsRequest() != null) {
					String password = passwordEdit.getEditableText()
							.toString();
					String confirmPassword = confirmPasswordEdit
							.getEditableText().toString();
					// The confirmation warning is updated only once the password is non-empty.
					// With an empty password, that warning keeps whatever visibility it had
					// before.
					if (TextUtils.isEmpty(password)) {
						warningPasswordLayout.setVisibility(View.VISIBLE);
					} else {
						warningPasswordLayout.setVisibility(View.GONE);
						if (TextUtils.isEmpty(confirmPassword)) {
							warningConfirmLayout.setVisibility(View.VISIBLE);
						} else {
							warningConfirmLayout.setVisibility(View.GONE);
							if (!password.equals(confirmPassword)) {
								activity.showToast(R.string.password_not_same);
							} else {
								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("vSMSId", activity
											.getPhoneFragment().getSmsRequest().getSmsId());
									jsonObject.put("vSMSCode", activity
											.getPhoneFragment().getVerifiedSmsCode());
									jsonObject.put("phoneNo", activity
											.getPhoneFragment().getPhoneNoEdit().getEditableText().toString());
									// The confirmation text is encrypted and sent. It equals the
									// password at this point, so either field gives the same
									// value.
									PasswordEncryptor encryptor = new PasswordEncryptor();
									jsonObject
											.put("newPassword",
													encryptor.encrypt(confirmPasswordEdit
															.getEditableText().toString()));
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// Common parameters are added outside the try, after the four
								// request fields, and the returned object replaces jsonObject.
								jsonObject = UtilMethod.putCommonParams(
										activity, jsonObject);
								HttpRequest httpRequest = new HttpRequest();
								httpRequest.setRequest(ApiConstants.RESET_MEMBER_PASSWORD_API, jsonObject.toString());
								httpRequest.execute(new ResetMemPasswordCallback());
							}
						}
					}
				} else { // 验证码为空
					activity.showToast(R.string.error_lack_info);
				}
			} else {
				activity.showToast(R.string.error_lack_info);
			}
		}
	}

	/**
	 * A body without respCode logs the JSONException, leaves respCode null and ends in the generic
	 * failure toast.
	 */
	class ResetMemPasswordCallback extends BaseCallback {
		@Override
		public void onSuccess(JSONObject response) {
			activity.removeDialog(AbActivity.DIALOG_LOADING);
			String respCode = null;
			try {
				respCode = response.getString("respCode");
			} catch (JSONException e) {
				Log.e("ResetMemPasswordFragment", e.getMessage());
			}
			if ("00".equals(respCode)) { // 密码修改成功
				activity.showToast(R.string.reset_password_success);
				// On success, the same encrypted value is saved under "inhon2Password". commit
				// writes synchronously, before finish closes the activity.
				SharedPreferences.Editor editor = activity.sharedPreferences.edit();
				editor.putString("inhon2Password", new PasswordEncryptor().encrypt(confirmPasswordEdit
						.getEditableText().toString()));
				editor.commit();
				activity.finish();
			} else if ("25".equals(respCode)) { // 用户卡已经存在
				activity.showToast(R.string.user_card_exist);
			} else if ("27".equals(respCode)) { // 会员资料错误
				activity.showToast(getResources()
						.getString(R.string.member_data_error));
			} else if ("J2".equals(respCode)) { // 错误次数超过限制
				activity.showToast(getResources()
						.getString(R.string.member_login_count_limit));
			} else if ("J1".equals(respCode)) { // 卡号错误
				activity.showToast(getResources()
						.getString(R.string.member_card_no_here));
			} else {
				activity.showToast(R.string.reset_member_password_fail);
			}
		}

		@Override
		public void onFailure() {
			UtilMethod.handDefaultFailRequest(activity);
		}
	}

	/**
	 * The password field gets the full checkPassword test on blur. The confirmation field is only
	 * checked for being non-empty before the equality test.
	 */
	private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			EditTextFormChecker validator = new EditTextFormChecker(activity);
			if (!hasFocus) {
				switch (v.getId()) {
				case R.id.password:
					validator.checkPassword(passwordEdit);
					break;
				case R.id.confirm_password:
					if (validator
							.checkNotEmpty(confirmPasswordEdit)) {
						validator.checkTwoPasswordsEquality(passwordEdit,
										confirmPasswordEdit);
					}
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * 点击内容时清除错误提示
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		@Instrumented
		public void onClick(View v) {
			// The cast holds because this listener is set only on the password and confirmation
			// fields.
			VdsAgent.onClick(this, v);
			((EditText) v).setError(null);
		}
	};

	/**
	 * 验证所有输入
	 */
	private boolean validateInputs() {
		// Short-circuits: the equality test runs only when the password passes checkPassword.
		EditTextFormChecker validator = new EditTextFormChecker(activity);
		return validator
				.checkPassword(passwordEdit)
				&& validator.checkTwoPasswordsEquality(passwordEdit,
								confirmPasswordEdit);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	@Instrumented
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Only forwards the selection to VdsAgent.
		VdsAgent.onItemSelected(this, parent, view, position, id);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Each lifecycle override below calls super first and then reports the same event to VdsAgent.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		VdsAgent.onFragmentHiddenChanged(this, hidden);
	}

	@Override
	public void onPause() {
		super.onPause();
		VdsAgent.onFragmentPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		VdsAgent.onFragmentResume(this);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
	}

}
