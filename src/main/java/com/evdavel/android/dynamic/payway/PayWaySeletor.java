/*
 * Builds a vertical payment-method picker with a fixed points row and a wallet area that holds one
 * WalletPayView for the YWT item. UpdatePayEvents arrive over EventBus on the main thread between
 * onStart and onStop. They copy server data into the long-lived mYwtPay object, refresh its view,
 * and post a CreatePayCodeEvent START when the chosen item is open. Selection goes through
 * onSelected, which tells every listener (this view and each wallet view) the old and new item by
 * reference, so the item objects must never be replaced. attachPayManager has to be called before
 * a wallet tap or a CHECKED_PAY event, because both call the manager.
 */
package com.evdavel.android.dynamic.payway;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavel.android.R;
import com.evdavel.android.dynamic.payway.bean.PayItemValue;
import com.evdavel.android.dynamic.payway.event.CreatePayCodeEvent;
import com.evdavel.android.dynamic.payway.event.UpdatePayEvent;
import com.evdavel.android.dynamic.payway.logic.PayManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 支付方式选择器
 */

public class PayWaySeletor extends LinearLayout implements OnPaySelectedListener {
    /**
     * Receivers of each selection change: this view first, then every wallet view added by
     * addPayView.
     */
    private List<OnPaySelectedListener> paySelectedListeners = new ArrayList<>();
    private RelativeLayout mIntegralLayout;
    private LinearLayout mWalletLayout;
    /**
     * Kept as the same instance for the view's whole life; updates are copied into it because
     * listeners and findWalletPayView match items by reference.
     */
    private PayItemValue mIntegralPay;
    private PayItemValue mYwtPay;
    private ImageView mEndIv;
    private TextView mBalanceTv;
    /**
     * Current selection, null until the first CHECKED_PAY event; passed as preSel on the next
     * change.
     */
    private PayItemValue mSel;
    /**
     * Null until attachPayManager is called; wallet taps and setChecked dereference it.
     */
    private PayManager mPayManager;

    public PayWaySeletor(Context context) {
        this(context, null);
    }

