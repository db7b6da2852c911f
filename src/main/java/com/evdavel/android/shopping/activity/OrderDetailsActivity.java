/*
 * Shows one order fetched from the server and lets the user cancel it, complete it or rate its
 * store, depending on the order's status. onCreate binds the views, reads the order id from the
 * launching intent and calls loadOrderDetails, whose success callback passes the parsed bean to
 * showOrderDetails to fill the screen. showOrderDetails also stores the detail and tags both
 * action buttons with the status code, which the click handlers pass to performOrderAction. Cancel
 * and complete go through submitOrderAction, which reloads the order quietly on success. Both back
 * paths return result code 1002 with the order id and the last status seen.
 */
package com.evdavel.android.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.ApiRequest;
import com.evdavel.android.net.RequestError;
import com.evdavel.android.shopping.model.CommonBean;
import com.evdavel.android.shopping.model.OrderDetailsBean;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.ImageLoadOfUrlUttils;

import java.util.HashMap;

/**
 * Screen state is filled in by showOrderDetails and read back by the click handlers and the back
 * paths, so these fields are only meaningful after at least one successful load.
 */
public class OrderDetailsActivity extends BaseActivity {
    private LinearLayout bodyLayout;
    private TextView orderNumText;
    private TextView orderTimeText;
    private TextView sendTypeText;
    private TextView sendTimeText;
    private TextView addressTitleText;
    private TextView addressText;
    private TextView remarkText;
    private TextView storeNameText;
    private TextView orderStateText;
    private LinearLayout productListLayout;

