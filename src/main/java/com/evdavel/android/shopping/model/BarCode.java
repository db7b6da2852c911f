/*
 * Holds one voucher record as plain strings, plus a list of BarCodeProducts, so the whole object
 * can go through Java serialization. Each field is read and written through a matching getter and
 * setter with no checks or conversion, so amounts, dates and counts stay as the text they arrived
 * in. The full constructor fills every field except shortUrl and evsDetailType, which only their
 * setters set.
 */
package com.evdavel.android.shopping.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BarCode implements Serializable {
    /**
     * Fixed at 1, so serialized forms stay readable after compatible changes such as adding a
     * field; changing the value makes earlier serialized forms fail to load.
     */
    private static final long serialVersionUID = 1L;

    private String redeemTimes;
    private String voucherCode;
    private String voucherMinAmt;
    private String evsRules;
    private String voucherType;
    private String mobile;
    private String merchantName;
    private String vouCouDesc;
    private String voucherSdate;
    private String voucherEdate;
    //短链
    private String shortUrl;

    /**
     * Starts as an empty list, so getBeanPro on a default-constructed voucher returns a list, not
     * null; its elements are BarCodeProducts, which are Serializable, so they are written out with
     * the voucher.
     */
    private List<BarCodeProducts> beanPro = new ArrayList<>();

    public BarCode() {
        super();
    }

    /**
     * Parameter order differs from field order: evsRules comes after merchantName here, so callers
     * must follow this signature rather than the field list.
     */
    public BarCode(String redeemTimes, String voucherCode, String voucherMinAmt,
                   String voucherType, String mobile, String merchantName,
                   String evsRules, String vouCouDesc, String voucherSdate,
                   String voucherEdate, List<BarCodeProducts> beanPro) {
        super();
        this.redeemTimes = redeemTimes;
        this.voucherCode = voucherCode;
        this.voucherMinAmt = voucherMinAmt;
        this.voucherType = voucherType;
        this.mobile = mobile;
        this.merchantName = merchantName;
        this.evsRules = evsRules;
        this.vouCouDesc = vouCouDesc;
        this.voucherSdate = voucherSdate;
        this.voucherEdate = voucherEdate;
        // Stores the caller's list itself in place of the default empty one, so later changes to
        // that list show through getBeanPro, and passing null leaves beanPro null.
        this.beanPro = beanPro;
    }

    public String getVoucherSdate() {
        return voucherSdate;
    }

    public void setVoucherSdate(String voucherSdate) {
        this.voucherSdate = voucherSdate;
    }

    public String getVoucherEdate() {
        return voucherEdate;
    }

    public void setVoucherEdate(String voucherEdate) {
        this.voucherEdate = voucherEdate;
    }

    public String getRedeemTimes() {
        return redeemTimes;
    }

    public void setRedeemTimes(String redeemTimes) {
        this.redeemTimes = redeemTimes;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }

    public String getVoucherMinAmt() {
        return voucherMinAmt;
    }

    public void setVoucherMinAmt(String voucherMinAmt) {
        this.voucherMinAmt = voucherMinAmt;
    }

    public String getVoucherType() {
        return voucherType;
    }

    public void setVoucherType(String voucherType) {
        this.voucherType = voucherType;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getEvsRules() {
        return evsRules;
    }

    public void setEvsRules(String evsRules) {
        this.evsRules = evsRules;
    }

    public String getVouCouDesc() {
        return vouCouDesc;
    }

    public void setVouCouDesc(String vouCouDesc) {
        this.vouCouDesc = vouCouDesc;
    }

    public List<BarCodeProducts> getBeanPro() {
        return beanPro;
    }

    public void setBeanPro(List<BarCodeProducts> beanPro) {
        this.beanPro = beanPro;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    private String evsDetailType;

    public String getEvsDetailType() {
        return evsDetailType;
    }

    public void setEvsDetailType(String evsDetailType) {
        this.evsDetailType = evsDetailType;
    }
}
