/*
 * Lets the user pay a takeout order with Alipay or WeChat Pay, and moves to the result screen on
 * success. onCreate wires the views, then reads the fee, order and store from the launching
 * Intent. The two payment rows toggle which of two radio images is selected, and the pay button
 * branches on that state. Each branch builds a request on a background thread, signed with a
 * seconds timestamp, asks the server for payment parameters and hands them to the payment SDK.
 * Alipay's result returns through messageHandler and WeChat's through onPayResult, and both end in
 * navigateToResult.
 */
package com.evdavel.android.shopping.activity.takeout;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.evdavel.android.R;
import com.evdavel.android.model.PayOrderInfo;
import com.evdavel.android.alipay.PayResult;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.ApiRequest;
import com.evdavel.android.net.RequestError;
import com.evdavel.android.shopping.activity.BaseActivity;
import com.evdavel.android.shopping.data.request.RequestDispatcher;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.sign.SignUtils;
import com.evdavel.android.wxapi.WXPayEntryActivity;
import com.evdavel.android.wxapi.WxPayInfo;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

public class TakeoutPayActivity extends BaseActivity implements OnClickListener, com.evdavel.android.wxapi.WXPayEntryActivity.WxPayListener {
	private LinearLayout leftTitleButton;
	private TextView titleText;
	private TextView feeText, payFeeText;
	private TextView orderNumberText;
	private RelativeLayout zhifubaoLayout, weixinLayout;
	private ImageView weixinRadio, aliRadio;
	private Button payButton;