    private TextView totalPriceText;
    private TextView cancelButton;
    private TextView titleText;
    /**
     * Taken from the launching intent's "orderId" extra and sent with every detail request; it
     * stays null if the extra is absent.
     */
    private String orderId;
    private TextView rightTitleText;
    /**
     * Holds the detail from the latest successful load and stays null until then; the action
     * handlers read its store id and order id from here rather than from the views.
     */
    OrderDetailsBean.OrderDetail orderDetail;
    /**
     * Starts empty and is overwritten only when the server sends a non-empty status, so leaving
     * before any successful load returns "" to the caller.
     */
    private String orderStatus = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_orderdetails);
        // The title bar is inflated separately and handed to the base class, so its buttons are
        // found on titleLayout rather than through the activity's findViewById.
        titleLayout = (LinearLayout) this.getLayoutInflater().inflate(R.layout.common_title_layout, null);
        setTitleLayout(titleLayout);
        titleText = (TextView) titleLayout.findViewById(R.id.title_text);
        rightTitleText = (TextView) titleLayout.findViewById(R.id.right_title_text);
        titleText.setText(this.getResources().getString(R.string.order_details));
        bodyLayout = (LinearLayout) findViewById(R.id.body_ll);
        orderNumText = (TextView) findViewById(R.id.orderNum_text);
        orderTimeText = (TextView) findViewById(R.id.orderTime_text);
        orderStateText = (TextView) findViewById(R.id.orderState_text);
        sendTypeText = (TextView) findViewById(R.id.sendType_text);
        sendTimeText = (TextView) findViewById(R.id.sendTime_text);
        addressText = (TextView) findViewById(R.id.address_text);
        addressTitleText = (TextView) findViewById(R.id.address_title_text);
        remarkText = (TextView) findViewById(R.id.remark_text);
        storeNameText = (TextView) findViewById(R.id.storename_text);
        totalPriceText = (TextView) findViewById(R.id.total_price);
        cancelButton = (TextView) findViewById(R.id.cancel_btn);
        productListLayout = (LinearLayout) findViewById(R.id.productlist_ll);

        // Same result as the hardware back key in onKeyDown: the caller gets request result 1002
        // with the order id and the current status string.
        titleLayout.findViewById(R.id.left_title_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("orderId", orderId);
                returnIntent.putExtra("orderStatus", orderStatus);
                setResult(1002, returnIntent);
                finish();
            }
        });
        // The tag is an Integer status code set by showOrderDetails; the cast assumes a status
        // case has already run and set it.
        rightTitleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int type = (Integer) v.getTag();
                // evaluating works on the store, every other action on the order
                if (type == 2) {
                    performOrderAction(type, orderDetail.getStoreId());
                } else {
                    performOrderAction(type, orderDetail.getOrderId());
                }

            }
        });

        // The bottom button carries the same tag and text as the title-bar action, so both paths
        // lead to the same performOrderAction call.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int type = (Integer) v.getTag();
                if (type == 2) {
                    performOrderAction(type, orderDetail.getStoreId());
                } else {
                    performOrderAction(type, orderDetail.getOrderId());
                }

            }
        });
        // Read before the first load because loadOrderDetails puts this id into the request map.
        if (getIntent() != null) {
            orderId = getIntent().getStringExtra("orderId");
        }
        // The first load passes true; later reloads after an action pass false.
        loadOrderDetails(true);
    }

    /**
     * A result of "0" means success; any other value only shows the server's message in a dialog
     * and leaves the screen untouched.
     */
    public void showOrderDetails(OrderDetailsBean result) {
        if ("0".equals(result.getResult())) {
            orderDetail = result.getOrderInfo();
            if (orderDetail != null) {
                orderNumText.setText(Html
                        .fromHtml("<font color='#333333'>" + this.getResources().getString(R.string.order_number)
                                + "</font><font color='#7F7F7F'>" + orderDetail.getOrdernum() + "</font>"));
                // Appending three zeros to the decimal time string scales it by 1000 before
                // formatting, e.g. "1500000000" becomes "1500000000000".
                orderTimeText.setText(Html
                        .fromHtml("<font color='#333333'>" + this.getResources().getString(R.string.order_time) + "</font>"
                                + "<font color='#7F7F7F'>"
                                + UtilMethod.formatTime(orderDetail.getOrderTime() + "000", "yyyy-MM-dd HH:mm:ss") + "</font>"));
                // Status 0 matches no case below, so an empty status leaves the buttons and their
                // tags as they were; a non-numeric status makes parseInt throw
                // NumberFormatException.
                int oStateIndex = 0;
                if (!TextUtils.isEmpty(orderDetail.getOrderStatus())) {
                    orderStatus = orderDetail.getOrderStatus();
                    oStateIndex = Integer.parseInt(orderDetail.getOrderStatus());
                }
                // Each case sets the label and the buttons' text, visibility and tag together, so
                // the tag a click reads always matches the action the status allows: 1 offers
                // cancel, 4 offers complete, 2 prepares evaluate with both buttons hidden, and 3
                // hides both.
                switch (oStateIndex) {
                    case 1:
                        orderStateText.setText(Html.fromHtml("<font color='#333333'>" +
                                this.getResources().getString(R.string.order_status)
                                + "</font><font color='red'>"
                                + this.getResources().getString(R.string.wait_commit) + "</font>"));
                        rightTitleText.setText(this.getResources().getString(R.string.order_cancel));
                        rightTitleText.setVisibility(View.VISIBLE);
                        cancelButton.setVisibility(View.VISIBLE);
                        cancelButton.setText(this.getResources().getString(R.string.order_cancel));
                        rightTitleText.setTag(1);
                        cancelButton.setTag(1);
                        break;
                    case 2:
                        orderStateText.setText(Html.fromHtml("<font color='#333333'>" +
                                this.getResources().getString(R.string.order_status)
                                + "</font><font color='#7F7F7F'>"
                                + this.getResources().getString(R.string.off_the_stocks) + "</font>"));
                        rightTitleText.setText(this.getResources().getString(R.string.store_evaluate));
                        rightTitleText.setVisibility(View.GONE);
                        cancelButton.setVisibility(View.VISIBLE);
                        cancelButton.setText(this.getResources().getString(R.string.store_evaluate));
                        cancelButton.setVisibility(View.GONE);
                        rightTitleText.setTag(2);
                        cancelButton.setTag(2);
                        break;
                    // Unlike the other cases, this label text is a literal in the source and not a
                    // string resource.
                    case 3:
                        orderStateText.setText(Html.fromHtml(
                                "<font color='#333333'>" + this.getResources().getString(R.string.order_status)
                                        + "</font><font color='#7F7F7F'>已取消</font>"));
                        rightTitleText.setVisibility(View.GONE);
                        rightTitleText.setTag(3);
                        cancelButton.setTag(3);
                        cancelButton.setVisibility(View.GONE);
                        break;
                    case 4:
                        orderStateText.setText(Html.fromHtml("<font color='#333333'>" +
                                this.getResources().getString(R.string.order_status)
                                + "</font><font color='#3CB878'>"
                                + this.getResources().getString(R.string.authenticated) + "</font>"));
                        rightTitleText.setText(this.getResources().getString(R.string.complete_order));
                        rightTitleText.setVisibility(View.VISIBLE);
                        cancelButton.setVisibility(View.VISIBLE);
                        cancelButton.setText(this.getResources().getString(R.string.complete_order));
                        rightTitleText.setTag(4);
                        cancelButton.setTag(4);
                        break;
                }
                // Delivery type "0" is home delivery, which shows the address and delivery time;
                // any other value is treated as pick-up at the shop and hides the address, its
                // title and the time.
                if ("0".equals(orderDetail.getDeliverType())) {
                    sendTypeText.setText(Html.fromHtml("<font color='#333333'>" +
                            this.getResources().getString(R.string.delivery_mode)
                            + "</font><font color='#7F7F7F'>"
                            + this.getResources().getString(R.string.home_delivery_service) + "</font>"));
                    // The address is written only when present, so a home-delivery order without
                    // one keeps whatever the address view already showed.
                    if (orderDetail.getAddress() != null) {
                        addressText.setText(Html.fromHtml("<font color='#7F7F7F'>"
                                + orderDetail.getAddress().getAddressDetail() + "<br/>"
                                + orderDetail.getAddress().getName() + "   " + orderDetail.getAddress().getPhone() + "</font>"));
                    }
                    sendTimeText.setText(Html.fromHtml("<font color='#333333'>" +
                            this.getResources().getString(R.string.delivery_time)
                            + "</font><font color='#7F7F7F'>" + orderDetail.getDeliverTime() + "</font>"));
                } else {
                    sendTypeText.setText(Html.fromHtml("<font color='#333333'>" +
                            this.getResources().getString(R.string.delivery_mode)
                            + "</font><font color='#7F7F7F'>"
                            + this.getResources().getString(R.string.to_pick_up_shop) + "</font>"));
                    addressText.setVisibility(View.GONE);
                    sendTimeText.setVisibility(View.GONE);
                    addressTitleText.setVisibility(View.GONE);
                }
                // A null or empty remark is replaced in the bean itself with the "nothing"
                // resource string, so later reads of orderDetail see that text too.
                if (orderDetail.getRemark() == null || "".equals(orderDetail.getRemark())) {
                    orderDetail.setRemark(this.getResources().getString(R.string.nothing));
                }
                remarkText.setText(Html.fromHtml("<font color='#333333'>" +
                        this.getResources().getString(R.string.additional_descriptions)
                        + "</font><font color='#7F7F7F'>" + orderDetail.getRemark() + "</font>"));
                storeNameText.setText(Html.fromHtml("<font color='#333333'>" + orderDetail.getStoreName() + "</font>"));
                totalPriceText.setText(this.getResources().getString(R.string.order_amount) + orderDetail.getTotalPrice());
                // Cleared first because this method runs again after cancel or complete; without
                // it each reload would append a second copy of every product row.
                productListLayout.removeAllViews();
                if (orderDetail.getSkuList() != null && orderDetail.getSkuList().length > 0) {
                    for (int i = 0; i < orderDetail.getSkuList().length; i++) {
                        View itemView = this.getLayoutInflater().inflate(R.layout.item_orderdetails, null);
                        ImageView productImg = (ImageView) itemView.findViewById(R.id.product_img);
                        TextView productName = (TextView) itemView.findViewById(R.id.productname_text);
                        TextView price = (TextView) itemView.findViewById(R.id.price_text);
                        TextView size = (TextView) itemView.findViewById(R.id.size_text);
                        TextView color = (TextView) itemView.findViewById(R.id.color_text);
                        TextView num = (TextView) itemView.findViewById(R.id.num_text);
                        // The item layout has two alternative sections; this screen always shows
                        // layout1 and hides layout2.
                        itemView.findViewById(R.id.layout1).setVisibility(View.VISIBLE);
                        itemView.findViewById(R.id.layout2).setVisibility(View.GONE);
                        // The default drawable is passed for use as the placeholder when the
                        // product image has not loaded.
                        ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(this,
                                productImg, orderDetail.getSkuList()[i].getProductImage(),
                                R.drawable.home_sm_def_img);
                        productName.setText(orderDetail.getSkuList()[i].getProductName());
                        price.setText(Html.fromHtml(
                                "<font color='#7F7F7F'>" + this.getResources().getString(R.string.monery)
                                        + "</font><font color='red'>￥"
                                        + orderDetail.getSkuList()[i].getProductPrice() + "</font>"));
                        size.setText(Html.fromHtml("<font color='#7F7F7F'>" +
                                this.getResources().getString(R.string.rules)
                                + "</font><font color='red'>" + orderDetail.getSkuList()[i].getSkuName() + "</font>"));
                        color.setText(Html.fromHtml("<font color='#7F7F7F'>" +
                                this.getResources().getString(R.string.colors)
                                + "</font><font color='red'>" + orderDetail.getSkuList()[i].getColorName() + "</font>"));
                        num.setText(Html.fromHtml("<font color='#7F7F7F'>" +
                                this.getResources().getString(R.string.counts)
                                + "</font><font color='red'>" + orderDetail.getSkuList()[i].getNum() + "</font>"));
                        productListLayout.addView(itemView);
                        // Only the last row hides its divider: with three products, rows 0 and 1
                        // keep the line and row 2 drops it.
                        if (i == orderDetail.getSkuList().length - 1) {
                            itemView.findViewById(R.id.line).setVisibility(View.GONE);
                        } else {
                            itemView.findViewById(R.id.line).setVisibility(View.VISIBLE);
                        }
                    }
                }
                // The body becomes visible only here, after a success result that carries order
                // info.
                bodyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            showTipDialog("温馨提示", result.getMessage());
        }
    }

    /**
     * Sends only the order id; isShowLoad is passed through as the last ApiRequest argument, true
     * on first open and false on the reload after an action.
     */
    public void loadOrderDetails(boolean isShowLoad) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("orderId", orderId);
        addRequest(new ApiRequest(OrderDetailsActivity.this, ApiConstants.orderDetailUrl, map, new OrderDetailsBean(),
                        new ApiRequest.SuccessListener3() {
                            @Override
                            public void onSuccess(Object tag) {
                                // The request parses into the OrderDetailsBean instance given
                                // above, so the tag can be cast back to that type.
                                showOrderDetails((OrderDetailsBean) tag);
                            }
                        },
                        new ApiRequest.ErrorListener() {
                            // A failed load shows a generic network message and leaves the body as it was.
                            @Override
                            public void onError(RequestError error) {
                                showTipDialog(OrderDetailsActivity.this.getResources()
                                                .getString(R.string.reminder),
                                        OrderDetailsActivity.this.getResources()
                                                .getString(R.string.network_fail));
                            }
                        },
                        isShowLoad
                )
        );
    }

    @Override
    public void onRefreshData() {

    }

    /**
     * Maps the on-screen status code to an action: 1 cancels the order, 4 completes it, and 2
     * opens the comment screen for the store with request code 1001. Any other code, such as 3,
     * does nothing.
     */
    public void performOrderAction(int type, String id) {
        switch (type) {
            case 1:
                // submitOrderAction uses its own codes, where 0 selects the cancel URL and
                // anything else the complete URL.
                submitOrderAction(0, id);
                break;
            case 4:
                submitOrderAction(1, id);
                break;
            case 2:
                Intent intent = new Intent(OrderDetailsActivity.this, AddCommentActivity.class);
                intent.putExtra("storeId", id);
                startActivityForResult(intent, 1001);
        }
    }


    /**
     * Posts the user's uid and the order id to the cancel URL when type is 0, otherwise to the
     * complete URL.
     */
    public void submitOrderAction(int type, String id) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("uid", UtilMethod.getUid(OrderDetailsActivity.this));
        // Concatenating with "" turns a null id into the four-letter string "null" instead of
        // putting a null value into the map.
        map.put("orderId", "" + id);
        String url;
        if (type == 0) {
            url = ApiConstants.cancelOrderUrl;
        } else {
            url = ApiConstants.completeOrderUrl;
        }
        addRequest(new ApiRequest(OrderDetailsActivity.this, url, map, new CommonBean(),
                        new ApiRequest.SuccessListener3() {
                            @Override
                            public void onSuccess(Object tag) {
                                CommonBean result = (CommonBean) tag;
                                // Both branches show the server's message; only the success branch
                                // reloads the order, so the status, buttons and list reflect the
                                // new state.
                                if ("0".equals(result.getResult())) {
                                    showTipDialog(OrderDetailsActivity.this.getResources()
                                                    .getString(R.string.reminder),
                                            result.getMessage()
                                    );
                                    // Reloads with the loading flag off, while this request itself
                                    // was sent with the flag on.
                                    loadOrderDetails(false);
                                } else {
                                    showTipDialog(OrderDetailsActivity.this.getResources()
                                                    .getString(R.string.reminder),
                                            result.getMessage()
                                    );
                                }
                            }
                        },
                        new ApiRequest.ErrorListener() {
                            @Override
                            public void onError(RequestError error) {
                                // A network failure leaves the order unchanged and shows the
                                // generic network message.
                                showTipDialog(OrderDetailsActivity.this.getResources()
                                                .getString(R.string.reminder),
                                        OrderDetailsActivity.this.getResources()
                                                .getString(R.string.network_fail));
                            }
                        }, true
                )
        );
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the back key itself so the caller gets the same 1002 result as from the
        // title-bar back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("orderId", orderId);
            returnIntent.putExtra("orderStatus", orderStatus);
            setResult(1002, returnIntent);
            finish();
            // Returning true consumes the event, so the superclass does not also act on the back
            // key after finish.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
