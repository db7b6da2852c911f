/*
 * Runs the member registration form: it collects name, gender, birthday and password, and requests
 * an SMS code after an image captcha before posting the registration. The mobile number, card
 * number and store id come from intent extras read in initViews. They are reused by the SMS
 * request, the registration body and the follow-up member-info call. When RegisterCallback sees a
 * "00" response, it stores the member data and calls fetchMemberInfo, which dispatches a second
 * request from a worker thread. If that call succeeds, handler message 5 opens gesture-password
 * setup, and a RESULT_OK from that screen leads to the success screen.
 */
package com.evdavel.android.shopping.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.ApiRequest;
import com.evdavel.android.net.HttpRequest;
import com.evdavel.android.net.RequestError;
import com.evdavel.android.pattern.CreateGesturePasswordActivity;
import com.evdavel.android.shopping.callback.BaseCallback;
import com.evdavel.android.shopping.callback.SmsCodeRequest;
import com.evdavel.android.shopping.data.request.RequestDispatcher;
import com.evdavel.android.base.JXBlocApplication;
import com.evdavel.android.shopping.salf.PasswordEncryptor;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.GestureUtils;
import com.evdavel.android.shopping.utils.InputFilterUtils;
import com.evdavel.android.shopping.utils.EditTextFormChecker;
import com.evdavel.android.view.datepicker.DateChooseUtil;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistActivity extends BaseActivity {

	/**
	 * Title bar parts: the left button finishes the activity, and initViews hides the center and
	 * right parts.
	 */
	private LinearLayout leftTitleButton = null, centerLayout = null,
			rightTitleButton = null;
	private TextView titleText = null;
	private ImageView captchaImage = null;
	private EditText firstNameField, lastNameField, smsCodeField,
			imgCodeField, confirmPasswordField, passwordField;
	private TextView birthdayField, mobileText;
	private TextView cardNoText;
	private TextView agreementText;
	private ToggleButton maleToggle, femaleToggle;
	private Button smsButton, registryButton;
	private EditTextFormChecker validator;

	/**
	 * Filled from a successful registration response. memId is passed to storePersonalArea and
	 * later to RegisterSuccessActivity.
	 */
	private String memId, memberId;
	/**
	 * Copied from the form in submitRegistration and kept so RegisterCallback can store them after
	 * the response arrives. mobile is set from the intent extra, not typed on this screen.
	 */
	private String firstName, lastName, email, nickName, birthday, gender,
			mobile, password;
	private String yearText, monthText, dayText;
	/**
	 * The last picked birthday. A year of 0 means nothing has been picked yet, which the birthday
	 * click turns into a 1980-01-01 starting date.
	 */
	private int year = 0, month = 0, day = 0;

	/**
	 * Replaced on every SMS request. submitRegistration reads its SMS id, so the code the user
	 * types must belong to the latest request.
	 */
	SmsCodeRequest smsRequest;
	/**
	 * initViews overwrites both with intent extras, so they can end up null when the extras are
	 * absent.
	 */
	private String storeIdValue="",cardNoValue="";

	View.OnClickListener captchaClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			refreshCaptcha();
		}
	};

	/**
	 * Checks the typed image captcha first, then the mobile format. Only when both pass does it
	 * build the request with the stored image id and typed captcha. On a failed check it shows a
	 * toast and returns without touching the button.
	 */
	View.OnClickListener smsClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {

			if (!isImgCodeValid()) {
				showToast(R.string.error_lack_info);
				return;
			}

			JSONObject reqDataObject = new JSONObject();

			if (!TextUtils.isEmpty(mobile) && UtilMethod.isMobileNO(mobile)) {
				try {
					reqDataObject.put("phoneNo", mobile);
					reqDataObject.put("vImgId", UtilMethod.getSPIMGID(RegistActivity.this));
					reqDataObject.put("vImgCode", imgCodeField.getEditableText()
							.toString());
					reqDataObject.put("oper", "registered");
					// putCommonParams returns the object that is actually sent, so its result
					// replaces reqDataObject.
					reqDataObject = UtilMethod.putCommonParams(RegistActivity.this,
							reqDataObject);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				HttpRequest request = new HttpRequest();
				request.setRequest(ApiConstants.SMS_CODE_URL, reqDataObject.toString());
				smsRequest = new SmsCodeRequest(RegistActivity.this);
				// The button is handed to this request object. Nothing in this class makes
				// smsButton clickable again after the line below.
				smsRequest.bindButton(smsButton);
				request.execute(smsRequest);

				// Disabled at once so repeated taps cannot start parallel SMS requests while one
				// is pending.
				smsButton.setClickable(false);

				showDialog(DIALOG_LOADING);

			} else {
				showToast(getResources().getString(R.string.error_phone_num));
				return;

			}

		}
	};

	/**
	 * The name watchers are attached when a name field gains focus rather than during setup.
	 */
	private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				switch (v.getId()) {
				case R.id.field_first_name:
					firstNameField.addTextChangedListener(firstNameWatcher);
					break;
				case R.id.field_last_name:
					lastNameField.addTextChangedListener(lastNameWatcher);
					break;
				}
			}
		};
	};

	/**
	 * Tapping a name field removes any error marker currently shown on it.
	 */
	private View.OnClickListener clearErrorListener = new View.OnClickListener() {
		public void onClick(View v) {
			((EditText) v).setError(null);
		};
	};

	/**
	 * Strips every whitespace character and runs stringFilter, then lets handleFirstNameInput post
	 * handler messages. Because the text is rewritten from the queued message rather than inside
	 * this callback, setText runs after the callback returns.
	 */
	private TextWatcher firstNameWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			// For example, "Li Ming" becomes "LiMing" before filtering.
			String temp = firstNameField.getText().toString()
					.replaceAll("\\s*", "");

			String regexStr = EditTextFormChecker.stringFilter(temp);

			handleFirstNameInput(temp, regexStr);

		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		@Override
		public void afterTextChanged(Editable arg0) {

		}
	};

	/**
	 * Mirrors the first-name logic inline, using messages 3 and 4 for the last-name field.
	 */
	private TextWatcher lastNameWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			String temp = lastNameField.getText().toString().trim()
					.replaceAll("\\s*", "");

			String regexStr = EditTextFormChecker.stringFilter(temp);
			if (temp.indexOf(' ') != -1) {
				handler.sendEmptyMessage(2);
			} else if (!temp.equals(regexStr) && regexStr.length() <= 5) {
				Message msg = Message.obtain();
				msg.obj = regexStr;
				msg.what = 3;
				handler.sendMessage(msg);
			} else if (temp.length() > 5) {
				// 字符超出
				Message msg = Message.obtain();
				msg.obj = regexStr;
				msg.what = 4;

				handler.sendMessage(msg);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		@Override
		public void afterTextChanged(Editable arg0) {

		}
	};

	/**
	 * Created on the main thread, so the field rewrites and the activity start in case 5 run there
	 * no matter which thread sent the message. Codes 0 and 1 edit the first name, 3 and 4 the last
	 * name, and 5 starts gesture setup. Any other code is ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				String regex = (String) msg.obj;
				// After this setText the watcher fires again with text that already equals its
				// filtered form, so no further message is sent and the rewrite loop ends.
				firstNameField.setText(regex);
				// 保持光标位置
				firstNameField.setSelection(regex.length());
				break;
			case 1:
				// Keeps the first five characters, trimmed. The watcher then sees at most five
				// characters and posts nothing more.
				String temp = (String) msg.obj;
				firstNameField.setText(temp.substring(0, 5).trim());
				// 光标置于最后
				firstNameField.setSelection(5);
				break;
			case 3:
				String regexLast = (String) msg.obj;
				lastNameField.setText(regexLast);
				// 保持光标位置
				lastNameField.setSelection(regexLast.length());
				break;
			case 4:
				String tempLast = (String) msg.obj;
				lastNameField.setText(tempLast.substring(0, 5).trim());
				// 光标置于最后
				lastNameField.setSelection(5);
				break;
			// Sent from the member-info success listener. It clears any stored gesture password
			// and the open flag, then starts gesture creation for a result that onActivityResult
			// handles.
			case 5:
				GestureUtils.clearGesturePassword(RegistActivity.this);

				if (UtilMethod.hasOpenGesturePW(RegistActivity.this)) {
					UtilMethod.storeOpenGesturePW(RegistActivity.this, false);
				}
				Intent intent = new Intent();
				intent.setClass(RegistActivity.this,
						CreateGesturePasswordActivity.class);
				intent.putExtra("flag", false);
				startActivityForResult(intent, 1008);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews looks up views in the layout set by setContentLayout, and bindListeners uses
		// the fields initViews fills, so this order is required. initAgreementText also loads the
		// first captcha.
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.regist_two_fragment);
		titleLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.login_title_layout, null);
		setTitleLayout(titleLayout);
		initViews();
		bindListeners();
		initAgreementText();
	}

	private void initViews() {
		leftTitleButton = (LinearLayout) findViewById(R.id.left_title_btn);
		centerLayout = (LinearLayout) findViewById(R.id.center_ll);
		rightTitleButton = (LinearLayout) findViewById(R.id.right_title_btn);
		titleText = (TextView) findViewById(R.id.title_text);
		validator = new EditTextFormChecker(this);
		firstNameField = (EditText) findViewById(R.id.field_first_name);
		lastNameField = (EditText) findViewById(R.id.field_last_name);

		maleToggle = (ToggleButton) findViewById(R.id.radio_btn_male);
		femaleToggle = (ToggleButton) findViewById(R.id.radio_btn_female);

		birthdayField = (TextView) findViewById(R.id.field_birthday);

		smsCodeField = (EditText) findViewById(R.id.smsCode);
		smsButton = (Button) findViewById(R.id.img_sms);
		imgCodeField = (EditText) findViewById(R.id.imgCode);

		registryButton = (Button) findViewById(R.id.registry_btn);
		passwordField = (EditText) findViewById(R.id.password);
		confirmPasswordField = (EditText) findViewById(R.id.confirm_password);

		agreementText = (TextView) findViewById(R.id.userAgree);
		cardNoText = (TextView) findViewById(R.id.txtCard);
		mobileText=(TextView) findViewById(R.id.txt_mobile);
		captchaImage = (ImageView) findViewById(R.id.img);
		//不允许长按操作
		firstNameField.setLongClickable(false);
		lastNameField.setLongClickable(false);

		firstNameField.setFilters(new InputFilter[] { InputFilterUtils.NAME_FILTER });
		lastNameField.setFilters(new InputFilter[] { InputFilterUtils.NAME_FILTER });

		mobile=getIntent().getStringExtra("mobile");
		cardNoValue=getIntent().getStringExtra("cardNo");
		storeIdValue=getIntent().getStringExtra("storeDatailId");
		mobileText.setText("手机号："+mobile);
		centerLayout.setVisibility(View.GONE);
		titleText.setVisibility(View.VISIBLE);
		rightTitleButton.setVisibility(View.GONE);
		// A card number switches the title to profile completion and shows a masked card number.
		// Without one, the plain register title is used and the card line is hidden.
		if (cardNoValue==null || "".equals(cardNoValue)) {
			titleText.setText(getString(R.string.register));
			cardNoText.setVisibility(View.GONE);
		}else {
			titleText.setText("完善资料");
			
			cardNoText.setVisibility(View.VISIBLE);
			// Keeps characters 0 to 3 and everything from index 10 on, with seven asterisks
			// between. For example, "1234567890123456" shows as "1234*******123456". This requires
			// a card number of at least ten characters.
			cardNoText.setText("您的集享卡卡号："+cardNoValue.substring(0,4)+"*******"+cardNoValue.substring(10,cardNoValue.length()));
		}
	}

	private void bindListeners() {

		leftTitleButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		firstNameField.setOnFocusChangeListener(focusChangeListener);
		lastNameField.setOnFocusChangeListener(focusChangeListener);

		firstNameField.setOnClickListener(clearErrorListener);
		lastNameField.setOnClickListener(clearErrorListener);

		captchaImage.setOnClickListener(captchaClickListener);

		smsButton.setOnClickListener(smsClickListener);

		// The two toggles act as a radio pair. Each click forces itself on and the other off, so
		// clicking an already checked one keeps it checked. Until one is clicked, neither is set
		// and submitRegistration rejects the form.
		maleToggle.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				maleToggle.setChecked(true);
				femaleToggle.setChecked(false);
			}
		});
		femaleToggle.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				femaleToggle.setChecked(true);
				maleToggle.setChecked(false);
			}
		});
		registryButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitRegistration();
			}
		});

		birthdayField.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The 1980-01-01 default applies only before the first pick. Later openings start
				// from the last picked date.
				if (year <= 0) {
					year = 1980;
					month = 1;
					day = 1;
				}
				showBirthdayPicker();
			}
		});
	}

	/**
	 * Builds the agreement line from HTML, then replaces each URLSpan with a LinkSpan plus a blue
	 * color span over the same range. Clicks then open an in-app screen instead of following the
	 * href.
	 */
	private void initAgreementText() {

		agreementText
				.setText(Html
						.fromHtml("<font>查看<a href='123' style='text-decoration: none;'>"
								+ getResources().getString(
										R.string.terms_of_members_rights_and_interests)
								+ "</a>"
								+ getResources()
										.getString(R.string.more_sms_same)
								+ "</font>"));
		// Without LinkMovementMethod, the ClickableSpan in the text would not receive taps.
		agreementText.setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence text = agreementText.getText();
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) text;
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			// The builder copies the original spans. Clearing them keeps the URLSpans from staying
			// on the text next to the new LinkSpans.
			style.clearSpans();// should clear old spans
			for (URLSpan url : urls) {
				LinkSpan mylinkSpan = new LinkSpan(url.getURL());
				// Start and end positions are read from sp, the original text, because the
				// builder's own spans have just been cleared.
				style.setSpan(mylinkSpan, sp.getSpanStart(url),
						sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

				ForegroundColorSpan colorSpan = new ForegroundColorSpan(
						getResources().getColor(R.color.c2_blue));

				style.setSpan(colorSpan, sp.getSpanStart(url),
						sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			agreementText.setText(style);
		}

		smsCodeField.setFocusable(true);
		smsCodeField.setFocusableInTouchMode(true);
		// The first captcha image loads here, once the views and listeners are in place.
		refreshCaptcha();
	}

	private class LinkSpan extends ClickableSpan {
		private String url;

		LinkSpan(String url) {
			this.url = url;
		}

		@Override
		public void onClick(View widget) {

			// Only the "123" href set in initAgreementText opens RulesActivity. Any other URL is
			// ignored.
			if (url.equalsIgnoreCase("123")) {
				Intent intent = new Intent(RegistActivity.this,
						RulesActivity.class);
				startActivity(intent);
			}
		}
	}

	/**
	 * 提交注册
	 */
	public void submitRegistration() {
		// The checks run in this order: names and passwords, gender, birthday, an existing SMS id,
		// a typed SMS code, and finally the emptiness of every required value. Each failure shows
		// a toast and returns before any request is built.
		if (!isFormComplete()) {
			showToast(R.string.error_lack_info);
			return;
		}

		firstName = UtilMethod.replaceBlank(firstNameField.getText().toString()
				.trim());
		lastName = UtilMethod.replaceBlank(lastNameField.getText().toString()
				.trim());
		if (!maleToggle.isChecked() && !femaleToggle.isChecked()) {
			showToast(getResources().getString(R.string.check_sexy_data));
			return;
		}
		gender = maleToggle.isChecked() ? "M" : "F";

		// The birthday is read back from the text shown in birthdayField, not from the year, month
		// and day fields.
		birthday = UtilMethod.getBirthdayStrFromFormat(birthdayField.getText().toString());

		if (!UtilMethod.isNotNull(birthday)) {
			showToast(getResources().getString(R.string.check_birthday_data));
			return;
		}

		password = passwordField.getText().toString();
		// 昵称类型 固定存空字符串
		nickName = "";

		// 邮箱类型 固定存空字符串
		email = "";

		// Submission needs an SMS request from this screen whose getSmsId is non-empty.
		if (smsRequest == null
				|| TextUtils.isEmpty(smsRequest.getSmsId())) {
			showToast(R.string.error_get_sms_code);
			return;
		}

		if ("".equals(smsCodeField.getText().toString())) {
			showToast(R.string.registry_authcode_null_hint);
			return;
		}

		JSONObject registeredAreaObject = new JSONObject();
		JSONObject personalAreaObject = new JSONObject();
		HttpRequest request = new HttpRequest();
		// mobile comes from the intent, so this is the only place here where a missing mobile
		// stops the registration request.
		if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(password)
				|| TextUtils.isEmpty(firstName) || TextUtils.isEmpty(lastName)
				|| TextUtils.isEmpty(birthday)) {
			showToast(R.string.input_info_incomplete);
			return;
		}

		try {

			registeredAreaObject.put("phoneNo", mobile);
			// The password is sent encrypted. The single-argument URLEncoder.encode used for the
			// names relies on the platform default charset.
			registeredAreaObject.put("password",
					new PasswordEncryptor().encrypt(password));
			personalAreaObject.put("firstName", URLEncoder.encode(firstName));
			personalAreaObject.put("lastName", URLEncoder.encode(lastName));
			personalAreaObject.put("nickName", nickName);
			personalAreaObject.put("gender", gender);
			personalAreaObject.put("birthday", birthday);
			personalAreaObject.put("email", email);
			// storeId is added only when storeIdValue is not the empty string.
			if(!"".equals(storeIdValue)){
			registeredAreaObject.put("storeId", storeIdValue);
			}

			// 验证码
			registeredAreaObject.put("vSMSId", smsRequest.getSmsId());
			registeredAreaObject.put("vSMSCode", smsCodeField
					.getEditableText().toString());

			// Personal fields are nested under "personalArea". putCommonParams runs last and its
			// returned object becomes the body.
			registeredAreaObject.put("personalArea", personalAreaObject);
			registeredAreaObject.put("ipAdr", UtilMethod.getLocalIpAddress());
			registeredAreaObject.put("registChannel", "android-app");

			registeredAreaObject = UtilMethod.putCommonParams(this, registeredAreaObject);
		} catch (JSONException e1) {
			// A JSON error is only logged, and the request below is still sent with whatever keys
			// were already set.
			e1.printStackTrace();
		}

		request.setRequest(ApiConstants.REGISTER_URL, registeredAreaObject.toString());
		RegisterCallback baseCallback = new RegisterCallback();
		request.execute(baseCallback);
		// This dialog is removed later in fetchMemberInfo.
		showDialog(DIALOG_LOADING);
	}

	/**
	 * 实现类，响应服务请求
	 */
	private class RegisterCallback extends BaseCallback {

		/**
		 * 服务响应操作
		 * 
		 * @param jsonObject
		 */
		@Override
		public void onSuccess(JSONObject jsonObject) {
			// A null response is ignored. If respCode is missing, it stays null and falls through
			// to the generic registry_failure toast.
			if (jsonObject == null)
				return;
			String respCode = null;
			try {
				respCode = jsonObject.getString("respCode");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Code "00" reads the ids and stores personal info, token and area data.
			// fetchMemberInfo runs after these store calls and builds its parameters from values
			// read back through getSPToken and getStringSP.
			if ("00".equals(respCode)) {
				try {

					if (jsonObject.has("memberId")) {
						memberId = jsonObject.getString("memberId");
					}
					if (jsonObject.has("memId")) {
						memId = jsonObject.getString("memId");
					}

				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				UtilMethod.storePersonalInfo(RegistActivity.this,
						jsonObject, mobile);
				UtilMethod.storeToken(RegistActivity.this, jsonObject);
				UtilMethod.storePersonalArea(RegistActivity.this, birthday,
						nickName, firstName, lastName, email,
						gender, mobile, memId);
				showToast(R.string.register_success_title1_hint);
				UtilMethod.setShowGesture(RegistActivity.this, false);

				fetchMemberInfo();

			} else if ("T6".equals(respCode)) {
				Intent intent = new Intent();
				intent.setClass(RegistActivity.this,
						LoginStartActivity.class);
				intent.putExtra("mobile", mobile);
				intent.putExtra("error_count", 0);
				intent.putExtra("is_back_main", true);
				startActivity(intent);
			} else if ("25".equals(respCode)) {
				showToast(R.string.user_card_exist);
			} else if ("B8".equals(respCode)) {
				showToast(R.string.error_format_info);
			} else if ("R2".equals(respCode)) {
				showToast(R.string.email_registered_error);
			} else if ("T1".equals(respCode)) {
				showToast(R.string.smsCode_registered_error);
			} else if ("T3".equals(respCode)) {
				showToast(R.string.warn_img_code_error);
			} else if ("R1".equals(respCode)) {
				showToast(R.string.exist_phone_num);
				Intent intent = new Intent();
				intent.setClass(RegistActivity.this,
						LoginStartActivity.class);
				intent.putExtra("mobile", mobile);
				intent.putExtra("error_count", 0);
				intent.putExtra("is_back_main", true);
				startActivity(intent);
			}else if("27".equals(respCode)){
				showToast(getResources().getString(R.string.member_data_error));
			}else if("J2".equals(respCode)){
				showToast(getResources().getString(R.string.member_login_count_limit));
			}else if("J1".equals(respCode)){
				showToast(getResources().getString(R.string.member_card_no_here));
			}
			else {
				showToast(R.string.registry_failure);
			}
		}

		/**
		 * 服务请求完成之后触发
		 */
		@Override
		public void onFailure() {

			UtilMethod.handDefaultFailRequest(RegistActivity.this);
		}
	}

	/**
	 * 获取用户信息
	 */
	public void fetchMemberInfo() {
		// With no network, only the dialog is removed. The data stored from the registration
		// response remains, and the user stays on this screen.
		if (!UtilMethod.isNetConnect(RegistActivity.this)) {
			removeDialog(DIALOG_LOADING);
			return;
		}
		// The request is built and dispatched from a new thread. Both listeners remove the loading
		// dialog that submitRegistration opened.
		new Thread(new Runnable() {

			@Override
			public void run() {
				HashMap<String, String> params = new HashMap<String, String>();

				params.put("token", UtilMethod.getSPToken(RegistActivity.this));
				params.put("member_no", UtilMethod.getStringSP(RegistActivity.this,
						"inhon2memberid", ""));
				params.put("phone_number", mobile);
				// First and last names are joined with no separator, so "Li" and "Ming" are sent
				// as "LiMing".
				String name = UtilMethod.getStringSP(RegistActivity.this,
						"inhon2FirstName", "")
						+ UtilMethod.getStringSP(RegistActivity.this,
								"inhon2LastName", "");
				params.put("name", name);
				params.put("gender", UtilMethod.getStringSP(RegistActivity.this,
						"inhon2isMale", ""));
				params.put("birthday", UtilMethod.getStringSP(RegistActivity.this,
						"inhon2birthDay", ""));
				ApiRequest memberInfoRequest = new ApiRequest(
						RegistActivity.this,
						ApiConstants.MEMBER_INFO_URL,
						params,
						new ApiRequest.SuccessListener() {
							@Override
							public void onSuccess(String result, String respCode,
									String respDesc) {

								// Dismisses the progress dialog opened by showDialog(DIALOG_LOADING) in
								// submitRegistration.
								removeDialog(DIALOG_LOADING);
								// Code "10000" continues to gesture setup through handler message
								// 5. Any other code shows respDesc in a tip dialog instead.
								if (respCode.equals("10000")) {
									handler.sendEmptyMessage(5);
								} else {
									showTipDialog(getResources().getString(
											R.string.reminder), respDesc);
								}

							}

						}, new ApiRequest.ErrorListener() {
							@Override
							public void onError(RequestError error) {
								removeDialog(DIALOG_LOADING);
							}
						}, true);

				RequestDispatcher
						.dispatch(RegistActivity.this, memberInfoRequest);
			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked, so any RESULT_OK opens RegisterSuccessActivity with
		// memId and the card number, then returns to main and finishes. Other results leave this
		// screen open.
		if (resultCode == RESULT_OK) {
			Intent intent = new Intent();
			intent.setClass(RegistActivity.this, RegisterSuccessActivity.class);
			intent.putExtra("memberId", memId);
			intent.putExtra("cardNo", cardNoValue);
			startActivity(intent);
			JXBlocApplication.backToMain();
			finish();

		}
	}

	/**
	 * 刷新图形验证码
	 */
	public void refreshCaptcha() {
		UtilMethod.changeVerifyCode(captchaImage, this);
	}

	/**
	 * 图形验证码是否有效
	 */
	private boolean isImgCodeValid() {
		// Each call builds a new checker rather than using the validator field.
		EditTextFormChecker validator = new EditTextFormChecker(RegistActivity.this);
		return validator.checkAuthCode(imgCodeField);
	}

	@Override
	public void onRefreshData() {

	}

	private boolean isFormComplete() {
		EditTextFormChecker validator = new EditTextFormChecker(RegistActivity.this);
		// With &&, checking stops at the first failure, in the order first name, last name,
		// password, then confirmation match.
		return validator.checkName(firstNameField)
				&& validator.checkName(lastNameField)
				&& validator.checkPassword(passwordField)
				&& validator.checkTwoPasswordsEquality(passwordField, confirmPasswordField);
	}

	public void showBirthdayPicker() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, year);
		// Calendar months are zero-based. The 1980/1/1 default becomes month 0, January.
		c.set(Calendar.MONTH, month - 1);
		c.set(Calendar.DAY_OF_MONTH, day);
		Date date = c.getTime();

		DateChooseUtil.getInstance(RegistActivity.this).showDateTimePicker(
				new DateChooseUtil.DateResult() {
					@Override
					public void result(String year2, String month2,
							String day2) {
						// parseInt throws on non-numeric picker output. Picker values "1990", "3"
						// and "7" give monthText "03" and dayText "07", so "19900307" goes to
						// getDateShowFormat.
						year = Integer.parseInt(year2);
						month = Integer.parseInt(month2);
						day = Integer.parseInt(day2);

						yearText = year + "";
						if (month < 10) {
							monthText = "0" + month + "";
						} else {
							monthText = month + "";

						}

						if (day < 10) {
							dayText = "0" + day + "";
						} else {
							dayText = day + "";
						}
						birthdayField.setText(UtilMethod.getDateShowFormat(yearText
								+ monthText + dayText));

					}
				}, date, RegistActivity.this);

	}

	/**
	 * 根据名字输入内容向 handler 发送对应的处理消息
	 */
	protected void handleFirstNameInput(String temp, String regexStr) {
		// Message -1 reaches the handler's default case and does nothing.
		if (temp.indexOf(' ') != -1) {
			// 禁空
			handler.sendEmptyMessage(-1);

		} else if (!temp.equals(regexStr) && regexStr.length() <= 5) {
			Message msg = Message.obtain();
			msg.obj = regexStr;
			msg.what = 0;
			handler.sendMessage(msg);
		} else if (temp.length() > 5) {
			// 字符超出
			Message msg = Message.obtain();
			msg.obj = regexStr;
			msg.what = 1;
			handler.sendMessage(msg);
		}

	}

	/**
	 * Hides the soft keyboard when a touch lands outside the focused EditText.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// This is checked only on ACTION_DOWN, and the event is always passed to super so the
		// touch still reaches its target view.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isOutsideEditText(v, ev)) {
				hideKeyboard(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Returns whether the touch is outside the given EditText.
	 */
	private boolean isOutsideEditText(View v, MotionEvent event) {
		boolean isOutSideTouched = false;
		// Only a focused EditText counts. The view bounds and event coordinates are both
		// window-relative, and the strict comparisons treat a touch exactly on the edge as
		// outside.
		if (v != null && v instanceof EditText) {
			int[] location = { 0, 0 };
			v.getLocationInWindow(location);
			int left = location[0];
			int top = location[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// user touched the widget
				isOutSideTouched = false;
			} else {
				// user dint touch the widget
				isOutSideTouched = true;
			}
		}
		return isOutSideTouched;
	}

	/**
	 * Hides the soft keyboard
	 */
	private void hideKeyboard(IBinder token) {
		// A view with no window token is skipped, so no keyboard call is made for it.
		if (token != null) {
			InputMethodManager keyboard = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			keyboard.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
