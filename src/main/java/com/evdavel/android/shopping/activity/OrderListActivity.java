/*
 * Shows the user's orders in a paged list that can be filtered by status, and lets the user open,
 * cancel, complete or comment on an order. onCreate sets up the title bar, the scroll and click
 * listeners, and requests page one. loadOrders sends the uid, the status index, the page number
 * and the page size; onOrderListResult appends each returned page to orderList, which the adapter
 * displays. Changing the filter, or a successful cancel or complete, resets to page one and clears
 * the list before reloading. A status change that comes back from the detail screen is written
 * into the loaded rows in place.
 */
package com.evdavel.android.shopping.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.ApiRequest;
import com.evdavel.android.net.RequestError;
import com.evdavel.android.shopping.adapter.OrderListAdapter;
import com.evdavel.android.shopping.model.CommonBean;
import com.evdavel.android.shopping.model.OrderListBean;
import com.evdavel.android.shopping.utils.UtilMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class OrderListActivity extends BaseActivity {

	/**
	 * Page number of the next request. It is 1-based, is raised before a scroll-triggered load,
	 * and is lowered again if that load fails.
	 */
	private int pageNo = 1;
	private String pageSize = "10";
	/**
	 * Becomes true once any page returns rows, and only then may the loading footer be added. No
	 * shown code sets it back to false.
	 */
	private boolean canLoadMore = false;
	private boolean isLoading = false;
	/**
	 * Adapter position of the last visible row, updated in onScroll and read in
	 * onScrollStateChanged.
	 */
	private int lastVisibleIndex = 0;
	
	private View footerView;

	/**
	 * Server-reported total for the current filter. Paging stops once orderList reaches it.
	 */
	private int totalCount;
	private ListView listView;
	private LinearLayout nullMsgLayout;
	private OrderListAdapter adapter;
	private LinearLayout titleLayout;
	private TextView titleView;
	private String selectedOrderId;
	private String selectedOrderStatus;

	private int statusIndex = 0;
	private String[] simplifiedStatusNames = { "全部订单", "待确认订单", "已完成订单", "已取消订单" };
	private String[] traditionalStatusNames = { "全部訂單", "待確認訂單", "已完成訂單", "已取消訂單" };
	/**
	 * Empty until onCreate picks one of the two label arrays for the device locale.
	 */
	private String[] statusNames = new String[]{};

	/**
	 * Holds every page loaded so far. It is the same list handed to the adapter, so clearing it
	 * empties the display after the next refresh.
	 */
	private ArrayList<OrderListBean.OrderList> orderList = new ArrayList<OrderListBean.OrderList>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_order);

		listView = (ListView) findViewById(R.id.listview);
		nullMsgLayout = (LinearLayout) findViewById(R.id.null_msg_layout);

		titleLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.order_title_layout, null);
		titleView = (TextView) titleLayout.findViewById(R.id.title_tv);
		setTitleLayout(titleLayout);

		footerView = getLayoutInflater().inflate(R.layout.foot_commentlist, null);

		// Only the "zh" language outside TW, HK and MO gets the simplified labels; every other
		// locale gets the traditional ones. In both arrays a label's index is the status code sent
		// to the server.
		Locale locale = Locale.getDefault();
		if (locale.getLanguage().equals("zh") && !"TW".equals(locale.getCountry())
				&& !"HK".equals(locale.getCountry()) && !"MO".equals(locale.getCountry())) {
			statusNames = simplifiedStatusNames;
		} else {
			statusNames = traditionalStatusNames;
		}

		titleLayout.findViewById(R.id.left_title_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		titleLayout.findViewById(R.id.title_ll).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showStatusFilter();
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// With 10 rows, lastIndex is 10. A load starts when scrolling stops with
				// lastVisibleIndex at 9 (the last row) or at 10 (the footer).
				int itemsLastIndex = adapter.getCount() - 1;// 获取数据项中最后一个元素的索引
				int lastIndex = 1 + itemsLastIndex;// 计算出listview List View 最后一个元素的索引
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && (lastVisibleIndex == lastIndex || (lastVisibleIndex) + 1 == lastIndex)) {
					// isLoading blocks a second request while one is in flight. Comparing against
					// totalCount stops paging after the last page.
					if (!isLoading && orderList.size() < totalCount) {
						isLoading = true;
						pageNo++;
						loadOrders(false);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;

				if (canLoadMore) {
					// The footer is added only when the bottom is in view and more rows remain.
					// The count check keeps it from being added twice.
					if ((firstVisibleItem + visibleItemCount == totalItemCount) && totalItemCount > 0 && orderList.size() < totalCount) {
						if (listView.getFooterViewsCount() <= 0) {
							listView.addFooterView(footerView);
						}
					}
				}
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position check keeps a tap on the footer from being treated as an order.
				if (orderList != null && position < orderList.size()) {
					Intent intent = new Intent(OrderListActivity.this, OrderDetailsActivity.class);
					intent.putExtra("orderId", orderList.get(position).getOrderId());
					// The detail screen reports back through onActivityResult, with result code
					// 1002 meaning the order's status changed.
					startActivityForResult(intent, 1001);
				}
			}
		});

		loadOrders(true);
	}

	public void onOrderListResult(OrderListBean response) {
		// Clears the in-flight flag and removes the footer first, so the next scroll can trigger a
		// load whatever the response says.
		isLoading = false;
		if (listView.getFooterViewsCount() > 0) {
			try {
				listView.removeFooterView(footerView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if ("0".equals(response.getResult())) {
			int i = 0;
			while (response.getOrderList() != null && i < response.getOrderList().length) {
				orderList.add(response.getOrderList()[i]);
				i++;
			}

			// A missing or empty total keeps the previous value of totalCount.
			if (response.getTotalCount() != null && !"".equals(response.getTotalCount())) {
				totalCount = Integer.parseInt(response.getTotalCount());
			}
			if (response.getOrderList() != null && response.getOrderList().length > 0) {
				// The adapter is created on the first non-empty page. Later pages reuse it and
				// only refresh it.
				if (adapter == null) {
					adapter = new OrderListAdapter(OrderListActivity.this);

					adapter.setOrderList(orderList);
					listView.setAdapter(adapter);
				} else {
					adapter.setOrderList(orderList);
					adapter.notifyDataSetChanged();
				}

				canLoadMore = true;
			}
		} else {
			showTipDialog(getResources().getString(R.string.reminder), response.getMessage());
		}
		// The empty-message layout replaces the list whenever no rows are loaded, including after
		// a failed first page.
		if (orderList.size() > 0) {
			nullMsgLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {
			nullMsgLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	public void loadOrders(boolean flag) {
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("uid", UtilMethod.getUid(OrderListActivity.this));
		requestParams.put("orderStatus", "" + statusIndex);
		requestParams.put("pageNo", "" + pageNo);
		requestParams.put("pageSize", pageSize);

		addRequest(new ApiRequest(this, ApiConstants.ORDER_LIST_URL, requestParams, new OrderListBean(), new ApiRequest.SuccessListener3() {
			public void onSuccess(Object response) {
				onOrderListResult((OrderListBean) response);
			}
		}, new ApiRequest.ErrorListener() {
			public void onError(RequestError error) {
				isLoading = false;
				// Undoes the increment made before a scroll load, so the same page is asked for
				// again next time. For example, a failed page 2 sets pageNo back to 1.
				if (pageNo > 1) {
					pageNo--;
				}
				showTipDialog(getResources().getString(R.string.reminder), getResources().getString(R.string.network_fail));
			}
		}, flag));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 1002) {
			// selectedOrderStatus must be set before updateOrderStatus runs, because that method
			// reads the field rather than taking the status as a parameter.
			selectedOrderId = data.getStringExtra("orderId");
			selectedOrderStatus = data.getStringExtra("orderStatus");
			updateOrderStatus(selectedOrderId);
		}
	}

	public void updateOrderStatus(String orderId) {
		if (orderList != null) {
			for (int i = 0; i < orderList.size(); i++) {
				// Every row whose id matches gets the new status, and the adapter is then
				// refreshed without a new request.
				if (orderId.equals(orderList.get(i).getOrderId())) {
					orderList.get(i).setOrderStatus(selectedOrderStatus);
				}
			}
			adapter.setOrderList(orderList);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefreshData() {
	}

	private void showStatusFilter() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The checked item comes from the title view's tag, which defaults to 0 ("all") before any
		// choice is made.
		builder.setSingleChoiceItems(statusNames, titleView.getTag() == null ? 0 : (Integer) titleView.getTag(), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int position) {
				dialog.cancel();
				titleView.setText(statusNames[position]);
				titleView.setTag(position);
				// The chosen position doubles as the orderStatus value sent to the server, so the
				// label order must match the server's codes.
				statusIndex = position;
				pageNo = 1;
				orderList.clear();
				loadOrders(true);
			}
		});
		// This button carries the cancel label and does nothing beyond closing the dialog.
		builder.setPositiveButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
			};
		});

		builder.show();
	}

	public void handleOrderAction(int actionType, String orderId) {
		Intent intent;
		// Action 1 cancels the order, 4 completes it, and 2 opens the comment screen. Any other
		// value is ignored.
		switch (actionType) {
		case 1:
			requestOrderOperation(0, orderId);
			break;
		case 2:
			intent = new Intent(this, AddCommentActivity.class);
			// The order id is passed under the "storeId" extra.
			intent.putExtra("storeId", orderId);
			startActivityForResult(intent, 1001);
			break;
		case 4:
			requestOrderOperation(1, orderId);
			break;
		default:
			break;
		}
	}

	public void requestOrderOperation(int operationType, String orderId) {
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("uid", UtilMethod.getUid(this));
		requestParams.put("orderId", "" + orderId);

		String url = ApiConstants.cancelOrderUrl;
		// Operation 0 uses the cancel URL. Any other value uses the complete URL.
		if (operationType != 0) {
			url = ApiConstants.completeOrderUrl;
		}

		addRequest(new ApiRequest(this, url, requestParams, new CommonBean(), new ApiRequest.SuccessListener3() {
			public void onSuccess(Object response) {
				CommonBean commonBean = (CommonBean) response;
				// The server's message is shown whether or not the result is "0". Only on success
				// is the list rebuilt from page one.
				if ("0".equals(commonBean.getResult())) {
					showTipDialog(getResources().getString(R.string.reminder), commonBean.getMessage());
					pageNo = 1;
					orderList.clear();
					loadOrders(false);
				} else {
					showTipDialog(getResources().getString(R.string.reminder), commonBean.getMessage());
				}
			}
		}, new ApiRequest.ErrorListener() {
			public void onError(RequestError error) {
				showTipDialog(getResources().getString(R.string.reminder), getResources().getString(R.string.network_fail));
			}
		}, true));
	}

}
