/*
 * Shows the card number and product name passed in by the launching intent after a card has been
 * received, and offers two server requests. Submitting the password form validates both fields and
 * posts the first comma-separated part of the card number, a fixed current PIN, the new PIN, the
 * stored phone and token and the common params to the change-PIN endpoint; ChangePinCallback maps
 * the reply code to a message. The bind button posts the stored token, phone, key version and push
 * token to the member login endpoint. ActivateCardCallback then stores the returned card area,
 * member id and token, rebuilds cardList and opens MyCardActivity with it.
 */
package com.evdavel.android.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.HttpRequest;
import com.evdavel.android.shopping.callback.BaseCallback;
import com.evdavel.android.card.MyCardActivity;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.EditTextFormChecker;
import com.evdavel.android.util.PreferenceHelper;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GetElectronicCardSuccessActivity extends BaseActivity implements View.OnClickListener {

	// 原密码
	private String oldPin;
	// 新密码
	private String newPin;
	// 确认新密码
	private String confirmPin;
	/**
	 * Raw "cardNo" extra; it is displayed whole, but only its first comma-separated part is sent
	 * when changing the PIN.
	 */
	private String cardNo;
	private EditText payPwdEdit;
	private EditText affirmPwdEdit;
	private TextView cardNumView;
	private Button selectCardBtn;
	private Button submitPwBtn;
	private TextView merchantNameView;
	private LinearLayout titleLayout;
	private PreferenceHelper preferences;
	/**
	 * Filled by generateCardList in ActivateCardCallback and handed to MyCardActivity as the
	 * "cardList" extra.
	 */
	private ArrayList<Card> cardList = new ArrayList<Card>();
	private String cardProduct="";

	
	   @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
			// The content layout must be set before the findViewById calls below, or they find
			// nothing; the title bar is inflated separately, so its views are looked up on
			// titleLayout.
			setContentLayout(R.layout.receive_electronic_card_success_fragment);
			preferences = PreferenceHelper.getInstance(GetElectronicCardSuccessActivity.this);

			cardProduct=this.getIntent().getStringExtra("cardProduct");
			payPwdEdit = (EditText) this.findViewById(R.id.paypassword_edit);
			affirmPwdEdit = (EditText) this.findViewById(R.id.affirmpassword_edit);
			selectCardBtn = (Button) this.findViewById(R.id.select_card_btn);
			submitPwBtn = (Button) this.findViewById(R.id.submitpw_btn);
			titleLayout = (LinearLayout) this.getLayoutInflater().inflate(
					R.layout.common_title_layout, null);
			setTitleLayout(titleLayout);
			TextView titleText = (TextView) titleLayout
					.findViewById(R.id.title_text);
			titleText.setText("领卡成功");
			TextView titleRightText = (TextView) titleLayout
					.findViewById(R.id.right_title_text);
			titleRightText.setText(getResources().getString(R.string.next));
			titleLayout.findViewById(R.id.left_title_btn).setOnClickListener(
					this);
			titleLayout.findViewById(R.id.right_title_btn).setOnClickListener(
					this);
			merchantNameView=(TextView) findViewById(R.id.merchantNameTx);
			selectCardBtn.setOnClickListener(this);
			submitPwBtn.setOnClickListener(this);
			cardNo = this.getIntent().getStringExtra("cardNo");		
			cardNumView = (TextView) findViewById(R.id.receive_card_num);
			cardNumView.setText(cardNo);
			merchantNameView.setText("您已成功领取"+cardProduct);
	   }

	@Override
	public void initData() {

	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// Both title buttons, including the one labelled "next", close the screen the same way
		// with RESULT_CANCELED.
		switch (v.getId()) {
		case R.id.left_title_btn:
		case R.id.right_title_btn:
			UtilMethod.hideKeyboard(this);
			Intent i = new Intent();
			this.setResult(RESULT_CANCELED, i);
			finish();
			break;
		case R.id.select_card_btn:
			bindCard();
			break;
		case R.id.submitpw_btn:
			// The form checker runs first; the TextUtils checks below repeat the emptiness and
			// match tests with their own toasts, and any failure returns before a request is
			// built.
			if (validateInputs()) {
				// The current PIN sent as "pin" is a fixed literal, not read from the form.
				oldPin = "888888";
				newPin = payPwdEdit.getEditableText().toString();
				confirmPin = affirmPwdEdit.getEditableText().toString();
				if (TextUtils.isEmpty(oldPin)) {
					showToast(R.string.old_pwd_null);
					return;
				}
				if (TextUtils.isEmpty(newPin)) {
					showToast(R.string.new_pwd_null);
					return;
				}
				if (TextUtils.isEmpty(confirmPin)) {
					showToast(R.string.ensure_pwd_null);
					return;
				}

				// Only reached when both fields are non-empty; for example "123456" against
				// "123465" shows ensure_pwd_error and sends nothing.
				if (!newPin.equals(confirmPin)) {
					showToast(R.string.ensure_pwd_error);
					return;
				}
				JSONObject json = new JSONObject();
				try {
					// For example "6200001,ABC" sends "6200001"; a value without a comma is sent
					// unchanged.
					json.put("cardNo", cardNo.split(",")[0]);
					json.put("pin", oldPin);
					json.put("newPin", newPin);
					json.put("phoneNo", UtilMethod.getSPPhone(this));
					json.put("token", UtilMethod.getSPToken(this));
					// putCommonParams returns the object that is sent, so the result is assigned
					// back to json.
					json = UtilMethod.putCommonParams(this, json);
				} catch (JSONException e) {
					Log.e("GetElectronicCardSuccessActivity", e.getMessage());
				}
				HttpRequest req = new HttpRequest();
				req.setRequest(ApiConstants.CHANGE_PIN_URL, json
						.toString());
				req.execute(new ChangePinCallback());
				// The loading dialog is shown after the request starts; onSuccess removes it.
				showDialog(DIALOG_LOADING);
			}
			break;
		default:
			break;
		}
	}

	public class ChangePinCallback extends BaseCallback {

		@Override
		public void onSuccess(JSONObject response) {
			removeDialog(DIALOG_LOADING);
			// respCode stays null when the response is null or has no "respCode", which falls
			// through to the change_fail toast.
			String respCode = null;
			if (response != null) {
				try {
					respCode = response.getString("respCode");
				} catch (JSONException e) {
					Log.e("GetElectronicCardSuccessActivity", e.getMessage());
				}
			}
			// "00" finishes the screen, "T6" shows token_error and goes to login, "21" shows
			// card_pin_error, and any other code shows change_fail.
			if ("00".equals(respCode)) {
				showToast(R.string.change_card_pwd_success);
				finish();
	
			} else if ("T6".equals(respCode)) {
				showToast(getResources().getString(R.string.token_error));
				UtilMethod.gotoLogin(GetElectronicCardSuccessActivity.this);
			} else if ("21".equals(respCode)) {
				showToast(getResources().getString(R.string.card_pin_error));
			} else {
				showToast(getResources().getString(R.string.change_fail));
			}
		}

		@Override
		public void onFailure() {
			// Failure handling is delegated to UtilMethod.handDefaultFailRequest.
			UtilMethod.handDefaultFailRequest(GetElectronicCardSuccessActivity.this);
		}
	};

	/**
	 * The && chain stops at the first failing check; for example, if payPwdEdit fails
	 * checkPassword, the other field and the equality check are not tested.
	 */
	private boolean validateInputs() {
		EditTextFormChecker validator = new EditTextFormChecker(this);
		return validator.checkPassword(payPwdEdit)
				&& validator.checkPassword(affirmPwdEdit)
				&& validator.checkTwoPasswordsEquality(payPwdEdit, affirmPwdEdit);
	}
	
	
	/**
	 * Returns without a request or dialog when no token is stored.
	 */
	public void bindCard() {
		String token = UtilMethod.getSPToken(this);
		// Logs only whether a token exists, masking its value.
		Log.i("999","token=="+(TextUtils.isEmpty(token) ? "" : "***"));
		if (token == null || "".equals(token)) {
			return;
		} else {
			String oldCardArea = UtilMethod.getStringSP(this,
					"inhon2cardarea", null);// 会员卡
			String phoneNum = sharedPreferences.getString("inhon2phone", null);
			JSONObject json = new JSONObject();
			try {
				if (token != null) {
					json.put("token", URLEncoder.encode(token));
				}
				json.put("phoneNo", phoneNum);
				// keyVer stays "-1" unless generateCardList succeeds on the stored card area (into
				// a throwaway list); then the stored "keyVer" is used, itself defaulting to "-1".
				String keyVer = "-1";
				if (UtilMethod.generateCardList(this, new ArrayList<Card>(), oldCardArea)) {
					keyVer = UtilMethod.getStringSP(this, "keyVer", "-1");
				}
				json.put("appKeyVer", keyVer);
				json.put("pushToken", preferences.getString("pushToken"));
				json = UtilMethod.putCommonParams(this, json);
			
				
			} catch (JSONException e) {
				Log.e("TAG", e.getMessage());
			}
			HttpRequest req = new HttpRequest();
			req.setRequest(ApiConstants.MEMBER_LOGIN_URL, json.toString());
			req.execute(new ActivateCardCallback());
			showDialog(DIALOG_LOADING);
		}
	}
	
	public class ActivateCardCallback extends BaseCallback {

		@Override
		public void onSuccess(JSONObject response) {

			removeDialog(DIALOG_LOADING);
			String respCode = null;
			if (response != null) {
				try {
					respCode = response.getString("respCode");
				} catch (JSONException e) {
					Log.e("TAG", e.getMessage());
				}
			}
			// A reply without "respCode" leaves it null and ends in the login_fail toast.
			if ("00".equals(respCode)) {// 激活成功
				String cardArea = null;
				String memId = null;
				try {
					// The has() checks keep cardArea and memId null when the reply lacks those
					// keys.
					if (response.has("cardArea")) {
						cardArea = response.getString("cardArea");
					}
					if (response.has("memId")) {
						memId = response.getString("memId");
					}
					// storeToken sits in the same try, so a JSONException from the reads above
					// skips it.
					UtilMethod.storeToken(
							GetElectronicCardSuccessActivity.this,
							response);
				} catch (JSONException e) {
					Log.e("TAG", e.getMessage());
				}

				// A card area of "" or "[]" is not stored, leaving the earlier stored value in
				// place.
				if (!"".equals(cardArea) && !"[]".equals(cardArea)) {
					UtilMethod.storeStringSP(GetElectronicCardSuccessActivity.this,
							"inhon2cardarea", cardArea);
				}
				if (memId != null) {
					UtilMethod.storeStringSP(GetElectronicCardSuccessActivity.this,
							"inhon2memberid", memId);
				}
				// Builds cardList from the card area of this reply, not from the stored one.
				UtilMethod.generateCardList(GetElectronicCardSuccessActivity.this,
						cardList, cardArea);
				if (memId != null) {
					UtilMethod.storeStringSP(GetElectronicCardSuccessActivity.this,
							"inhon2memberid", memId);
				}
				// 会员卡关联信息
				UtilMethod.storePersonalInfo(GetElectronicCardSuccessActivity.this,
						response, sharedPreferences.getString(
								"inhon2phone", null));

				Intent electronicIntent = new Intent();
				electronicIntent.setClass(GetElectronicCardSuccessActivity.this,
						MyCardActivity.class);
				electronicIntent.putExtra("cardList", cardList);
				electronicIntent.putExtra("isToJiXiang", true);
				electronicIntent.putExtra("isFlagActivation", true);
				startActivity(electronicIntent);
				// Finishing after launching MyCardActivity keeps this screen out of the back
				// stack.
				finish();
			} else if ("T6".equals(respCode)) {
				showToast(getResources().getString(R.string.token_error));
				UtilMethod.gotoLogin(GetElectronicCardSuccessActivity.this);
			} else if ("27".equals(respCode)) {
				showToast(getResources().getString(R.string.member_data_error));
			} else if ("J2".equals(respCode)) {
				showToast(getResources().getString(R.string.member_login_count_limit));
			} else if ("J1".equals(respCode)) {
				showToast(getResources().getString(R.string.member_card_no_here));
			} else {
				showToast(getResources().getString(R.string.login_fail));
			}
		}

		@Override
		public void onFailure() {
			// Network failure removes the loading dialog and shows login_fail.
			removeDialog(DIALOG_LOADING);
			showToast(R.string.login_fail);
		}
	};
}
