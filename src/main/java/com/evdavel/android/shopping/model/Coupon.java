/*
 * Holds one coupon's details as plain strings so the object can be passed around as Serializable.
 * It is filled either field by field through setters or in one step from a Bonus, taking one value
 * from each of its getters. Dates, quantity and flags stay as text, and no method here parses,
 * validates or derives any value.
 */
package com.evdavel.android.shopping.model;

import java.io.Serializable;

public class Coupon implements Serializable {
    private String bonusId;// 券id
    private String name;// 券的名称
    private String startDate;// 券的开始时间
    private String endDate;// 券的结束时间
    private String qty;// 券的数量
    /**
     * Not filled by the Bonus constructor, so it stays null until setUseDate is called.
     */
    private String useDate;// 券使用时间
    private String bonusImg;// 券的图片
    private String couponType;// 优惠券类型
    private String svc;

    private String bonusFullName;//券的名称
    private String couponScope;//适用范围
    private String couponRule;// 使用规则
    private String bonusDesc;// 券描述
    private String merchantName;

    private String isDonate;// 是否能赠送

    /**
     * Like useDate, left null by the Bonus constructor; only setCardSvc sets it.
     */
    private String cardSvc;// 会员卡号

    /**
     * These four start as the empty string rather than null, so after the no-argument constructor
     * they read as "" instead of null. cardNum and remQty also keep that default after the Bonus
     * constructor.
     */
    private String cardNum = "";
    private String goType = "";
    private String goValue = "";
    private String remQty = "";

    public String getCardSvc() {
        return cardSvc;
    }

    public void setCardSvc(String cardSvc) {
        this.cardSvc = cardSvc;
    }

    /**
     * Leaves every field null except cardNum, goType, goValue and remQty, which hold "".
     */
    public Coupon() {
    }

    /**
     * Takes sixteen values from the given Bonus's getters. getBonusName goes to name, and each
     * other getter goes to the field of the same name. useDate, cardSvc, cardNum and remQty are
     * not touched. bonus must be non-null, or the first getter call throws NullPointerException.
     */
    public Coupon(Bonus bonus) {
        this.bonusId = bonus.getBonusId();
        this.name = bonus.getBonusName();
        this.startDate = bonus.getStartDate();
        this.endDate = bonus.getEndDate();
        this.qty = bonus.getQty();
        this.bonusFullName = bonus.getBonusFullName();
        this.bonusDesc = bonus.getBonusDesc();
        this.bonusImg = bonus.getBonusImg();
        this.couponType = bonus.getCouponType();
        this.svc = bonus.getSvc();
        this.merchantName = bonus.getMerchantName();
        this.couponScope = bonus.getCouponScope();
        this.couponRule = bonus.getCouponRule();
        this.isDonate = bonus.getIsDonate();
        // These overwrite the "" defaults with whatever Bonus returns, so after this constructor
        // goType and goValue are null if Bonus holds null for them.
        this.goType = bonus.getGoType();
        this.goValue = bonus.getGoValue();
    }

    public String getSvc() {
        return svc;
    }

    public void setSvc(String svc) {
        this.svc = svc;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public String getBonusFullName() {
        return bonusFullName;
    }

    public void setBonusFullName(String bonusFullName) {
        this.bonusFullName = bonusFullName;
    }

    public String getBonusDesc() {
        return bonusDesc;
    }

    public void setBonusDesc(String bonusDesc) {
        this.bonusDesc = bonusDesc;
    }

    public String getUseDate() {
        return useDate;
    }

    public void setUseDate(String useDate) {
        this.useDate = useDate;
    }

    public String getBonusId() {
        return bonusId;
    }

    public void setBonusId(String bonusId) {
        this.bonusId = bonusId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Returns the count as text exactly as set; nothing checks it, so it may be null or
     * non-numeric, and callers must parse it themselves.
     */
    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getBonusImg() {
        return bonusImg;
    }

    public void setBonusImg(String bonusImg) {
        this.bonusImg = bonusImg;
    }

    public String getCouponScope() {
        return couponScope;
    }

    public void setCouponScope(String couponScope) {
        this.couponScope = couponScope;
    }

    public String getCouponRule() {
        return couponRule;
    }

    public void setCouponRule(String couponRule) {
        this.couponRule = couponRule;
    }

    public String getIsDonate() {
        return isDonate;
    }

    public void setIsDonate(String isDonate) {
        this.isDonate = isDonate;
    }

    public String getGoType() {
        return goType;
    }

    public void setGoType(String goType) {
        this.goType = goType;
    }

    public String getGoValue() {
        return goValue;
    }

    public void setGoValue(String goValue) {
        this.goValue = goValue;
    }

    public String getRemQty() {
        return remQty;
    }

    public void setRemQty(String remQty) {
        this.remQty = remQty;
    }
}
