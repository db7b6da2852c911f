/*
 * Handles the reply to a request that sends an SMS verification code. The caller must set the
 * button with setAuthCodeBtn before any reply arrives, since both handlers re-enable it
 * unconditionally. A "00" reply stores the server's vSMSId for later reading through getvSMSId and
 * starts UtilMethod.changeSMSBtnNum on the button; "R9", "T3" and other codes each show their own
 * toast. A null result only dismisses the dialog and re-enables the button.
 */
package com.evdavel.android.shopping.HttpHandler;

import android.util.Log;
import android.widget.Button;

import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.utils.UtilMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpPhoneVerifyHandler extends HttpEventHandler {
	private final static String TAG = "HttpPhoneVerifyHandler";
	/**
	 * Starts as "" and keeps its previous value if a "00" reply lacks the key.
	 */
	String vSMSId = "";
	Button authCodeBtn;
	AbActivity activity;

	public HttpPhoneVerifyHandler(AbActivity activity) {
		this.activity = activity;
	}

	public String getvSMSId() {
		return vSMSId;
	}

	public void setvSMSId(String vSMSId) {
		this.vSMSId = vSMSId;
	}

	public Button getAuthCodeBtn() {
		return authCodeBtn;
	}

	public void setAuthCodeBtn(Button authCodeBtn) {
		this.authCodeBtn = authCodeBtn;
	}


	@Override
	public void httpSucessHandler(JSONObject result) {
		activity.removeDialog(AbActivity.DIALOG_LOADING);
		// The button is re-enabled before parsing, so the user can retry whatever code comes back.
		authCodeBtn.setClickable(true);
		if (result != null) {
			String respCode = null;
			try {
				respCode = result.getString("respCode");
			} catch (JSONException e) {
				Log.e(TAG, e.getMessage());
			}
			if("00".equals(respCode)) { // 发送成功
				try {
					vSMSId = result.getString("vSMSId");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				activity.showToastInThread(R.string.sended_auth_code);
				// Only a successful send hands the button to changeSMSBtnNum; the other branches
				// leave it as re-enabled above.
				UtilMethod.changeSMSBtnNum(authCodeBtn, activity);
			} else if("R9".equals(respCode)) { // 发送过于频繁，请稍后再试
				activity.showToastInThread(R.string.wait_send_sms);
			} else if ("T3".equals(respCode)) {   // 图片验证码有误

              activity.showToast(R.string.warn_img_code_error);
			  
			} else { // 发送失败
				activity.showToastInThread(R.string.sended_auth_code_fail);
			}
		}
	}

	@Override
	public void httpFailHandler() {
		// A transport failure also frees the button so another send can be tried.
		authCodeBtn.setClickable(true);
		UtilMethod.handDefaultFailRequest(activity);
	}
}
