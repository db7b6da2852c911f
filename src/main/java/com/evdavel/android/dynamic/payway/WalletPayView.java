/*
 * Shows one wallet payment item as a row with its name, an optional balance and optional
 * promotional text. It also shows either a check icon when the item is open or a prompt to enable
 * it when it is not. notityData stores the item and redraws, and PayWaySeletor calls it again
 * after copying fresh data into the same object. As a selection listener, the row marks its check
 * icon only when the selected item is its own instance.
 */
package com.evdavel.android.dynamic.payway;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavel.android.R;
import com.evdavel.android.dynamic.payway.bean.PayItemValue;
import com.evdavel.android.utils.TextUtil;
import com.evdavel.android.utils.UtilMethod;

public class WalletPayView extends RelativeLayout implements OnPaySelectedListener {
    /**
     * Item shown by this row, compared by reference for selection and lookup; null until
     * notityData.
     */
    private PayItemValue payItemValue;
    private ImageView mCheckIv;
    private LinearLayout mToStartLayout;
    private TextView mItemName;
    private TextView mDesTv;
    private TextView mAdCopyTv;

    public WalletPayView(Context context) {
        this(context, null);
    }

    public WalletPayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WalletPayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_wallet_item, this);
        mCheckIv = (ImageView) findViewById(R.id.mCheckIv);
        mToStartLayout = (LinearLayout) findViewById(R.id.mToStartLayout);
        mItemName = (TextView) findViewById(R.id.mItemName);
        mDesTv = (TextView) findViewById(R.id.mDesTv);
        mAdCopyTv = (TextView) findViewById(R.id.mAdCopyTv);
    }

    /**
     * Keeps the reference, not a copy, so later changes to the same object appear after another
     * call.
     */
    public void notityData(PayItemValue payItemValue) {
        this.payItemValue = payItemValue;
        setData();
    }

    @SuppressLint("SetTextI18n")
    private void setData() {
        if (payItemValue != null) {
            // Before server data arrives neither the check icon nor the prompt shows; afterwards
            // exactly one of them is visible, chosen by isOpen.
            if (payItemValue.isInit) {
                mCheckIv.setVisibility(View.GONE);
                mToStartLayout.setVisibility(View.GONE);
            } else {
                mCheckIv.setVisibility(payItemValue.isOpen() ? VISIBLE : GONE);
                mToStartLayout.setVisibility(payItemValue.isOpen() ? GONE : VISIBLE);
            }
            mItemName.setText(TextUtil.nav(payItemValue.name));
            // The balance line is hidden for a null or empty amount; otherwise the amount is
            // formatted by stringToTwoDecimalPlaces after the currency prefix.
            if (payItemValue.amount == null || "".equals(payItemValue.amount)) {
                mDesTv.setVisibility(View.GONE);
                mDesTv.setText("");
            } else {
                mDesTv.setVisibility(View.VISIBLE);
                mDesTv.setText("余额：¥ " + UtilMethod.stringToTwoDecimalPlaces(payItemValue.amount));
            }
            // Promotional text is hidden when null or empty, shown through TextUtil.nav otherwise.
            if (payItemValue.copyWriting == null || "".equals(payItemValue.copyWriting)) {
                mAdCopyTv.setVisibility(View.GONE);
                mAdCopyTv.setText("");
            } else {
                mAdCopyTv.setVisibility(View.VISIBLE);
                mAdCopyTv.setText(TextUtil.nav(payItemValue.copyWriting));
            }
        }
    }

    private void setChecked(boolean checked) {
        // Closed or absent items return without touching the icon, which is hidden for them
        // anyway.
        if (payItemValue == null || !payItemValue.isOpen()) {
            return;
        }
        mCheckIv.setSelected(checked);
    }

    @Override
    public void onPaySelectedChange(PayItemValue preSel, PayItemValue selected) {
        // Identity test: a different object with equal fields does not count as selected.
        if (selected == payItemValue) {
            setChecked(true);
        } else {
            setChecked(false);
        }
    }

    public PayItemValue getValue() {
        return payItemValue;
    }
}
