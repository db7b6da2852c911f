/*
 * Lets the user report a member card as lost. On view creation it shows the card number passed in
 * by the hosting ReportLossCardActivity and queries that card's info, and CardInfoCallback then
 * shows or hides the password row depending on the returned cardType. The confirm button runs
 * validateAndConfirm, which checks the password only while that row is visible, asks for
 * confirmation, and then lets submitReportLoss post the request behind a loading dialog.
 * LossReportCallback closes that dialog and, on code "00", opens a second dialog whose
 * confirmation updates the activity's card list, pushes the list to PageFrameActivity and returns
 * it with result 1001 before finishing.
 */
package com.evdavel.android.shopping.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.HttpRequest;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.activity.ManageCardPasswordActivity;
import com.evdavel.android.card.MyCardActivity;
import com.evdavel.android.shopping.activity.PageFrameActivity;
import com.evdavel.android.shopping.activity.ReportLossCardActivity;
import com.evdavel.android.shopping.callback.BaseCallback;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.DialogUtils;
import com.evdavel.android.shopping.utils.EditTextFormChecker;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

@Instrumented
public class ReportCardLossFragment extends Fragment implements AdapterView.OnItemSelectedListener {
	private EditText passwordEdit = null;
	private TextView cardNoText = null;
	private TextView forgetPasswordText=null;
	private Button loginButton = null;
	private ReportLossCardActivity activity;
	/**
	 * Card number in use. It is set from activity.cardNo at view creation and replaced by
	 * switchCardNo, and every request and the local card-list update key on it.
	 */
	private String cardNo = null;
	/**
	 * Filled from the card-info response; "E" is the only value that makes the password row
	 * visible.
	 */
	private String cardType = "";
	private LinearLayout passwordLayout;
	
