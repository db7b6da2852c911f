/*
 * Collects a six-digit payment password twice on one two-stage screen, then submits it as a new
 * password or as a change to an existing one. Each grid listener keeps its field holding either
 * six digits or "". The next button checks the first entry against existPayPw and swaps in the
 * second grid. The confirm button compares both entries, checks the network and calls submitPwd,
 * whose server reply picks the next screen or a message. The activity registers with
 * PasswordManager in initPageData and unregisters in onDestroy, and handleStep returns it to the
 * first stage or closes it.
 */
package com.evdavel.android.shopping.activity.setpw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.request.PostRequest;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.lwy.callback.MemberChecker;
import com.evdavel.android.shopping.activity.BaseActivity;
import com.evdavel.android.shopping.salf.PasswordEncryptor;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.DialogUtils;
import com.evdavel.android.shopping.utils.NetworkDetector;
import com.solrito.commons.commonutils.ToastUtils;
import com.evdavel.android.view.GridPwView.GridPasswordView;
import com.evdavel.android.view.GridPwView.PasswordType;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPwActivity extends BaseActivity implements OnClickListener, PasswordListener {

    private TextView titleText, desc01Text, desc02Text;
    private Button nextBtn, nextAgainBtn;
    private LinearLayout leftTitleBtn;
    private GridPasswordView passwordView, passwordViewAgain;

    /**
     * Each holds either "" or exactly six characters, set by the grid listeners in initViews;
     * handleStep(1) resets both to "".
     */
    private String firstPwd = "", secondPwd = "";
    /**
     * Read from the "existPayPw" extra in initPageData, so it is null if a caller launches the
     * screen without that extra.
     */
    private String existPayPw = "";
    private boolean isSetMode = false; //true:设置支付密码 false:修改支付密码
    private int code = 194;

    /**
     * existPayPw must be non-null, because the first-entry check calls equals on it. Pass "" when
     * no password exists yet. When isSetMode is false, it is also sent as the old password.
     */
    public static void start(Context mContext, String existPayPw, boolean isSetMode) {
        Intent intent = new Intent(mContext, PayPwActivity.class);
        intent.putExtra("existPayPw", existPayPw);
        // The flag travels under the key "isFlag", which initPageData reads back into isSetMode.
        intent.putExtra("isFlag", isSetMode);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        // The layout must be set before initViews, because initViews looks the views up by id.
        setContentView(R.layout.pay_pw);

        // initPageData runs first so the PasswordManager registration and the intent values are in
        // place before any view listener can fire.
        initPageData();
        initViews();
    }

    /**
     * Step 0 closes the screen. Step 1 rebuilds the first-entry stage: texts, cleared grids, both
     * entries reset to "", focus and keyboard on the first grid, and the second grid and confirm
     * button hidden. These are the numbers this class passes to DialogUtils.showDialog, 0 for
     * giving up and 1 for a mismatch. Other values do nothing.
     */
    @Override
    public void handleStep(int step) {

        switch (step) {
            case 0:
                finish();
                break;

            case 1:
                titleText.setText(R.string.input_pay_pw);
                desc01Text.setText(R.string.please_input_pay_pw);
                desc02Text.setText(R.string.pay_pw_six_nums);
                desc02Text.setVisibility(View.VISIBLE);
                passwordView.clearPassword();
                passwordViewAgain.clearPassword();
                firstPwd = "";
                secondPwd = "";

                // Focus moves to the first grid while the second loses it, so keyboard input can
                // only reach the grid being shown.
                passwordView.setFocusable(true);
                passwordView.showKeyboard();
                passwordViewAgain.setFocusable(false);

                passwordView.setVisibility(View.VISIBLE);
                nextBtn.setVisibility(View.VISIBLE);
                passwordViewAgain.setVisibility(View.GONE);
                nextAgainBtn.setVisibility(View.GONE);

                break;
        }
    }

    @Override
    public void onReady() {

    }

    private void initPageData() {
        PasswordManager.register(this);

        Intent intent = getIntent();
        // getBooleanExtra defaults to false, so a launch without the flag runs in change mode.
        isSetMode = intent.getBooleanExtra("isFlag", false);
        existPayPw = intent.getStringExtra("existPayPw");
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.title_text);
        nextBtn = (Button) findViewById(R.id.payNextBtn);
        nextAgainBtn = (Button) findViewById(R.id.payNextAgainBtn);
        desc01Text = (TextView) findViewById(R.id.desc01Tx);
        desc02Text = (TextView) findViewById(R.id.desc02Tx);
        leftTitleBtn = (LinearLayout) findViewById(R.id.left_title_btn);
        passwordView = (GridPasswordView) findViewById(R.id.gpv_normal);
        passwordViewAgain = (GridPasswordView) findViewById(R.id.gpv_normal_again);
        passwordView.setPasswordType(PasswordType.NUMBER);
        passwordViewAgain.setPasswordType(PasswordType.NUMBER);
        // Stores the entry only when all six digits are present: "12345" leaves firstPwd as "",
        // and "123456" sets it to "123456". An empty string is ignored, so clearing the grid does
        // not by itself reset firstPwd; handleStep(1) does that.
        passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            public void onTextChanged(String psw) {
                if (!"".equals(psw)) {
                    if (psw.length() == 6) {
                        firstPwd = psw;
                    } else {
                        firstPwd = "";
                    }
                }
            }

            public void onInputFinish(String psw) {
            }
        });
        // Same rule as the first grid, feeding secondPwd for the confirmation stage.
        passwordViewAgain.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            public void onTextChanged(String psw) {
                if (!"".equals(psw)) {
                    if (psw.length() == 6) {
                        secondPwd = psw;
                    } else {
                        secondPwd = "";
                    }
                }
            }

            public void onInputFinish(String psw) {
            }
        });
        // Sets up the first-entry stage that handleStep(1) later rebuilds; the second grid starts
        // without focus.
        titleText.setText(R.string.input_pay_pw);
        desc01Text.setText(R.string.please_input_pay_pw);
        desc02Text.setText(R.string.pay_pw_six_nums);
        passwordView.setFocusable(true);
        passwordView.showKeyboard();
        passwordViewAgain.setFocusable(false);

        leftTitleBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        nextAgainBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Like the hardware back key in onKeyDown, the title-bar button only asks whether to
            // give up; the dialog's step 0 does the closing.
            case R.id.left_title_btn:
                DialogUtils.showDialog(this, getResources().getString(R.string.pay_pw_is_give_up), 0);
                break;
            // Stage one: any six-digit entry that differs from existPayPw moves on to stage two.
            // With existPayPw as "" (set mode), every entry passes. In change mode, re-entering
            // the old password (for example "123456" against "123456") takes the else-if and shows
            // pay_pw_set_error.
            case R.id.payNextBtn:
                if (!"".equals(firstPwd)) {
                    if (firstPwd.length() == 6) {
                        if (!existPayPw.equals(firstPwd)) {
                            passwordView.setVisibility(View.GONE);
                            nextBtn.setVisibility(View.GONE);
                            passwordViewAgain.setVisibility(View.VISIBLE);
                            nextAgainBtn.setVisibility(View.VISIBLE);

                            titleText.setText(R.string.input_pay_pw);
                            desc01Text.setText(R.string.input_pay_pw_again);
                            desc02Text.setVisibility(View.INVISIBLE);

                            passwordView.setFocusable(false);
                            passwordViewAgain.setFocusable(true);
                            passwordViewAgain.showKeyboard();
                        } else if (!"".equals(existPayPw) && existPayPw.equals(firstPwd)) {
                            //新密码与原密码相同
                            Toast.makeText(PayPwActivity.this, R.string.pay_pw_set_error, Toast.LENGTH_LONG)
                                         .show();
                        }
                    } else {
                        Toast.makeText(PayPwActivity.this, R.string.pay_pw_error, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(PayPwActivity.this, R.string.pay_pw_error, Toast.LENGTH_LONG).show();
                }

                break;
            // Stage two: the entries must match. For example, "123456" and "123465" open the
            // mismatch dialog with step 1, which restarts stage one. A match is submitted only
            // when NetworkDetector reports a state other than 0.
            case R.id.payNextAgainBtn:

                if (!"".equals(secondPwd)) {
                    if (secondPwd.length() == 6) {
                        if (firstPwd.equals(secondPwd)) {
                            if (NetworkDetector.getNetworkState(PayPwActivity.this) != 0) {

                                // firstPwd is sent as both new values because it was just found
                                // equal to secondPwd; existPayPw is passed as the old password but
                                // only used in change mode.
                                submitPwd(PayPwActivity.this, existPayPw, firstPwd, firstPwd, isSetMode);
                            } else {
                                Toast.makeText(PayPwActivity.this, R.string.net_errors_message, Toast.LENGTH_LONG)
                                     .show();
                            }
                        } else {
                            DialogUtils.showDialog(this, getResources().getString(R.string.pay_pw_not_same), 1);
                        }
                    } else {
                        Toast.makeText(PayPwActivity.this, R.string.pay_pw_error, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(PayPwActivity.this, R.string.pay_pw_error, Toast.LENGTH_LONG).show();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Encrypts each password with its own PasswordEncryptor and picks the endpoint by mode. Set
     * mode sends password1 and password2 to setPayPwUrl; change mode sends oldPassword,
     * newPassword1 and newPassword2 to changePayPwUrl. The token and member id come from stored
     * preferences. The map is handed to MemberChecker rather than added to the request here, and
     * the request is tagged with the calling activity. The loading dialog is dismissed in both
     * callbacks.
     */
    public void submitPwd(BaseActivity mCallActivity, final String oldPwd, final String newPwd1, final String newPwd2,
                          final boolean isSetMode) {
        showLoadingDialog();
        String storedToken = UtilMethod.getSPToken(mCallActivity);
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("token", storedToken);
        param.put("memberId", mCallActivity.sharedPreferences.getString("inhon2memberid", ""));

        String url;
        if (isSetMode) {
            param.put("password1", new PasswordEncryptor().encrypt(newPwd1));
            param.put("password2", new PasswordEncryptor().encrypt(newPwd2));
            url = ApiConstants.setPayPwUrl;
        } else {
            param.put("oldPassword", new PasswordEncryptor().encrypt(oldPwd));
            param.put("newPassword1", new PasswordEncryptor().encrypt(newPwd1));
            param.put("newPassword2", new PasswordEncryptor().encrypt(newPwd2));
            url = ApiConstants.changePayPwUrl;
        }

        ((PostRequest) com.lzy.okgo.OkGo.<String>post(url)
                    .tag(mCallActivity))
                    .execute(new MemberChecker(mCallActivity, 0, param) {
                        // "00" opens the success screen; F1, F2 and F3 show fixed messages; T6
                        // goes to login; any other code shows respDesc, or login_fail if that is
                        // empty. A body that is not JSON or lacks respCode, or an unknown code
                        // without respDesc, ends in the JSONException catch and shows nothing to
                        // the user.
                        @Override
                        public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                            PayPwActivity.this.dismissLoadingDialog();
                            if (response != null) {
                                String responseContent = response.body();
                                if (!"".equals(responseContent)) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(responseContent);
                                        String respCode = jsonObject.getString("respCode");
                                        if ("00".equals(respCode)) {
                                            PayPwSuccActivity.start(PayPwActivity.this);
                                        } else if ("F1".equals(respCode)) {
                                            ToastUtils.showToast(PayPwActivity.this.getResources()
                                                                                                 .getString(R.string.pay_pw_not_same));

                                        } else if ("F2".equals(respCode)) {
                                            //密码不存在
                                            ToastUtils.showToast(PayPwActivity.this.getResources()
                                                                                                 .getString(R.string.pay_pw_no_exist));
                                        } else if ("F3".equals(respCode)) {
                                            //原密码错误
                                            ToastUtils.showToast(PayPwActivity.this.getResources()
                                                                                                 .getString(R.string.exist_input_type_error));
                                        } else if ("T6".equals(respCode)) {
                                            UtilMethod.gotoLoginTokenInvalid(PayPwActivity.this, respCode, "");
                                        } else {
                                            String respDesc = jsonObject.getString("respDesc");
                                            if (!"".equals(respDesc)) {
                                                ToastUtils.showToast(respDesc + "");
                                            } else {
                                                ToastUtils.showToast(PayPwActivity.this.getResources()
                                                                                                     .getString(R.string.login_fail) + "");
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        // super.onError runs first so MemberChecker's own error handling still
                        // happens. A 500 status shows a fixed "not connected" message; any other
                        // status shows the HTTP message text.
                        @Override
                        public void onError(com.lzy.okgo.model.Response<String> response) {
                            super.onError(response);
                            PayPwActivity.this.dismissLoadingDialog();
                            if (response.code() == 500) {
                                ToastUtils.showToast(PayPwActivity.this.getResources()
                                                                                     .getString(R.string.not_connect_to_server) + "");
                            } else {
                                ToastUtils.showToast(response.message() + "");
                            }
                        }
                    });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so the activity is not popped directly; the give-up
        // dialog with step 0 decides.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DialogUtils.showDialog(this, getResources().getString(R.string.pay_pw_is_give_up), 0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the PasswordManager.register call in initPageData.
        PasswordManager.unregister(this);
    }
}
