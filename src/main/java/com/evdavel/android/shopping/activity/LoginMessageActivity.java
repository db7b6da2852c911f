/*
 * Runs the SMS-code login in a fixed order. requestSmsCode sends a code and keeps the
 * SmsCodeRequest whose SMS id the login needs. verifyAndLogin posts the number, id and code, and
 * LoginResultCallback stores the session data on respCode "00". syncMemberInfo then pushes the
 * profile to the member-sync API before finishWithResult closes the screen. The loggingIn flag
 * blocks a second login request while one runs, and the callback writes cardArea and memberId for
 * finishWithResult to read. The loading dialog opened for the login stays up through the sync and
 * is dismissed in the sync listeners.
 */
package com.evdavel.android.shopping.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import anet.channel.util.StringUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.ApiRequest;
import com.evdavel.android.net.HttpRequest;
import com.evdavel.android.net.RequestError;
import com.evdavel.android.pattern.CreateGesturePasswordActivity;
import com.evdavel.android.shopping.callback.BaseCallback;
import com.evdavel.android.shopping.callback.SmsCodeRequest;
import com.evdavel.android.shopping.manager.ActivityNavigator;
import com.evdavel.android.shopping.manager.LoginRouter;
import com.evdavel.android.shopping.data.request.RequestDispatcher;
import com.evdavel.android.base.JXBlocApplication;
import com.evdavel.android.shopping.utils.AppUtils;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.GestureUtils;
import com.solrito.commons.commonutils.ToastUtils;
import com.evdavel.android.util.PreferenceHelper;
import com.umeng.socialize.utils.Log;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Second login step. It sends an SMS code to the number in the phone field, prefilled from "mobile", and logs in with it.
 * It then syncs member info, routes on using goType and goValue, and returns RESULT_OK.
 */
public class LoginMessageActivity extends BaseActivity{
	private Button sendCodeButton, loginButton;
	private EditText phoneInput, messageCodeInput;
	private PreferenceHelper preferences;
	private LinearLayout leftTitleBtn = null;
	private LinearLayout centerLayout = null;
	private LinearLayout rightTitleBtn = null;
	private TextView titleText = null;
	/**
	 * Replaced on each code send and null until the first one, which verifyAndLogin treats as no
	 * code requested. Its getSmsId supplies vSMSId.
	 */
	private SmsCodeRequest smsSession;
	/**
	 * Set in LoginClickListener and cleared again on every outcome of the login request and on
	 * each validation failure.
	 */
	public boolean loggingIn = false;
	/**
	 * cardArea and memberId come from the login response and are attached to the finishing intent
	 * when non-null.
	 */
	String cardArea = null;
	String memberId = null;
	/**
	 * Starts as the "mobile" extra and is replaced by each number a code is sent to. The login
	 * request sends this value.
	 */
	private String mobile;
    /**
     * Holds the push device token, saved to preferences as "pushToken" after a successful login.
     */
    private String deviceToken = "";
	/**
	 * isBackMain, goType and goValue come from the launching intent and steer finishWithResult.
	 */
	private Boolean isBackMain = true;
	private int goType = -1;
    private String goValue = "";

