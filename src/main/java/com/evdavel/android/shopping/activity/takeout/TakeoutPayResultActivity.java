/*
 * Shows the outcome of a takeout payment after asking the server for it. onCreate builds the
 * views, reads order id, fee and pay type from the Intent, and immediately calls fetchPayResult.
 * That method signs its request the same way as the pay screen; on a successful response it fills
 * in the result labels and posts event 1 through EventNotifier. Both the complete button and the
 * back key replace this screen with TakeoutOrdersActivity.
 */
package com.evdavel.android.shopping.activity.takeout;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.ApiRequest;
import com.evdavel.android.net.RequestError;
import com.evdavel.android.shopping.activity.BaseActivity;
import com.evdavel.android.shopping.data.request.EventNotifier;
import com.evdavel.android.shopping.data.request.RequestDispatcher;
import com.evdavel.android.shopping.utils.sign.SignUtils;

import java.util.HashMap;

public class TakeoutPayResultActivity extends BaseActivity {
	private LinearLayout leftTitleButton;
	private TextView titleText;
	private TextView payTypeText, feeText;
	private TextView resultText;
	private TextView invoiceText;
	private Button completeButton;

	private String orderId = "";
	/**
	 * Static, so the value is shared by every instance of this activity and outlives it; each
	 * launch overwrites it in loadIntentData.
	 */
	private static Double totalFee = 0.0;
	private String payType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);

		initViews();
		setListeners();
		loadIntentData();
	}
	
	private void initViews() {
		leftTitleButton = (LinearLayout) findViewById(R.id.left_title_btn);
		leftTitleButton.setVisibility(View.VISIBLE);
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("支付结果");
		resultText = (TextView)findViewById(R.id.txt_result);
		invoiceText = (TextView)findViewById(R.id.txt_invoice);
		feeText = (TextView)findViewById(R.id.txt_fee);
		payTypeText = (TextView)findViewById(R.id.txt_type);
		completeButton = (Button)findViewById(R.id.btn_complete);
	}

	private void setListeners() {
		completeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TakeoutPayResultActivity.this, TakeoutOrdersActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	private void loadIntentData() {
		orderId = getIntent().getStringExtra("order_id");
		// Defaults to 0.0 when the extra is missing.
		totalFee = getIntent().getDoubleExtra("total_fee", 0.0);
		payType = getIntent().getStringExtra("pay_type");
		
		// Must run after the fields above are set, since the request and its callback read
		// orderId, payType and totalFee.
		fetchPayResult();
	}

	private void fetchPayResult() {
		showDialog(DIALOG_LOADING);

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Seconds timestamp from the first 10 digits of the millisecond clock, signed with
				// SIGN_PREFIX exactly as on the pay screen.
				long timestamp = Long.parseLong(String.valueOf(System.currentTimeMillis()).toString().substring(0, 10));
				String sign = SignUtils.sign(ApiConstants.SIGN_PREFIX + timestamp, SignUtils.getSignKey());

				HashMap<String, String> params = new HashMap<String, String>();
				params.put("timestamp", "" + timestamp);
				params.put("sign", sign);
				params.put("order_id", orderId);

				ApiRequest resultRequest = new ApiRequest(TakeoutPayResultActivity.this, ApiConstants.TAKEOUT_PAY_RESULT_URL, params, null, new ApiRequest.SuccessListener2() {
					@Override
					public void onSuccess(JsonObject data, String rep, String msg) {
						removeDialog(DIALOG_LOADING);
						
						// The success callback does not inspect rep or data, so the fixed
						// pay_result string is shown whatever the server's code. The error path
						// only hides the dialog and leaves these labels unset.
						resultText.setText(getString(R.string.pay_result));
						payTypeText.setText(payType);
						feeText.setText(totalFee + "元");
						
						// Posts event 1 to EventNotifier once the result is shown.
						EventNotifier.post(1);
					}
				}, new ApiRequest.ErrorListener() {
					@Override
					public void onError(RequestError ce) {
						removeDialog(DIALOG_LOADING);
					}
				}, true);

				RequestDispatcher.dispatch(TakeoutPayResultActivity.this, resultRequest);
			}
		}).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back goes to the order list instead of taking the default back action; returning
			// true consumes the key.
			startActivity(new Intent(TakeoutPayResultActivity.this, TakeoutOrdersActivity.class));
			finish();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRefreshData() {
		
	}

}
