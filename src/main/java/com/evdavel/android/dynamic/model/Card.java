/*
 * Models a card read from JSON. The constructor copies scalar fields, then updateOverage walks the
 * balanceArea array, wraps each element in a Bonus and routes it by the leading digits of its
 * bonusId. Prefixes "31", "32" and "33" are summed into overage, giftOverage and integration.
 * Prefix "7" entries with a non-empty brandId become Coupon objects, spread over type lists and
 * near-expiry lists. updateOverage may be called again with fresh JSON and rebuilds totals and
 * lists in place. The static getUsedCouponFromLog works on a transaction log alone and builds the
 * list of used coupons.
 */
package com.evdavel.android.dynamic.model;

import com.evdavel.android.net.CommonUris;
import com.evdavel.android.utils.UtilMethod;
import com.solrito.commons.bean.CommonCmsJump;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Card extends CommonCmsJump implements Serializable{

    private String expiryDate;// 卡有效期
    private String cardNo;// 卡号
    private String cardProduct;// 卡产品编码
    private String cardUrl;// 卡图片url
    private String cardStatus;// 卡状态
    private String bindTime;
    private String merchantName;// 发卡公司
    private String merchantCoupon;// 关联优惠券总数
    private String surpportVC;
    private int keyIndex;// 密钥索引
    private String keyDate;// 密钥
    private float overage;
    /**
     * Holds the endDate of the last "31" entry processed. Because the loop runs backwards, that is
     * the matching entry nearest the start of the array; the other end-date fields behave the same
     * way.
     */
    private String overageEndDate;// 余额截至日
    private float giftOverage;
    private String giftOverageEndDate;// 赠送积分截至日
    private float integration;
    /**
     * Reset to 0 on every updateOverage call, even when balanceArea is missing, unlike overage,
     * giftOverage and integration.
     */
    private int lastOverIntegration;// 年底前到期的积分
    private String integrationEndDate;// 积分截至日
    /**
     * These lists are cleared by updateOverage, never replaced, so a list obtained earlier from a
     * getter is emptied and refilled on the next call.
     */
    private List<Coupon> couponList = new ArrayList<>();// 优惠券
    private List<Coupon> cashierCouponList = new ArrayList<>();// 收银台券
    private List<Coupon> productCouponList = new ArrayList<>();// 商品券
    private List<Coupon> latestCoupons = new ArrayList<>();// 即将过期的优惠券
    private List<Coupon> latestCashierCoupons = new ArrayList<>();// 即将过期的收银台券
    private List<Coupon> latestProductCoupons = new ArrayList<>();// 即将过期的商品券
    private int couponLatestDay = 14;
    /**
     * Built as UtilMethod.getTime() followed by "1231" and compared with integration end dates
     * through Integer.valueOf, so both values must be digit-only.
     */
    private String year = "";// 当年年末日期 (yyyyMMdd)
    private String allowRedeem = "";// 允许兑换
    private int isDefault = 0;// 是否默认
    private int isActive = 0;// 是否处于活动状态
    private String totalPointQty = "";// 客人指定卡可获得积分总额
    private String SSV;
    
    public Card(){
    }

    public Card(JSONObject cardJson) {
        year = UtilMethod.getTime() + "1231";
        if (cardJson == null) {
            return;
        }
        // A JSONException here, including one thrown from updateOverage, is printed and swallowed,
        // leaving later fields unset.
        try {
            if (cardJson.has("expiryDate")) {
                this.expiryDate = cardJson.getString("expiryDate");
            }

            if (cardJson.has("cardNo")) {
                this.cardNo = cardJson.getString("cardNo");
            }

            if (cardJson.has("respCode")) {
                cardJson.getString("respCode");
            }

            if (cardJson.has("cardProduct")) {
                this.cardProduct = cardJson.getString("cardProduct");
            }

            if (cardJson.has("cardUrl")) {
                // The JSON value is appended to CommonUris.IMAGE_URL, so cardUrl holds the joined
                // string, not the raw JSON value.
                this.cardUrl = CommonUris.IMAGE_URL + cardJson.getString("cardUrl");
            }

            if (cardJson.has("cardStatus")) {
                this.cardStatus = cardJson.getString("cardStatus");
            }
            if (cardJson.has("bindTime")) {
                this.bindTime = cardJson.getString("bindTime");
            }
            if (cardJson.has("merchantName")) {
                this.merchantName = cardJson.getString("merchantName");
            }
            if (cardJson.has("merchantCoupon")) {
                this.merchantCoupon = cardJson.getString("merchantCoupon");
            }
            // Both keys must be present, and "KeyIndex" is matched with its capital K. Its value
            // goes through Integer.parseInt, whose NumberFormatException is not caught by the
            // JSONException handler. Without both keys, keyIndex stays 0 and keyDate stays null.
            if (cardJson.has("KeyIndex") && cardJson.has("keyData")) {
                this.keyIndex = Integer.parseInt(cardJson.getString("KeyIndex"));
                this.keyDate = cardJson.getString("keyData");
            }
            if (cardJson.has("surpportVC")) {
                this.surpportVC = cardJson.getString("surpportVC");
            }
            if (cardJson.has("allowRedeem")) {
                this.allowRedeem = cardJson.getString("allowRedeem");
            }
            if(cardJson.has("SSV")){
                this.SSV = cardJson.getString("SSV");
            }
            updateOverage(cardJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 对 bonus 进行分类
     *
     * @param cardMap
     * @throws JSONException
     */
    public void updateOverage(JSONObject cardMap) throws JSONException {
        // Reset before the balanceArea check. A JSON object without that key therefore zeroes only
        // this field and keeps every other total, end date and list from the previous call.
        lastOverIntegration = 0;
        if (cardMap.has("balanceArea")) {
            latestCoupons.clear();
            couponList.clear();
            productCouponList.clear();
            cashierCouponList.clear();
            latestProductCoupons.clear();
            latestCashierCoupons.clear();
            JSONArray bonusAreaJson = cardMap.getJSONArray("balanceArea");
            int size = bonusAreaJson.length();
            overage = 0;
            giftOverage = 0;
            integration = 0;
            // Walks from the last array element to the first, so each list is filled in reverse
            // input order before the UtilMethod calls after the loop.
            while (size > 0) {
                String bonusPrefix = "";
                Bonus bonus = new Bonus(bonusAreaJson.getJSONObject(size - 1));
                // Every element needs a bonusId of at least two characters. A null or
                // one-character id throws a runtime exception that the constructor's JSONException
                // handler does not catch.
                bonusPrefix = bonus.getBonusId().substring(0, 2);
                if ("31".equals(bonusPrefix)) {
                    overage += Float.parseFloat(bonus.getQty());
                    overageEndDate = bonus.getEndDate();
                } else if ("32".equals(bonusPrefix)) {
                    giftOverage += Float.parseFloat(bonus.getQty());
                    giftOverageEndDate = bonus.getEndDate();
                } else if ("33".equals(bonusPrefix)) {
                    integration += Float.parseFloat(bonus.getQty());
                    integrationEndDate = bonus.getEndDate();
                    // Both values are parsed as integers. The compound += onto an int drops the
                    // fraction of each sum: with lastOverIntegration at 5 and a qty of "12.7", the
                    // result is 17.
                    if ("33".equals(bonusPrefix) && Integer.valueOf(integrationEndDate).intValue() <= Integer.valueOf(year).intValue()) {
                        lastOverIntegration += Double.valueOf(bonus.getQty());
                    }
                } else if ("7".equals(bonus.getBonusId().substring(0, 1))) {// 小桔券
                    // Coupon entries without a brandId are dropped entirely, because Bonus
                    // defaults brandId to "" when the key is missing.
                    if (bonus.getBrandId() != null && !bonus.getBrandId().equals("")) {

                        Coupon coupon = new Coupon(bonus);
                        // “菜品券”， “商品券”， “收银台券”
                        if (bonus.getCouponType() != null && (bonus.getCouponType().endsWith("P") || bonus.getCouponType().endsWith("p")
                                || bonus.getCouponType().endsWith("C") || bonus.getCouponType().endsWith("c"))) {
                            couponList.add(coupon);
                        }
                        // Exact, case-sensitive match. A couponType of "c" or "xC" is in
                        // couponList above but in neither the cashier list nor the product list.
                        if ("C".equals(coupon.getCouponType())) {
                            cashierCouponList.add(coupon);
                        } else if ("P".equals(coupon.getCouponType())) {
                            productCouponList.add(coupon);
                        }
                        // The expiry check runs for every kept coupon whatever its type, so
                        // latestCoupons can hold coupons missing from couponList. An endDate not
                        // in yyyyMMdd form leaves the coupon out of the near-expiry lists.
                        Date parse = UtilMethod.dateFormat(coupon.getEndDate(), "yyyyMMdd");
                        Calendar cal = Calendar.getInstance();
                        if (parse != null) cal.setTime(parse);
                        // couponLatestDay 天内过期的优惠券
                        cal.add(Calendar.DAY_OF_YEAR, -couponLatestDay);
                        if (parse != null && cal.compareTo(Calendar.getInstance()) < 0) {
                            latestCoupons.add(coupon);
                            if ("C".equals(coupon.getCouponType())) {
                                latestCashierCoupons.add(coupon);
                            } else if ("P".equals(coupon.getCouponType())) {
                                latestProductCoupons.add(coupon);
                            }
                        }
                    }
                }
                size--;
            }
            // Only the three full lists go to getCouponLists, and only couponList and
            // latestCoupons go to sortCouponByEndDate. latestCashierCoupons and
            // latestProductCoupons keep the loop's reverse order.
            UtilMethod.getCouponLists(couponList);
            UtilMethod.getCouponLists(cashierCouponList);
            UtilMethod.getCouponLists(productCouponList);
            UtilMethod.sortCouponByEndDate(couponList);
            UtilMethod.sortCouponByEndDate(latestCoupons);
        }
    }

    public String getSurpportVC() {
        return surpportVC;
    }

    public void setSurpportVC(String surpportVC) {
        this.surpportVC = surpportVC;
    }

    public List<Coupon> getLatestCashierCoupons() {
        return latestCashierCoupons;
    }

    public void setLatestCashierCoupons(List<Coupon> latestCashierCoupons) {
        this.latestCashierCoupons = latestCashierCoupons;
    }

    public List<Coupon> getLatestProductCoupons() {
        return latestProductCoupons;
    }

    public void setLatestProductCoupons(List<Coupon> latestProductCoupons) {
        this.latestProductCoupons = latestProductCoupons;
    }

    public List<Coupon> getCashierCouponList() {
        return cashierCouponList;
    }

    public void setCashierCouponList(List<Coupon> cashierCouponList) {
        this.cashierCouponList = cashierCouponList;
    }

    public List<Coupon> getProductCouponList() {
        return productCouponList;
    }

    public void setProductCouponList(List<Coupon> productCouponList) {
        this.productCouponList = productCouponList;
    }

    public String getMerchantCoupon() {
        return merchantCoupon;
    }

    public void setMerchantCoupon(String merchantCoupon) {
        this.merchantCoupon = merchantCoupon;
    }

    public String getBindTime() {
        return bindTime;
    }

    public void setBindTime(String bindTime) {
        this.bindTime = bindTime;
    }

    public String getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardUrl() {
        return cardUrl;
    }

    public void setCardUrl(String cardUrl) {
        this.cardUrl = cardUrl;
    }

    public String getCardProduct() {
        return cardProduct;
    }

    public void setCardProduct(String cardProduct) {
        this.cardProduct = cardProduct;
    }

    public float getIntegration() {
        return integration;
    }

    public void setIntegration(float integration) {
        this.integration = integration;
    }

    public float getOverage() {
        return overage;
    }

    public void setOverage(float overage) {
        this.overage = overage;
    }

    public float getGiftOverage() {
        return giftOverage;
    }

    public void setGiftOverage(float giftOverage) {
        this.giftOverage = giftOverage;
    }

    public List<Coupon> getCouponList() {
        return couponList;
    }

    public List<Coupon> getNearDateCouponList() {
        return latestCoupons;
    }

    public void setCouponList(List<Coupon> couponList) {
        this.couponList = couponList;
    }

    public int getKeyIndex() {
        return keyIndex;
    }

    public String getAllowRedeem() {
        return allowRedeem;
    }

    public void setAllowRedeem(String allowRedeem) {
        this.allowRedeem = allowRedeem;
    }

    public void setKeyIndex(int keyIndex) {
        this.keyIndex = keyIndex;
    }

    public String getKeyDate() {
        return keyDate;
    }

    public void setKeyDate(String keyDate) {
        this.keyDate = keyDate;
    }

    public int getLastOverIntegration() {
        return lastOverIntegration;
    }

    public void setLastOverIntegration(int lastOverIntegration) {
        this.lastOverIntegration = lastOverIntegration;
    }
    
    public String getSSV() {
      return SSV;
    }

    public void setSSV(String sSV) {
      SSV = sSV;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public String getTotalPointQty() {
        return totalPointQty;
    }

    public void setTotalPointQty(String totalPointQty) {
        this.totalPointQty = totalPointQty;
    }

    // 获得已经抵扣的优惠券
    public static List<Coupon> getUsedCouponFromLog(JSONArray txnAreasJSON) {
        // Walks the log from its last element to its first. A 7217 detail becomes a used coupon
        // unless a 7216 or 7218 record for the same bonusId was already processed with a date and
        // time at least as late. Each 7216 or 7218 record removes one matching coupon already
        // added. A null array gives size 0 and an empty list.
        List<Coupon> usedCouponList = new ArrayList<Coupon>();
        // 获得所有优惠券的使用时间
        Map<String, TransArea> couponUsedDataMap = new HashMap<String, TransArea>();
        int size = txnAreasJSON == null ? 0 : txnAreasJSON.length();
        while (size > 0) {
            TransArea transArea = null;
            try {
                // An element that cannot be read is skipped. size must be decremented before
                // continue, or the loop would retry the same index forever.
                transArea = new TransArea(txnAreasJSON.getJSONObject(size - 1));
            } catch (JSONException e) {
                e.printStackTrace();
                size--;
                continue;
            }
            for (TransDetailArea transDetailArea : transArea.getTxnDtlArea()) {
                // procCode belongs to the transaction but is tested per detail, so every detail of
                // a 7217 transaction yields its own Coupon, each carrying the transaction's date
                // as useDate.
                if ("7217".equals(transArea.getProcCode())) {// 7217:优惠券使用
                    Coupon coupon = new Coupon();
                    coupon.setBonusId(transDetailArea.getBonusId());
                    coupon.setName(transDetailArea.getBonusName());
                    coupon.setEndDate(transDetailArea.getEndDate());
                    coupon.setStartDate(transDetailArea.getStartDate());
                    coupon.setUseDate(transArea.getTxnDate());
                    coupon.setQty(transDetailArea.getQty());
                    coupon.setBonusImg(transDetailArea.getBonusImg());
                    TransArea trans = couponUsedDataMap.get(coupon.getBonusId());
                    boolean update = false;
                    // 优惠券抵扣使用日期晚于已有日期
                    if (trans == null || Integer.parseInt(trans.getTxnDate()) < Integer.parseInt(transArea.getTxnDate())
                            || (trans.getTxnDate().equals(transArea.getTxnDate()) && Integer.parseInt(trans.getTxnTime()) < Integer.parseInt(transArea.getTxnTime()))) {
                        update = true;
                    }
                    if (update
                            && !"3300000001".equals(coupon.getBonusId())) {
                        usedCouponList.add(coupon);
                    }
                }
                // 7216/7218: 记录该券的交易并从已使用列表中移除
                if ("7216".equals(transArea.getProcCode())
                        || "7218".equals(transArea.getProcCode())) {
                    // put overwrites unconditionally, so for each bonusId the map holds the
                    // 7216/7218 record processed last, which is the one nearest the start of the
                    // array, not necessarily the latest date.
                    String key = transDetailArea.getBonusId();
                    couponUsedDataMap.put(key, transArea);
                    Coupon coup = null;
                    // Keeps the last match, so one coupon at most is removed per detail. Coupon
                    // does not override equals, so remove drops that exact object. With no match
                    // coup stays null, and remove(null) changes nothing because no null is ever
                    // added.
                    for (Coupon usedCoupon : usedCouponList) {
                        if (usedCoupon.getBonusId().equals(key)) {
                            coup = usedCoupon;
                        }
                    }
                    usedCouponList.remove(coup);
                }
            }
            size--;
        }
        UtilMethod.sortCouponsByUsedDate(usedCouponList);
        return usedCouponList;
    }

}
