/*
 * Serializable record of one merchant in the points wallet: identity, image, bonus id, a flag for
 * whether its balance may be looked up, the point balance and its money equivalent, plus a
 * selection flag. IntegralWalletNet reads the id and the flag and fills in the two quantities.
 */
package com.evdavel.android.dynamic.model;

import java.io.Serializable;

public class PointMerchant implements Serializable {

    public PointMerchant() {

    }

    /**
     * All quantities are strings; isSelected is not a parameter here and stays false.
     */
    public PointMerchant(String merchantId, String merchantName,
                         String merchantImage, String bonusId, String allowGetOverage,
                         String pointQty, String exMoneyQty) {
        this.merchantId = merchantId;
        this.merchantName = merchantName;
        this.merchantImage = merchantImage;
        this.bonusId = bonusId;
        this.allowGetOverage = allowGetOverage;
        this.pointQty = pointQty;
        this.exMoneyQty = exMoneyQty;
    }

    /**
     * Fields default to empty strings, so getters return "" rather than null unless null is passed
     * to a setter or the constructor.
     */
    private String merchantId = "";
    private String merchantName = "";
    private String merchantImage = "";
    private String bonusId = "";
    /**
     * IntegralWalletNet looks up a balance only when this is exactly "Y".
     */
    private String allowGetOverage = "";// 是否可以共享积分
    /**
     * Zero-result fallbacks set this and exMoneyQty to "0".
     */
    private String pointQty = "";// 积分余额
    private String exMoneyQty = "";// 等值金额
    private boolean isSelected = false;// 是否被选中

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }


    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getMerchantImage() {
        return merchantImage;
    }

    public void setMerchantImage(String merchantImage) {
        this.merchantImage = merchantImage;
    }

    public String getBonusId() {
        return bonusId;
    }

    public void setBonusId(String bonusId) {
        this.bonusId = bonusId;
    }

    public String getAllowGetOverage() {
        return allowGetOverage;
    }

    public void setAllowGetOverage(String allowGetOverage) {
        this.allowGetOverage = allowGetOverage;
    }

    public String getPointQty() {
        return pointQty;
    }

    public void setPointQty(String pointQty) {
        this.pointQty = pointQty;
    }

    public String getExMoneyQty() {
        return exMoneyQty;
    }

    public void setExMoneyQty(String exMoneyQty) {
        this.exMoneyQty = exMoneyQty;
    }

}
