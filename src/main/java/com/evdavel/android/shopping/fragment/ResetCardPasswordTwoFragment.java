/*
 * Second step of resetting a membership card PIN. The user types the new PIN twice and presses the
 * change button. The input is checked on blur and again on submit. An SMS request from the
 * activity's step-one fragment must exist with a non-empty id. A JSON payload of card number,
 * phone, SMS id and code, new PIN and token is then posted to the reset-card-PIN API.
 * ResetCardPasswordCallback turns the server's respCode into a toast, a token-expired login flow,
 * or closing the activity. All parts share the activity reference and edit fields that are set in
 * onCreateView.
 */
package com.evdavel.android.shopping.fragment;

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
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.HttpRequest;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.activity.ManageCardPasswordActivity;
import com.evdavel.android.shopping.callback.BaseCallback;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.EditTextFormChecker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置卡密码
 */
@Instrumented
public class ResetCardPasswordTwoFragment extends Fragment implements
		AdapterView.OnItemSelectedListener {

	/**
	 * Host activity, cast from the inflater's context in onCreateView. It supplies the card
	 * number, shared preferences, toasts, dialogs and the step-one fragment that holds the SMS
	 * request. It is null until the view is created.
	 */
	private ManageCardPasswordActivity activity;
	private EditText newPinEdit; // 新密码
	private EditText ensurePinEdit; // 确认密码
	/**
	 * newPin and ensurePin are read from the edit fields only when the change button is pressed,
	 * then compared. Only newPin is sent.
	 */
	private String newPin;
	private String ensurePin;
	private Button changePwdButton; // 改密码按钮
	/**
	 * Raw value from the activity, later cut down to its first comma-separated segment.
	 */
	private String cardNo = null;
	private String phoneNo; // 手机号
	private TextView memberCardNoView; // 会员卡号

	public ResetCardPasswordTwoFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cast assumes the host is always ManageCardPasswordActivity; any other host throws
		// ClassCastException here.
		activity = (ManageCardPasswordActivity) inflater.getContext();
		View view = inflater.inflate(R.layout.reset_card_password_two, null);
		newPinEdit = (EditText) view.findViewById(R.id.newpin);
		ensurePinEdit = (EditText) view.findViewById(R.id.ensure_newpin);
		changePwdButton = (Button) view.findViewById(R.id.change_pwd_btn);
		memberCardNoView = (TextView) view.findViewById(R.id.member_card_no);
		cardNo = activity.getCardNo();
		newPinEdit.setOnFocusChangeListener(focusListener);
		newPinEdit.setOnClickListener(clickListener);
		ensurePinEdit.setOnFocusChangeListener(focusListener);
		ensurePinEdit.setOnClickListener(clickListener);
		// The submit listener is attached only when the activity has a card number. With a null
		// card number the button gets no handler and nothing can be sent.
		if (cardNo != null) {
			// Keeps the text before the first comma, so "6201,VIP" becomes "6201". A value with no
			// comma is kept whole.
			cardNo = activity.getCardNo().split(",")[0];
			// Phone number stored under the "inhon2phone" preference key, or null if it was never
			// stored.
			phoneNo = activity.sharedPreferences.getString("inhon2phone", null);

			changePwdButton.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					if (activity != null) {
						if (validateInputs()) {
							// Step one must have produced an SMS request with a non-empty SMS id.
							// Its id, and the code typed in step one, both go into the payload.
							if (activity.getResetPasswordOneFragment().getSmsRequest() == null
									|| TextUtils.isEmpty(activity
											.getResetPasswordOneFragment()
											.getSmsRequest().getSmsId())) { // 判断是否已获取短信验证码
								activity.showToast(R.string.error_get_sms_code);
							} else {
								newPin = newPinEdit.getEditableText().toString();
								ensurePin = ensurePinEdit.getEditableText().toString();
								// These checks run after validateInputs has passed and fix the
								// order of the toasts: empty new PIN, then empty confirmation,
								// then mismatch.
								if (TextUtils.isEmpty(newPin)) {
									activity.showToast(R.string.new_pwd_null);
								} else if (TextUtils.isEmpty(ensurePin)) {
									activity.showToast(R.string.ensure_pwd_null);
								} else if (!newPin.equals(ensurePin)) {
									activity.showToast(R.string.ensure_pwd_error);
								} else {
									// The SMS code is read live from step one's edit field, and
									// the new PIN is sent as typed. putCommonParams adds the
									// shared request fields, and its return value replaces
									// jsonObject.
									JSONObject jsonObject = new JSONObject();
									try {
										jsonObject
												.put("cardNo", cardNo);
										jsonObject
												.put("phoneNo", phoneNo);
										jsonObject
												.put("vSMSId",
														activity.getResetPasswordOneFragment()
																.getSmsRequest().getSmsId());
										jsonObject
												.put("vSMSCode",
														activity.getResetPasswordOneFragment()
																.getSmsCodeEdit()
																.getEditableText()
																.toString());
										jsonObject.put("newPin", newPin);
										jsonObject.put("token", UtilMethod.getSPToken(activity));
										jsonObject = UtilMethod.putCommonParams(activity,
												jsonObject);
									} catch (JSONException e) {
										Log.e("ResetCardPasswordTwoFragment", e.getMessage());
									}
									HttpRequest httpRequest = new HttpRequest();
									httpRequest.setRequest(ApiConstants.RESET_CARD_PIN_API,
											jsonObject.toString());
									httpRequest
											.execute(new ResetCardPasswordCallback());
									// ResetCardPasswordCallback.onSuccess dismisses this loading
									// dialog.
									activity.showDialog(AbActivity.DIALOG_LOADING);
								}
							}
						} else {
							activity.showToast(R.string.error_lack_info);
						}
					}
				}
			});
		}
		return view;
	}

	public void checkCardNo() {
		if (!TextUtils.isEmpty(activity.getCardNo())) {
		}
	}

	/**
	 * respCode stays null when the response is null, which falls through to the generic failure
	 * toast. respCode is read before respDesc, so a body of {"respCode":"00"} with no respDesc
	 * still counts as success: the JSONException for respDesc is only logged.
	 */
	public class ResetCardPasswordCallback extends BaseCallback {
		@Override
		public void onSuccess(JSONObject response) {
			activity.removeDialog(AbActivity.DIALOG_LOADING);
			String respCode = null;
			String respDesc = "";
			try {
				if (response != null) {
					respCode = response.getString("respCode");
					respDesc = response.getString("respDesc");
				}
			} catch (JSONException e) {
				Log.e("ResetCardPasswordTwoFragment", e.getMessage());
			}
			// Success closes the whole activity, not only this step.
			if ("00".equals(respCode)) {
				activity.showToast(R.string.reset_card_pwd_success);
				activity.finish();
			} else if ("T6".equals(respCode)
					|| "J8".equals(respCode)) {
				// T6 and J8 are the only codes whose respDesc is passed on, here to the
				// token-expired login flow.
				UtilMethod
						.gotoLoginTokenInvalid(activity, respCode, respDesc);
			} else if ("T3".equals(respCode)) { // 图形验证码不对
				activity.showToast(R.string.warn_img_code_error);
			} else if ("27".equals(respCode)) { // 会员资料错误
				activity.showToast(getResources()
						.getString(R.string.member_data_error));
			} else if ("J2".equals(respCode)) { // 错误次数超过限制
				activity.showToast(getResources()
						.getString(R.string.member_login_count_limit));
			} else if ("J1".equals(respCode)) { // 卡号错误
				activity.showToast(getResources()
						.getString(R.string.member_card_no_here));
			} else { // 其他错误
				activity.showToast(activity.getResources()
						.getString(R.string.reset_card_pwd_fail));
			}
		}

		@Override
		public void onFailure() {
			UtilMethod
					.handDefaultFailRequest(activity);
		}
	}

	/**
	 * Runs format checks on a field as it loses focus. For the confirmation field, the equality
	 * test runs only after its own card-password check passes.
	 */
	private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			EditTextFormChecker validator = new EditTextFormChecker(activity);
			if (!hasFocus) {
				switch (v.getId()) {
				case R.id.newpin:
					validator.checkCardPassword(newPinEdit);
					break;
				case R.id.ensure_newpin:
					if (validator
									.checkCardPassword(ensurePinEdit)) {
						validator.checkTwoPasswordsEquality(newPinEdit,
										ensurePinEdit);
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
			// The cast holds because this listener is attached only to the two PIN edit fields.
			VdsAgent.onClick(this, v);
			((EditText) v).setError(null);
		}
	};

	/**
	 * 验证所有输入
	 */
	private boolean validateInputs() {
		// Short-circuits: the equality check runs only if the new PIN passes checkCardPassword.
		// The confirmation field gets no separate format check here.
		EditTextFormChecker validator = new EditTextFormChecker(activity);
		return validator
				.checkCardPassword(newPinEdit)
				&& validator.checkTwoPasswordsEquality(newPinEdit,
								ensurePinEdit);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	@Instrumented
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Only forwards the event to VdsAgent; a selection has no other effect in this fragment.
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
