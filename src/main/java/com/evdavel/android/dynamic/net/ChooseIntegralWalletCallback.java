/*
 * Receiver for IntegralWalletNet results: the wallet with its merchants, one merchant's point
 * balance, or a status and message when the wallet is off or failed to load.
 */
package com.evdavel.android.dynamic.net;

import com.evdavel.android.dynamic.model.PointExchangeMerchant;
import com.evdavel.android.dynamic.model.PointMerchant;

public interface ChooseIntegralWalletCallback {
    /**
     * 显示积分钱包
     */
    void integralWalletInfo(PointExchangeMerchant pointExchangeMerchant);

    /**
     * 获取具体商户积分信息
     */
    void returnMerchantIntegralInfo(PointMerchant pointMerchant);

    /**
     * 积分钱包未开放
     */
    void offIntegralWallet(String status, String respDesc);
}
