/*
 * Shows one takeout order, fetched by the order number kept in the arguments, and lets the user
 * place the same order again. Nothing loads on start. reloadIfNeeded calls loadOrderDetail, which
 * signs a timestamp, dispatches the request from a background thread and, on a "10000" result,
 * keeps the detail and its order info, then fills every view in bindOrderDetail. The reorder
 * button reads those same objects, so it does nothing until a detail has arrived.
 */
package com.evdavel.android.shopping.fragment.takeout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.ApiRequest;
import com.evdavel.android.net.RequestError;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.activity.BaseActivity;
import com.evdavel.android.shopping.activity.takeout.TakeoutOrderCommitActivity;
import com.evdavel.android.shopping.adapter.takeout.TakeoutGoodsAdapter;
import com.evdavel.android.shopping.data.request.RequestDispatcher;
import com.evdavel.android.shopping.model.takeout.TakeoutGoodsBean;
import com.evdavel.android.shopping.model.takeout.TakeoutGoodsCount;
import com.evdavel.android.shopping.model.takeout.TakeoutOrderDetail;
import com.evdavel.android.shopping.model.takeout.TakeoutOrderInfo;
import com.evdavel.android.shopping.utils.sign.SignUtils;
import com.evdavel.android.util.DoubleUtil;
import com.solrito.commons.commonwidget.NoScrollListview;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TakeoutOrderDetailFragment extends BaseFragment{
	private BaseActivity activity;

	private TextView storeNameView;
	private NoScrollListview goodsListView;
	private TextView feeView;
	private TextView discountView;
	private TextView totalFeeView;
	private TextView againButton;
	private TextView deliverView;
	private TextView deliverTimeView;
	private TextView userInfoView;
	private TextView orderNumberView;
	private TextView payWayView;
	private TextView attentionView;
	private TextView invoiceView;
	private List<TakeoutGoodsBean> orderGoods;
	private TakeoutGoodsAdapter goodsAdapter;

	/**
	 * Becomes true on any successful response, whatever its resKey, so reloadIfNeeded retries only
	 * after a request error, which leaves it false.
	 */
	private Boolean isLoaded = false;
	private Double originalAmount = 0.0,discountAmount = 0.0,totalAmount = 0.0;
	private TakeoutOrderInfo orderInfo;
	/**
	 * Filled by bindOrderDetail and passed whole to the commit screen on reorder.
	 */
	private TakeoutGoodsCount goodsCount = new TakeoutGoodsCount();
	private TakeoutOrderDetail orderDetail;
	private String orderNo = "";

	/**
	 * Used by the system when it re-creates the fragment. The order number comes back from the
	 * arguments, and the host is taken in onAttach.
	 */
	public TakeoutOrderDetailFragment() {
	}

	/**
	 * Copies the order number into the arguments so onAttach can read it back after the system
	 * re-creates the fragment.
	 */
	public TakeoutOrderDetailFragment(BaseActivity activity,String orderNo) {
		this.activity = activity;
		this.orderNo = orderNo;
		Bundle args = new Bundle();
		args.putString("order_no", orderNo);
		setArguments(args);
	}

	/**
	 * Requires a BaseActivity host and existing arguments; the number read from the arguments
	 * replaces any given to the constructor.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = (BaseActivity) context;
		orderNo = getArguments().getString("order_no");
	}

	@Override
	protected void initView() {
		storeNameView = (TextView) getView().findViewById(R.id.txt_store_name);
		goodsListView = (NoScrollListview) getView().findViewById(R.id.list_view);
		feeView = (TextView) getView().findViewById(R.id.txt_fee);
		discountView = (TextView) getView().findViewById(R.id.txt_discount);
		totalFeeView = (TextView) getView().findViewById(R.id.txt_total_fee);
		againButton = (TextView) getView().findViewById(R.id.txt_again);
		deliverView = (TextView) getView().findViewById(R.id.txt_dilver);
		deliverTimeView = (TextView) getView().findViewById(R.id.txt_dilver_time);
		userInfoView = (TextView) getView().findViewById(R.id.txt_user_info);
		orderNumberView = (TextView) getView().findViewById(R.id.txt_order_number);
		payWayView = (TextView) getView().findViewById(R.id.txt_pay_way);
		attentionView = (TextView) getView().findViewById(R.id.txt_attention);
		invoiceView = (TextView) getView().findViewById(R.id.txt_invoice);
	}

	@Override
	protected void initListener() {
		againButton.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Taps before a detail has arrived are ignored.
				if (orderDetail == null || orderInfo == null) {
					return;
				}
				Intent intent = new Intent(activity, TakeoutOrderCommitActivity.class);
				intent.putExtra("goods_count",goodsCount);
				intent.putExtra("deliver_fee",orderDetail.getSetting_info().getDeliver_fee());
				intent.putExtra("store_name",orderInfo.getStore_name());
				intent.putExtra("remarks",orderDetail.getOrder_info().getRemarks());
				// The goods list is cast to Serializable for the intent; it is the list from the
				// response, with selected counts set in bindOrderDetail.
				intent.putExtra("order_list",(Serializable) orderGoods);
				intent.putExtra("end_time",orderDetail.getSetting_info().getSale_end_time());
				intent.putExtra("store_id",orderDetail.getSetting_info().getStore_id());
				intent.putExtra("merchant_id",orderDetail.getSetting_info().getMerchant_id());
				activity.startActivity(intent);
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_takeout_order_detail;
	}

	/**
	 * Loading waits for reloadIfNeeded instead of running on every start.
	 */
	@Override
	protected void loadData() {

	}

	private void loadOrderDetail(){
		activity.showDialog(AbActivity.DIALOG_LOADING);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				// 10位秒级时间戳
				long timestamp = Long.parseLong(String
						.valueOf(System.currentTimeMillis()).toString()
						.substring(0, 10));
				// The first ten digits of the millisecond clock are whole seconds; the signature
				// covers the prefix plus that value.
				String sign = SignUtils.sign(
						ApiConstants.SIGN_PREFIX + timestamp,
						SignUtils.getSignKey());
				params.put("timestamp", timestamp + "");
				params.put("sign", sign);
				params.put("order_no",orderNo);
				ApiRequest request = new ApiRequest(activity, ApiConstants.TAKEOUT_ORDER_DETAIL, params, null, new ApiRequest.SuccessListener2() {
					@Override
					public void onSuccess(JsonObject jsonObject, String resKey, String resMsg) {
						isLoaded = true;
						activity.removeDialog(AbActivity.DIALOG_LOADING);
						if (resKey.equals("10000")) {
							// Any other resKey shows resMsg and leaves the views unfilled, yet the
							// order still counts as loaded.
							orderDetail = new Gson().fromJson(jsonObject.get("data"), TakeoutOrderDetail.class);
							orderInfo = orderDetail.getOrder_info();
							bindOrderDetail();
						}else{
							Toast toast = Toast.makeText(activity, resMsg, Toast.LENGTH_SHORT);
							VdsAgent.showToast(toast);
						}
					}
				}, new ApiRequest.ErrorListener() {
					@Override
					public void onError(RequestError error) {
						activity.removeDialog(AbActivity.DIALOG_LOADING);
					}
				}, true);
				RequestDispatcher.dispatch(activity, request);
			}
		}).start();
	}


	private void bindOrderDetail(){
		// Amounts arrive as strings; a null or non-numeric one makes parseDouble throw before any
		// view is filled.
		goodsCount.setAmount(orderInfo.getAmount());
		goodsCount.setDiscount(orderDetail.getSetting_info().getDiscount());
		goodsCount.setGoods_amount(orderInfo.getOriginal_amount());
		originalAmount = Double.parseDouble(orderInfo.getOriginal_amount());
		totalAmount = Double.parseDouble(orderInfo.getAmount());
		// The shown discount is original minus paid plus delivery fee: original 30, paid 28 and
		// fee 5 give 30 - 28 + 5 = 7, shown as 7.0 because a Double is joined to the text.
		discountAmount = DoubleUtil.subtract(originalAmount,totalAmount);
		discountAmount = DoubleUtil.add(discountAmount,Double.parseDouble(orderDetail.getSetting_info().getDeliver_fee()));
		totalAmount = Double.parseDouble(orderInfo.getAmount());
		// When the store's discount setting parses to zero, the text shows 0 whatever the computed
		// amount is.
		if(Double.valueOf(Double.parseDouble(orderDetail.getSetting_info().getDiscount())) == 0.0) {
			discountView.setText("优惠￥0");
		} else {
			discountView.setText("优惠￥"+discountAmount);
		}
		feeView.setText("订单￥"+originalAmount);
		totalFeeView.setText("总计：￥"+totalAmount);
		storeNameView.setText(orderInfo.getStore_name());
		deliverView.setText(orderInfo.getStore_name());
		deliverTimeView.setText(orderInfo.getHope_time());
		userInfoView.setText(orderInfo.getAddress());
		orderNumberView.setText(orderInfo.getOrder_no());
		payWayView.setText(orderInfo.getPayment_name());
		// Only an exactly empty string gets the placeholder; a null remark or title goes straight
		// to setText.
		if ("".equals(orderInfo.getRemarks())) {
			attentionView.setText("无");
		} else {
			attentionView.setText(orderInfo.getRemarks());
		}
		if ("".equals(orderDetail.getInvoice_info().getTitle())) {
			invoiceView.setText("无");
		}else{
			invoiceView.setText(orderDetail.getInvoice_info().getTitle());
		}
		orderGoods = orderDetail.getOrder_goods();
		// Each goods line's number string becomes its selected count, so the adapter and the
		// reorder screen see this order's quantities; a non-numeric number throws.
		for(TakeoutGoodsBean goodsBean:orderGoods){
			goodsBean.setSelectNo(Integer.parseInt(goodsBean.getNumber()));
		}
		goodsAdapter = new TakeoutGoodsAdapter(activity);
		goodsAdapter.setGoodsList(orderGoods);
		goodsListView.setAdapter(goodsAdapter);
	}

	/**
	 * Repeated calls while a request is still running each start another, since isLoaded changes
	 * only when a response arrives.
	 */
	public void reloadIfNeeded(){
		if(!isLoaded){
			loadOrderDetail();
		}
	}

}