	/**
	 * Amount shown here and forwarded to the result screen; it is replaced by the Intent's
	 * total_fee, which falls back to 0.01 when absent.
	 */
	private Double totalFee = 0.00;
	/**
	 * Filled from the Intent: orderId goes with the WeChat request and to the result screen,
	 * storeId only with the Alipay request, and orderNo is only displayed.
	 */
	private String orderId = "";
	private String orderNo = "";
	private String storeId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_takeout_pay);

		initViews();
		setListeners();
		initPageData();
	}
	
	private void initViews() {
		leftTitleButton = (LinearLayout) findViewById(R.id.left_title_btn);
		leftTitleButton.setVisibility(View.VISIBLE);
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("支付");
		feeText = (TextView)findViewById(R.id.txt_fee);
		payFeeText = (TextView)findViewById(R.id.txt_pay_fee);
		orderNumberText = (TextView)findViewById(R.id.txt_order_number);
		zhifubaoLayout = (RelativeLayout)findViewById(R.id.rl_zhifubao);
		weixinLayout = (RelativeLayout) findViewById(R.id.rl_weixin);
		weixinRadio = (ImageView)findViewById(R.id.img_weixin_radio);
		aliRadio = (ImageView)findViewById(R.id.img_ali_radio);
		payButton = (Button)findViewById(R.id.btn_pay);
		
		// Preselects WeChat so one method is selected from the start; the row handlers keep the
		// pair exclusive, so the pay button always finds one selected.
		weixinRadio.setSelected(true);
	}
	
	private void setListeners() {
		leftTitleButton.setOnClickListener(this);
		weixinLayout.setOnClickListener(this);
		zhifubaoLayout.setOnClickListener(this);
		payButton.setOnClickListener(this);
	}

	private void initPageData() {
		totalFee = getIntent().getDoubleExtra("total_fee", 0.01);
		orderId = getIntent().getStringExtra("order_id");
		orderNo = getIntent().getStringExtra("order_no");
		storeId = getIntent().getStringExtra("store_id");

		// Concatenating a Double uses Double.toString, so 12.5 shows as "12.5元" and 12.0 as
		// "12.0元".
		feeText.setText(totalFee + "元");
		payFeeText.setText(totalFee + "元");
		orderNumberText.setText(orderNo);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_title_btn:
			finish();
			break;
		case R.id.rl_zhifubao:
			aliRadio.setSelected(true);
			weixinRadio.setSelected(false);
			break;
			
		case R.id.rl_weixin:
			aliRadio.setSelected(false);
			weixinRadio.setSelected(true);
			break;
			
		case R.id.btn_pay:
			// Alipay is checked first, but with the exclusive toggling only one branch can match.
			if (aliRadio.isSelected()) {
				payWithAlipay();
			} else if (weixinRadio.isSelected()) {
				payWithWeixin();
			}
			break;
		}
	}
	
	private void payWithAlipay() {
		// The loading dialog is removed in both the success and error callbacks below.
		showDialog(DIALOG_LOADING);

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Keeps the first 10 digits of the 13-digit millisecond clock, i.e. whole seconds
				// (1234567890123 becomes 1234567890). The same value is sent and signed together
				// with SIGN_PREFIX, so the two agree.
				long timestamp = Long.parseLong(String.valueOf(System.currentTimeMillis()).toString().substring(0, 10));
				String sign = SignUtils.sign(ApiConstants.SIGN_PREFIX + timestamp, SignUtils.getSignKey());

				HashMap<String, String> params = new HashMap<String, String>();
				params.put("timestamp", "" + timestamp);
				params.put("sign", sign);
				// Only the store is sent for Alipay; the order id is not part of this request.
				params.put("store_id", storeId);

				ApiRequest storeRequest = new ApiRequest(TakeoutPayActivity.this, ApiConstants.TAKEOUT_ALIPAY_INFO_URL, params, null, new ApiRequest.SuccessListener2() {
					@Override
					public void onSuccess(JsonObject data, String rep, String msg) {
						removeDialog(DIALOG_LOADING);
						// Only rep 10000 counts as success; any other code shows the server's msg.
						if (rep.equals("10000")) {
							PayOrderInfo payInfo = new Gson().fromJson(data.get("data"), PayOrderInfo.class);
							
							// PayTask.pay blocks until the user leaves the Alipay flow, so it runs
							// on its own thread and passes the raw result string back through
							// messageHandler with what = 1.
							Runnable payRunnable = new Runnable() {
								@Override
								public void run() {
									PayTask alipay = new PayTask(TakeoutPayActivity.this);
									String result = alipay.pay(payInfo.getOrderInfo(), true);
									
									Message msg = new Message();
						    		msg.what = 1;
						    		msg.obj = result;
						            messageHandler.sendMessage(msg);
								}
							};

							Thread payThread = new Thread(payRunnable);
							payThread.start();
						} else {
							Toast.makeText(TakeoutPayActivity.this, msg, Toast.LENGTH_SHORT).show();
						}
					}
				}, new ApiRequest.ErrorListener() {
					@Override
					public void onError(RequestError ce) {
						removeDialog(DIALOG_LOADING);
					}
				}, true);

				RequestDispatcher.dispatch(TakeoutPayActivity.this, storeRequest);
			}
		}).start();
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views and start activities.
	 */
	private Handler messageHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.getResult();//同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				
				// Only 9000 leads to the result screen; every other status keeps this page open so
				// the user can try again.
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(TakeoutPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					
					navigateToResult("支付宝支付");
				} else {
					// 判断resultStatus 为非"9000"则代表可能支付失败
					// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(TakeoutPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
					} else if (TextUtils.equals(resultStatus, "6001")) {
						Toast.makeText(TakeoutPayActivity.this, "取消支付", Toast.LENGTH_SHORT).show();
					} else {
						// 其他值就可以判断为支付失败，包括系统返回的错误
						Toast.makeText(TakeoutPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
		};
	};

	private void payWithWeixin() {
		// Registers this activity so WXPayEntryActivity can call onPayResult when WeChat returns.
		WXPayEntryActivity.setWxPayListener(this);
		
		showDialog(DIALOG_LOADING);
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				long timestamp = Long.parseLong(String.valueOf(System.currentTimeMillis()).toString().substring(0, 10));
				String sign = SignUtils.sign(ApiConstants.SIGN_PREFIX + timestamp, SignUtils.getSignKey());

				HashMap<String, String> params = new HashMap<String, String>();
				params.put("timestamp", "" + timestamp);
				params.put("sign", sign);
				params.put("member_id", UtilMethod.getUid(TakeoutPayActivity.this));
				params.put("order_id", orderId);
				// The WeChat request identifies the member and the order and sends payment_type 3,
				// unlike the Alipay request.
				params.put("payment_type", "3");
				
				ApiRequest weixinRequest = new ApiRequest(TakeoutPayActivity.this, ApiConstants.TAKEOUT_WX_PAY_URL, params, null, new ApiRequest.SuccessListener2() {
					@Override
					public void onSuccess(JsonObject data, String rep, String msg) {
						removeDialog(DIALOG_LOADING);
						if (rep.equals("10000")) {
							WxPayInfo payInfo = new Gson().fromJson(data.get("data"), WxPayInfo.class);
							startWxPay(payInfo);
						} else {
							Toast.makeText(TakeoutPayActivity.this, msg, Toast.LENGTH_SHORT).show();
						}
					}
				}, new ApiRequest.ErrorListener() {
					@Override
					public void onError(RequestError ce) {
						removeDialog(DIALOG_LOADING);
					}
				}, true);

				RequestDispatcher.dispatch(TakeoutPayActivity.this, weixinRequest);
			}
		}).start();
	}

	private void startWxPay(WxPayInfo payInfo) {
		// Every PayReq field is copied from the server's WxPayInfo; the app id is registered
		// before sendReq hands the request to the WeChat app.
		IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), payInfo.getAppId());
		api.registerApp(payInfo.getAppId());
		
		PayReq req = new PayReq();
		req.appId = payInfo.getAppId();
		req.nonceStr = payInfo.getNonceStr();
		req.packageValue = payInfo.getPackageValue();
		req.partnerId = payInfo.getPartnerId();
		req.prepayId = payInfo.getPrepayId();
		req.timeStamp = payInfo.getTimeStamp();
		req.sign = payInfo.getSign();
		
		api.sendReq(req);
	}

	@Override
	public void onRefreshData() {
		
	}

	@Override
	public void onPayResult(int errCode, String message) {
		// Only errCode 0 moves on; any other code leaves this screen open with no message.
		switch (errCode) {
		case 0: // 支付成功
			// Navigation waits 500 ms through a Handler on the calling thread's looper.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					navigateToResult("微信支付");
				}
			}, 500);
			break;

		default:
			break;
		}
	}

	/**
	 * The label passed in is shown on the result screen as the payment type. RESULT_OK is set
	 * before finish so the launching activity receives it.
	 */
	private void navigateToResult(String payType) {
		Intent intent = new Intent(TakeoutPayActivity.this, TakeoutPayResultActivity.class);
		intent.putExtra("order_id", orderId);
		intent.putExtra("pay_type", payType);
		intent.putExtra("total_fee", totalFee);
		startActivity(intent);
		
		setResult(RESULT_OK);
		finish();
	}
	
}
