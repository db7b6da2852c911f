/*
 * Holds one product line of a voucher as five strings, each with a plain getter and setter;
 * amounts and the redeem limit stay as text, so any arithmetic needs parsing by the caller.
 */
package com.evdavel.android.shopping.model;

import java.io.Serializable;

public class BarCodeProducts implements Serializable {
    /**
     * Fixed version id, so instances can be serialized inside a BarCode's product list.
     */
    private static final long serialVersionUID = 1L;

    public BarCodeProducts() {
        super();
    }

    private String productAmt;
    private String productMinAmt;
    private String productRateMaxAmt;
    private String redeemLimitNum;
    private String productCode;

    public String getProductAmt() {
        return productAmt;
    }

    public void setProductAmt(String productAmt) {
        this.productAmt = productAmt;
    }

    public String getProductMinAmt() {
        return productMinAmt;
    }

    public void setProductMinAmt(String productMinAmt) {
        this.productMinAmt = productMinAmt;
    }

    public String getProductRateMaxAmt() {
        return productRateMaxAmt;
    }

    public void setProductRateMaxAmt(String productRateMaxAmt) {
        this.productRateMaxAmt = productRateMaxAmt;
    }

    public String getRedeemLimitNum() {
        return redeemLimitNum;
    }

    public void setRedeemLimitNum(String redeemLimitNum) {
        this.redeemLimitNum = redeemLimitNum;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

}
