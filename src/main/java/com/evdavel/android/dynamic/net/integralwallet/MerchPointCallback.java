/*
 * Receives the outcome of a MerchPointAsynTask on the UI thread; the argument may be null.
 */
package com.evdavel.android.dynamic.net.integralwallet;

import com.evdavel.android.dynamic.model.PointMerchantForId;

public interface MerchPointCallback {
    void merchPointSuccess(PointMerchantForId pointMerchantForId);
}