	@Override
    public void initData() {
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_login_message);
		this.isBackMain = getIntent().getBooleanExtra("is_back_main", true);
		// Inflates a separate login title bar. initViews then hides its center block and right
		// button, leaving the title text and back button.
		titleLayout = (LinearLayout) this.getLayoutInflater().inflate(R.layout.login_title_layout, null);
		setTitleLayout(titleLayout);
		this.goType = this.getIntent().getIntExtra("goType", -1);
		this.goValue = this.getIntent().getStringExtra("goValue");
		// initViews must run before bindListeners, which attaches handlers to the views it looks
		// up.
		initViews();
		bindListeners();
	}

	private void initViews() {
		preferences =  PreferenceHelper.getInstance(this);
		leftTitleBtn= (LinearLayout)findViewById(R.id.left_title_btn);
		rightTitleBtn = (LinearLayout)findViewById(R.id.right_title_btn);
		centerLayout = (LinearLayout)findViewById(R.id.center_ll);
		
		titleText = (TextView)findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		centerLayout.setVisibility(View.GONE);
		rightTitleBtn.setVisibility(View.GONE);
		titleText.setText(getString(R.string.login));
		this.phoneInput = (EditText) this.findViewById(R.id.et_phone_no);
		this.sendCodeButton = (Button) this.findViewById(R.id.bt_send);
        this.messageCodeInput = (EditText) this.findViewById(R.id.et_message_code);
        this.loginButton = (Button) this.findViewById(R.id.loginBtn);
        this.mobile = getIntent().getStringExtra("mobile");
        this.phoneInput.setText(mobile+"");
        // Focus goes to the code field, since the number is prefilled above.
        messageCodeInput.requestFocus();
	}

	private void bindListeners() {
		leftTitleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View arg0) {
				VdsAgent.onClick(this, arg0);
				finish();
			}
		});
		
		sendCodeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                requestSmsCode();
            }
        });
		loginButton.setOnClickListener(new LoginClickListener());
	}
	
	private void requestSmsCode() {
		// Validation and the request body both use the current text of the phone field, which
		// then becomes the number used for login.
		String phoneNo = this.phoneInput.getEditableText().toString();
		// Only a non-empty number passing UtilMethod.isMobileNO is sent. Otherwise a centered
		// warn_phone_no_error toast appears and mobile keeps its previous value.
		if (!TextUtils.isEmpty(phoneNo)&&UtilMethod.isMobileNO(phoneNo)) {
            mobile = phoneNo;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("phoneNo", phoneNo);
                jsonObject.put("oper", "app_login");
                // The common params are added after phoneNo and oper. Any exception here is only
                // logged, and the request still goes out.
                jsonObject = UtilMethod.putCommonParams(LoginMessageActivity.this, jsonObject);
            } catch (Exception e) {
                Log.e("LoginMessageActivity", e.getMessage());
            }
            HttpRequest httpRequest = new HttpRequest();
            httpRequest.setRequest(ApiConstants.SEND_SMS_CODE, jsonObject.toString());
            // A new SmsCodeRequest replaces the previous one on every send, so login uses only the
            // SMS id from the latest send. It is given the send button, and the button is made
            // unclickable right after the request starts.
            smsSession = new SmsCodeRequest(LoginMessageActivity.this);
            smsSession.setSendButton(sendCodeButton);
            httpRequest.execute(smsSession);
            sendCodeButton.setClickable(false);
            showDialog(0);
        } else {
            Toast toast = Toast.makeText(this, getText(R.string.warn_phone_no_error), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            if (toast instanceof Toast) {
            	VdsAgent.showToast(toast);
            } else {
            	toast.show();
            }
        }
	}

	public class LoginClickListener implements View.OnClickListener {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // A tap while a login request is running is ignored.
            if (!loggingIn) {
                loggingIn = true;
                verifyAndLogin();
            }
        }

	}
	
	 private void verifyAndLogin() {
	        AppUtils.hideKeyboard(this);
	        String verifyCode = messageCodeInput.getText().toString().trim();
	        // A code must have been requested and its SMS id received before a login is tried.
	        // Each early exit clears loggingIn so the button works again.
	        if (smsSession == null || StringUtils.isBlank(smsSession.getSmsId())) {
	            ToastUtils.showToast("请获取短信验证码");
	            loggingIn = false;
	            return;
	        }

	        // The code was trimmed above, so whitespace-only input counts as blank.
	        if (StringUtils.isBlank(verifyCode)) {
	            ToastUtils.showToast("请输入短信验证码");
	            loggingIn = false;
	        } else {
		        JSONObject jsonObject = new JSONObject();
		        try {
		            // The login sends the number the latest code was sent to.
		            jsonObject.put("phoneNo", this.mobile);
		            jsonObject.put("vSMSId", smsSession.getSmsId());
		            jsonObject.put("vSMSCode", verifyCode);
		            jsonObject = UtilMethod.putCommonParams(LoginMessageActivity.this, jsonObject);
		        } catch (JSONException e) {
		            e.printStackTrace();
		        }
		        HttpRequest httpRequest = new HttpRequest();
		        httpRequest.setRequest(ApiConstants.SMS_LOGIN, jsonObject.toString());
		        httpRequest.execute(new LoginResultCallback());
		        // A successful login does not dismiss this dialog; the member-sync listeners close
		        // it.
		        showLoadingDialog();
	        }
	        
	 }
	
	 /**
	     * @des 同步用户信息
	     */
	    public void syncMemberInfo() {
	        // The parameters are gathered and the request dispatched on a new background thread.
	        // The phone number sent is the current field text. name is the first name joined
	        // directly to the last name, so "Ann" and "Lee" give "AnnLee".
	        new Thread(new Runnable() {

	            @Override
	            public void run() {
	                HashMap<String, String> _params = new HashMap<String, String>();
	                _params.put("token", UtilMethod.getSPToken(LoginMessageActivity.this));
	                _params.put("member_no", AppUtils.getValue(LoginMessageActivity.this, "inhon2memberid", ""));
	                _params.put("phone_number", phoneInput.getText().toString());
	                _params.put("name", UtilMethod.getStringSP(LoginMessageActivity.this, "inhon2FirstName", "")
	                        + UtilMethod.getStringSP(LoginMessageActivity.this, "inhon2LastName", ""));
	                _params.put("gender", UtilMethod.getStringSP(LoginMessageActivity.this, "inhon2isMale", ""));
	                _params.put("birthday", UtilMethod.getStringSP(LoginMessageActivity.this, "inhon2birthDay", ""));

	                ApiRequest apiRequest = new ApiRequest(LoginMessageActivity.this, ApiConstants.SYNC_MEMBER_INFO, _params,
	                        new ApiRequest.SuccessListener() {
	                            @Override
	                            public void onSuccess(String response,
	                                    String respCode, String respDesc) {

	                            	 // Both "10000" and any other respCode finish the login. Only
	                            	 // "10000" refreshes gesture state; any other code first shows
	                            	 // respDesc in a reminder dialog.
	                            	 if (respCode.equals("10000")) {

		                                 GestureUtils.refresh(LoginMessageActivity.this);
		                                 finishWithResult(cardArea, memberId);
		                             } else {
		                                 showTipDialog(getResources().getString(R.string.reminder), respDesc);

		                                 // 用户信息同步失败也继续完成登录
		                                 finishWithResult(cardArea, memberId);
		                             }
		                             dismissLoadingDialog();
	                            }
	                        }, new ApiRequest.ErrorListener() {
	                    @Override
	                    public void onError(RequestError error) {
	                        // A failed sync also finishes with the login kept, so sync errors
	                        // never block completion.
	                        finishWithResult(cardArea, memberId);

	                        dismissLoadingDialog();
	                    }
	                }, true);
	                RequestDispatcher.dispatch(LoginMessageActivity.this, apiRequest);
	            }
	        }).start();
	    }

	    /**
	     * Builds an intent holding cardArea and memberId when they are non-null, and starts
	     * gesture-password creation first if none exists yet. The intent goes to
	     * ActivityNavigator.prepare and to LoginRouter.route with goType and goValue. The result
	     * set here is plain RESULT_OK without extras.
	     */
	    private void finishWithResult(String cardArea, String memberId) {
	        final Intent intent = new Intent();

	        if (cardArea != null) {
	            intent.putExtra("cardArea", cardArea);
	        }
	        if (memberId != null) {
	            intent.putExtra("memberId", memberId);
	        }
	        if (!UtilMethod.hasCreateGesturePW(LoginMessageActivity.this)) {
	            UtilMethod.startActivityWithParams(LoginMessageActivity.this, CreateGesturePasswordActivity.class, false);
	        }
			ActivityNavigator.prepare(intent, 1);
			// With is_back_main true, the app returns to its main screen before routing.
			if(isBackMain){JXBlocApplication.backToMain();}
			LoginRouter.route(intent, goType, goValue);
			setResult(Activity.RESULT_OK);
			finish();
	    }
	    
	 public class LoginResultCallback extends BaseCallback {

	        @Override
	        public void onSuccess(JSONObject obj) {
	            String resultCode = null;
	            String respDesc = "";
	            // cardArea is cleared on every response so a value from an earlier attempt is not
	            // reused.
	            cardArea = null;

	            if (null != obj) {
	                try {
	                    if (obj.has("respCode")) {
	                        resultCode = obj.getString("respCode");
	                    }

	                    if (obj.has("cardArea")) {
	                        cardArea = obj.getString("cardArea");
	                    }

	                    if (obj.has("memId")) {
	                        memberId = obj.getString("memId");
	                    }

	                    if (obj.has("respDesc")) {
	                        respDesc = obj.getString("respDesc");
	                    }
	                    // AppUtils.processResponse gets the whole response only when every present
	                    // field parsed. A JSONException skips it and clears loggingIn.
	                    AppUtils.processResponse(LoginMessageActivity.this, obj);
	                } catch (JSONException e) {
	                    loggingIn = false;
	                }
	            }
	            // A null response or missing respCode leaves resultCode null and lands in the
	            // generic login_fail branch.
	            if ("00".equals(resultCode)) {
	                loggingIn = false;
	                // login success
	                UtilMethod.storeToken(LoginMessageActivity.this, obj, phoneInput.getText().toString());
	                UtilMethod.saveAccountInfo(LoginMessageActivity.this, obj);
	                UtilMethod.storePersonalInfo(LoginMessageActivity.this, obj, phoneInput.getText().toString());

	                // cardArea is saved, and pushed to a live PageFrameActivity, only when it
	                // holds something other than an empty string or the text "[]".
	                if (cardArea != null && !"".equals(cardArea) && !"[]".equals(cardArea)) {
	                    UtilMethod.storeStringSP(LoginMessageActivity.this, "inhon2cardarea",
	                            cardArea);
	                    if (PageFrameActivity.instance != null) {
	                    	PageFrameActivity.instance.updateCardArea(LoginMessageActivity.this, cardArea);
	                    }
	                }
	                if (memberId != null) {
	                    UtilMethod.storeStringSP(LoginMessageActivity.this,
	                            "inhon2memberid", memberId);
	                }
	                deviceToken = UtilMethod.getDeviceToken(LoginMessageActivity.this);
	                preferences.putString("pushToken",deviceToken);
	                AppUtils.updateLoginFlag(LoginMessageActivity.this,false);
	                // loggingIn was already cleared above; the screen now finishes through
	                // syncMemberInfo.
	                syncMemberInfo();
	            } else {
	            	dismissLoadingDialog();
	            	loggingIn = false;
	            	// Each known code has its own fallback message, used only when respDesc is
	            	// blank. T1 falls back to a fixed SMS-code-error text through ToastUtils
	            	// instead of showToast.
	            	if ("T4".equals(resultCode)) {
	            		showToast(!StringUtils.isNotBlank(respDesc) ? getResources().getString(R.string.login_no_member) : respDesc);
	            	} else if ("T2".equals(resultCode)) {
	            		showToast(!StringUtils.isNotBlank(respDesc) ? getResources().getString(R.string.login_pin_error) : respDesc);
	            	} else if ("27".equals(resultCode)) {
	            		showToast(!StringUtils.isNotBlank(respDesc) ? getResources().getString(R.string.member_data_error) : respDesc);
	            	} else if ("J2".equals(resultCode)) {
	            		showToast(!StringUtils.isNotBlank(respDesc) ? getResources().getString(R.string.member_login_count_limit) : respDesc);
	            	} else if ("J1".equals(resultCode)) {
	            		showToast(!StringUtils.isNotBlank(respDesc) ? getResources().getString(R.string.member_card_no_here) : respDesc);
	            	} else if ("T1".equals(resultCode)) {
	            		ToastUtils.showToast(!StringUtils.isNotBlank(respDesc) ? "短信验证码错误" : respDesc);
	            	} else {
	            		showToast(!StringUtils.isNotBlank(respDesc) ? getResources().getString(R.string.login_fail) : respDesc);
	            	}
	            }
	        }

	        @Override
	        public void onFailure() {
	        	// A network failure resets the guard so the login can be tried again.
	        	loggingIn = false;
                UtilMethod.handDefaultFailRequest(LoginMessageActivity.this);
                dismissLoadingDialog();
	        }
	    }
}
