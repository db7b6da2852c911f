/*
 * Shows a checkout screen for one store's cart entry and sends it to the server as an order.
 * onCreate reads the cart entry from the "bean" extra, draws its products and wires the click
 * handlers. It then starts two requests: one for the store's follow status and one for the user's
 * default address. The chosen address is kept in the address field, filled either by the
 * default-address reply or by the address list screen's result. submitOrder reads deliverType, the
 * send-time text and the remark when the order is sent. buildDeliveryTimeSlots rewrites the
 * send-time text until the user picks a slot, which timePicked records.
 */
package com.evdavel.android.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.ApiRequest;
import com.evdavel.android.net.RequestError;
import com.evdavel.android.shopping.model.AddressListBean;
import com.evdavel.android.shopping.model.CommonBean;
import com.evdavel.android.shopping.model.DefaultAddressBean;
import com.evdavel.android.shopping.model.ShopcarBean;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.DeliveryTimeDialog;
import com.evdavel.android.shopping.utils.ImageLoadOfUrlUttils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CheckoutActivity extends BaseActivity {
    private TextView deliverType1Text;
    private TextView deliverType2Text;
    private ImageView deliverType1Image;
    private ImageView deliverType2Image;

    private LinearLayout addressLayout;
    private TextView addressText;
    private LinearLayout sendTimeLayout;
    private TextView sendTimeText;
    private EditText remarkEdit;
    private RelativeLayout guanzhuLayout;
    private ImageView guanzhuImage;
    /**
     * Cart entry for a single store, passed in through the "bean" extra; it stays null when the
     * extra is missing, and then the product list and follow status are never loaded.
     */
    private ShopcarBean.ShopcarInfoBean shopInfo;
    /**
     * 0 means delivery, which needs an address and a send time before submitting; 1 hides those
     * rows and skips those checks. It is sent to the server as its decimal text.
     */
    private int deliverType = 0;
    /**
     * Only toggleStoreAttention changes this, after a successful reply, so it starts at 0 even
     * when the store is already followed.
     */
    private int guanzhuState = 0;//0.未关注1.已关注
    /**
     * Address that submitOrder sends; it is set from the default-address reply or from the address
     * list screen's result, whichever arrives last.
     */
    private AddressListBean.AddressList address;
    private LinearLayout titleLayout;
    private TextView titleText;
    private TextView rightTitleText;
    private LinearLayout checkoutLayout;
    private boolean timePicked = false; // set once a time is picked in the dialog


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_checkout);
        // Inflated without a parent and handed to setTitleLayout below; its title views are looked
        // up and filled before it is attached.
        titleLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.common_title_layout, null);
        titleText = (TextView) titleLayout.findViewById(R.id.title_text);
        titleText.setText("下单");
        rightTitleText = (TextView) titleLayout.findViewById(R.id.right_title_text);
        rightTitleText.setText("提交");
        checkoutLayout = (LinearLayout) findViewById(R.id.checkout_ly);

        deliverType1Text = (TextView) findViewById(R.id.deliverType1_tv);
        deliverType2Text = (TextView) findViewById(R.id.deliverType2_tv);
        deliverType1Image = (ImageView) findViewById(R.id.img1);
        deliverType2Image = (ImageView) findViewById(R.id.img2);
        addressLayout = (LinearLayout) findViewById(R.id.addresslayout);
        addressText = (TextView) findViewById(R.id.addres_tv);
        sendTimeText = (TextView) findViewById(R.id.sendTime_tv);
        sendTimeLayout = (LinearLayout) findViewById(R.id.sendTimeLayout);
        remarkEdit = (EditText) findViewById(R.id.remark_edt);
        guanzhuLayout = (RelativeLayout) findViewById(R.id.guanzhu_btn);
        guanzhuImage = (ImageView) findViewById(R.id.isGuanzhu_img);
        setTitleLayout(titleLayout);
        // Without a "bean" extra shopInfo stays null, so the product list is left empty and the
        // follow status is not requested further down.
        if (getIntent() != null) {
            shopInfo = (ShopcarBean.ShopcarInfoBean) getIntent().getSerializableExtra("bean");
            if (shopInfo != null) {
                fillOrderInfo();
            }
        }
        sendTimeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                // Each click handler here first reports the click to VdsAgent, then does its own
                // work.
                VdsAgent.onClick(this, v);
                // A fresh slot list is built from the current time on each open, so the choices
                // move forward as the hours pass.
                DeliveryTimeDialog.create(CheckoutActivity.this, buildDeliveryTimeSlots())
                        .show(new DeliveryTimeDialog.OnTimeSelectedListener() {
                            @Override
                            public void onTimeSelected(String selectedTime) {
                                sendTimeText.setText(selectedTime);
                                timePicked = true;
                            }
                        }, CheckoutActivity.this);
            }
        });
        guanzhuLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Follows when not yet followed (type 0) and unfollows otherwise (type 1);
                // guanzhuState flips only when the server accepts.
                if (guanzhuState == 0) {
                    toggleStoreAttention(0, shopInfo.getStoreId());
                } else {
                    toggleStoreAttention(1, shopInfo.getStoreId());
                }
            }
        });
        deliverType1Text.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Delivery mode: the address and send-time rows come back into view, and
                // submitOrder requires both.
                deliverType = 0;
                deliverType1Text.setBackgroundResource(R.drawable.kuang_red);
                deliverType1Text.setTextColor(getResources().getColor(R.color.text_red));
                deliverType2Text.setBackgroundResource(R.drawable.kuang_gray);
                deliverType2Text.setTextColor(getResources().getColor(R.color.c5_gray));
                sendTimeLayout.setVisibility(View.VISIBLE);
                addressLayout.setVisibility(View.VISIBLE);
                deliverType1Image.setVisibility(View.VISIBLE);
                deliverType2Image.setVisibility(View.VISIBLE);
            }
        });
        deliverType2Text.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Mode 1 hides the address and time rows; submitOrder skips its checks but still
                // sends whatever send-time text and address are held.
                deliverType = 1;
                deliverType1Text.setBackgroundResource(R.drawable.kuang_gray);
                deliverType1Text.setTextColor(getResources().getColor(R.color.c5_gray));
                deliverType2Text.setBackgroundResource(R.drawable.kuang_red);
                deliverType2Text.setTextColor(getResources().getColor(R.color.text_red));
                sendTimeLayout.setVisibility(View.GONE);
                addressLayout.setVisibility(View.GONE);
                deliverType1Image.setVisibility(View.GONE);
                deliverType2Image.setVisibility(View.GONE);
            }
        });
        titleLayout.findViewById(R.id.left_title_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        // The title's submit text and checkoutLayout both go through submitOrder, so its checks
        // apply to either.
        rightTitleText.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                submitOrder();
            }
        });
        checkoutLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                submitOrder();
            }
        });
        addressLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(CheckoutActivity.this, AddressListActivity.class);
                // The current addressId goes with the request, or an empty string when none is
                // set; the chosen address comes back in onActivityResult with result code 1.
                intent.putExtra("type", 1);
                if (address != null) {
                    intent.putExtra("addressId", address.getAddressId());
                } else {
                    intent.putExtra("addressId", "");
                }
                startActivityForResult(intent, 0);
            }
        });

        // The follow status needs a store id, so it is skipped without a cart entry; the default
        // address needs only the uid and is always requested.
        if (shopInfo != null) {
            loadStoreAttention(shopInfo.getStoreId());
        }
        loadDefaultAddress();
    }

    /**
     * Fills the store header and one row per SKU from shopInfo. The header shows the store name in
     * dark grey, then the total price in red inside full-width parentheses. Existing rows are
     * removed first so a second call does not duplicate them.
     */
    private void fillOrderInfo() {
        TextView storeNameText = (TextView) findViewById(R.id.storename_text);
        LinearLayout productList = (LinearLayout) findViewById(R.id.productlist_ll);

        storeNameText.setText(Html.fromHtml("<font color='#333333'>" + shopInfo.getStoreName() + "</font>" + "<font color='#FF0000'>（" + getResources().getString(R.string.pay_for_money) + shopInfo.getTotalPrice() + "）</font>"));
        productList.removeAllViews();
        // A null or empty SKU array leaves the list empty.
        if (shopInfo.getSkuList() != null && shopInfo.getSkuList().length > 0) {
            for (int i = 0; i < shopInfo.getSkuList().length; i++) {
                View view = getLayoutInflater().inflate(R.layout.item_orderdetails, null);
                ImageView img = (ImageView) view.findViewById(R.id.product_img);
                TextView pNameText = (TextView) view.findViewById(R.id.productname_text);
                TextView priceText = (TextView) view.findViewById(R.id.price_text);
                TextView colorText = (TextView) view.findViewById(R.id.color_text);
                TextView sizeText = (TextView) view.findViewById(R.id.size_text);
                TextView numText = (TextView) view.findViewById(R.id.num_text);
                TextView property_tv = (TextView) view.findViewById(R.id.property_tv);
                LinearLayout view1 = (LinearLayout) view.findViewById(R.id.layout1);
                RelativeLayout view2 = (RelativeLayout) view.findViewById(R.id.layout2);
                LinearLayout deleteBtn = (LinearLayout) view.findViewById(R.id.delete_btn);
                // The row layout is shared with other screens; checkout shows layout1 and the
                // count, and hides layout2 and the delete button.
                view1.setVisibility(View.VISIBLE);
                numText.setVisibility(View.VISIBLE);
                view2.setVisibility(View.GONE);
                deleteBtn.setVisibility(View.GONE);
                property_tv.setText(getResources().getString(R.string.colors) + shopInfo.getSkuList()[i].getColorName() + getResources().getString(R.string.sizes) + shopInfo.getSkuList()[i].getSkuName() + getResources().getString(R.string.counts) + shopInfo.getSkuList()[i].getNum());
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                // Loads the product image from its URL and shows home_sm_def_img as the default
                // drawable.
                ImageLoadOfUrlUttils.imgageLoadOfUrlMethods(CheckoutActivity.this, img, shopInfo.getSkuList()[i].getProductImage(), R.drawable.home_sm_def_img);
                pNameText.setText(shopInfo.getSkuList()[i].getProductName());
                priceText.setText(Html.fromHtml("<font color='#7F7F7F'>" + getResources().getString(R.string.monery) + "</font><font color='red'>￥" + shopInfo.getSkuList()[i].getProductPrice() + "</font>"));
                sizeText.setText(Html.fromHtml("<font color='#7F7F7F'>" + getResources().getString(R.string.rules) + "</font><font color='red'>" + shopInfo.getSkuList()[i].getSkuName() + "</font>"));
                colorText.setText(Html.fromHtml("<font color='#7F7F7F'>" + getResources().getString(R.string.colors) + "</font><font color='red'>" + shopInfo.getSkuList()[i].getColorName() + "</font>"));
                numText.setText(Html.fromHtml("<font color='#7F7F7F'>" + getResources().getString(R.string.counts) + "</font><font color='red'>" + shopInfo.getSkuList()[i].getNum() + "</font>"));
                productList.addView(view);
                // The divider under each row is hidden only on the last one; with three SKUs, rows
                // 0 and 1 keep it and row 2 drops it.
                if (i == shopInfo.getSkuList().length - 1) {
                    view.findViewById(R.id.line).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.line).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 加载默认地址
     */
    public void loadDefaultAddress() {
        // Asks for the user's default address by uid. The reply goes to showDefaultAddress. A
        // failed request leaves the address text and field as they were.
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("uid", UtilMethod.getUid(this));
        ApiRequest apiRequest = new ApiRequest(this,
                ApiConstants.DEFAULT_ADDRESS_URL, paramsMap,
                new DefaultAddressBean(),
                new ApiRequest.SuccessListener3() {
                    @Override
                    public void onSuccess(Object result) {
                        showDefaultAddress((DefaultAddressBean) result);
                    }
                }, new ApiRequest.ErrorListener() {
            @Override
            public void onError(RequestError error) {
            }
        }, true);
        addRequest(apiRequest);
    }

    /**
     * 提交订单
     */
    public void submitOrder() {
        // Only delivery mode (0) is checked. It needs an address with a non-empty id and a
        // non-empty send-time text, and each missing one shows its own tip and stops here.
        if (deliverType == 0) {
            if (address == null || address.getAddressId() == null || "".equals(address.getAddressId())) {
                showTipDialog(getResources().getString(R.string.reminder), getResources().getString(R.string.check_get_address_02));
                return;
            }
            if ("".equals(sendTimeText.getText().toString())) {
                showTipDialog(getResources().getString(R.string.reminder), getResources().getString(R.string.change_take_address));
                return;
            }
        }
        // All values are sent as strings; addressId falls back to an empty string when no address
        // is held, which can only get past the checks in mode 1.
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("uid", UtilMethod.getUid(this));
        paramsMap.put("storeId", shopInfo.getStoreId());
        paramsMap.put("deliverType", deliverType + "");
        paramsMap.put("sendTime", sendTimeText.getText().toString());
        paramsMap.put("addressId", address != null ? address.getAddressId() : "");
        paramsMap.put("remark", remarkEdit.getText().toString());
        ApiRequest apiRequest = new ApiRequest(this,
                ApiConstants.SUBMIT_ORDER_URL, paramsMap,
                new CommonBean(),
                new ApiRequest.SuccessListener3() {
                    @Override
                    public void onSuccess(Object result) {
                        CommonBean commonBean = (CommonBean) result;
                        // A result of "0" means accepted: the success screen gets the order id and
                        // the store id, and this screen finishes so Back does not return to it.
                        // Any other result shows the server's message and keeps the form.
                        if ("0".equals(commonBean.getResult())) {
                            Intent intent = new Intent(CheckoutActivity.this, CheckOutSuccessActivity.class);
                            intent.putExtra("orderId", commonBean.getOrderId());
                            intent.putExtra("shopId", shopInfo.getStoreId());
                            startActivity(intent);
                            finish();
                        } else {
                            showTipDialog(getResources().getString(R.string.reminder), commonBean.getMessage());
                        }
                    }
                }, new ApiRequest.ErrorListener() {
            @Override
            public void onError(RequestError error) {
            }
        }, true);
        addRequest(apiRequest);
    }

    /**
     * Applies a default-address reply, using only result "0". address is then set even when the
     * reply carries no address, which clears any earlier one. Null parts become empty strings so
     * the concatenation does not print "null". For example, a missing area gives province, city
     * and detail run together, then the name and the phone, each after three spaces.
     */
    public void showDefaultAddress(DefaultAddressBean addressBean) {
        if ("0".equals(addressBean.getResult())) {
            address = addressBean.getAddress();
            if (addressBean.getAddress() != null) {
                if (addressBean.getAddress().getProvinceName() == null) {
                    addressBean.getAddress().setProvinceName("");
                }
                if (addressBean.getAddress().getCityName() == null) {
                    addressBean.getAddress().setCityName("");
                }
                if (addressBean.getAddress().getAreaName() == null) {
                    addressBean.getAddress().setAreaName("");
                }
                if (addressBean.getAddress().getDetail() == null) {
                    addressBean.getAddress().setDetail("");
                }
                if (addressBean.getAddress().getName() == null) {
                    addressBean.getAddress().setName("");
                }
                if (addressBean.getAddress().getPhone() == null) {
                    addressBean.getAddress().setPhone("");
                }
                addressText.setText(addressBean.getAddress().getProvinceName() + addressBean.getAddress().getCityName() + addressBean.getAddress().getAreaName() + addressBean.getAddress().getDetail() + "   " + addressBean.getAddress().getName() + "   " + addressBean.getAddress().getPhone());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is called for its side effect: until a time is picked, the default delivery time is
        // refreshed to the earliest slot for the current hour whenever the screen comes back. The
        // returned list is not used here.
        if (!timePicked) {
            buildDeliveryTimeSlots();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The address list screen returns result code 1 with the chosen address under
        // "addressBean"; other codes keep the current address. The request code is not checked.
        if (resultCode == 1) {
            address = (AddressListBean.AddressList) data.getSerializableExtra("addressBean");
            if (address != null) {
                // Same null-to-empty clean-up and text layout as showDefaultAddress.
                if (address.getProvinceName() == null) {
                    address.setProvinceName("");
                }
                if (address.getCityName() == null) {
                    address.setCityName("");
                }
                if (address.getAreaName() == null) {
                    address.setAreaName("");
                }
                if (address.getDetail() == null) {
                    address.setDetail("");
                }
                if (address.getName() == null) {
                    address.setName("");
                }
                if (address.getPhone() == null) {
                    address.setPhone("");
                }
                addressText.setText(address.getProvinceName() + address.getCityName() + address.getAreaName() + address.getDetail() + "   " + address.getName() + "   " + address.getPhone());
            }
        }
    }

    /**
     * 关注店铺和取消关注店铺
     *
     * @param type    0.关注1.取消
     */
    public void toggleStoreAttention(final int type, String storeId) {
        // Type 0 follows and type 1 unfollows; it is sent as "0" or "1" together with uid and
        // storeId.
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("uid", UtilMethod.getUid(this));
        paramsMap.put("storeId", storeId);
        paramsMap.put("type", type + "");
        ApiRequest apiRequest = new ApiRequest(this,
                ApiConstants.STORE_ATTENTION_URL, paramsMap,
                new CommonBean(),
                new ApiRequest.SuccessListener3() {
                    @Override
                    public void onSuccess(Object result) {
                        CommonBean commonBean = (CommonBean) result;
                        // Only result "0" changes the star and guanzhuState; another result or a
                        // failed request leaves both unchanged and shows no message.
                        if ("0".equals(commonBean.getResult())) {
                            // The new state follows the type that was sent.
                            if (type == 0) {
                                showToast(getResources().getString(R.string.store_about_success));
                                guanzhuImage.setImageResource(R.drawable.start_store_selected);
                                guanzhuState = 1;
                            } else {
                                showToast(getResources().getString(R.string.store_about_cancel_success));
                                guanzhuImage.setImageResource(R.drawable.start_store_normal);
                                guanzhuState = 0;
                            }
                        }
                    }
                }, new ApiRequest.ErrorListener() {
            @Override
            public void onError(RequestError error) {
            }
        }, true);
        addRequest(apiRequest);
    }

    /**
     * 是否关注店铺
     */
    public void loadStoreAttention(String storeId) {
        // Reads whether the store is followed. On result "0", an isAttentionStore of "0" shows the
        // follow button with the unselected star. Any other value hides the star and the button,
        // so an already followed store shows no button here. guanzhuState is not touched.
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("uid", UtilMethod.getUid(this));
        paramsMap.put("storeId", storeId);
        ApiRequest apiRequest = new ApiRequest(this,
                ApiConstants.IS_ATTENTION_STORE_URL, paramsMap,
                new CommonBean(),
                new ApiRequest.SuccessListener3() {
                    @Override
                    public void onSuccess(Object result) {
                        CommonBean commonBean = (CommonBean) result;
                        if ("0".equals(commonBean.getResult())) {
                            if ("0".equals(commonBean.getIsAttentionStore())) {
                                guanzhuImage.setImageResource(R.drawable.start_store_normal);
                                guanzhuLayout.setVisibility(View.VISIBLE);
                            } else {
                                guanzhuImage.setVisibility(View.GONE);
                                guanzhuLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }, new ApiRequest.ErrorListener() {
            @Override
            public void onError(RequestError error) {
            }
        }, true);
        addRequest(apiRequest);
    }

    /**
     * 生成配送时间段
     */
    public List<String> buildDeliveryTimeSlots() {
        // Returns 24 one-hour slots in the device's local time, starting from the current hour if
        // it is exactly on the hour and from the next hour otherwise. The first slot is written
        // into the send-time text.
        List<String> timeList = new ArrayList<String>();

        Date nowDate = new Date();
        int currentHour = nowDate.getHours();
        int startHour = currentHour;
        // Only minutes are compared, so 9:00:30 still starts at 9 while 9:01 starts at 10.
        if (nowDate.getMinutes() > 0) {
            //如果已经过去了，就往前推一小时
            startHour = currentHour + 1;
        }
        // 示例1： 如果现在是 9：45 ，生成的列表：10：00-11：00， 11：00-12：00， 12：00-13：00 一次类推到24小时
        // 示例2： 如果现在是 9：00，生成的列表 9:00-10:00，10:00-11:00, 11:00-12:00
        for (int i = 0; i < 24; i++) {
            // Hour 24 becomes the first slot of the next day, with the next_day label on both
            // 00:00 and 01:00.
            if (startHour == 24) {
                timeList.add(getResources().getString(R.string.next_day) + "00:00-"+ getResources().getString(R.string.next_day) + "01:00");
            } else {
                // Past 24 the hour wraps by subtracting 24, and both ends get the next_day label,
                // padded to two digits below 10. Worked at 22:30: start 23 gives 23:00-24:00, then
                // 24 gives the next-day 00:00-01:00 slot, then 25 gives next-day 01:00-02:00.
                if (startHour > 24) {
                    //第一天24点以后
                    timeList.add(((startHour - 24 < 10) ? (getResources().getString(R.string.next_day) + ("0" + (startHour - 24) + ":00")) : (getResources().getString(R.string.next_day) + ((startHour - 24) + ":00"))) + "-" + (((startHour - 24 + 1) < 10) ? (getResources().getString(R.string.next_day) + ("0" + (startHour - 24 + 1)) + ":00") : (getResources().getString(R.string.next_day) + ((startHour - 24 + 1)) + ":00")));
                } else {
                    //第一天24点以内
                    if (startHour < 10) {
                        // Below 10 the start hour is zero-padded; for example, start 9 gives
                        // 09:00-10:00.
                        timeList.add("0" + startHour + ":00-" + (startHour + 1) + ":00");
                    } else {
                        timeList.add((startHour + ":00-" + (startHour + 1) + ":00"));
                    }
                }
            }
            startHour += 1;
            // Logs each slot with its index as the tag; one entry is added per pass, so i always
            // matches the entry just added.
            Log.e("" + i, timeList.get(i));
        }

        // This resets the time text to the earliest slot on every call. That includes each time
        // the picker opens and each onResume before a time is picked.
        sendTimeText.setText(timeList.get(0));
        return timeList;
    }
}
