/*
 * Shows the cards the host activity already holds and binds a new card from a card number, PIN and
 * image verification code. Binding takes two server calls: submitBind validates the inputs and
 * asks UtilMethod.verifyCard for the card's status through CardStatusHandler. If that reply allows
 * it, requestBind re-reads the inputs and bindCardRequest posts them to BIND_CARD.
 * BindResponseHandler then either hands the new Card and memberId back through setResult and
 * finishes the activity, or shows a toast matched to the response code. The activity field is set
 * in onCreateView, and the handlers call methods on it, so they rely on the view having been
 * created first.
 */
package com.evdavel.android.shopping.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.CommonUris;
import com.evdavel.android.net.HttpRequest;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.activity.BindCardActivity;
import com.evdavel.android.shopping.activity.ScanActivity;
import com.evdavel.android.shopping.callback.BaseCallback;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.EditTextFormChecker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class BindCardFragment extends Fragment implements AdapterView.OnItemSelectedListener {
	/**
	 * Set by casting the inflater's context in onCreateView, so this fragment must be inflated
	 * from a BindCardActivity context or the cast throws.
	 */
	private BindCardActivity activity;
	private ListView cardList;
	private CardListAdapter cardAdapter;
	private EditText cardNumInput = null;
	private EditText pwdInput = null;
	private EditText imgCodeInput = null;// 图片认证码
	private ImageView imgCodeView = null;
	private ImageView imgChangeView = null;
	private ImageButton barcodeButton;

	/**
	 * When a field loses focus, runs the same check that validateInput applies to that field;
	 * gaining focus does nothing.
	 */
	private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			EditTextFormChecker validator = new EditTextFormChecker(activity);
			if (!hasFocus) {
				switch (v.getId()) {
				case R.id.cardNum:
					validator.checkCardNo(cardNumInput);
					break;
				case R.id.userPwd:
					validator.checkCardPassword(pwdInput);
					break;
				case R.id.imgCode:
					validator.checkAuthCode(imgCodeInput);
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * Clears a field's error when it is tapped; the cast assumes this listener is attached only to
	 * EditTexts, as onCreateView does.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			((EditText) v).setError(null);
		}
	};
	/**
	 * Attached to both the image and the change icon, so tapping either one loads a new
	 * verification image.
	 */
	View.OnClickListener refreshListener = new View.OnClickListener() {

		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			refreshImgCode();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflater's context is used as the host here, not getActivity().
		activity = (BindCardActivity) inflater.getContext();
		View view = inflater.inflate(R.layout.bind_card_fragment, null);
		cardList = (ListView) view.findViewById(R.id.user_binding_card_list);
		// Runs after cardList is found on the line above, because loadCardList calls setAdapter on
		// it.
		loadCardList();
		cardNumInput = (EditText) view.findViewById(R.id.cardNum);
		pwdInput = (EditText) view.findViewById(R.id.userPwd);
		imgCodeInput = (EditText) view.findViewById(R.id.imgCode);
		imgCodeView = (ImageView) view.findViewById(R.id.img);
		imgChangeView = (ImageView) view.findViewById(R.id.img_change);
		// Loads the first verification image as soon as the view exists, so a code is shown before
		// the user taps refresh.
		UtilMethod.changeVerifyCode(imgCodeView, activity);
		barcodeButton=(ImageButton)view.findViewById(R.id.barcode_btn);

		cardNumInput.setOnFocusChangeListener(focusListener);
		cardNumInput.setOnClickListener(clickListener);
		pwdInput.setOnFocusChangeListener(focusListener);
		pwdInput.setOnClickListener(clickListener);
		imgCodeInput.setOnFocusChangeListener(focusListener);
		imgCodeInput.setOnClickListener(clickListener);

		pwdInput.setSelection(cardNumInput.getSelectionEnd());

		cardNumInput.setSelection(cardNumInput.getSelectionEnd());

		Button bindButton = (Button) view.findViewById(R.id.bindBtn);
		bindButton.setOnClickListener(new BindClickListener());

		// 刷新验证码
		imgChangeView.setOnClickListener(refreshListener);
		imgCodeView.setOnClickListener(refreshListener);
		barcodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (activity != null) {
					Intent intent = new Intent();
					intent.setClass(activity, ScanActivity.class);
					intent.putExtra("pageType", 1);// 页面类型
					// Started on the activity rather than the fragment, so the scan result goes to
					// the activity's onActivityResult with request code 0; pageType 1 is passed to
					// ScanActivity unchanged.
					activity.startActivityForResult(intent, 0);
				}
			}
		});

		return view;
	}

	/**
	 * Each call builds a new adapter from the activity's current card array instead of changing
	 * the old one, then attaches it to the list.
	 */
	public void loadCardList() {
		if (activity != null) {
			cardAdapter = new CardListAdapter(activity, activity.getCardJsonArray());
		}
		cardList.setAdapter(cardAdapter);
		cardAdapter.notifyDataSetChanged();
	}

	/**
	 * The && chain stops at the first failing check. For example, if the card number fails, the
	 * password and image-code checks never run, so only the first bad field is flagged.
	 */
	private boolean validateInput() {
		boolean valid = true;
		EditTextFormChecker validator = new EditTextFormChecker(activity);
		valid = valid && validator.checkCardNo(cardNumInput);
		valid = valid && validator.checkCardPassword(pwdInput);
		valid = valid && validator.checkAuthCode(imgCodeInput);
		return valid;
	}

	public EditText getCardNumInput() {
		return cardNumInput;
	}

	public void refreshImgCode() {
		UtilMethod.changeVerifyCode(imgCodeView, activity);
	}

	/**
	 * Does nothing when activity is null. Otherwise it validates first and shows error_lack_info
	 * on failure; an empty card number is reported before an empty PIN.
	 */
	public void submitBind() {
		if (activity != null) {
			if (validateInput()) {
				String cardNo = cardNumInput.getText().toString();
				String pwd = pwdInput.getText().toString();
				String imgCode = imgCodeInput.getEditableText().toString();
				if (TextUtils.isEmpty(cardNo)) {
					cardNumInput.setError(activity.getResources().getText(R.string.error_name));
					cardNumInput.setFocusable(true);
					cardNumInput.requestFocus();
				} else if (TextUtils.isEmpty(pwd)) {
					pwdInput.setError(activity.getResources().getText(R.string.error_pwd));
					pwdInput.setFocusable(true);
					pwdInput.requestFocus();
				} else {
					CardStatusHandler statusHandler = new CardStatusHandler();
					// These values are not kept for the bind, because requestBind reads the
					// fields again when the status reply arrives.
					UtilMethod.verifyCard(activity, statusHandler, cardNo, pwd, imgCode);
				}
			} else {
				activity.showToast(R.string.error_lack_info);
			}
		}
	}

	/**
	 * 自主绑定卡注册
	 */
	private void bindCardRequest(String cardNo, String pwd, String imgCode) {
		// The body carries the card number, the PIN, the image code the user typed and the image
		// id read from shared preferences, plus the phone number and token. putCommonParams
		// returns the object that is actually sent.
		JSONObject bindJson = new JSONObject();
		try {
			bindJson.put("cardNo", cardNo);
			bindJson.put("vImgId", UtilMethod.getSPIMGID(activity));
			bindJson.put("vImgCode", imgCode);
			bindJson.put("pin", pwd);
			bindJson.put("phoneNo", activity.getPhoneNum());
			bindJson.put("token", UtilMethod.getSPToken(activity));
			bindJson = UtilMethod.putCommonParams(activity, bindJson);
		} catch (JSONException e) {
			// On a JSONException the error is only logged, and the request is still sent with
			// whatever fields were put before the failure.
			Log.e("LoginFragment", e.getMessage());
		}

		HttpRequest request = new HttpRequest();
		request.setRequest(ApiConstants.BIND_CARD, bindJson.toString());
		request.execute(new BindResponseHandler());
		// The loading dialog opens after the request starts; BindResponseHandler.onSuccess removes
		// it.
		activity.showDialog(AbActivity.DIALOG_LOADING);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public class BindResponseHandler extends BaseCallback {

		@Override
		public void onSuccess(JSONObject response) {
			activity.removeDialog(AbActivity.DIALOG_LOADING);
			String respCode = null;
			String respDesc = "";
			String memberId = null;
			try {
				if (response != null) {
					respCode = response.getString("respCode");
					respDesc = response.getString("respDesc");
				}
				if (response.has("memberId")) {
					memberId = response.getString("memberId");
				}
				// keyVer is stored only while the saved value is still the default "-1", so the
				// first keyVer received stays in place and later ones do not overwrite it.
				if (response.has("keyVer")) {
					response.getString("keyVer");
					String keyver = UtilMethod.getStringSP(activity, "keyVer", "-1");
					if ("-1".equals(keyver)) {
						UtilMethod.storeStringSP(activity, "keyVer", response.getString("keyVer"));
					}
				}
			} catch (JSONException e) {
				Log.e("LoginFragment", e.getMessage());
			}

			// "00" is the only success path. The whole response is wrapped as a Card, and memberId
			// is added only if the reply had it, then the activity returns BIND_CARD_SUCCESS.
			if ("00".equals(respCode)) {
				Card card = null;
				if (response != null) {
					card = new Card(response);
				}
				Intent i = new Intent();
				if (card != null) {
					i.putExtra("card", card);
				}
				if (memberId != null) {
					i.putExtra("memberId", memberId);
				}
				activity.setResult(CommonUris.BIND_CARD_SUCCESS, i);
				activity.finish();
			} else if ("T6".equals(respCode) || "J8".equals(respCode)) {
				UtilMethod.gotoLoginTokenInvalid(activity, respCode, respDesc);
			} else if ("25".equals(respCode)) {
				activity.showToast( activity.getResources().getString(R.string.bind_fail_has_registed));
			} else if ("21".equals(respCode)) {
				activity.showToast( activity.getResources().getString(R.string.card_pin_error));
			} else if ("R5".equals(respCode)) {
				activity.showToast( activity.getResources().getString(R.string.phone_registered_binded));// 手机号已经绑定其它会员
			} else if ("S2".equals(respCode)) {// 该手机号已经绑定该会员卡
				activity.showToast( activity.getResources().getString(R.string.phone_binded_this_card));
			} else if ("C0".equals(respCode)) {
				activity.showToast( activity.getResources().getString(R.string.card_illegal));// 会员卡非法
			} else if ("C1".equals(respCode)) {
				activity.showToast( activity.getResources().getString(R.string.card_expired));// 会员卡已过期
			} else if ("27".equals(respCode)) {
				activity.showToast( getResources().getString(R.string.member_data_error));// 用户数据错误，请重试
			} else if ("J2".equals(respCode)) {
				activity.showToast( getResources().getString(R.string.member_login_count_limit));// 登录次数超限，帐户锁住
			} else if ("J1".equals(respCode)) {
				activity.showToast( getResources().getString(R.string.member_card_no_here));// 卡不存在
			} else {
				activity.showToast( activity.getResources().getString(R.string.bind_fail));
			}
		}

		@Override
		public void onFailure() {
			// Any request failure is passed to the shared default handler.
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

	public class BindClickListener implements View.OnClickListener {

		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			submitBind();
		}
	}

	/**
	 * Adapts the activity's JSON card array; each element is read as an object with cardProduct
	 * and cardNo strings.
	 */
	class CardListAdapter extends BaseAdapter {
		private JSONArray cards;
		private LayoutInflater inflater;

		public CardListAdapter(Context context, JSONArray cards) {
			this.cards = cards;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null array is shown as an empty list instead of throwing.
			return cards != null ? cards.length() : 0;
		}

		@Override
		public Object getItem(int position) {
			Object object = null;
			if (cards != null) {
				try {
					// JSONArray.get throws for an index with no value; that case is printed and
					// null is returned.
					object = cards.get(position);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return object;

		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CardViewHolder holder = null;
			String cardNo = null;
			String cardProduct = null;
			// View-holder pattern: a new row is inflated and its two TextViews are looked up once,
			// and a recycled row reuses the holder stored in its tag.
			if (convertView == null) {
				holder = new CardViewHolder();
				convertView = inflater.inflate(R.layout.my_card_no_item, null, false);
				holder.productName = (TextView) convertView.findViewById(R.id.card_pro);
				holder.cardNoText = (TextView) convertView.findViewById(R.id.card_no);
			} else {
				holder = (CardViewHolder) convertView.getTag();
			}
			try {
				JSONObject cardJson = (JSONObject) cards.get(position);
				if (cardJson != null) {
					// If cardNo is missing, getString throws after cardProduct has been read, so
					// the row shows the product with a null card number.
					cardProduct = cardJson.getString("cardProduct");
					cardNo = cardJson.getString("cardNo");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			holder.productName.setText(cardProduct);
			// The row text is the receive_card_success_hint string followed by the card number as
			// formatted by getCardNoShowFormat with false.
			holder.cardNoText.setText(activity.getResources().getString(R.string.receive_card_success_hint) + UtilMethod.getCardNoShowFormat(cardNo, false));
			// The holder is stored on every call; for a new row this is what lets later calls find
			// it through getTag.
			convertView.setTag(holder);
			return convertView;
		}

		class CardViewHolder {
			public TextView productName;
			public TextView cardNoText;

		}
	}

	/**
	 * Handles the status reply from verifyCard and decides whether to go on to the actual bind
	 * request.
	 */
	class CardStatusHandler extends BaseCallback {

		@Override
		public void onSuccess(JSONObject response) {
			activity.removeDialog(AbActivity.DIALOG_LOADING);
			String respCode = null;
			try {
				respCode = response.getString("respCode");
			} catch (JSONException e) {
				Log.e("LoginFragment", e.getMessage());
			}

			// On "00", extraInfo.cardStatus is matched by its first character. '2' or '3' bind
			// only when regFlag is "0"; '1', '9', 'T' and a registered '2'/'3' show a toast and
			// refresh the image code. Any other character does nothing. A reply with no extraInfo
			// binds directly.
			if ("00".equals(respCode)) {
				if (response.has("extraInfo")) {
					try {
						JSONObject object = response.getJSONObject("extraInfo");
						String cardStatus = object.getString("cardStatus");
						String regFlag = object.getString("regFlag");
						switch (cardStatus.charAt(0)) {
						case '1':
							activity.showToast(R.string.user_card_producing);
							refreshImgCode();
							break;
						case '2':
						case '3':
							if("0".equals(regFlag)){
								requestBind();
							} else {
								activity.showToast(R.string.user_card_exist);
								refreshImgCode();
							}
							break;
						case '9':
							activity.showToast(R.string.user_card_unuseable);
							refreshImgCode();
							break;
						case 'T':
							activity.showToast(R.string.user_card_converted);
							refreshImgCode();
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					requestBind();
				}
			} else if ("25".equals(respCode)) {
				activity.showToast(R.string.user_card_exist);
			} else if ("T3".equals(respCode)) {
				activity.showToast(R.string.warn_img_code_error);
			} else if ("35".equals(respCode)) {
				activity.showToast(R.string.warn_card_invalid);
			} else if ("J1".equals(respCode)) {
				activity.showToast(R.string.member_card_no_here);
			} else if ("27".equals(respCode)) {
				activity.showToast(R.string.member_data_error);
			} else if ("J2".equals(respCode)) {
				activity.showToast( getResources().getString(R.string.member_login_count_limit));// 登录次数超限，帐户锁住
			} else {
				activity.showToast(R.string.card_status_error);
			}
		}

		/**
		 * Reads the three inputs at the time the reply arrives, so any edits made while the status
		 * request was pending are what gets bound.
		 */
		private void requestBind() {
			String cardNo = cardNumInput.getText().toString();
			String pwd = pwdInput.getText().toString();
			String imgCode = imgCodeInput.getEditableText().toString();
			bindCardRequest(cardNo, pwd, imgCode);
		}

		@Override
		public void onFailure() {
			UtilMethod.handDefaultFailRequest(activity);
		}

	}
}
