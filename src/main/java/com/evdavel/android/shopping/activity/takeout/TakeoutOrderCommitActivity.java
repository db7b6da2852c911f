/*
 * Shows a takeout cart's order summary and posts it as an order. onCreate reads cart totals, store
 * ids and the goods list from the intent, starts a background fetch of the default address, and
 * fills the price texts. The address, note and delivery rows open TakeoutAddressActivity (request
 * 2001), TakeoutAttentionActivity (2003) or a time popup, and their results update addressBean,
 * the note text and hopeTime. submitOrder serializes these with Gson and posts them as a signed
 * request. The submitting flag stops repeated confirms, and event 1 from EventNotifier closes the
 * screen.
 */
package com.evdavel.android.shopping.activity.takeout;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.ApiRequest;
import com.evdavel.android.net.RequestError;
import com.evdavel.android.shopping.activity.BaseActivity;
import com.evdavel.android.shopping.data.request.EventNotifier;
import com.evdavel.android.shopping.data.request.RequestDispatcher;
import com.evdavel.android.shopping.model.takeout.GoodInfo;
import com.evdavel.android.shopping.model.takeout.TakeoutAddressBean;
import com.evdavel.android.shopping.model.takeout.TakeoutGoodsBean;
import com.evdavel.android.shopping.model.takeout.TakeoutGoodsCount;
import com.evdavel.android.shopping.model.takeout.TakeoutInvoiceInfo;
import com.evdavel.android.shopping.model.takeout.TakeoutOrderCommitBean;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.sign.SignUtils;
import com.evdavel.android.shopping.view.DeliveryTimePopup;
import com.evdavel.android.util.PreferenceHelper;
import com.solrito.commons.commonwidget.NoScrollListview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 外卖：订单提交界面
 * 
 */
public class TakeoutOrderCommitActivity extends BaseActivity implements View.OnClickListener, EventNotifier.EventListener {

	// views
	private TextView titleText;
	private LinearLayout leftTitleBtn;
	private LinearLayout locationLayout;
	private LinearLayout deliveryLayout;
	private LinearLayout attentionLayout;
	private LinearLayout invoiceLayout;
	private TextView storeNameText;
	private TextView locationText;
	private TextView deliveryTimeText;
	private EditText invoiceEdit;
	private CheckBox  invoiceCheckBox;
	private NoScrollListview goodsList;
	private TextView discountText;
	private TextView discountFeeText;
	private TextView attentionText;
	private TextView totalText;
	private TextView minusText;
	private TextView payText;
	private TextView saleText;
	private TextView payTotalText;
	private TextView deliveryFeeText;
	private TextView  confirmButton;

