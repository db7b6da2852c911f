/*
 * Receives the start and the end of an IntegralWalletAsynTask on the UI thread; the end result may
 * be null.
 */
package com.evdavel.android.dynamic.net.integralwallet;

import com.evdavel.android.dynamic.model.PointExchangeMerchant;

public interface IntegralWalletCallback {
    void onPreExecute();
    void onPostExecute(PointExchangeMerchant pointExchangeMerchant);
}
