/*
 * Screen for changing a card's PIN. onCreate wires three password fields with validation on focus
 * loss, a radio group whose reset option opens ManageCardPasswordActivity, and a spinner filled
 * from the "cardNoArray" intent extra that sets cardNo on selection. The commit button needs a
 * selected card, a passing checkAll and the empty and match checks, then sends old and new PIN
 * with the stored phone, token and common params to ApiConstants.CHANGE_CARD_PASSWORD and shows a
 * loading dialog. ChangePinCallback dismisses that dialog and reacts to the reply code.
 */
package com.evdavel.android.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.CommonUris;
import com.evdavel.android.net.HttpRequest;
import com.evdavel.android.shopping.callback.BaseCallback;
import com.evdavel.android.shopping.adapter.SpinnerAdapter;
import com.evdavel.android.shopping.utils.EditTextFormChecker;
import com.evdavel.android.shopping.utils.UtilMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeCardPasswordActivity extends AbActivity {

	private RadioGroup resetPassword;
	private EditText oldPwd;
	private EditText newPwd;
	private EditText againNewPwd;
	private Button commit;

	private String strOldPwd;
	private String strNewPwd;
	private String strAgainNewPwd;


	private LinearLayout cardSelectLinearLayout;
	private Spinner spinner = null;

	/**
	 * Taken from the intent extra and passed unchanged to the reset screen; it may be null.
	 */
	private String[] cardNoArray;

	private ArrayAdapter<String> adapter;

	/**
	 * Stays null until the spinner reports a selection, so without one the commit button stops at
	 * the choose-card toast.
	 */
	private String cardNo = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.change_card_password);
		this.setLogo(R.drawable.button_selector_back);
		this.setTitleLayoutBackground(R.drawable.top_bg);
		this.setTitleTextMargin(0, 0, CommonUris.BACK_PAGE_MARGIN_RIGHT, 0);
		this.setTitleText(R.string.manage_pin);

		cardNoArray = getIntent().getStringArrayExtra("cardNoArray");
		oldPwd = (EditText) findViewById(R.id.old_user_pwd);
		newPwd = (EditText) findViewById(R.id.new_user_pwd);
		againNewPwd = (EditText) findViewById(R.id.ensure_new_user_pwd);
		commit = (Button) findViewById(R.id.change_pwd_btn);

		// 给三个密码输入框加上失去焦点时的格式校验提示
		oldPwd.setOnFocusChangeListener(focusChangeListener);
		oldPwd.setOnClickListener(errorDisappearListener);  // 点击时清除error
		newPwd.setOnFocusChangeListener(focusChangeListener);
		newPwd.setOnClickListener(errorDisappearListener);
		againNewPwd.setOnFocusChangeListener(focusChangeListener);
		againNewPwd.setOnClickListener(errorDisappearListener);
		
		resetPassword = (RadioGroup) findViewById(R.id.radioGroup_card_password);
		resetPassword.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Only the reset option starts a screen; onResume checks the change option again,
				// so coming back here lets a new reset selection fire this listener again.
				if (checkedId == R.id.reset_password_rg) {
					Intent intent = new Intent();
					intent.setClass(ChangeCardPasswordActivity.this, ManageCardPasswordActivity.class);
					Bundle bundle = new Bundle();
					bundle.putStringArray("cardNoArray",cardNoArray);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});

		// card spinner
		cardSelectLinearLayout = (LinearLayout) findViewById(R.id.card_select_view);
		spinner = (Spinner)cardSelectLinearLayout.findViewById(R.id.spinner);
		spinner = (Spinner) findViewById(R.id.spinner);

		// The adapter is set only when the first entry is non-null; otherwise the spinner stays
		// empty and cardNo can never be set.
		if (cardNoArray!=null && cardNoArray.length>0 && cardNoArray[0]!= null){
			adapter = new SpinnerAdapter(this,spinner,android.R.layout.simple_spinner_item,cardNoArray);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(adapter);

			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

					// position indexes cardNoArray directly because the adapter was built from the
					// same array.
					cardNo = cardNoArray[position];
					parent.setVisibility(View.VISIBLE);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		}

		// 点击返回按钮关闭当前页面
		getLogoView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		commit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if(cardNo==null)
				{
					showToast(R.string.choose_card);
					return;
				}
				// checkAll runs the field checks again, so fields that never lost focus are still
				// validated.
				if (!checkAll()) {
					showToastInThread(R.string.error_lack_info);
					return;
				}

				strOldPwd = oldPwd.getEditableText().toString();
				strNewPwd = newPwd.getEditableText().toString();
				strAgainNewPwd = againNewPwd.getEditableText().toString();
				if (TextUtils.isEmpty(strOldPwd)) {
					showToast(R.string.old_pwd_null);
				} else if (TextUtils.isEmpty(strNewPwd)) {
					showToast(R.string.new_pwd_null);
				} else if (TextUtils.isEmpty(strAgainNewPwd)) {
					showToast(R.string.ensure_pwd_null);
				} else {
					if (!strNewPwd.equals(strAgainNewPwd)) {
						showToast(R.string.ensure_pwd_error);
					} else {

						JSONObject jsonObj = new JSONObject();
						try {
							// Only the text before the first comma is sent, e.g. "A1,B2" sends
							// "A1"; a value without a comma is sent whole.
							jsonObj.put("cardNo", cardNo.split(",")[0]);
							jsonObj.put("pin", strOldPwd);
							jsonObj.put("newPin", strNewPwd);
							jsonObj.put("phoneNo", UtilMethod.getSPPhone(ChangeCardPasswordActivity.this));
							jsonObj.put("token",UtilMethod.getSPToken(ChangeCardPasswordActivity.this));
							UtilMethod.putCommonParams(ChangeCardPasswordActivity.this, jsonObj);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						HttpRequest request = new HttpRequest();
						request.setRequest(ApiConstants.CHANGE_CARD_PASSWORD, jsonObj.toString());
						request.execute(new ChangePinCallback());
						// Both ChangePinCallback paths remove this dialog.
						showDialog(DIALOG_LOADING);

					}
				}
			}
		});
	}


	private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			EditTextFormChecker checker = new EditTextFormChecker(ChangeCardPasswordActivity.this);
			// Nothing is checked when a field gains focus, only when it loses it.
			if (!hasFocus) {
				switch (v.getId()) {
					case R.id.old_user_pwd:
						checker.checkCardPassword(oldPwd);
						break;
					case R.id.new_user_pwd:
						checker.checkCardPassword(newPwd);
						break;
					case R.id.ensure_new_user_pwd:
						// The confirm field is compared with the new password only after its own
						// format check passes.
						if(checker.checkCardPassword(againNewPwd)){
							checker.checkTwoPasswordsEquality(newPwd, againNewPwd);
						}

						break;
				}
			}
		}
	};

	/**
	 * && stops at the first failing check, so later checks don't run in that call.
	 */
	private boolean checkAll(){
		EditTextFormChecker checker = new EditTextFormChecker(ChangeCardPasswordActivity.this);
		return checker.checkCardPassword(oldPwd) && checker.checkCardPassword(newPwd)
				&& checker.checkTwoPasswordsEquality(newPwd, againNewPwd);
	}

	// 点击密码输入框时，error消失
	private View.OnClickListener errorDisappearListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The cast holds because onCreate attaches this listener only to the three EditTexts.
			EditText et = (EditText) v;
			et.setError(null);
		}
	};

	@Override
	public void onResume()
	{

		super.onResume();
		// Resets the radio group to the change option each time the screen shows, including on
		// return from the reset screen.
		resetPassword.check(R.id.change_password_rg);
	}

	/** 修改卡密码的应答：00 成功并关闭页面，21 原密码错误，其余为修改失败 */
	class ChangePinCallback extends BaseCallback {
		@Override
		public void onSuccess(JSONObject response) {
			removeDialog(DIALOG_LOADING);
			// optString with a null fallback leaves respCode null for a null response or a missing
			// key, which ends in the generic failure toast.
			String respCode = response == null ? null : response.optString("respCode", null);
			if ("00".equals(respCode)) {
				showToast(R.string.change_card_pwd_success);
				// The screen closes only after a successful change; code "21" and other failures
				// keep the form open for another try.
				finish();
			} else if ("T6".equals(respCode) || "J8".equals(respCode)) {
				// response is non-null here because respCode could only match when it came from
				// response.
				UtilMethod.gotoLoginTokenInvalid(ChangeCardPasswordActivity.this, respCode, response.optString("respDesc", ""));
			} else if ("21".equals(respCode)) {
				showToast(R.string.card_pin_error);
			} else {
				showToast(R.string.change_fail);
			}
		}

		@Override
		public void onFailure() {
			removeDialog(DIALOG_LOADING);
			// A transport failure goes to the shared default handler after the dialog is removed.
			UtilMethod.handDefaultFailRequest(ChangeCardPasswordActivity.this);
		}
	}

	@Override
	public void refreshView() {

	}

}
