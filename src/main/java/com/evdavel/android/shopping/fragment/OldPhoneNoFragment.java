/*
 * First step of verifying a phone number, where the user solves an image captcha, requests an SMS
 * code for a fixed number and confirms it. The number field is always disabled; inside
 * ChangePhoneActivity it shows the number stored in preferences, and otherwise it shows the
 * "phone" argument. The SMS "oper" value and the source of the number both depend on the host
 * type. When the code is confirmed, goToNextStep saves the typed code, moves the host's view pager
 * to page 1 and calls onRefreshData. The getters expose the stored phone, SMS request and verified
 * code, and NewPhoneNoFragment reads them when it builds its change request.
 */
package com.evdavel.android.shopping.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.HttpRequest;
import com.evdavel.android.shopping.callback.SmsCodeRequest;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.activity.ChangePhoneActivity;
import com.evdavel.android.shopping.activity.BaseActivity;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.EditTextFormChecker;
import com.umeng.socialize.utils.Log;

import org.json.JSONObject;

@Instrumented
public class OldPhoneNoFragment extends Fragment implements OnItemSelectedListener {

	private EditText phoneNoEdit = null;
	private EditText imgCodeEdit = null;
	private EditText smsCodeEdit = null;
	private ImageView captchaImage = null;
	private ImageView captchaChangeImage = null;
	/**
	 * The host activity, cast from the inflater's context in onCreateView.
	 */
	private BaseActivity activity;
	private Button smsButton;
	private Button nextButton;
	/**
	 * Overwritten in onCreateView from preferences, so it is null when no number is stored.
	 */
	private String storedPhone = "";
	/**
	 * Stays empty until goToNextStep passes validation and finds an SMS id.
	 */
	private String verifiedSmsCode = "";
	private String phone = "";
	/**
	 * True only when the host is a ChangePhoneActivity. It picks the "oper" value sent with the
	 * SMS request.
	 */
	private boolean isChangePhone = false;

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
	private OnClickListener clearErrorListener = new OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			((EditText) v).setError(null);
		}
	};
	private SmsCodeRequest smsRequest;

	/**
	 * Used by the system when it re-creates the fragment. phone comes back from the arguments in
	 * onCreateView.
	 */
	public OldPhoneNoFragment() {
	}

	/**
	 * Writes the number both to the field and to the arguments. onCreateView reads it back from
	 * the arguments, so the value also survives when the system rebuilds the fragment with the
	 * no-arg constructor.
	 */
	public OldPhoneNoFragment(String phoneNO) {
		phone = phoneNO;
		Bundle args = new Bundle();
		args.putString("phone", phoneNO);
		setArguments(args);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		activity = (BaseActivity) inflater.getContext();
		phone = getArguments().getString("phone");
		View root = inflater.inflate(R.layout.old_phone_no_fragment, null);

		phoneNoEdit = (EditText) root.findViewById(R.id.phoneNo);
		smsCodeEdit = (EditText) root.findViewById(R.id.smsCode);
		imgCodeEdit = (EditText) root.findViewById(R.id.imgCode);
		phoneNoEdit.setHint(R.string.old_phoneno_hint);
		captchaImage = (ImageView) root.findViewById(R.id.img);
		captchaChangeImage = (ImageView) root.findViewById(R.id.img_change);
		storedPhone = activity.preferences.getString("inhon2phone", null);
		// Loads the first captcha image as soon as the view exists.
		UtilMethod.changeVerifyCode(captchaImage, activity);

		// For other hosts the else branch replaces the stored number with the argument. In both
		// branches the field is disabled, so the user cannot edit it.
		phoneNoEdit.setText(storedPhone);
		if(activity instanceof ChangePhoneActivity) {
			isChangePhone = true;
			phoneNoEdit.setEnabled(false);
		}else {
			phoneNoEdit.setText(phone);
			phoneNoEdit.setEnabled(false);
			isChangePhone = false;
		}
		phoneNoEdit.setOnFocusChangeListener(focusListener);
		phoneNoEdit.setOnClickListener(clearErrorListener);
		smsCodeEdit.setOnFocusChangeListener(focusListener);
		smsCodeEdit.setOnClickListener(clearErrorListener);
		imgCodeEdit.setOnFocusChangeListener(focusListener);
		imgCodeEdit.setOnClickListener(clearErrorListener);
		phoneNoEdit.setSelection(phoneNoEdit.getSelectionEnd());
		smsButton = (Button) root.findViewById(R.id.img_sms);
		nextButton = (Button) root.findViewById(R.id.nextBtn);

		nextButton.setOnClickListener(new OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				goToNextStep();
			}
		});
		smsButton.setOnClickListener(sendSmsListener);
		captchaChangeImage.setOnClickListener(refreshCaptchaListener);
		captchaImage.setOnClickListener(refreshCaptchaListener);
		return root;
	}

	/**
	 * Order: host present, all three fields valid, then an SMS id exists. Only the missing SMS id
	 * case shows a toast here.
	 */
	public void goToNextStep() {
		if (activity != null && validateWithSms()) {
			if (smsRequest != null && !TextUtils.isEmpty(smsRequest.getSmsId())) {
				// Saved before the page switch so the next step can read it through
				// getVerifiedSmsCode.
				verifiedSmsCode = smsCodeEdit.getEditableText().toString();
				activity.getViewPager().setCurrentItem(1);
				activity.onRefreshData();
			} else {
				activity.showToast(R.string.error_get_sms_code);
			}
		}
	}

	public BaseActivity getHostActivity() {
		return activity;
	}

	/**
	 * Sends the SMS code for the displayed number. No token is included, and "oper" depends on
	 * isChangePhone.
	 */
	OnClickListener sendSmsListener = new OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			if (activity != null) {
				if (validatePhoneAndCaptcha()) {
					JSONObject jsonobj = new JSONObject();
					try {
						jsonobj.put("phoneNo",phoneNoEdit.getEditableText().toString());
						jsonobj.put("vImgId",UtilMethod.getSPIMGID(activity));
						jsonobj.put("vImgCode",imgCodeEdit.getEditableText().toString());
						if(isChangePhone) {
							jsonobj.put("oper", "change_mobile");
						} else {
							jsonobj.put("oper", "changepassword");
						}
						jsonobj = UtilMethod.putCommonParams(activity,jsonobj);
					} catch (Exception e) {
						Log.e("OldPhoneNoFragment", e.getMessage());
					}
					HttpRequest doRequest = new HttpRequest();
					doRequest.setRequest(ApiConstants.SEND_SMS_CODE_URL, jsonobj.toString());
					// A new request object on each send replaces the old one, so getSmsRequest
					// returns the latest SMS id.
					smsRequest = new SmsCodeRequest(activity);
					smsRequest.bindButton(smsButton);
					doRequest.execute(smsRequest);
					smsButton.setClickable(false);
					activity.showDialog(AbActivity.DIALOG_LOADING);
				} else {
					activity.showToast(R.string.error_lack_info);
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
	 * Short-circuits in the order phone, captcha, SMS code, so only the first invalid field is
	 * checked on a given pass.
	 */
	private boolean validateWithSms() {
		EditTextFormChecker validator = new EditTextFormChecker(activity);
		return validator.checkPhoneNo(phoneNoEdit) && validator.checkAuthCode(imgCodeEdit) && validator.checkSMSCode(smsCodeEdit);
	}

	private boolean validatePhoneAndCaptcha() {
		EditTextFormChecker validator = new EditTextFormChecker(activity);
		return validator.checkPhoneNo(phoneNoEdit) && validator.checkAuthCode(imgCodeEdit);
	}

	public EditText getPhoneNoEdit() {
		return phoneNoEdit;
	}

	/**
	 * May return null if no SMS has been sent yet.
	 */
	public SmsCodeRequest getSmsRequest() {
		return smsRequest;
	}

	public String getVerifiedSmsCode() {
		return verifiedSmsCode;
	}

	public String getStoredPhone() {
		return storedPhone;
	}

	public void refreshCaptcha() {
		UtilMethod.changeVerifyCode(captchaImage, activity);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	@Instrumented
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		VdsAgent.onItemSelected(this, arg0, arg1, arg2, arg3);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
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
