/*
 * Passes SMS code responses to a handler built for the activity. Callers reach that handler's
 * button binding and stored SMS id through this class.
 */
package com.evdavel.android.shopping.callback;

import android.widget.Button;

import com.evdavel.android.shopping.HttpHandler.HttpPhoneVerifyHandler;
import com.evdavel.android.shopping.activity.AbActivity;

import org.json.JSONObject;

/**
 * 短信验证码请求（HttpRequest 的回调）：应答交给 HttpPhoneVerifyHandler（关加载框、恢复按钮、60 秒倒计时、记下 vSMSId）。
 */
public class SmsCodeRequest extends BaseCallback {

	private final HttpPhoneVerifyHandler handler;

	public SmsCodeRequest(AbActivity activity) {
		handler = new HttpPhoneVerifyHandler(activity);
	}

	/** 获取验证码的按钮：请求期间不可点，成功后倒计时 */
	public void bindButton(Button button) {
		handler.setAuthCodeBtn(button);
	}

	/** 最近一次发送成功的短信 id，未发送成功时为 "" */
	public String getSmsId() {
		return handler.getvSMSId();
	}

	@Override
	public void onSuccess(JSONObject response) {
		handler.httpSucessHandler(response);
	}

	@Override
	public void onFailure() {
		handler.httpFailHandler();
	}
}
