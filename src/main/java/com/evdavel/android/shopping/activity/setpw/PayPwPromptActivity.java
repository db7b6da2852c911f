/*
 * Asks users whether they remember their current payment password and routes them to the matching
 * screen: PayExistPwActivity for yes, the SMS identity check in PayPwIndenToSmsActivity for no. It
 * registers with PasswordManager on creation and unregisters on destroy; handleStep with 0 closes
 * it, as does the title-bar back button.
 */
package com.evdavel.android.shopping.activity.setpw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.BaseActivity;

public class PayPwPromptActivity extends BaseActivity implements OnClickListener ,PasswordListener{
	
	private TextView titleText;
	
	private LinearLayout leftTitleBtn;
	private Button rememberBtn,rememberNotBtn;
	
	/**
	 * Read from the "isExistPayPw" extra in initPageData; it is null if the caller supplied no
	 * such extra.
	 */
	private String isExistPayPw = "";

    public static void start(Context mContext, String isExistPayPw){
        Intent intent = new Intent(mContext, PayPwPromptActivity.class);
        intent.putExtra("isExistPayPw", isExistPayPw);
        mContext.startActivity(intent);
    }
    
	@Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        setContentView(R.layout.pay_pw_prompt);
        
        initPageData();
        initViews();
    }

	@Override
	public void handleStep(int step) {

		switch(step){
			case 0:finish();
					break;
	
		}
	}
	
	@Override
	public void onReady() {
		
	}
	
	private void initPageData(){
		PasswordManager.register(this);
		
		isExistPayPw = getIntent().getStringExtra("isExistPayPw");
	}
	
	private void initViews(){
		titleText = (TextView)findViewById(R.id.title_text);
		leftTitleBtn = (LinearLayout)findViewById(R.id.left_title_btn);
		rememberBtn = (Button)findViewById(R.id.remBtn);
		rememberNotBtn = (Button)findViewById(R.id.remNotBtn);
		titleText.setText(R.string.input_pay_pw_agains);
		
		
		leftTitleBtn.setOnClickListener(this);
		rememberBtn.setOnClickListener(this);
		rememberNotBtn.setOnClickListener(this);
	}
	
	@Override
    public void onClick(View v) {
        switch (v.getId()) {
        	case R.id.left_title_btn :
        		finish();
        		break;
        	// Neither choice finishes this screen, so it stays in the back stack until step 0 or
        	// the back button closes it.
        	case R.id.remBtn:
                PayExistPwActivity.start(PayPwPromptActivity.this);
        		break;
        	case R.id.remNotBtn:
                PayPwIndenToSmsActivity.start(PayPwPromptActivity.this);
        		break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PasswordManager.unregister(this);
    }
}
