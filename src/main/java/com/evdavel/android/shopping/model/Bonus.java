/*
 * Reads one bonus entry from a JSON object into string fields and exposes them through getters and
 * setters. The constructor copies each key only when it is present, so an absent key leaves its
 * field null, and two fields are filled from keys whose names differ from the field names.
 * Card.updateOverage builds a Bonus for each balance entry and sorts it by the leading characters
 * of bonusId. It parses qty as a number and the end date as a date or integer, so those values
 * must be numeric text on that path.
 */
package com.evdavel.android.shopping.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Bonus {
    private String merchantName;
    private String svc;

    private String couponRule;
    private String bonusFullName;
    private String bonusImg;
    private String bonusType;
    private String goValue;
    private String goType;
    private String couponScope;
    private String bonusDesc;
    /**
     * 优惠券类型：P 表示商品券；C 表示收银券
     */
    private String couponType;
    /**
     * Kept as text; Card sums it with Float.parseFloat for ids starting with 31, 32 or 33, so
     * there it must be a decimal number.
     */
    private String qty;
    /**
     * Card.updateOverage takes its first two characters, or its first one for coupons, to classify
     * the entry, so on that path it must be non-null and at least two characters long.
     */
    private String bonusId;
    private String bonusName;
    private String isCashFlag;
    /**
     * Dates are stored unparsed; Card compares integration end dates as integers and parses coupon
     * end dates with the pattern yyyyMMdd.
     */
    private String startDate;
    private String endDate;
    private String isDonate;

    /**
     * A null object yields a Bonus with every field null; callers that later read bonusId or qty
     * must handle that.
     */
    public Bonus(JSONObject jObject) {
        if (jObject != null) {
            try {
                // Each key is checked with has() first, because getString throws JSONException for
                // a missing key, and that would end the whole parse at the first absent field.
                if (jObject.has("bonusId"))
                    bonusId = jObject.getString("bonusId");
                if (jObject.has("bonusName"))
                    bonusName = jObject.getString("bonusName");
                if (jObject.has("qty"))
                    qty = jObject.getString("qty");
                if (jObject.has("isCashFlag"))
                    isCashFlag = jObject.getString("isCashFlag");
                if (jObject.has("bonusType"))
                    bonusType = jObject.getString("bonusType");
                if (jObject.has("startDate"))
                    startDate = jObject.getString("startDate");
                if (jObject.has("endDate"))
                    endDate = jObject.getString("endDate");
                if (jObject.has("bonusFullName"))
                    bonusFullName = jObject.getString("bonusFullName");
                if (jObject.has("bonusDesc"))
                    bonusDesc = jObject.getString("bonusDesc");
                if (jObject.has("bonusImg"))
                    bonusImg = jObject.getString("bonusImg");
                if (jObject.has("couponType"))
                    couponType = jObject.getString("couponType");
                // The JSON key CSVC fills svc, and CMerchantName below fills merchantName; if
                // either key is renamed, the field is simply left null.
                if (jObject.has("CSVC"))
                    svc = jObject.getString("CSVC");
                if (jObject.has("CMerchantName"))
                    merchantName = jObject.getString("CMerchantName");
                if (jObject.has("couponScope"))
                    couponScope = jObject.getString("couponScope");
                if (jObject.has("couponRule"))
                    couponRule = jObject.getString("couponRule");
                if (jObject.has("isDonate"))
                    isDonate = jObject.getString("isDonate");
                if (jObject.has("goType"))
                    goType = jObject.getString("goType");
                if (jObject.has("goValue"))
                    goValue = jObject.getString("goValue");
            } catch (JSONException e) {
                // Any JSONException ends the parse. Fields read before it keep their values, the
                // rest stay null, and the constructor still returns normally, so the caller sees
                // no error.
                e.printStackTrace();
            }
        }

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

    public String getBonusId() {
        return bonusId;
    }

    public void setBonusId(String bonusId) {
        this.bonusId = bonusId;
    }

    public String getBonusName() {
        return bonusName;
    }

    public void setBonusName(String bonusName) {
        this.bonusName = bonusName;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getIsCashFlag() {
        return isCashFlag;
    }

    public void setIsCashFlag(String isCashFlag) {
        this.isCashFlag = isCashFlag;
    }

    public String getBonusType() {
        return bonusType;
    }

    public void setBonusType(String bonusType) {
        this.bonusType = bonusType;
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

}
