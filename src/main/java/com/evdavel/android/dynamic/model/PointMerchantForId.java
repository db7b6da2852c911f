/*
 * Serializable result of a single-merchant point lookup: the merchant record, held as overage, and
 * a pay description. IntegralWalletNet takes overage as the balance it reports to the caller.
 */
package com.evdavel.android.dynamic.model;

import java.io.Serializable;

public class PointMerchantForId implements Serializable {

    public PointMerchantForId() {

    }

    public PointMerchantForId(PointMerchant overage, String payDesc) {
        this.overage = overage;
        this.payDesc = payDesc;
    }

    public PointMerchant getOverage() {
        return overage;
    }

    public void setOverage(PointMerchant overage) {
        this.overage = overage;
    }

    public String getPayDesc() {
        return payDesc;
    }

    public void setPayDesc(String payDesc) {
        this.payDesc = payDesc;
    }

    private PointMerchant overage;
    private String payDesc;

}
