/*
 * Password management menu that sends the user either to the login password change screen or to a
 * pay password flow chosen by a flag in shared preferences. It registers itself with
 * PasswordManager on create and unregisters on destroy, so a handleStep(0) call reaching it closes
 * this menu. The flag is read once, when the views are built.
 */
package com.evdavel.android.shopping.activity.setpw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.BaseActivity;
import com.evdavel.android.shopping.activity.ChangeMemPasswordActivity;
import com.evdavel.android.shopping.utils.UtilMethod;

public class MangerPwActivity extends BaseActivity implements View.OnClickListener,PasswordListener {


    private RelativeLayout loginPwLayout;

    private RelativeLayout payPwLayout;

    private TextView titleText;

    private LinearLayout leftTitleBtn;

    private TextView payPwDescText;

    /**
     * Holds the preference flag read in initViews: Y leads to the prompt screen, N to
     * PayPwActivity, and the empty default makes the pay row do nothing.
     */
    private String payPwStatus = "";

    public static void start(Context context){
        Intent intent = new Intent(context,MangerPwActivity.class);
        context.startActivity(intent);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manger_pw);

        // Registered before the views are built so PasswordManager steps can close this screen;
        // paired with unregister in onDestroy.
        registerPwListener();

        initViews();
    }

    private void registerPwListener() {
        PasswordManager.register(this);
    }

    private void initViews() {
        titleText = (TextView)findViewById(R.id.title_text);
        payPwDescText = (TextView)findViewById(R.id.payPwDescTx);
        leftTitleBtn = (LinearLayout)findViewById(R.id.left_title_btn);
        loginPwLayout = (RelativeLayout)findViewById(R.id.loginPwLayou);
        payPwLayout= (RelativeLayout)findViewById(R.id.payPwLayou);

        titleText.setText(R.string.manger_pw);

        leftTitleBtn.setOnClickListener(this);
        loginPwLayout.setOnClickListener(this);
        payPwLayout.setOnClickListener(this);

        payPwStatus = UtilMethod.getStringSP(MangerPwActivity.this,"pay_pw_is_set_flag","");
        // Any flag value other than N or Y leaves the layout's own description text.
        if("N".equals(payPwStatus)){
            payPwDescText.setText(R.string.input_pay_pw_set);
        }else if("Y".equals(payPwStatus)){
            payPwDescText.setText(R.string.input_pay_pw_agains);
        }
    }


    @Override
    public void initData() {

    }

    @Override
    @Instrumented
    public void onClick(View v){
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            case R.id.left_title_btn:
                this.finish();
                break;
            case R.id.loginPwLayou:
                openChangePassword(MangerPwActivity.this);
                break;
            case R.id.payPwLayou:
                // Y opens the prompt screen with the flag. N opens PayPwActivity directly with an
                // empty password and true, whereas PayExistPwActivity passes the verified password
                // and false.
                if("Y".equals(payPwStatus)){
                    PayPwPromptActivity.start(MangerPwActivity.this,payPwStatus);
                }else if("N".equals(payPwStatus)){
                    PayPwActivity.start(MangerPwActivity.this,"",true);
                }
                break;
        }
    }

    //修改密码入口
    public void openChangePassword(BaseActivity baseActivity) {
        Intent intent = new Intent();
        intent.setClass(baseActivity, ChangeMemPasswordActivity.class);
        // Started for a result with request code 0 on the given activity; an analytics event is
        // then logged against this activity.
        baseActivity.startActivityForResult(intent,0);
        UtilMethod.umengSelfEvent((Activity) MangerPwActivity.this, "NKB020");
    }

    @Override
    public void handleStep(int i) {
        // Only step 0 is handled; any other step value leaves the screen open.
        switch (i){
            case 0:
                this.finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PasswordManager.unregister(MangerPwActivity.this);
    }
}
