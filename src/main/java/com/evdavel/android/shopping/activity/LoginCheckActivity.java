/*
 * First login screen. It takes a phone number, checks its length and format, and posts it to the
 * phone-verify API. The server's respCode picks the next screen: a password login, an SMS-code
 * login or registration. Each gets the number plus the store id and routing extras read from the
 * launching intent. The next-step button and the title's right button run the same validation.
 * When a login screen started with request 10101 returns RESULT_OK, this screen also finishes with
 * RESULT_OK, so the success travels back to whoever opened it. Touches outside the focused text
 * field hide the soft keyboard.
 */
package com.evdavel.android.shopping.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import anet.channel.util.StringUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.login.code.SigninCodeActivity;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.HttpRequest;
import com.evdavel.android.shopping.callback.BaseCallback;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.view.textview.ClearEditText;
import com.evdavel.android.util.KeyboardUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginCheckActivity extends BaseActivity {

	private LinearLayout leftTitleBtn, rightTitleBtn;
    private TextView titleText, rightTitleText;
    private ClearEditText phoneInput;
    private Button nextButton;
    /**
     * Refreshed from the input on every submit. PhoneVerifyCallback reads this field when it
     * builds the next screen's intent.
     */
    private String phoneNo= "";
    /**
     * Read from the "storeDatailId" extra and passed on under that same key. It is null when the
     * extra is absent.
     */
    public String storeDetailId = "";
    /**
     * Forwarded as "is_back_main" to the password and SMS-code login screens, and defaults to true
     * when the extra is missing.
     */
    private Boolean isBackMain = true;
    /**
     * goType and goValue are not used on this screen; they are only forwarded to the two login
     * screens. goType stays -1 when the extra is absent.
     */
    private int goType = -1;
    private String goValue = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_login_check);
        initTitleBar();
        goType = this.getIntent().getIntExtra("goType", -1);
        // getStringExtra returns null when the extra is absent, which replaces the "" default of
        // goValue.
        this.goValue = this.getIntent().getStringExtra("goValue");
        this.leftTitleBtn = (LinearLayout) this.findViewById(R.id.left_title_btn);
        this.titleText = (TextView) this.findViewById(R.id.title_text);
        this.rightTitleText = (TextView) this.findViewById(R.id.right_title_text);
        this.rightTitleBtn = (LinearLayout) this.findViewById(R.id.right_title_btn);
        this.phoneInput = (ClearEditText) this.findViewById(R.id.phoneNo);
        this.nextButton = (Button) this.findViewById(R.id.btn_next);
        
        titleText.setText("输入手机号");
        rightTitleText.setText(getString(R.string.next_step));
        phoneInput.setShowType(true);
        phoneInput.setShowMobileType(true);
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
            	VdsAgent.onClick(this, view);
            	validatePhoneAndSubmit();
            }
        });
        this.rightTitleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
            	VdsAgent.onClick(this, view);
            	validatePhoneAndSubmit();
            }
        });
        this.leftTitleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                finish();
            }
        });
        // Opens the soft keyboard on the phone field so typing can start at once.
        KeyboardUtils.showKeyboard(phoneInput);
        this.storeDetailId = getIntent().getStringExtra("storeDatailId");
        this.isBackMain = getIntent().getBooleanExtra("is_back_main", true);
    }

    /**
     * Entry point for both submit buttons. For example, "1381234" (7 characters) gets the "enter a
     * correct number" toast and no request is sent.
     */
    protected void validatePhoneAndSubmit() {
		this.phoneNo = this.phoneInput.getPhoneText();
		// "".endsWith(s) is true only when s is empty, so this branch catches a blank field.
		if ("".endsWith(phoneNo)) {
			Toast pToast =  Toast.makeText(LoginCheckActivity.this, "请输入手机号", Toast.LENGTH_SHORT);
			if (pToast instanceof Toast) {
				VdsAgent.showToast(pToast);
            } else {
            	pToast.show();
            }
		} else if (phoneNo.length() < 11) {
            Toast pToast = Toast.makeText(LoginCheckActivity.this, "请输入正确手机号", Toast.LENGTH_SHORT);
            if (pToast instanceof Toast) {
            	VdsAgent.showToast(pToast);
            } else {
            	pToast.show();
            }
        } else {
        	// Reached with 11 or more characters. Longer input is not rejected here; its format
        	// is checked in submitPhoneVerify.
        	submitPhoneVerify();
        }
	}

	/**
	 * Reads the field again instead of reusing what validatePhoneAndSubmit saw. Only a number
	 * passing UtilMethod.isMobileNO is sent; anything else shows phone_no_error. The body is the
	 * common params plus verifyPhoneNo. The loading dialog opens after the asynchronous call
	 * starts, and the callback dismisses it.
	 */
	public void submitPhoneVerify() {
		this.phoneNo = phoneInput.getPhoneText();
        UtilMethod.isMobileNO(phoneNo);

        if (!TextUtils.isEmpty(phoneNo) && UtilMethod.isMobileNO(phoneNo)) {
        	JSONObject jsonObject = UtilMethod.putCommonParams(LoginCheckActivity.this, new JSONObject());
            try {
                jsonObject.put("verifyPhoneNo", phoneNo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpRequest httpRequest = new HttpRequest();
            httpRequest.setRequest(ApiConstants.VERIFY_PHONE, jsonObject.toString());
            httpRequest.execute(new PhoneVerifyCallback(this));
            showLoadingDialog();
        } else {
            showToast(R.string.phone_no_error);
        }
    }

	/**
	 * Non-static inner class. It reads phoneNo, storeDetailId, isBackMain, goType and goValue from
	 * the enclosing activity when the response arrives, and uses activity for the dialog and
	 * toasts.
	 */
	class PhoneVerifyCallback extends BaseCallback {
        LoginCheckActivity activity;

        public PhoneVerifyCallback(LoginCheckActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(JSONObject jsonObject) {
            activity.dismissLoadingDialog();
            // A null response only dismisses the dialog; no toast or navigation follows.
            if (null != jsonObject) {
                String errorCount = "0";
                String respCode = null;
                String respDesc = "";
                String cardNo = "";
                // Reads run in this order so a failure keeps what came before it. A missing
                // respCode stays null and falls to the error toast. A missing or empty cardNoArea
                // still keeps respCode and leaves cardNo as "". The exception is only logged.
                try {
                    if (jsonObject.has("errorCount")) {
                        errorCount = jsonObject.getString("errorCount");
                    }
                    if (jsonObject.has("respDesc")) {
                        respDesc = jsonObject.getString("respDesc");
                    }
                    respCode = jsonObject.getString("respCode");
                    JSONArray cardNoArea = jsonObject.getJSONArray("cardNoArea");
                    cardNo = cardNoArea.getJSONObject(0).getString("cardNo");
                } catch (JSONException e) {
                    Log.e("HttpPhoneVerifyHandler", e.getMessage());
                }

                // R5 and J9 open login screens with request code 10101, so their RESULT_OK reaches
                // onActivityResult. The two registration branches use startActivity and return
                // nothing here.
                if ("R5".equals(respCode)) {
                	Intent intent = new Intent(LoginCheckActivity.this, LoginStartActivity.class);
                    intent.putExtra("mobile", phoneNo);
                    intent.putExtra("error_count", errorCount);
                    intent.putExtra("storeDatailId", storeDetailId);
                    intent.putExtra("is_back_main", isBackMain);
                    intent.putExtra("goType", goType);
                    intent.putExtra("goValue", goValue);
                    startActivityForResult(intent,10101);
                } else if ("J9".equals(respCode)) {
                    Intent intent = new Intent(LoginCheckActivity.this, SigninCodeActivity.class);
                    intent.putExtra("mobile", phoneNo);
                    intent.putExtra("is_back_main", isBackMain);
                    intent.putExtra("goType", goType);
                    intent.putExtra("goValue", goValue);
                    startActivityForResult(intent,10101);
                } else if ("28".equals(respCode)) { // 未注册
                    Intent intent = new Intent(LoginCheckActivity.this, RegistActivity.class);
                    intent.putExtra("mobile", phoneNo);
                    intent.putExtra("storeDatailId", storeDetailId);
                    startActivity(intent);
                } else if ("R1".equals(respCode)) { // 该手机存在卡号cardNo
                    Intent intent = new Intent(LoginCheckActivity.this, RegistActivity.class);
                    intent.putExtra("mobile", phoneNo);
                    intent.putExtra("storeDatailId", storeDetailId);
                    intent.putExtra("cardNo", cardNo);
                    startActivity(intent);
                } else {
                    // A blank or missing respDesc is replaced by a generic system-error message.
                    if (!StringUtils.isNotBlank(respDesc)) {
                        respDesc = "系统异常!";
                    }
                    activity.showToast(respDesc);
                }
            }
        }

        @Override
        public void onFailure() {
            activity.dismissLoadingDialog();
            // On network failure the dialog is closed first, then UtilMethod's default failure
            // handling runs.
            UtilMethod.handDefaultFailRequest(activity);
        }
    }
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only the first touch of a gesture is checked. The event is always passed to super
		// afterwards, so normal dispatch is unchanged.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View view = getCurrentFocus();
			// isTouchOutsideEditText returns false for a null focus view, so view is non-null
			// whenever hideKeyboard is reached.
			if (isTouchOutsideEditText(view, ev)) {
				hideKeyboard(view.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 输入框是否点击外边
	 * 
	 * @param view
	 * @param event
	 * @return
	 */
	private boolean isTouchOutsideEditText(View view, MotionEvent event) {
		// True only when the focused view is an EditText and the touch lies outside its window
		// bounds from getLocationInWindow. Example: a field at left 40, top 200, 600 wide and 100
		// high is hit only for 40 < x < 640 and 200 < y < 300. The comparisons are strict, so x =
		// 40 counts as outside.
		if (view != null && view instanceof EditText) {
			int[] location = { 0, 0 };
			view.getLocationInWindow(location);
			int left = location[0], top = location[1], bottom = top + view.getHeight(), right = left + view.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				// click EditText
				return false;
			} else {
				// click others
				return true;
			}
		}
		return false;
	}

	/**
	 * 关闭输入法
	 * 
	 * @param token
	 */
	private void hideKeyboard(IBinder token) {
		if (token != null) {
			// HIDE_NOT_ALWAYS leaves the keyboard open if it was shown with SHOW_FORCED.
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * No data load is needed; all setup happens in onCreate.
	 */
	@Override
	public void initData() {
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results from the login screens started with 10101 are acted on. A cancel or any
		// other result leaves this screen open.
		if(10101 == requestCode && Activity.RESULT_OK == resultCode){
			setResult(Activity.RESULT_OK);
			finish();
		}
	}
}
