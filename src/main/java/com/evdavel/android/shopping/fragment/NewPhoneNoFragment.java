/*
 * Second step of a phone-number change, where the user types a new number, solves an image
 * captcha, asks for an SMS code and then submits the change. The host must be a
 * ChangePhoneActivity, which supplies the shared preferences and the OldPhoneNoFragment; that
 * fragment's stored phone, SMS id and verified code go into the change request along with this
 * fragment's own SMS id and code. Sending the SMS creates smsRequest, and submitting only goes
 * ahead once it holds a non-empty SMS id. On a "00" response, ChangePhoneCallback saves the new
 * number to preferences, sets the activity result and finishes the activity.
 */
package com.evdavel.android.shopping.fragment;

import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.CommonUris;
import com.evdavel.android.net.HttpRequest;
import com.evdavel.android.shopping.callback.BaseCallback;
import com.evdavel.android.shopping.callback.SmsCodeRequest;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.activity.ChangePhoneActivity;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.DialogUtils;
import com.evdavel.android.shopping.utils.EditTextFormChecker;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class NewPhoneNoFragment extends Fragment implements OnItemSelectedListener {

	private EditText phoneNoEdit = null;
	private EditText imgCodeEdit = null;
	private EditText smsCodeEdit = null;
	private ImageView captchaImage = null;
	private ImageView captchaChangeImage = null;
	/**
	 * Set in onCreateView by casting the inflater's context. The click listeners check it for null
	 * before doing anything.
	 */
	private ChangePhoneActivity activity;
	private Button smsButton;
	private Button nextButton;
	/**
	 * The number read from preferences in onCreateView. If no number is stored it is null, and the
	 * equals checks against the typed text then never match.
	 */
	private String oldPhone;
	private TextView titleText;

	/**
	 * Validates a field only when it loses focus. A new checker is built for each event, and the
	 * view id picks which of the three fields is checked.
	 */
	private OnFocusChangeListener focusListener = new OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			EditTextFormChecker validator = new EditTextFormChecker(activity);
			if (!hasFocus) {
				switch (v.getId()) {
				case R.id.phoneNo:
					validator.checkPhoneNo(phoneNoEdit);
					break;
				case R.id.imgCode:
					validator.checkAuthCode(imgCodeEdit);
					break;
				case R.id.smsCode:
					validator.checkSMSCode(smsCodeEdit);
					break;
				}
			}
		}
	};

	/**
	 * Clears a field's error mark when it is tapped. The cast holds because only the three
	 * EditText fields register this listener.
	 */
	private OnClickListener clearErrorListener = new OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			((EditText) v).setError(null);
		}
	};
	/**
	 * Replaced by a new callback on each submit.
	 */
	private ChangePhoneCallback submitCallback;
	/**
	 * Null until the first SMS send, and replaced on every later send. A non-empty SMS id from it
	 * is the gate for submitting the change.
	 */
	private SmsCodeRequest smsRequest;

	public ChangePhoneActivity getChangePhoneActivity() {
		return activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Throws ClassCastException if the host is anything other than a ChangePhoneActivity.
		activity = (ChangePhoneActivity) inflater.getContext();
		activity.setLogo(R.drawable.button_selector_back);
		activity.setTitleLayoutBackground(R.color.c1_red);
		activity.setTitleTextMargin(0, 0, CommonUris.BACK_PAGE_MARGIN_RIGHT, 0);
		// Reuses the old-phone layout and then replaces its title and hint, so both steps share
		// the same field ids.
		View root = inflater.inflate(R.layout.old_phone_no_fragment, null);
		titleText = (TextView)root.findViewById(R.id.txt_phone);
		phoneNoEdit = (EditText)root.findViewById(R.id.phoneNo);
		smsCodeEdit = (EditText)root.findViewById(R.id.smsCode);
		imgCodeEdit = (EditText)root.findViewById(R.id.imgCode);
		
		titleText.setText(getString(R.string.bind_new_phone_number));
		phoneNoEdit.setHint(R.string.new_phoneno_hint);
		captchaImage = (ImageView) root.findViewById(R.id.img);
		captchaChangeImage = (ImageView) root.findViewById(R.id.img_change);
		// Read once when the view is created, so the duplicate-number checks compare against the
		// value stored at that moment.
		oldPhone = activity.preferences.getString("inhon2phone", null);
		phoneNoEdit.setOnFocusChangeListener(focusListener);
		phoneNoEdit.setOnClickListener(clearErrorListener);
		smsCodeEdit.setOnFocusChangeListener(focusListener);
		smsCodeEdit.setOnClickListener(clearErrorListener);
		imgCodeEdit.setOnFocusChangeListener(focusListener);
		imgCodeEdit.setOnClickListener(clearErrorListener);
		smsButton = (Button)root.findViewById(R.id.img_sms);
		nextButton = (Button)root.findViewById(R.id.nextBtn);

		nextButton.setOnClickListener(new OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Checks run in order: all fields valid, then an SMS id from this screen. Each
				// failure only shows a toast.
				if (activity != null) {
					if (validateAllFields()) {
						if(smsRequest != null && !TextUtils.isEmpty(smsRequest.getSmsId())) {
							String vSmsCode = smsCodeEdit.getEditableText().toString();
							String newPhone = phoneNoEdit.getEditableText().toString();
							JSONObject jsonobj = new JSONObject();
							try {
								// The old-number half of the payload comes from the first-step
								// fragment, and the new-number half comes from this screen.
								jsonobj.put("token",activity.preferences.getString("inhon2token", null));
								jsonobj.put("phoneNo",activity.getOldPhoneFragment().getStoredPhone());
								jsonobj.put("ovSMSId",activity.getOldPhoneFragment().getSmsRequest().getSmsId());
								jsonobj.put("ovSMSCode",activity.getOldPhoneFragment().getVerifiedSmsCode());
								jsonobj.put("vSMSId",smsRequest.getSmsId());
								jsonobj.put("vSMSCode",vSmsCode);
								jsonobj.put("newPhoneNo",newPhone);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// The returned object replaces jsonobj, so the common parameters are
							// part of what gets serialized.
							jsonobj = UtilMethod.putCommonParams(activity, jsonobj);
							HttpRequest doRequest = new HttpRequest();
							doRequest.setRequest(ApiConstants.CHANGE_PHONE_URL, jsonobj.toString());
							submitCallback = new ChangePhoneCallback();
							doRequest.execute(submitCallback);
							// The loading dialog is removed in ChangePhoneCallback.onSuccess.
							activity.showDialog(AbActivity.DIALOG_LOADING);
						} else {
							activity.showToast(R.string.error_get_sms_code);
						}
					} else {
						activity.showToast(R.string.error_lack_info);
					}
				}
			}
		});
		smsButton.setOnClickListener(sendSmsListener);
		captchaChangeImage.setOnClickListener(refreshCaptchaListener);
		captchaImage.setOnClickListener(refreshCaptchaListener);
		//当新手机号与旧手机号一致的情况下弹出提示
		phoneNoEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Reads the field itself, not the changed chunk, and fires only at exactly 11
				// characters. For example, typing the 11th digit of the stored number opens the
				// dialog, and any later edit that leaves the same 11 characters opens it again.
				String input = phoneNoEdit.getText().toString();
				if(11 == input.length() && input.equals(oldPhone)) {
					showPhoneChangeWarning();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
			return root;
	}

	/**
	 * 弹框提示：当前输入新旧手机号一致
	 */
	protected void showPhoneChangeWarning() {
		// Confirm clears the typed number. Cancel leaves it, but sendSmsListener still refuses to
		// send for a matching number.
		DialogUtils.createTwoButton(activity, "", activity.getResources().getString(R.string.warn_phone_new), "", ""
				, Boolean.valueOf(false), Boolean.valueOf(false), new DialogUtils.TwoButtonDialogListenner() {
					@Override
					public void onConfirm() {
						phoneNoEdit.setText("");
					}

					@Override
					public void onCancel() {
					}
				});
	}

	/**
	 * Sends the SMS code for the new number. Order: reject a number equal to the old one, validate
	 * phone and captcha, then build the payload with the token, captcha id and code.
	 */
	OnClickListener sendSmsListener = new OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			if (activity != null) {
				if(!phoneNoEdit.getEditableText().toString().equals(oldPhone)) {
					if (validatePhoneAndCaptcha()) {
						JSONObject jsonobj = new JSONObject();
						try {
							jsonobj.put("token",activity.preferences.getString("inhon2token",null));
							jsonobj.put("phoneNo",phoneNoEdit.getEditableText().toString());
							jsonobj.put("vImgId",UtilMethod.getSPIMGID(activity));
							jsonobj.put("vImgCode",imgCodeEdit.getEditableText().toString());
							jsonobj.put("oper", "change_mobile");
							// The common parameters are merged inside the try, so a JSON error
							// before this point skips them.
							jsonobj = UtilMethod.putCommonParams(activity, jsonobj);
						} catch (JSONException e) {
							Log.e("NewPhoneNoFragment", e.getMessage());
						}
						HttpRequest doRequest = new HttpRequest();
						doRequest.setRequest(ApiConstants.SEND_SMS_CODE_URL, jsonobj.toString());
						// A fresh request object on each send means submit always uses the latest
						// SMS id.
						smsRequest = new SmsCodeRequest(activity);
						smsRequest.bindButton(smsButton);
						doRequest.execute(smsRequest);
						// The button is made unclickable and bound to the new SmsCodeRequest.
						smsButton.setClickable(false);
						activity.showDialog(AbActivity.DIALOG_LOADING);
					} else {
						activity.showToast(R.string.error_lack_info);
					}
				}else {
					//当新手机号与旧手机号一致 不可以发送短信
					showPhoneChangeWarning();
				}

			}
		}
	};

	OnClickListener refreshCaptchaListener = new OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			refreshCaptcha();
		}
	};

	/**
	 * The && chain stops at the first failing check (phone, then SMS code, then captcha), so later
	 * fields are not validated or marked on that pass.
	 */
	private boolean validateAllFields() {
		EditTextFormChecker validator = new EditTextFormChecker(activity);
		return validator.checkPhoneNo(phoneNoEdit) && validator.checkSMSCode(smsCodeEdit) && validator.checkAuthCode(imgCodeEdit);
	}

	/**
	 * Same as validateAllFields without the SMS code, because the code cannot exist before it is
	 * sent.
	 */
	private boolean validatePhoneAndCaptcha() {
		EditTextFormChecker validator = new EditTextFormChecker(activity);
		return validator.checkPhoneNo(phoneNoEdit) && validator.checkAuthCode(imgCodeEdit);
	}

	public void refreshCaptcha() {
		UtilMethod.changeVerifyCode(captchaImage, activity);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Only forwards the selection event to VdsAgent. No other selection handling happens here.
	 */
	@Override
	@Instrumented
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		VdsAgent.onItemSelected(this, arg0, arg1, arg2, arg3);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	/**
	 * Turns the change-phone response into an outcome by its respCode.
	 */
	public class ChangePhoneCallback extends BaseCallback {
		@Override
		public void onSuccess(JSONObject resObj) {
			activity.removeDialog(AbActivity.DIALOG_LOADING);
			// respCode stays null if resObj is null or "respCode" cannot be read, and that case
			// falls through to the generic change_fail toast.
			String respCode = null;
			String respDesc = "";
			if (resObj != null) {
				try {
					respCode = resObj.getString("respCode");
					respDesc = resObj.getString("respDesc");
				} catch (JSONException e) {
					Log.e("NewPhoneNoFragment", e.getMessage());
				}
			}
			// On success the typed number replaces the stored one; commit writes it synchronously
			// before the activity finishes.
			if ("00".equals(respCode)) {
				Editor preferencesEditor = activity.preferences.edit();
				preferencesEditor.putString("inhon2phone", phoneNoEdit.getEditableText().toString());
				preferencesEditor.commit();
				// The activity's own launching intent is reused as the result intent.
				Intent returnIntent = activity.getIntent();
				activity.setResult(CommonUris.CHANGE_PHONE_SUCCESS, returnIntent);
				activity.finish();
			} else if ("T6".equals(respCode) || "J8".equals(respCode)) {
				UtilMethod.gotoLoginTokenInvalid(activity, respCode, respDesc);
			} else if ("T3".equals(respCode)) {
				activity.showToast(R.string.warn_img_code_error);
			} else if ("T1".equals(respCode)) {
				activity.showToast(R.string.smsCode_registered_error);
			} else if ("T0".equals(respCode)) {
				activity.showToast(R.string.smsCode_old_error);
			} else if ("R1".equals(respCode)) {
				activity.showToast(activity.getResources().getString(R.string.phone_registed));
			} else if ("27".equals(respCode)) {
				activity.showToast(getResources().getString(R.string.member_data_error));
			} else if ("J2".equals(respCode)) {
				activity.showToast(getResources().getString(R.string.member_login_count_limit));
			}else if ("J1".equals(respCode)) {
				activity.showToast(getResources().getString(R.string.member_card_no_here));
			} else {
				activity.showToast(activity.getResources().getString(R.string.change_fail));
			}
		}

		@Override
		public void onFailure() {
			// Transport failures go to the shared default handler.
			UtilMethod.handDefaultFailRequest(activity);
		}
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
