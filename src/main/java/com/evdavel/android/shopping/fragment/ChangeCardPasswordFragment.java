/*
 * Changes the PIN of one of the host activity's cards. A spinner chooses the card, three fields
 * take the old, new and confirmation PINs, and submitChange checks them before posting to
 * CHANGE_CARD_PASSWORD. ChangePasswordResponseHandler shows the result and finishes the activity
 * on success. selectedCard starts as the activity's current card and is replaced whenever the
 * spinner reports a selection.
 */
package com.evdavel.android.shopping.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.HttpRequest;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.activity.ManageCardPasswordActivity;
import com.evdavel.android.shopping.adapter.SpinnerAdapter;
import com.evdavel.android.shopping.callback.BaseCallback;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.EditTextFormChecker;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class ChangeCardPasswordFragment extends Fragment implements AdapterView.OnItemSelectedListener {
	private EditText oldPwdInput;
	private EditText newPwdInput;
	private EditText ensurePwdInput;
	private Button changeButton;// 修改按钮
	/**
	 * Set by casting the inflater's context in onCreateView, so the host must be a
	 * ManageCardPasswordActivity.
	 */
	private ManageCardPasswordActivity activity;
	/**
	 * These three are filled from the inputs on each submit that passes validateInput, just before
	 * the request body is built.
	 */
	private String oldPin;// 原密码
	private String newPin;// 新密码
	private String ensurePin;// 确认密码

	private Spinner cardSpinner;
	private ArrayAdapter<String> cardSpinnerAdapter;
	private LinearLayout cardSelectLayout;
	/**
	 * Stays null if the activity has no current card and the spinner was never set up;
	 * submitChange then asks the user to choose a card.
	 */
	private String selectedCard = null;

	private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			EditTextFormChecker validator = new EditTextFormChecker(activity);
			if (!hasFocus) {
				switch (v.getId()) {
				case R.id.old_user_pwd:
					validator.checkCardPassword(oldPwdInput);
					break;
				case R.id.new_user_pwd:
					validator.checkCardPassword(newPwdInput);
					break;
				case R.id.ensure_new_user_pwd:
					// The confirmation is compared with the new PIN only after it passes the PIN
					// format check itself.
					if (validator.checkCardPassword(ensurePwdInput)) {
						validator.checkTwoPasswordsEquality(newPwdInput, ensurePwdInput);
					}
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * Clears the tapped field's error; it is attached only to the three EditTexts.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			((EditText) v).setError(null);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = (ManageCardPasswordActivity) inflater.getContext();
		View changeView = inflater.inflate(R.layout.change_card_password, null);
		oldPwdInput = (EditText) changeView.findViewById(R.id.old_user_pwd);
		newPwdInput = (EditText) changeView.findViewById(R.id.new_user_pwd);
		ensurePwdInput = (EditText) changeView.findViewById(R.id.ensure_new_user_pwd);
		changeButton = (Button) changeView.findViewById(R.id.change_pwd_btn);
		selectedCard = activity.getCardNo();
		oldPwdInput.setOnFocusChangeListener(focusListener);
		oldPwdInput.setOnClickListener(clickListener);
		newPwdInput.setOnFocusChangeListener(focusListener);
		newPwdInput.setOnClickListener(clickListener);
		ensurePwdInput.setOnFocusChangeListener(focusListener);
		ensurePwdInput.setOnClickListener(clickListener);
		cardSelectLayout = (LinearLayout) changeView.findViewById(R.id.card_select_view);
		cardSpinner = (Spinner) cardSelectLayout.findViewById(R.id.spinner);
		cardSpinner = (Spinner) changeView.findViewById(R.id.spinner);
		/* 将可选内容与ArrayAdapter连接起来 */
		final String[] cardNos = activity.getCardNos();
		// The spinner is filled only when the array is non-null and non-empty and its first entry
		// is non-null. Otherwise selectedCard keeps the activity's getCardNo value.
		if (cardNos != null && cardNos.length > 0 && cardNos[0] != null) {
			cardSpinnerAdapter = new SpinnerAdapter(activity, cardSpinner, android.R.layout.simple_spinner_item, cardNos);
			/* 设置下拉列表的风格 */
			cardSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			/* 将adapter 添加到spinner中 */
			cardSpinner.setAdapter(cardSpinnerAdapter);
			// Pre-selects the entry at the activity's index; the listener registered below then
			// sets selectedCard from whatever entry is selected.
			cardSpinner.setSelection(activity.getIndex());
			cardSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				@Instrumented
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					VdsAgent.onItemSelected(this,parent, view, position, id);
					// Entries are indexed by the same position as cardNos, because the adapter was
					// built from that array.
					selectedCard = cardNos[position];
					parent.setVisibility(View.VISIBLE);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {	}
			});
		}
		changeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				submitChange();
			}

		});
		return changeView;
	}

	/**
	 * Checks run in this order: a card is selected, validateInput passes, then old, new and
	 * confirm PINs are non-empty, then new equals confirm. The first failure shows its toast and
	 * nothing is sent.
	 */
	public void submitChange() {
		if (activity != null) {
			if (selectedCard == null) {
				activity.showToast(R.string.choose_card);
			} else if (validateInput()) {
				oldPin = oldPwdInput.getEditableText().toString();
				newPin = newPwdInput.getEditableText().toString();
				ensurePin = ensurePwdInput.getEditableText().toString();
				if (TextUtils.isEmpty(oldPin)) {
					activity.showToast(R.string.old_pwd_null);
				} else if (TextUtils.isEmpty(newPin)) {
					activity.showToast(R.string.new_pwd_null);
				} else if (TextUtils.isEmpty(ensurePin)) {
					activity.showToast(R.string.ensure_pwd_null);
				} else if (!newPin.equals(ensurePin)) {
					activity.showToast(R.string.ensure_pwd_error);
				} else {
					JSONObject pwdJson = new JSONObject();
					try {
						// Only the text before the first comma is sent as the card number, so an
						// entry "A,B" sends "A"; an entry with no comma is sent whole.
						pwdJson.put("cardNo", selectedCard.split(",")[0]);
						pwdJson.put("pin", oldPin);
						pwdJson.put("newPin", newPin);
						pwdJson.put("phoneNo", UtilMethod.getSPPhone(activity));
						pwdJson.put("token", UtilMethod.getSPToken(activity));
						pwdJson = UtilMethod.putCommonParams(activity, pwdJson);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HttpRequest request = new HttpRequest();
					request.setRequest(ApiConstants.CHANGE_CARD_PASSWORD, pwdJson.toString());
					request.execute(new ChangePasswordResponseHandler());
					activity.showDialog(AbActivity.DIALOG_LOADING);
				}
			} else {
				activity.showToast(R.string.error_lack_info);
			}
		}
	}

	/**
	 * The && chain stops at the first failing field, and the new-versus-confirm comparison runs
	 * only after all three format checks pass.
	 */
	private boolean validateInput() {
		boolean valid = true;
		EditTextFormChecker validator = new EditTextFormChecker(activity);
		valid = valid && validator.checkCardPassword(oldPwdInput);
		valid = valid && validator.checkCardPassword(newPwdInput);
		valid = valid && validator.checkCardPassword(ensurePwdInput);
		valid = valid && validator.checkTwoPasswordsEquality(newPwdInput, ensurePwdInput);
		return valid;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public class ChangePasswordResponseHandler extends BaseCallback {

		@Override
		public void onSuccess(JSONObject response) {
			// A null response or a missing respCode leaves respCode null, so the reply ends in the
			// change_fail toast.
			activity.removeDialog(AbActivity.DIALOG_LOADING);
			String respCode = null;
			String respDesc = "";
			try {
				if (response != null) {
					respCode = response.getString("respCode");
					respDesc = response.getString("respDesc");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// "00" shows success and closes the activity; T6 and J8 go to the token-invalid login
			// flow with respDesc; "21" reports a wrong card PIN.
			if ("00".equals(respCode)) {
				activity.showToast(R.string.change_card_pwd_success);
				activity.finish();
			} else if ("T6".equals(respCode) || "J8".equals(respCode)) {
				UtilMethod.gotoLoginTokenInvalid(activity, respCode, respDesc);
			} else if ("21".equals(respCode)) {
				activity.showToast( activity.getResources().getString(R.string.card_pin_error));
			} else {
				activity.showToast( activity.getResources().getString(R.string.change_fail));
			}
		}

		@Override
		public void onFailure() {
			UtilMethod.handDefaultFailRequest(activity);
		}

	}

	@Override
	@Instrumented
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		VdsAgent.onItemSelected(this,parent, view, position, id);
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) { }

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
