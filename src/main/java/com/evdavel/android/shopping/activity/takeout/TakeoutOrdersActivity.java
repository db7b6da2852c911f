/*
 * Shows the logged-in member's takeout orders in a pull-to-refresh list and runs the per-order
 * actions: reorder, evaluate, cancel, pay and confirm receipt. onCreate finds the views, registers
 * the listeners and starts the first load. Each network action reads the clock on a new thread,
 * signs it, builds a parameter map and dispatches an ApiRequest. Success callbacks treat code
 * "10000" as success and otherwise toast the server message. The orders list is shared by
 * reference with the adapter, and the evaluate and pay screens report back through
 * onActivityResult.
 */
package com.evdavel.android.shopping.activity.takeout;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.evdavel.android.shopping.adapter.takeout.TakeoutOrdersAdapter;
import com.evdavel.android.shopping.dao.takeout.TakeoutOrderClick;
import com.evdavel.android.shopping.data.request.EventNotifier;
import com.evdavel.android.shopping.data.request.RequestDispatcher;
import com.evdavel.android.shopping.model.takeout.TakeoutGoodsBean;
import com.evdavel.android.shopping.model.takeout.TakeoutGoodsCount;
import com.evdavel.android.shopping.model.takeout.TakeoutOderBean;
import com.evdavel.android.shopping.model.takeout.TakeoutOrderDetail;
import com.evdavel.android.shopping.model.takeout.TakeoutOrderInfo;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.sign.SignUtils;
import com.evdavel.android.shopping.view.YListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Receives order-button clicks through TakeoutOrderClick, app events through EventNotifier and
 * pull gestures from YListView; setListeners registers the first two and onDestroy removes them.
 */
public class TakeoutOrdersActivity extends BaseActivity implements TakeoutOrderClick.OrderClickListener, EventNotifier.EventListener, YListView.OnXListViewListener {
    private LinearLayout leftTitleButton;
    private TextView titleText;
    private YListView listView;

    private TakeoutOrdersAdapter adapter;

