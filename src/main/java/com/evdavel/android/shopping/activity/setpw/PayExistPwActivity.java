/*
 * Asks the user to re-enter the existing six-digit numeric pay password and checks it with the
 * server before a new one can be set. The grid view's text listener keeps a password field that
 * holds the text only when exactly six characters are entered. The next button checks that field
 * and then the network, and posts the encrypted value with the token and member id. A response
 * code of 00 opens PayPwActivity with the plain password; other codes show messages. It registers
 * with PasswordManager so handleStep(0) closes it, and unregisters on destroy.
 */
package com.evdavel.android.shopping.activity.setpw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.lwy.callback.MemberChecker;
import com.evdavel.android.shopping.activity.BaseActivity;
import com.evdavel.android.shopping.salf.PasswordEncryptor;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.NetworkDetector;
import com.solrito.commons.commonutils.ToastUtils;
import com.evdavel.android.view.GridPwView.GridPasswordView;
import com.evdavel.android.view.GridPwView.PasswordType;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayExistPwActivity extends BaseActivity implements View.OnClickListener,PasswordListener {

    private GridPasswordView passwordView;
    private TextView desc02Text;
    private LinearLayout leftTitleBtn;
    private TextView titleText;
    private Button nextButton;
    /**
     * Holds either an empty string or a full six-character entry; the next button checks for
     * exactly that.
     */
    private String password = "";
    private TextView desc01Text;

    public static void start(Context context) {
        Intent intent = new Intent(context, PayExistPwActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_pw);

        registerPwListener();
        initViews();
    }

    private void registerPwListener() {
        PasswordManager.register(this);
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.title_text);
        nextButton = (Button) findViewById(R.id.payNextBtn);
        desc01Text = (TextView) findViewById(R.id.desc01Tx);
        desc02Text = (TextView) findViewById(R.id.desc02Tx);
        leftTitleBtn = (LinearLayout) findViewById(R.id.left_title_btn);
        passwordView = (GridPasswordView) findViewById(R.id.gpv_normal);
        passwordView.setPasswordType(PasswordType.NUMBER);
        passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onInputFinish(String psw) {
            }

            @Override
            public void onTextChanged(String psd) {
                if (!"".equals(psd)) {
                    // Partial entries, for example 5 digits after deleting one, reset the field to
                    // empty so the next button rejects them.
                    if (psd.length() == 6) {
                        password = psd;
                    } else {
                        password = "";
                    }
                }
            }
        });

        titleText.setText(R.string.input_pay_pw);
        desc01Text.setText(R.string.pay_pw_exist);
        // INVISIBLE hides the second description line but keeps its space in the layout.
        desc02Text.setVisibility(View.INVISIBLE);
        nextButton.setOnClickListener(this);
        leftTitleBtn.setOnClickListener(this);
    }


    @Override
    public void initData() {

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.left_title_btn:
                this.finish();
                break;
            case R.id.payNextBtn:
                // The length check comes before the network check, so a short entry shows the
                // format error even when offline.
                if(!"".equals(password) && password.length() == 6){
                    if(NetworkDetector.getNetworkState(PayExistPwActivity.this) != 0){
                        verifyOldPassword(PayExistPwActivity.this,password);
                    }else{
                        Toast toast = Toast.makeText(PayExistPwActivity.this,R.string.net_errors_message,Toast.LENGTH_LONG);
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }
                    }
                }else{
                    Toast toast = Toast.makeText(PayExistPwActivity.this,R.string.pay_pw_error,Toast.LENGTH_LONG);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                }
                break;
        }
    }

    /**
     * Shows the loading dialog, which both the success and the error callbacks dismiss.
     */
    public void verifyOldPassword(BaseActivity baseActivity, final String password) {
        showLoadingDialog();
        HashMap<String, String> verifyParams = new HashMap<String, String>();
        verifyParams.put("token", UtilMethod.getSPToken(baseActivity));
        verifyParams.put("memberId", baseActivity.preferences.getString("inhon2memberid", ""));
        // Only the encrypted form is sent; the plain value stays in the final parameter for the
        // next screen.
        verifyParams.put("oldPassword", new PasswordEncryptor().encrypt(password));
        // The parameters are handed to MemberChecker, not set on the request builder here, and the
        // request is tagged with the calling activity.
        OkGo.<String>post(ApiConstants.VERIFY_OLD_PAY_PW_URL).tag(baseActivity).execute(new MemberChecker(baseActivity, 0, verifyParams) {
            @Override
            public void onSuccess(Response<String> response) {
                PayExistPwActivity.this.dismissLoadingDialog();
                String msg = "";
                // A null response or an empty body ends with the dialog dismissed and no message
                // shown.
                if (response != null) {
                    String meg = response.body();
                    if (!"".equals(meg)) {
                        try {
                            JSONObject jsonObject = new JSONObject(meg);
                            String respCode = jsonObject.getString("respCode");
                            // Recognised codes are 00 success, F1 wrong old password, F2 none set,
                            // F3 bad format, and T6, which goes to login as an invalid token. Any
                            // other code shows respDesc, or a generic failure text when that is
                            // empty. A body without respCode or respDesc throws JSONException,
                            // which is only printed.
                            if ("00".equals(respCode)) {//跳新页面设置密码
                                PayPwActivity.start(PayExistPwActivity.this,password,false);
                            } else if ("F1".equals(respCode)) {//原密码错误
                                ToastUtils.showToast(getResources().getString(R.string.exist_input_error));
                            } else if ("F2".equals(respCode)) {//未设置过支付密码
                                ToastUtils.showToast(getResources().getString(R.string.pay_pw_no_exist));
                            } else if ("F3".equals(respCode)) {
                                ToastUtils.showToast(getResources().getString(R.string.exist_input_type_error));
                            }else if("T6".equals(respCode)){
                                UtilMethod.gotoLoginTokenInvalid(PayExistPwActivity.this,respCode,"");
                            }else {
                                msg = jsonObject.getString("respDesc");
                                if (!"".equals(msg)) {
                                    ToastUtils.showToast("" + msg);
                                } else {
                                    ToastUtils.showToast("" + getResources().getString(R.string.login_fail));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                PayExistPwActivity.this.dismissLoadingDialog();
                // HTTP 500 gets a fixed server-unreachable message; any other error code shows the
                // response's own message text.
                if(response.code() == 500){
                    ToastUtils.showToast(""+getResources().getString(R.string.not_connect_to_server));
                }else{
                    ToastUtils.showToast(""+response.message());
                }
            }
        });
    }

    @Override
    public void handleStep(int i) {
        // Step 0 from PasswordManager closes this screen; other steps are ignored.
        switch (i){
            case 0:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PasswordManager.unregister(PayExistPwActivity.this);
    }
}
