/*
 * Callback fired when the selected payment item changes, given the previous and new item.
 */
package com.evdavel.android.dynamic.payway;

import com.evdavel.android.dynamic.payway.bean.PayItemValue;

public interface OnPaySelectedListener {
    void onPaySelectedChange(PayItemValue preSel,PayItemValue selected);
}
