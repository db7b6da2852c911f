/*
 * Shows one takeout order's status steps as a two-line list, newest step first. loadData and
 * onVisible both call loadStatus, which sends a signed request carrying a seconds timestamp and
 * the order number; on success, showStatus reverses the data array into rows and toggles the empty
 * view. The order number is kept in the fragment arguments, so onAttach can restore it together
 * with the host activity taken from the context.
 */
package com.evdavel.android.shopping.fragment.takeout;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.ApiRequest;
import com.evdavel.android.net.RequestError;
import com.evdavel.android.shopping.activity.BaseActivity;
import com.evdavel.android.shopping.data.request.RequestDispatcher;
import com.evdavel.android.shopping.utils.sign.SignUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单明细的“订单状态”页：订单走过的每一步（状态与时间），最新的一步在最上面。
 * 每次显示（onVisible）都重新取一次。
 */
public class TakeoutOrderStatusFragment extends BaseFragment {

	private BaseActivity activity;
	private String orderNo = "";
	private ListView listView;
	private TextView emptyView;

	/**
	 * 系统重建本页时用：单号从 arguments 取回，宿主在 onAttach 中取得。
	 */
	public TakeoutOrderStatusFragment() {
	}

	/**
	 * Also stores the order number in the arguments, which onAttach reads back after the fragment
	 * is recreated through the no-argument constructor.
	 */
	public TakeoutOrderStatusFragment(BaseActivity activity, String orderNo) {
		this.activity = activity;
		this.orderNo = orderNo;
		Bundle args = new Bundle();
		args.putString("order_no", orderNo);
		setArguments(args);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = (BaseActivity) context;
		// getArguments() is null when no arguments were set, so an order_no argument is required
		// by this point.
		orderNo = getArguments().getString("order_no");
	}

	@Override
	protected void initView() {
		listView = (ListView) getView().findViewById(R.id.list_view);
		emptyView = (TextView) getView().findViewById(R.id.txt_empty);
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_takeout_order_status;
	}

	@Override
	protected void loadData() {
		loadStatus();
	}

	public void onVisible() {
		// Skips the fetch until the view exists, because showStatus writes into the views found in
		// initView.
		if (getView() != null) {
			loadStatus();
		}
	}

	private void loadStatus() {
		// Drops the last three digits of the millisecond clock, which for a 13-digit value gives
		// whole seconds.
		long timestamp = Long.parseLong(String.valueOf(System.currentTimeMillis()).substring(0, 10));
		String sign = SignUtils.sign(ApiConstants.SIGN_PREFIX + timestamp, SignUtils.getSignKey());
		Map<String, String> params = new HashMap<String, String>();
		params.put("timestamp", timestamp + "");
		params.put("sign", sign);
		params.put("order_no", orderNo);
		ApiRequest request = new ApiRequest(activity, ApiConstants.TAKEOUT_ORDER_STATUS, params, null, new ApiRequest.SuccessListener2() {

			@Override
			public void onSuccess(JsonObject response, String code, String msg) {
				// The reply can arrive after the view is gone, and returning here keeps showStatus
				// away from views that no longer exist.
				if (getView() == null) {
					return;
				}
				// Only code "10000" shows the list; any other code just shows the server message.
				if ("10000".equals(code)) {
					showStatus(response.get("data").getAsJsonArray());
				} else {
					Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
				}
			}
		}, new ApiRequest.ErrorListener() {

			@Override
			public void onError(RequestError error) {
				Toast.makeText(activity, "网络请求出错！", Toast.LENGTH_SHORT).show();
			}
		}, false);
		RequestDispatcher.dispatch(activity, request);
	}

	private void showStatus(JsonArray flow) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		// Walks the array from the end, so the last step sent comes first: [placed, accepted,
		// delivered] becomes delivered, accepted, placed.
		for (int i = flow.size() - 1; i >= 0; i--) {
			JsonObject step = flow.get(i).getAsJsonObject();
			Map<String, String> row = new HashMap<String, String>();
			row.put("status", text(step.get("status_name")));
			row.put("time", text(step.get("time")));
			rows.add(row);
		}
		listView.setAdapter(new SimpleAdapter(activity, rows, android.R.layout.simple_list_item_2,
				new String[] { "status", "time" }, new int[] { android.R.id.text1, android.R.id.text2 }));
		// An empty array still sets an empty adapter and shows the empty text.
		emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private static String text(JsonElement e) {
		// Missing or JSON-null fields become an empty string instead of throwing.
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}
}