    /**
     * The adapter is given this same list instance, so it must be changed in place with clear and
     * addAll; assigning a new list would leave the adapter showing the old one.
     */
    private List<TakeoutOderBean> orders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_takeout_orders);

        initViews();

        setListeners();

        initPageData();
    }

    private void initViews() {
        leftTitleButton = (LinearLayout) findViewById(R.id.left_title_btn);
        leftTitleButton.setVisibility(View.VISIBLE);

        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("我的订单");

        listView = (YListView) findViewById(R.id.listview);
        listView.headerView.reset();
    }

    private void setListeners() {
        EventNotifier.register(this);
        TakeoutOrderClick.register(this);

        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true, true);
        listView.setPullRefreshEnable(true);

        // The back button unregisters the click listener before finishing; onDestroy later
        // unregisters it again along with the event listener.
        leftTitleButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
                TakeoutOrderClick.unregister(TakeoutOrdersActivity.this);
                finish();
			}
		});
    }

    private void initPageData() {
        // The list must exist before loadOrders, because its success callback clears it and adds
        // to it.
        orders = new ArrayList<TakeoutOderBean>();
        loadOrders(true);
    }

    /**
     * Fetches the member's order list; refresh true shows the loading dialog and replaces the
     * list, false appends the result to what is already loaded.
     */
    private void loadOrders(final boolean refresh) {
        if (refresh) {
            showDialog(DIALOG_LOADING);
        }

        // The request is built and dispatched on a new thread rather than the caller's.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Unix time in seconds (first 10 digits of the millisecond value)
                long currentTime = Long.parseLong(String.valueOf(System.currentTimeMillis()).toString().substring(0, 10));
                // The signature covers SIGN_PREFIX plus the same seconds value sent as
                // "timestamp", so both must come from this single clock reading; a 13-digit value
                // such as 1234567890123 gives 1234567890.
                String sign = SignUtils.sign(ApiConstants.SIGN_PREFIX + currentTime, SignUtils.getSignKey());

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("timestamp", currentTime + "");
                params.put("sign", sign);
                params.put("member_id", UtilMethod.getUid(TakeoutOrdersActivity.this));

                ApiRequest request = new ApiRequest(TakeoutOrdersActivity.this, ApiConstants.TAKEOUT_ORDER_LIST, params, null, new ApiRequest.SuccessListener2() {

                    @Override
                    public void onSuccess(JsonObject res, String code, String msg) {
                        // Both indicators are stopped whichever gesture started the load, and
                        // removing the dialog is harmless when refresh was false and none was
                        // shown.
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        removeDialog(DIALOG_LOADING);

                        // Only "10000" counts as success; any other code shows the server's msg,
                        // and the list is left unchanged.
                        if (code.equals("10000")) {
                            Gson gson = new Gson();
                            // "data" is read as a JSON array and converted to a list of order
                            // beans.
                            List<TakeoutOderBean> list_orders = gson.fromJson(res.get("data"), new TypeToken<List<TakeoutOderBean>>() {
                            }.getType());

                            if (refresh) {
                                orders.clear();
                                orders.addAll(list_orders);
                            } else {
                                orders.addAll(list_orders);
                            }

                            // The adapter is created and attached only on the first successful
                            // load; later loads only call notifyDataSetChanged on the shared list.
                            if (adapter == null) {
                                adapter = new TakeoutOrdersAdapter(TakeoutOrdersActivity.this);
                                adapter.setActivityList(orders);
                                listView.setAdapter(adapter);
                                // updateLoadMore is called only here, once, with the list as first
                                // loaded and the value 10.
                                listView.updateLoadMore(orders, 10);
                            }

                            adapter.notifyDataSetChanged();
                        } else {
                            Toast toast = Toast.makeText(TakeoutOrdersActivity.this, msg, Toast.LENGTH_SHORT);
                            if (toast instanceof Toast) {
                                VdsAgent.showToast(toast);
                            } else {
                                toast.show();
                            }
                        }
                    }
                }, new ApiRequest.ErrorListener() {

                    @Override
                    public void onError(RequestError error) {
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        removeDialog(DIALOG_LOADING);
                    }
                }, true);
                RequestDispatcher.dispatch(TakeoutOrdersActivity.this, request);
            }

        }).start();

    }

    @Override
    public void onRefresh() {
        loadOrders(true);
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public void onLoadMore() {
        listView.stopLoadMore();
    }

    // 1 = reorder, 2 = evaluate, 3 = cancel, 4 = pay, 5 = confirm receipt
    @Override
    public void handleOrderAction(TakeoutOderBean order, int method) {
        if (method == 1) {
            reorder(order);
        } else if (method == 2) {
            Intent intent = new Intent(TakeoutOrdersActivity.this, TakeoutOrderEveluateActivity.class);
            intent.putExtra("order_no", order.getOrder_no());
            startActivityForResult(intent, 3001);
        } else if (method == 3) {
            cancelOrder(order);
        } else if (method == 4) {
            Intent intent = new Intent(TakeoutOrdersActivity.this, TakeoutPayActivity.class);
            intent.putExtra("order_id", order.getOrder_id());
            intent.putExtra("order_no", order.getOrder_no());
            // The order amount string is parsed into a double for the pay screen; a non-numeric
            // amount throws NumberFormatException here.
            intent.putExtra("total_fee", Double.parseDouble(order.getAmount()));
            startActivityForResult(intent, 3002);
        } else if (method == 5) {
            confirmReceipt(order);
        }

    }

    /**
     * Tells the server the order was received, then reloads the whole list so the new status
     * appears.
     */
    private void confirmReceipt(final TakeoutOderBean order) {
        showDialog(DIALOG_LOADING);
        new Thread(new Runnable() {

            @Override
            public void run() {
                long currentTime = Long.parseLong(String.valueOf(System.currentTimeMillis()).toString().substring(0, 10));
                String sign = SignUtils.sign(ApiConstants.SIGN_PREFIX + currentTime, SignUtils.getSignKey());

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("timestamp", currentTime + "");
                params.put("sign", sign);
                params.put("order_id", order.getOrder_id());

                ApiRequest request = new ApiRequest(TakeoutOrdersActivity.this, ApiConstants.TAKEOUT_ORDER_CONFIRM, params, null, new ApiRequest.SuccessListener2() {

                    @Override
                    public void onSuccess(JsonObject res, String code, String msg) {
                        removeDialog(DIALOG_LOADING);
                        if (code.equals("10000")) {
                            // The returned "data" value is read as a string but not used; the list
                            // reload below supplies the updated state.
                            res.get("data").getAsString();
                            loadOrders(true);
                        } else {
                            Toast toast = Toast.makeText(TakeoutOrdersActivity.this, msg, Toast.LENGTH_SHORT);
                            if (toast instanceof Toast) {
                                VdsAgent.showToast(toast);
                            } else {
                                toast.show();
                            }
                        }
                    }
                }, new ApiRequest.ErrorListener() {

                    @Override
                    public void onError(RequestError error) {
                        removeDialog(DIALOG_LOADING);
                    }
                }, true);
                RequestDispatcher.dispatch(TakeoutOrdersActivity.this, request);
            }

        }).start();
    }

    /**
     * Cancels the order on the server and then reloads the list whether the call succeeded or
     * failed.
     */
    private void cancelOrder(final TakeoutOderBean order) {
        showDialog(DIALOG_LOADING);
        new Thread(new Runnable() {

            @Override
            public void run() {
                long currentTime = Long.parseLong(String.valueOf(System.currentTimeMillis()).toString().substring(0, 10));
                String sign = SignUtils.sign(ApiConstants.SIGN_PREFIX + currentTime, SignUtils.getSignKey());

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("timestamp", currentTime + "");
                params.put("sign", sign);
                params.put("order_id", order.getOrder_id());

                ApiRequest request = new ApiRequest(TakeoutOrdersActivity.this, ApiConstants.TAKEOUT_ORDER_CANCEL, params, null, new ApiRequest.SuccessListener2() {

                    @Override
                    public void onSuccess(JsonObject res, String code, String msg) {
                        removeDialog(DIALOG_LOADING);
                        if (code.equals("10000")) {
                            res.get("data").getAsString();
                            // On success a fixed confirmation text is shown instead of the
                            // server's msg.
                            Toast toast = Toast.makeText(TakeoutOrdersActivity.this, "您已取消该订单！", Toast.LENGTH_SHORT);
                            if (toast instanceof Toast) {
                                VdsAgent.showToast(toast);
                            } else {
                                toast.show();
                            }
                            loadOrders(true);
                        } else {
                            Toast toast = Toast.makeText(TakeoutOrdersActivity.this, msg, Toast.LENGTH_SHORT);
                            if (toast instanceof Toast) {
                                VdsAgent.showToast(toast);
                            } else {
                                toast.show();
                            }
                        }
                    }
                }, new ApiRequest.ErrorListener() {

                    @Override
                    public void onError(RequestError error) {
                        removeDialog(DIALOG_LOADING);

                        // Unlike the other actions, a failed cancel also triggers a full reload,
                        // so the list reflects the server's actual state.
                        loadOrders(true);
                    }
                }, true);
                RequestDispatcher.dispatch(TakeoutOrdersActivity.this, request);
            }

        }).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 3001) {
            if (data != null) {
                // The reload starts in the background, while the loop below marks the matching
                // local order "D" at once; when the reload succeeds, its clear and addAll replace
                // that entry with server data.
                loadOrders(true);
                String order_no = data.getStringExtra("order_no");
                Iterator<TakeoutOderBean> iterator = orders.iterator();
                while (iterator.hasNext()) {
                    TakeoutOderBean o = iterator.next();
                    // Requires the result intent to carry "order_no", since it is the receiver of
                    // equals; the loop stops at the first order with that number.
                    if (order_no.equals(o.getOrder_no())) {
                        o.setHas_comment("D");
                        break;
                    }
                }
            }
        } else if (3002 == requestCode) {
            // Any return from the pay screen, whatever its resultCode, closes this list.
            finish();
        }
    }

    /**
     * Fetches the full detail of a past order and opens the order-commit screen filled with its
     * goods, amounts and store settings.
     */
    private void reorder(final TakeoutOderBean order) {
        showDialog(DIALOG_LOADING);
        new Thread(new Runnable() {

            @Override
            public void run() {
                long currentTime = Long.parseLong(String.valueOf(System.currentTimeMillis()).toString().substring(0, 10));
                String sign = SignUtils.sign(ApiConstants.SIGN_PREFIX + currentTime, SignUtils.getSignKey());

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("timestamp", currentTime + "");
                params.put("sign", sign);
                params.put("order_no", order.getOrder_no());

                ApiRequest request = new ApiRequest(TakeoutOrdersActivity.this, ApiConstants.TAKEOUT_ORDER_DETAIL, params, null, new ApiRequest.SuccessListener2() {

                    @Override
                    public void onSuccess(JsonObject res, String code, String msg) {
                        removeDialog(DIALOG_LOADING);
                        if (code.equals("10000")) {
                            Gson gson = new Gson();
                            TakeoutOrderDetail detail = gson.fromJson(res.get("data"), TakeoutOrderDetail.class);
                            TakeoutOrderInfo order_info = detail.getOrder_info();
                            // Builds the totals from two sources: the amount, original amount and
                            // sale fee come from the order info, and the discount comes from the
                            // setting info.
                            TakeoutGoodsCount goods_count = new TakeoutGoodsCount();
                            goods_count.setAmount(order_info.getAmount());
                            goods_count.setDiscount(detail.getSetting_info().getDiscount());
                            goods_count.setGoods_amount(order_info.getOriginal_amount());
                            goods_count.setSale_fee(order_info.getSale_fee());
                            List<TakeoutGoodsBean> goodsList = detail.getOrder_goods();
                            for (TakeoutGoodsBean goods : goodsList) {
                                // Each item's quantity string is parsed to an int and stored as
                                // its select count, so an item with number "3" gets selectNo 3; a
                                // non-numeric value throws NumberFormatException.
                                goods.setSelectNo(Integer.parseInt(goods.getNumber()));
                            }

                            Intent intent = new Intent(TakeoutOrdersActivity.this, TakeoutOrderCommitActivity.class);
                            intent.putExtra("goods_count", goods_count);
                            intent.putExtra("deliver_fee", detail.getSetting_info().getDeliver_fee());
                            intent.putExtra("store_name", order_info.getStore_name());
                            intent.putExtra("remarks", detail.getOrder_info().getRemarks());
                            // The cast is needed because putExtra only takes a Serializable for a
                            // list; Gson builds an ArrayList for a List field, so the cast holds
                            // for parsed detail.
                            intent.putExtra("order_list", (Serializable) detail.getOrder_goods());
                            intent.putExtra("end_time", detail.getSetting_info().getSale_end_time());
                            intent.putExtra("store_id", detail.getSetting_info().getStore_id());
                            intent.putExtra("merchant_id", order_info.getMerchant_id());
                            // Started without a request code, so nothing from the commit screen
                            // comes back to onActivityResult.
                            startActivity(intent);

                        } else {
                            Toast toast = Toast.makeText(TakeoutOrdersActivity.this, msg, Toast.LENGTH_SHORT);
                            if (toast instanceof Toast) {
                                VdsAgent.showToast(toast);
                            } else {
                                toast.show();
                            }
                        }
                    }
                }, new ApiRequest.ErrorListener() {

                    @Override
                    public void onError(RequestError error) {
                        removeDialog(DIALOG_LOADING);
                    }
                }, true);
                RequestDispatcher.dispatch(TakeoutOrdersActivity.this, request);
            }

        }).start();
    }

    @Override
    public void onEvent(int id) {
        if (1 == id) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TakeoutOrderClick.unregister(this);
        EventNotifier.unregister(this);
    }

}