	/**
	 * Validates the password field when it loses focus. The switch has a single case, so any other
	 * view registered here is ignored, and a new checker is built on every focus change.
	 */
	private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			EditTextFormChecker validator = new EditTextFormChecker(activity);
			if (!hasFocus) {
				switch (v.getId()) {
					case R.id.password :
						validator.checkCardPassword(passwordEdit);
						break;
				}
			}
		}
	};
	/**
	 * Clears any error shown on a field when it is tapped. The cast assumes the listener is
	 * attached only to EditText views, as it is to passwordEdit here.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			((EditText) v).setError(null);
		}
	};
	public ReportLossCardActivity getReportActivity() {
		return activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflater's context is cast to ReportLossCardActivity, so this fragment can only be
		// hosted by that activity; any other host throws ClassCastException here.
		activity = (ReportLossCardActivity) inflater.getContext();
		View view = inflater.inflate(R.layout.report_card_loss_fragment, null);
		passwordEdit = (EditText) view.findViewById(R.id.password);
		forgetPasswordText=(TextView) view.findViewById(R.id.forget_password);
		cardNoText = (TextView) view.findViewById(R.id.member_card_no);
		loginButton = (Button) view.findViewById(R.id.loginBtn);
		passwordLayout = (LinearLayout) view.findViewById(R.id.ll_pwd);
		// cardNo must be read before the click handlers and loadCardInfo can run, since all of
		// them send it.
		cardNo = activity.cardNo;
		cardNoText.setText(UtilMethod.getCardNoShowFormat(cardNo, true));
		// Places the cursor at the current end of any text already in the field.
		passwordEdit.setSelection(passwordEdit.getSelectionEnd());
		passwordEdit.setOnFocusChangeListener(focusListener);
		passwordEdit.setOnClickListener(clickListener);
		loginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View arg0) {
				VdsAgent.onClick(this, arg0);
				confirmReportLoss();
			}
		});
		// Opens the password-management screen on tab 2 for the same card. Because the activity
		// starts it, the result with request code 0 goes back to the activity, not to this
		// fragment.
		forgetPasswordText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (activity != null) {
					Intent intent = new Intent();
					intent.setClass(activity, ManageCardPasswordActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("tab", 2);
					bundle.putString("cardNo", cardNo);
					intent.putExtras(bundle);
					activity.startActivityForResult(intent, 0);
				}
			}
		});
		// The card-info query starts as soon as the view exists; until it answers, the password
		// row keeps whatever visibility the layout gives it.
		loadCardInfo();
		return view;
	}
	/**
	 * Sends cardNo with the stored phone number and token, which are null when absent, plus the
	 * common parameters. A JSONException is only printed, and the partly built params are still
	 * sent.
	 */
	public void loadCardInfo() {		
		JSONObject params=new JSONObject();
		try {
			params.put("cardNo", cardNo);
			params.put("phoneNo", activity.sharedPreferences.getString(
					"inhon2phone", null));
			params.put("token", activity.sharedPreferences.getString(
					"inhon2token", null));
			params=UtilMethod.putCommonParams(activity, params);
		}catch (JSONException e){
			e.printStackTrace();
		}
		HttpRequest req=new HttpRequest();
		req.setRequest(ApiConstants.QUERY_CARD_INFO, params.toString());
		req.execute(new ReportCardLossFragment.CardInfoCallback());		
	}
	/**
	 * Does nothing if the activity reference is null; otherwise it loads the dialog title and
	 * message and hands off to validateAndConfirm.
	 */
	public void confirmReportLoss(){
		if(activity!=null){
			String title=activity.getResources().getString(R.string.report_card_loss);
			String message=activity.getResources().getString(R.string.sure_to_report_loss);
        	validateAndConfirm(title, message);
		}
	}
	/**
	 * Returns the checker's verdict on passwordEdit.
	 */
	private boolean checkPasswordInput() {
		EditTextFormChecker validator = new EditTextFormChecker(activity);
		if (!validator.checkCardPassword(passwordEdit)) {
			return false;
		}
		return true;
	}
	
	/**
	 * Takes the entry at the activity's selected index and keeps the part before the first comma,
	 * so "1234,abc" gives "1234". Unlike onCreateView, it formats the number with false as the
	 * second argument. Nothing changes when the activity has no card numbers, and the card info is
	 * not reloaded for the new card.
	 */
	public void switchCardNo() {
		if (activity.getCardNumbers().length > 0) {
			cardNo = activity.getCardNumbers()[activity.getSelectedIndex()].split(",")[0];
			cardNoText.setText(UtilMethod.getCardNoShowFormat(cardNo, false));
		}
	}
	/**
	 * The pin is read from passwordEdit even when the row is hidden, in which case it is whatever
	 * text the field holds. The cardStatus value "9" is the same one onLossConfirmed writes into
	 * the local card list, so the two must be changed together.
	 */
	public void submitReportLoss() {
		String cardPassword = passwordEdit.getText().toString();
		JSONObject jsonParam = new JSONObject();
		try {
			jsonParam.put("cardNo", cardNo);
			jsonParam.put("token", activity.sharedPreferences
					.getString("inhon2token", null));
			jsonParam.put("phoneNo", activity.sharedPreferences.getString(
					"inhon2phone", null));
			jsonParam.put("pin", cardPassword);
			jsonParam.put("cardStatus", "9");
			jsonParam=UtilMethod.putCommonParams(activity, jsonParam);
		} catch (JSONException e) {
			Log.e("ReportCardLossFragment", e.getMessage());
		}
		HttpRequest req = new HttpRequest();
		req.setRequest(ApiConstants.REPORT_CARD_LOSS, jsonParam.toString());
			// The loading dialog opened here is closed by LossReportCallback, through removeDialog
			// on success or dismissLoadingDialog on failure.
			req.execute(new LossReportCallback());
			activity.showDialog(AbActivity.DIALOG_LOADING); 
	}
	@Override
	  public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	 }
	/**
	 * Response codes other than those listed are ignored silently, which leaves the password row
	 * as it was.
	 */
	public class CardInfoCallback extends BaseCallback{
		@Override
		public void onSuccess(JSONObject resp) {
			try {
				String respCode = resp.getString("respCode");
				String respDesc="";
				if(resp.has("respDesc")){
					respDesc = resp.getString("respDesc");
				}
				if ("00".equals(respCode)) {
					cardType = resp.getString("cardType");
					// If cardKind is missing, getString throws and the catch only prints the
					// error, so the visibility switch below is skipped even though cardType was
					// already stored.
					resp.getString("cardKind");
					if ("E".equals(cardType)) {
						passwordLayout.setVisibility(View.VISIBLE);
						passwordEdit.setVisibility(View.VISIBLE);
					} else {
						passwordEdit.setVisibility(View.GONE);
						passwordLayout.setVisibility(View.GONE);
					}
				} else if ("J1".equals(respCode)) {
					activity.showToast(getResources().getString(R.string.member_card_no_here));
				} else if ("S3".equals(respCode)) {
					activity.showToast(getResources().getString(R.string.member_card_not_mine));
				} else if("C0".equals(respCode)){
					activity.showToast(getResources().getString(R.string.card_illegal));
				} else if ("T6".equals(respCode)||"J8".equals(respCode)) {
					// Both T6 and J8 hand the code and description to the shared login-expiry
					// handler.
					UtilMethod.gotoLoginTokenInvalid(activity,respCode,respDesc);
				} else if("B8".equals(respCode)){
					activity.showToast(getResources().getString(R.string.error_format_info));

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure() {
			activity.dismissLoadingDialog();
		}
	}
	public class LossReportCallback extends BaseCallback {
		@Override
		public void onSuccess(JSONObject resp) {
			// Dialog id 0 matches the showDialog(AbActivity.DIALOG_LOADING) in submitReportLoss.
			activity.removeDialog(AbActivity.DIALOG_LOADING);
			// respCode stays null when resp is null or has no respCode, and that falls through to
			// the generic failure toast. A missing respDesc throws only after respCode has been
			// read, so the code is still acted on.
			String respCode = null;
			String respDesc ="";
			if (resp != null) {
				try {
					respCode = resp.getString("respCode");
					respDesc = resp.getString("respDesc");
				} catch (JSONException e) {
					Log.e("ReportCardLossFragment", e.getMessage());
				}
			}
			if ("00".equals(respCode)) {
				onLossConfirmed(activity.getResources().getString(R.string.report_card_loss),
						activity.getResources().getString(R.string.report_loss_success));
				// Also finishes the card screen held in MyCardActivity's static instance, if one
				// exists, while the confirmation dialog above is shown.
				if (MyCardActivity.instance != null) {
					MyCardActivity.instance.finish();
				}
			} else if("T6".equals(respCode)||"J8".equals(respCode)){
				UtilMethod.gotoLoginTokenInvalid(activity,respCode,respDesc);
			}else if ("27".equals(respCode)) {
				activity.showToast(getResources().getString(R.string.member_data_error));
			} else if ("J2".equals(respCode)) {
				activity.showToast(getResources().getString(R.string.member_login_count_limit));
			} else if ("J1".equals(respCode)) {
				activity.showToast(getResources().getString(R.string.member_card_no_here));
			} else {
				activity.showToast(activity.getResources().getString(R.string.report_loss_fail));
			}
		}
		
		@Override
		public void onFailure() {
			activity.dismissLoadingDialog();
		}
	}
	/**
	 * Shows a two-button dialog. Only confirming updates the local state and closes the activity;
	 * cancelling leaves the activity open even though the server already returned "00".
	 */
	private void onLossConfirmed(String title, String message) {
		DialogUtils.TwoButtonDialogListenner callback = new DialogUtils.TwoButtonDialogListenner() {
			@Override
			public void onConfirm() {
				//标记已经挂失
				ArrayList<Card> list = activity.getCardList();
				// Finds cardNo in the activity's list by a linear scan. When no card matches,
				// index stays 0 and the first card is updated; an empty list makes get(0) throw.
				int index = 0;
				for (int i = 0; i < list.size(); i++) {
					Card card = list.get(i);
					if (cardNo.equals(card.getCardNo())) {
						index = i;
						break;
					}
				}
				list.get(index).setCardStatus("9");
				if (PageFrameActivity.instance != null) {
					// Pushes the same updated list to PageFrameActivity's static instance when one
					// exists.
					PageFrameActivity.instance.setCards(activity.getCardList());
				} 
				Intent intent = new Intent();
				intent.putExtra("cardList", activity.getCardList());
				// Result code 1001 carries the full card list back to the caller in the cardList
				// extra.
				activity.setResult(1001, intent);
				activity.finish();
			}
			@Override
			public void onCancel() {
				
			}
		};
		DialogUtils.createTwoButton(activity, title, message, "", "", true, true, callback);
	}
	/**
	 * bPass stays true when the password row is hidden, so cards whose type is not "E" go straight
	 * to the confirmation dialog. When the check fails, only a toast is shown and no request is
	 * sent.
	 */
	private void validateAndConfirm(String title,String message){
		boolean bPass = true;
		if(passwordLayout.getVisibility() == View.VISIBLE){
			if(!checkPasswordInput()){
				bPass = false;
			}
		}
		if(bPass){
			DialogUtils.TwoButtonDialogListenner callback = new DialogUtils.TwoButtonDialogListenner() {
			@Override
			public void onConfirm() {
				submitReportLoss();
			}
			@Override
			public void onCancel() {
			}
		};
			// submitReportLoss runs only from the dialog's confirm button; cancelling sends
			// nothing.
			DialogUtils.createTwoButton(activity, title, message, "", "",true,true, callback);
		}else{
			activity.showToast(R.string.error_card_password);
		}
	}
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
	/**
	 * Only forwards the event to the analytics agent; cardNo changes through switchCardNo, not
	 * here.
	 */
	@Override
	@Instrumented
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long arg3) {
		VdsAgent.onItemSelected(this, parent, view, pos, arg3);
	}

	/**
	 * This and the overrides below call super and then report the event to the analytics agent.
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