	// variables
	private PreferenceHelper cache = null;
	/**
	 * Cart totals arrive as strings; loadOrderData parses them into goodsAmount, discount and
	 * payAmount.
	 */
	private TakeoutGoodsCount goodsCount;
	private List<TakeoutGoodsBean> orderGoods;
	private com.evdavel.android.shopping.adapter.takeout.TakeoutGoodsAdapter goodsAdapter;
	private String endTime = "";
	private Double discount = 0.0;
	private Double saleAmount = 0.0;
	private Double goodsAmount = 0.0;
	private Double payAmount = 0.0;
	/**
	 * The raw entry chosen from the server's time list; it stays empty until a time is picked and
	 * is sent as it is.
	 */
	private String hopeTime = "";
	private TakeoutAddressBean addressBean;
	private String storeId = "";
	private String merchantId = "";
	/**
	 * True from a confirm tap until the commit request answers, or until the invoice check refuses
	 * the order.
	 */
	private Boolean submitting = false;
	/**
	 * The minimum order amount; it defaults to 0 when the extra is absent, so any amount then
	 * passes.
	 */
	private Double minimumAmount = 0.0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_takeout_order_commit);
		// Registered here and unregistered in onDestroy, so onEvent only reaches a live screen.
		EventNotifier.register(this);
		initViews();
		bindListeners();
		loadOrderData();
	}

	private void initViews() {
		leftTitleBtn = (LinearLayout) findViewById(R.id.left_title_btn);
		leftTitleBtn.setVisibility(View.VISIBLE);
		
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("提交订单");

		deliveryLayout = (LinearLayout) findViewById(R.id.ll_dilvery);
		locationLayout = (LinearLayout) findViewById(R.id.ll_location);
		attentionLayout = (LinearLayout) findViewById(R.id.ll_attention);
		invoiceLayout = (LinearLayout) findViewById(R.id.ll_invoice);
		locationText = (TextView) findViewById(R.id.txt_location);
		deliveryTimeText = (TextView) findViewById(R.id.txt_dilvery_time);
		invoiceEdit = (EditText) findViewById(R.id.et_invoice);
		invoiceCheckBox = (CheckBox) findViewById(R.id.cb_invoice);
		storeNameText = (TextView) findViewById(R.id.txt_store_name);
		goodsList = (NoScrollListview) findViewById(R.id.list_view);
		discountText = (TextView) findViewById(R.id.txt_discount);
		discountFeeText = (TextView) findViewById(R.id.txt_discount_fee);
		totalText = (TextView) findViewById(R.id.txt_total);
		minusText = (TextView) findViewById(R.id.txt_minus);
		payText = (TextView) findViewById(R.id.txt_pay);
		saleText = (TextView) findViewById(R.id.txt_sale);
		payTotalText = (TextView) findViewById(R.id.txt_pay_total);
		deliveryFeeText = (TextView) findViewById(R.id.txt_dilvery_fee);
		attentionText = (TextView) findViewById(R.id.txt_attention);
		confirmButton = (TextView) findViewById(R.id.txt_confirm);
	}

	private void bindListeners() {
		leftTitleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				finish();
			}
		});
		
		invoiceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			@Instrumented
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				VdsAgent.onCheckedChanged(this, buttonView, isChecked);
				if (isChecked){
					// checked
					invoiceLayout.setVisibility(View.VISIBLE);
				} else {
					invoiceLayout.setVisibility(View.GONE);
				}
			}
		});
		locationLayout.setOnClickListener(this);
		deliveryLayout.setOnClickListener(this);
		attentionLayout.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		
		// Confirm starts disabled; it is enabled once an address is returned in onActivityResult,
		// or when a time is picked while an address is known.
		confirmButton.setEnabled(false);
	}

	@SuppressWarnings("unchecked")
	private void loadOrderData() {
		
		goodsCount = (TakeoutGoodsCount) getIntent().getSerializableExtra("goods_count");
		storeId = getIntent().getStringExtra("store_id");
		merchantId = getIntent().getStringExtra("merchant_id");
		// Without goods_count all amounts stay 0.0. The discount check below then takes the
		// no-discount branch, so goodsCount is never read while it is null.
		if (goodsCount != null) {
			// Each amount string must be numeric; parseDouble throws on anything else.
			goodsAmount = Double.parseDouble(goodsCount.getGoods_amount());
			discount = Double.parseDouble(goodsCount.getDiscount());

			payAmount = Double.parseDouble(goodsCount.getAmount());
		}

		endTime = getIntent().getStringExtra("end_time");
		
		cache = PreferenceHelper.getInstance(TakeoutOrderCommitActivity.this);
		cache.getString("takeout_address");
		
		// Read as a double with a default of 0, unlike the string extras above.
		minimumAmount = getIntent().getDoubleExtra("dilver_count", 0);
		
		// fetch address
		fetchAddress();
		
		// get data from intent
		String storeName = getIntent().getStringExtra("store_name");
		String deliverFee = getIntent().getStringExtra("deliver_fee");
		
		String attention = getIntent().getStringExtra("remarks");
		
		orderGoods = (List<TakeoutGoodsBean>)getIntent().getSerializableExtra("order_list");
		deliveryFeeText.setText("￥"+deliverFee);
		// The Double is appended with its default string form, so 12 shows as "12.0" and 12.5 as
		// "12.5".
		totalText.setText("总金额￥" + goodsAmount);
		
		// A factor of 0 and a factor of 1 both count as no reduction; any other value is shown as
		// a discount.
		if ((discount == 0) || (discount == 1)) {
			
			discountText.setText("不打折");
			discountFeeText.setText("-￥0");
			minusText.setText("优惠￥0");
			saleText.setText("0");
		} else {
			// Shows the digits after the decimal point of the raw discount string: "0.85" becomes
			// "85折" and "0.8" becomes "8折".
			discountText.setText(goodsCount.getDiscount().split("\\.")[1] + "折");
			discountFeeText.setText("-￥" + goodsCount.getSale_fee());
			minusText.setText("优惠￥" + goodsCount.getSale_fee());
			saleText.setText(goodsCount.getSale_fee() + "");
		}
		payText.setText("总计￥" + payAmount);
		payTotalText.setText(payAmount + "");
		
		storeNameText.setText(storeName);
		
		if (attention != null && !"".equals(attention)){
			attentionText.setText(attention);
		}
		
		// The adapter shows the same orderGoods list that submitOrder later turns into goods
		// entries.
		goodsAdapter = new com.evdavel.android.shopping.adapter.takeout.TakeoutGoodsAdapter(this);
		goodsAdapter.setGoodsList(orderGoods);
		goodsList.setAdapter(goodsAdapter);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// The ids handled here are the ones bindListeners gave this listener.
		switch (v.getId()) {
		
		case R.id.ll_location:
			// activity of address selection
			Intent intent = new Intent(this, TakeoutAddressActivity.class);
			// The current address, which may be null, is passed along; the choice comes back to
			// onActivityResult under request code 2001.
			intent.putExtra("address", addressBean);
			startActivityForResult(intent, 2001);
			break;
			
		case R.id.ll_dilvery:
			// pop-up of delivery time
			fetchDeliveryTimes();
			break;
			
		case R.id.ll_attention:
			// activity of attention
			Intent attentionIntent = new Intent(this, TakeoutAttentionActivity.class);
			// The note shown now is sent so the editor opens pre-filled; the edited text comes
			// back under request code 2003.
			attentionIntent.putExtra("attention", attentionText.getText().toString());
			startActivityForResult(attentionIntent, 2003);
			break;
			
		case R.id.txt_confirm:
			// post orderInfo to backend
			if (!submitting){
				// check current pay amount
				if (payAmount < minimumAmount){
					Toast toast = Toast.makeText(TakeoutOrderCommitActivity.this, "支付金额小于起送金额！", Toast.LENGTH_SHORT);
					VdsAgent.showToast(toast);
				} else {
					// The flag is set before submitOrder so taps made while the request runs are
					// ignored.
					submitting = true;
					submitOrder();
				}
			}
			break;
		}
	}

	private void submitOrder(){
		
		TakeoutOrderCommitBean commitBean = new TakeoutOrderCommitBean();
		// With no chosen address, the id is sent as an empty string.
		commitBean.setAddress_id((addressBean == null ) ? "" : addressBean.getAddress_id());
		// The amount is sent in its default Double text form, such as "18.5".
		commitBean.setAmount(payAmount + "");
		
		commitBean.setHope_time(hopeTime);
		commitBean.setMember_id(UtilMethod.getUid(this));
		commitBean.setMerchant_id(merchantId);
		commitBean.setNotes(attentionText.getText().toString());
		commitBean.setStore_id(storeId);
		commitBean.setPayment_type("3");
		String invoiceTitle = invoiceEdit.getText().toString();
		// Only a ticked invoice box with an empty title stops the order; an unticked box needs no
		// title.
		if (invoiceCheckBox.isChecked() && "".equals(invoiceTitle)){
			// nothing is sent, so the order can be confirmed again
			submitting = false;
			Toast toast = Toast.makeText(TakeoutOrderCommitActivity.this, "请输入发票抬头！", Toast.LENGTH_SHORT);
			VdsAgent.showToast(toast);
		} else {
			// set invoice information
			TakeoutInvoiceInfo invoiceInfo = new TakeoutInvoiceInfo();
			// The title is sent only when the box is ticked; otherwise it is empty, even if the
			// field holds text.
			invoiceInfo.setTitle(invoiceCheckBox.isChecked() ? invoiceEdit.getText().toString() : "");
			commitBean.setInvoice_info(invoiceInfo);
			
			// set goods information
			List<GoodInfo> infoList = new ArrayList<GoodInfo>();
			// Each cart entry becomes a size id plus its selected count. orderGoods must not be
			// null here, or the loop throws.
			for (TakeoutGoodsBean goods : orderGoods){
				GoodInfo info = new GoodInfo();
				info.setSize_id(goods.getSize_id());
				info.setNumber(goods.getSelectNo() + "");
				infoList.add(info);
			}
			commitBean.setGoods_info(infoList);
			
			// The JSON is built on the calling thread before the worker starts, so the request
			// sends this snapshot of the order.
			final String json = new Gson().toJson(commitBean);
			showDialog(DIALOG_LOADING);
			
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// timestamp in seconds, signed together with the key
					long timestamp = Long.parseLong(String.valueOf(System.currentTimeMillis()).toString().substring(0, 10));
					// The sign covers only SIGN_KEY plus the timestamp; the order JSON is not part
					// of the signed string.
					String signMd5String = SignUtils.sign(ApiConstants.SIGN_KEY + timestamp, SignUtils.getSignKey());
					
					HashMap<String, String> params = new HashMap<String, String>();
					
					params.put("timestamp", timestamp +"");
					
					params.put("sign", signMd5String);
					// The whole order travels as a single JSON string under the "params" key.
					params.put("params", json);
					
					ApiRequest apiRequest = new ApiRequest(TakeoutOrderCommitActivity.this, 
							ApiConstants.TAKEOUT_ORDER_COMMIT, 
							params, 
							null, 
							new ApiRequest.SuccessListener2() {
								
								@Override
								public void onSuccess(JsonObject response, String code, String message) {
									removeDialog(DIALOG_LOADING);
									
									// 10000: success
									if (code.equals("10000")){
										// On success the data object must hold order_id and
										// order_no. These go to TakeoutPayActivity together with
										// payAmount and storeId, and this screen stays open
										// beneath it.
										JsonObject data = (JsonObject) response.get("data");
										String orderId = data.get("order_id").getAsString();
										String orderNo = data.get("order_no").getAsString();
										// start activity of pay
										Intent intent = new Intent(TakeoutOrderCommitActivity.this, TakeoutPayActivity.class);
										intent.putExtra("total_fee", payAmount);
										intent.putExtra("order_id", orderId);
										intent.putExtra("order_no", orderNo);
										intent.putExtra("store_id", storeId);
										startActivity(intent);
										
									} else {
										Toast toast = Toast.makeText(TakeoutOrderCommitActivity.this, message, Toast.LENGTH_SHORT);
										VdsAgent.showToast(toast);
									}
									
									// The flag is cleared after either outcome, so a failed commit
									// can be confirmed again.
									submitting = false;
								}}, new ApiRequest.ErrorListener() {
									
									@Override
									public void onError(RequestError error) {
										// A network error also clears the flag and the loading
										// dialog, so the user can retry.
										submitting = false;
										removeDialog(DIALOG_LOADING);
										Toast toast = Toast.makeText(TakeoutOrderCommitActivity.this, "网络请求出错！", Toast.LENGTH_SHORT);
										VdsAgent.showToast(toast);
									}
								}, 
								true);
					RequestDispatcher.dispatch(TakeoutOrderCommitActivity.this, apiRequest);
				}
			}).start() ;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// The request codes match those passed to startActivityForResult in onClick.
		switch (requestCode){
		
		// result of address modification
		case 2001:
			// data is null when the child closed without a result, for example via the note
			// editor's back button; the previous values then stay.
			if (data != null){
				addressBean = (TakeoutAddressBean) data.getSerializableExtra("address");
				if (addressBean != null){
					locationText.setText(addressBean.getAddress());
					// enable the button of confirmation
					confirmButton.setEnabled(true);
				} else {
					// If no address comes back, confirm is disabled again, even if one was shown
					// before.
					confirmButton.setEnabled(false);
				}
			}
			break;
			
		// result of attention modification
		case 2003:
			if (data != null){
				// The note editor only returns non-empty text, so a returned note always replaces
				// the shown one.
				attentionText.setText(data.getStringExtra("attention"));
			}
			
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onRefreshData() {

	}

	private void fetchAddress() {

		new Thread(new Runnable() {

			@Override
			public void run() {
				// This request uses the same timestamp and sign scheme as submitOrder, plus the
				// member id.
				long timestamp = Long.parseLong(String.valueOf(System.currentTimeMillis()).toString().substring(0, 10));
				String signMd5String = SignUtils.sign(ApiConstants.SIGN_KEY + timestamp, SignUtils.getSignKey());

				HashMap<String, String> params = new HashMap<String, String>();

				params.put("timestamp", timestamp + "");
				params.put("sign", signMd5String);

				params.put("member_id", UtilMethod.getUid(TakeoutOrderCommitActivity.this));

				// request for the address information
				ApiRequest addressRequest = new ApiRequest(TakeoutOrderCommitActivity.this, 
						ApiConstants.TAKEOUT_DEFAULT_ADDRESS, 
						params, 
						null, 
						new ApiRequest.SuccessListener2() {

							@Override
							public void onSuccess(JsonObject response, String code, String message) {

								if (code.equals("10000")) {
									// success
									
									String data = response.get("data").toString();
									// The data element is checked as JSON text. An empty JSON
									// string ("\"\"") means no default address, and then
									// addressBean and the label stay unchanged.
									if (!data.equals("") && !data.equals("\"\"")) {
										// have address information
										addressBean = new Gson().fromJson(response.get("data"), TakeoutAddressBean.class);
										if (addressBean != null){
											// The address is cached as JSON under
											// "takeout_address". Loading it does not enable
											// confirm; that happens in onActivityResult or after a
											// time is picked.
											cache.putString("takeout_address", new Gson().toJson(addressBean));
											
											locationText.setText(addressBean.getAddress());
										}
									} 
								} else {
									Toast toast = Toast.makeText(TakeoutOrderCommitActivity.this, message, Toast.LENGTH_SHORT);
									VdsAgent.showToast(toast);
								}
								
							}
						}, new ApiRequest.ErrorListener() {

							// Failure is ignored: no toast appears and the address stays unset.
							@Override
							public void onError(RequestError error) {
							}
						}, true);

				RequestDispatcher.dispatch(TakeoutOrderCommitActivity.this, addressRequest);
			}
		}).start();
	}
	
	private void fetchDeliveryTimes(){
		
		// The dialog is shown before the thread starts; both the success and the error callback
		// remove it.
		showDialog(DIALOG_LOADING);
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				long timestamp = Long.parseLong(String.valueOf(System.currentTimeMillis()).toString().substring(0, 10));
				String signMd5String = SignUtils.sign(ApiConstants.SIGN_KEY + timestamp, SignUtils.getSignKey());

				HashMap<String, String> params = new HashMap<String, String>();

				params.put("timestamp", timestamp + "");
				
				params.put("sign", signMd5String);

				ApiRequest deliveryRequest = new ApiRequest(TakeoutOrderCommitActivity.this, ApiConstants.TAKEOUT_DELIVERY_TIMES, params, null, new ApiRequest.SuccessListener2() {
					
					@Override
					public void onSuccess(JsonObject response, String code, String message) {
						
						removeDialog(DIALOG_LOADING);
						
						// 10000: success
						if (code.equals("10000")){
							// The data is parsed as a plain list of strings, and that list backs
							// the popup's choices.
							List<String> list = new Gson().fromJson(response.get("data"), new TypeToken<List<String>>() {
                            }.getType()); 
							showDeliveryTimePicker(list);
						} else {
							Toast toast = Toast.makeText(TakeoutOrderCommitActivity.this, message, Toast.LENGTH_SHORT);
							VdsAgent.showToast(toast);
						}
					}
				}, new ApiRequest.ErrorListener() {
					
					@Override
					public void onError(RequestError error) {
						// An error only removes the dialog; no popup and no message appear.
						removeDialog(DIALOG_LOADING);
					}
				}, true);

				RequestDispatcher.dispatch(TakeoutOrderCommitActivity.this, deliveryRequest);
			}
		}).start() ;
	}
	
	private void showDeliveryTimePicker(final List<String> times){
		
		// endTime and the time list go to the popup, and the callback's index points into times.
		DeliveryTimePopup window = new DeliveryTimePopup(TakeoutOrderCommitActivity.this, endTime, times, new DeliveryTimePopup.OnTimeSelectedListener() {

			@Override
			public void onTimeSelected(int index, String timeStr) {
				deliveryTimeText.setText(timeStr);
				// The label shows the popup's formatted string, while hopeTime keeps the raw list
				// entry that the order sends.
				hopeTime = times.get(index);
				// Picking a time enables confirm only if an address is already known, for example
				// one loaded by fetchAddress.
				if (addressBean != null){
					confirmButton.setEnabled(true);
				} else {
					confirmButton.setEnabled(false);
				}
			}
		});
		// The popup is anchored at the bottom centre of the root view R.id.main.
		View view = findViewById(R.id.main);
		VdsAgent.showAtLocation(window, view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventNotifier.unregister(this);
	}
	
	@Override
	public void onEvent(int event) {
		// Only event 1 closes the screen; every other value is ignored.
		if (1 == event) {
			finish();
		}
	}
}