    public PayWaySeletor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayWaySeletor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initData must run first because addPayView and the points click handler read the item
        // fields.
        initData();
        initView();
    }

    public void attachPayManager(PayManager payManager) {
        this.mPayManager = payManager;
    }

    private void initData() {
        mIntegralPay = PayItemValue.initIntegralPay();
        mYwtPay = PayItemValue.initYwtPay();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_pay_way_seletor, this);
        setOrientation(VERTICAL);
        mBalanceTv = (TextView) findViewById(R.id.mBalanceTv);
        mEndIv = (ImageView) findViewById(R.id.mEndIv);
        mIntegralLayout = (RelativeLayout) findViewById(R.id.mIntegralLayout);
        mWalletLayout = (LinearLayout) findViewById(R.id.mWalletLayout);


        // Tapping the points row does not select it here; it only posts START for the points type.
        mIntegralLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startCreatePayCode(mIntegralPay.type);
            }
        });
        paySelectedListeners.add(this);
        // Empties the wallet area so it holds only the views added below.
        mWalletLayout.removeAllViews();
        addPayView(mYwtPay);
    }

    private void addPayView(PayItemValue payItemValue) {
        WalletPayView walletPayView = new WalletPayView(getContext());
        walletPayView.notityData(payItemValue);
        walletPayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof WalletPayView) {
                    WalletPayView mWalletPayView = (WalletPayView) v;
                    PayItemValue val = mWalletPayView.getValue();
                    // Items still in their initial state (no server data copied yet) ignore taps;
                    // otherwise the manager gets the type and whether the item is open.
                    if (val != null && !val.isInit) {
                        mPayManager.checkedWalletPay(val.type, val.isOpen());
                    }
                }
            }
        });
        paySelectedListeners.add(walletPayView);
        mWalletLayout.addView(walletPayView);
    }

    /**
     * Adds a 1dp gray divider to the wallet area, indented by dp_43 on the left.
     */
    private void addLine() {
        View view = new View(getContext());
        view.setBackgroundColor(getContext().getResources().getColor(R.color.c17_gray));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) getContext().getResources().getDimension(R.dimen.dp_1));
        layoutParams.leftMargin = (int) getContext().getResources().getDimension(R.dimen.dp_43);
        mWalletLayout.addView(view, layoutParams);
    }

    private void setIntegralChecked(boolean checked) {
        mEndIv.setSelected(checked);
    }

    /**
     * Stores the balance on the points item and shows it as given; a null or empty balance shows
     * blank text.
     */
    @SuppressLint("SetTextI18n")
    public void setIntegralBalance(String balance) {
        mIntegralPay.amount = balance;
        if (mIntegralPay.amount == null || "".equals(mIntegralPay.amount)) {
            mBalanceTv.setText("");
        } else {
            mBalanceTv.setText(balance);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updatePay(final UpdatePayEvent event) {
        Log.e("EventBus", "UpdatePayEvent:" + event.toString());
        switch (event.type) {
            case UPDATE_LIST:
                setPayList(event);
                break;
            case UPDATE_SINGLE:
                updateSingle(event);
                break;
            case CHECKED_PAY:
                setChecked(event);
                break;
        }

    }

    /**
     * Copies one item in, refreshes its row, then posts START if the matching item is open. For an
     * LMK event, setSinglePay copies nothing and getValueByType falls back to the points item, so
     * the points item's state decides.
     */
    private void updateSingle(UpdatePayEvent event) {
        PayItemValue payItemValue = event.value;
        setSinglePay(payItemValue);
        if (payItemValue.type == PayItemValue.PAYWAY_LMK) {
            updateLmk();
        } else if (payItemValue.type == PayItemValue.PAYWAY_YWT) {
            updateYwt();
        }
        PayItemValue chiledtPayType = getValueByType(payItemValue.type);
        if (chiledtPayType.isOpen()) {
            startCreatePayCode(chiledtPayType.type);
        }
    }

    /**
     * Selects the item for event.payType, notifying all listeners, then asks the manager to save
     * that type; any type other than YWT resolves to the points item.
     */
    private void setChecked(UpdatePayEvent event) {
        PayItemValue chiledtPayType = getValueByType(event.payType);
        if (chiledtPayType != null) {
            onSelected(chiledtPayType);
            mPayManager.savePayType(chiledtPayType.type);
        }
    }

    /**
     * Merges every YWT entry of the list into mYwtPay and redraws the rows; a null list leaves
     * everything unchanged.
     */
    private void setPayList(UpdatePayEvent event) {
        List<PayItemValue> payItemValues = event.values;
        if (payItemValues != null) {
            for (PayItemValue payItemValue : payItemValues) {
                setSinglePay(payItemValue);
            }
            notifyPayDatas();
            // 上次选择的支付方式（last_pay_way）已开通时，按该方式生成付款码
            PayItemValue preChecked = getValueByType(event.payType);
            if (preChecked.isOpen()) {
                startCreatePayCode(preChecked.type);
            }
        }
    }

    /**
     * Only PAYWAY_YWT maps to the wallet item; every other value, including LMK and unknown codes,
     * yields the points item. Example: type 3 returns mIntegralPay.
     */
    private PayItemValue getValueByType(int type) {
        PayItemValue checked;
        if (type == PayItemValue.PAYWAY_YWT) {
            checked = mYwtPay;
        } else {
            checked = mIntegralPay;
        }
        return checked;
    }

    /**
     * Posts to the default EventBus; generating the pay code is left to CreatePayCodeEvent
     * subscribers.
     */
    private void startCreatePayCode(int type) {
        EventBus.getDefault().post(new CreatePayCodeEvent(CreatePayCodeEvent.CheckState.START, type));
    }


    /**
     * Listeners see the old selection as preSel because mSel is updated only after the loop.
     */
    private void onSelected(PayItemValue selected) {
        for (OnPaySelectedListener listener : paySelectedListeners) {
            listener.onPaySelectedChange(mSel, selected);
        }
        mSel = selected;
    }

    /**
     * Only YWT data is stored; copyTo writes into the existing mYwtPay and returns it, keeping the
     * reference its WalletPayView holds.
     */
    private void setSinglePay(PayItemValue payItemValue) {
        if (payItemValue.type == PayItemValue.PAYWAY_YWT) {
            mYwtPay = payItemValue.copyTo(mYwtPay);
        }
    }

    private void notifyPayDatas() {
        updateLmk();
        updateYwt();
    }

    private void updateLmk() {
    }

    /**
     * Finds the row holding mYwtPay by identity and redraws it from the updated fields.
     */
    private void updateYwt() {
        WalletPayView walletPayView = findWalletPayView(mYwtPay);
        if (walletPayView != null) {
            walletPayView.notityData(mYwtPay);
        }
    }

    @Override
    public void onPaySelectedChange(PayItemValue preSel, PayItemValue selected) {
        if (selected == mIntegralPay) {
            setIntegralChecked(true);
        } else {
            setIntegralChecked(false);
        }
    }

    /**
     * Must be paired with onStop; EventBus throws if the same subscriber is registered twice.
     */
    public void onStart() {
        EventBus.getDefault().register(this);
    }

    public void onStop() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Linear scan of the wallet area by identity rather than equals; returns null when no child
     * holds that exact object.
     */
    public WalletPayView findWalletPayView(PayItemValue payItemValue) {
        for (int i = 0; i < mWalletLayout.getChildCount(); i++) {
            View childAt = mWalletLayout.getChildAt(i);
            if (childAt instanceof WalletPayView) {
                WalletPayView walletPayView = (WalletPayView) childAt;
                if (payItemValue == walletPayView.getValue()) {
                    return walletPayView;
                }
            }
        }
        return null;
    }


}
