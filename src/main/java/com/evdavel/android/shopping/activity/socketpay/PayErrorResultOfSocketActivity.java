/*
 * Shows the error page of a socket payment. onCreate reads the "message" extra before initViews
 * fills the title, result and detail texts from it, or from fixed fallback texts, and wires two
 * click targets. The retry button clears the last result type on the shared DynamicCodeActivity
 * instance and finishes only this page. The "完成" title area and the back key both go through
 * closeAll, which finishes that shared instance and drops it before finishing this page.
 */
package com.evdavel.android.shopping.activity.socketpay;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.BaseActivity;
import com.evdavel.android.dynamic.DynamicCodeActivity;

/**
 * Socket支付结果页面异常
 */
public class PayErrorResultOfSocketActivity extends BaseActivity implements View.OnClickListener{
    /**
     * readIntentExtras overwrites this default with getStringExtra, which gives null when the
     * extra is absent, so initViews checks for both null and empty.
     */
    private String message="";
	private TextView titleText;
	private Button againPayBtn;
	private TextView payResText;
	private TextView payMonResText;
	private LinearLayout leftTitleBtn;
	private TextView rightTitleText;
	private RelativeLayout rightTitleLayout;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alipay_socket_error_result);
        // Must run before initViews, because initViews reads message to choose between parsed and
        // fallback texts.
        readIntentExtras();
        initViews();
    }
    
    private void readIntentExtras(){
    	message=getIntent().getStringExtra("message");
    }
    
    private void initViews(){
        titleText=(TextView)findViewById(R.id.title_text);
        againPayBtn=(Button)findViewById(R.id.againPayBtn);
        rightTitleText=(TextView)findViewById(R.id.right_title_text);
        payResText=(TextView)findViewById(R.id.payResTx);
        payMonResText=(TextView)findViewById(R.id.payMonResTx);
        leftTitleBtn=(LinearLayout)findViewById(R.id.left_title_btn);
        rightTitleLayout=(RelativeLayout)findViewById(R.id.right_title_text_rl);
        
        leftTitleBtn.setVisibility(View.INVISIBLE);
		rightTitleText.setText("完成");
		
		// 消息格式: 标题-描述
		if(message!=null && !"".equals(message)){
			// A message such as "A-B" splits into ["A","B"]: A fills both the title and the result
			// text and B the detail text. With "A-B-C", index 1 is still B and C is not shown.
			titleText.setText(""+message.split("-")[0]);
			payResText.setText(""+message.split("-")[0]);
			payMonResText.setText(""+message.split("-")[1]);
		}else{		
			titleText.setText("兑换失败");
			payResText.setText("兑换失败");
			payMonResText.setText("请重新选择支付方式进行支付，已扣除的积分将退还至账户中");
		}
		
		againPayBtn.setOnClickListener(this);
		rightTitleLayout.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.againPayBtn:
			// Only resets the shared instance's last result type; unlike closeAll, it leaves that
			// instance open and finishes this page alone.
			if(DynamicCodeActivity.Companion.getInstancer()!=null){
				DynamicCodeActivity.Companion.getInstancer().setLastResultType(""); 
			}
			finish();
			break;
		case R.id.right_title_text_rl:
			closeAll();
			break;
		default:
			break;
		}
	}
	
	/** 监听返回键，关闭动码页面和当前页面 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeAll();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		// On back, super.onKeyDown is skipped, so closeAll alone decides which pages close.
		return false;
	}
	
	// 销毁所有的动码页面
	private void closeAll() {
		if (DynamicCodeActivity.Companion.getInstancer() != null) {
			DynamicCodeActivity.Companion.getInstancer().finish();
			// Clearing the reference after finish makes later getInstancer checks skip the
			// finished page.
			DynamicCodeActivity.Companion.setInstancer(null);
		}
		finish();
	}

	@Override
	public void onRefreshData() {
	}
}
