/*
 * Models a membership card built from JSON and splits its balance entries into money totals and
 * coupon lists. The JSON constructor copies scalar fields and then calls updateOverage.
 * updateOverage can run again on fresh JSON and rebuilds the totals and lists in place. Coupons
 * are grouped by type and by whether they end within couponLatestDay days, then passed to
 * CommonUtils for sorting and filtering. The static getUsedCouponFromLog works separately on a
 * transaction log, listing coupons from 7217 entries and dropping those matched by a 7216 or 7218
 * entry.
 */
package com.evdavel.android.shopping.model;

import com.evdavel.android.net.CommonUris;
import com.evdavel.android.shopping.utils.CommonUtils;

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

public class Card implements Serializable {

    private String merchantName;
    private String cardNo;
    private String expiryDate;
    private String cardUrl;
    private String cardProduct;
    private int keyIndex;
    private String keyDate;
    private String bindTime;
    private String cardStatus;
    private String merchantCoupon;
    private String surpportVC;
    private String SSV;
    /**
     * These three are sums of the qty values of balance entries whose bonusId starts with 33, 32
     * and 31 respectively; updateOverage sets them to zero before summing.
     */
    private float integration;
    private float giftOverage;
    private float overage;
    /**
     * Each of these end dates holds the last entry of its kind processed; since updateOverage
     * walks the array from its end, that is the first matching entry in array order.
     */
    private String integrationEndDate;
    private String giftOverageEndDate;
    private String overageEndDate;
    /**
     * Whole-number total of integration entries that end no later than the year field.
     */
    private int lastOverIntegration;
    private List<Coupon> couponList = new ArrayList<>();

    //收银券
    private List<Coupon> cashierCouponList = new ArrayList<>();
    //商品券
    private List<Coupon> productCouponList = new ArrayList<>();
    //14天快过期的打折券
    private List<Coupon> latestCoupons = new ArrayList<>();
    /**
     * These two lists take cashier and product coupons that also pass the near-expiry test; unlike
     * the others, they are neither sorted nor filtered afterwards, and filterCoupons runs only on
     * couponList and latestCoupons.
     */
    private List<Coupon> latestCashierCoupons = new ArrayList<>();
    private List<Coupon> latestProductCoupons = new ArrayList<>();
    /**
     * Window, in days, for the near-expiry test: a coupon qualifies once the current time is later
     * than its end date minus this many days.
     */
    private int couponLatestDay = 14;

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

    /**
     * Set by the JSON constructor to the current year followed by 1231, the year's last day in
     * yyyyMMdd form; updateOverage compares integration end dates against it as integers.
     */
    private String year = "";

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

    private String allowRedeem = "";

    public Card() {
        super();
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

    public void setSSV(String SSV) {
        this.SSV = SSV;
    }

    public Card(JSONObject jObject) {
        year = CommonUtils.getCurrentYear() + "1231";
        if (jObject != null) {
            try {
                if (jObject.has("expiryDate"))
                    this.expiryDate = jObject.getString("expiryDate");
                if (jObject.has("cardNo"))
                    this.cardNo = jObject.getString("cardNo");
                if (jObject.has("respCode"))
                    jObject.getString("respCode");
                if (jObject.has("cardProduct"))
                    this.cardProduct = jObject.getString("cardProduct");
                // The stored URL is the CommonUris.IMAGE_URL prefix followed by the value from the
                // JSON.
                if (jObject.has("cardUrl"))
                    this.cardUrl = CommonUris.IMAGE_URL + jObject.getString("cardUrl");
                if (jObject.has("cardStatus"))
                    this.cardStatus = jObject.getString("cardStatus");
                if (jObject.has("bindTime"))
                    this.bindTime = jObject.getString("bindTime");
                if (jObject.has("merchantName"))
                    this.merchantName = jObject.getString("merchantName");
                if (jObject.has("merchantCoupon"))
                    this.merchantCoupon = jObject.getString("merchantCoupon");
                // keyIndex and keyDate are set only when both KeyIndex and keyData are present, so
                // a response with just one of them leaves both unset; KeyIndex must hold a decimal
                // integer for parseInt.
                if (jObject.has("KeyIndex") && jObject.has("keyData")) {
                    this.keyIndex = Integer.parseInt(jObject
                            .getString("KeyIndex"));
                    this.keyDate = jObject.getString("keyData");
                }

                if (jObject.has("surpportVC")) {
                    this.surpportVC = jObject.getString("surpportVC");
                }
                if (jObject.has("allowRedeem")) {
                    this.allowRedeem = jObject.getString("allowRedeem");
                }
                if (jObject.has("SSV")) {
                    this.SSV = jObject.getString("SSV");
                }
                // Runs last, so if it throws JSONException, every scalar field above is already
                // filled.
                updateOverage(jObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Rebuilds the balance totals and coupon lists from the balanceArea array. lastOverIntegration
     * is reset even when balanceArea is missing, while the other totals and lists keep their
     * previous values in that case.
     */
    public void updateOverage(JSONObject jObject) throws JSONException {
        lastOverIntegration = 0;
        if (jObject.has("balanceArea")) {
            // Clears the existing lists instead of replacing them, so list references already
            // handed out by the getters show the new contents.
            latestCoupons.clear();
            couponList.clear();
            productCouponList.clear();
            cashierCouponList.clear();
            latestProductCoupons.clear();
            latestCashierCoupons.clear();
            JSONArray jArray = jObject.getJSONArray("balanceArea");
            Bonus bonus;
            int len = jArray.length();
            overage = 0;
            giftOverage = 0;
            integration = 0;
            // Walks from the last element to the first; the totals do not depend on this order,
            // but the end-date fields and the order in which coupons are appended do.
            while (len > 0) {
                bonus = new Bonus(jArray.getJSONObject(len - 1));
                // The first two characters choose the bucket: for example, qty values 10 and 5.5
                // on two ids starting with 31 give an overage of 15.5. Ids starting with 7 are
                // coupons, and any other prefix is ignored.
                String bonusType = bonus.getBonusId().substring(0, 2);
                if ("31".equals(bonusType)) {
                    overage = overage + Float.parseFloat(bonus.getQty());
                    overageEndDate = bonus.getEndDate();
                } else if ("32".equals(bonusType)) {
                    giftOverage = giftOverage + Float.parseFloat(bonus.getQty());
                    giftOverageEndDate = bonus.getEndDate();
                } else if ("33".equals(bonusType)) {
                    integration = integration + Float.parseFloat(bonus.getQty());
                    integrationEndDate = bonus.getEndDate();

                    // The end date and year are both read as integers, so both must be plain digit
                    // strings; an entry ending on or before the year's last day adds its qty,
                    // truncated to an int by the compound assignment.
                    if (("33".equals(bonusType)) && (Integer.valueOf(integrationEndDate) <= Integer.valueOf(year))) {
                        lastOverIntegration += Double.valueOf(bonus.getQty());
                    }


                } else if ("7".equals(bonus.getBonusId().substring(0, 1))) {
                    Coupon coupon = new Coupon(bonus);
                    // Only a non-null couponType that passes this endsWith check puts the coupon
                    // in couponList; the cashier and product lists below use exact equality with
                    // upper-case C and P.
                    if (bonus.getCouponType() != null) {
                        if ("P".endsWith(bonus.getCouponType())
                                || "p".endsWith(bonus.getCouponType())
                                || "C".endsWith(bonus.getCouponType())
                                || "c".endsWith(bonus.getCouponType())) {
                            couponList.add(coupon);
                        }
                    }

                    if ("C".equals(coupon.getCouponType())) {
                        cashierCouponList.add(coupon);
                    } else if ("P".equals(coupon.getCouponType())) {
                        productCouponList.add(coupon);
                    }


                    // The coupon's end date must parse with the yyyyMMdd pattern, because the
                    // result goes straight into Calendar.setTime.
                    Date endDate = CommonUtils.parseDate(coupon.getEndDate(), "yyyyMMdd");

                    Calendar c = Calendar.getInstance();
                    c.setTime(endDate);
                    c.add(Calendar.DAY_OF_YEAR, -couponLatestDay);

                    // For a coupon ending in 10 days, the end date minus 14 days lies 4 days in
                    // the past, so it is added; one ending in 20 days gives a point 6 days ahead
                    // and is skipped. Coupons that have already ended also qualify.
                    if (c.compareTo(Calendar.getInstance()) < 0) {


                        latestCoupons.add(coupon);
                        if ("C".equals(coupon.getCouponType())) {
                            latestCashierCoupons.add(coupon);
                        } else if ("P".equals(coupon.getCouponType())) {
                            latestProductCoupons.add(coupon);
                        }

                    }

                }
                len--;

            }
            /*sort*/
            CommonUtils.sortCoupons(couponList);
            CommonUtils.sortCoupons(cashierCouponList);
            CommonUtils.sortCoupons(productCouponList);


            /*Filter*/
            CommonUtils.filterCoupons(couponList);
            CommonUtils.filterCoupons(latestCoupons);
        }
    }//updateOverage

    /**
     * Entries are read from the last index to the first; a null array gives an empty list, and an
     * entry that fails to parse is skipped.
     */
    public static List<Coupon> getUsedCouponFromLog(JSONArray trans) {
        List<Coupon> coupons = new ArrayList<Coupon>();
        TransArea trannArea;
        int len;
        if (trans != null) len = trans.length();
        else len = 0;
        // Maps a bonusId to the last 7216 or 7218 transaction recorded for it so far in the walk,
        // which decides whether a later-read 7217 entry for that id counts.
        Map<String, TransArea> map = new HashMap<String, TransArea>();
        for (int i = len - 1; i >= 0; i--) {
            try {
                trannArea = new TransArea(trans.getJSONObject(i));
            } catch (JSONException e) {
                trannArea = null;
                e.printStackTrace();
                continue;
            }
            TransArea tempArea;
            for (TransDetailArea tranDetailArea : trannArea.getTxnDtlArea()) {
                boolean isReplaceable = false;
                if ("7217".equals(trannArea.getProcCode())) {
                    Coupon coupon = new Coupon();
                    coupon.setBonusId(tranDetailArea.getBonusId());
                    coupon.setName(tranDetailArea.getBonusName());
                    coupon.setEndDate(tranDetailArea.getEndDate());
                    coupon.setStartDate(tranDetailArea.getStartDate());
                    coupon.setUseDate(trannArea.getTxnDate());
                    coupon.setQty(tranDetailArea.getQty());
                    coupon.setBonusImg(tranDetailArea.getBonusImg());
                    tempArea = map.get(coupon.getBonusId());
                    // The coupon is kept when no 7216 or 7218 entry exists for its id, or when
                    // that entry's date, or its time on the same date, is earlier than this one;
                    // dates and times must be integer strings. Ids equal to the literal below are
                    // never added.
                    if (null != tempArea) {
                        if (Integer.parseInt(tempArea.getTxnDate()) < Integer.parseInt(trannArea.getTxnDate())) {
                            isReplaceable = true;
                        } else if (tempArea.getTxnDate().equals(trannArea.getTxnDate())) {
                            if (Integer.parseInt(tempArea.getTxnTime()) < Integer.parseInt(trannArea.getTxnTime())) {
                                isReplaceable = true;
                            }
                        }
                    } else {
                        isReplaceable = true;
                    }
                    if (true == isReplaceable) {
                        if (!"3300000001".equals(coupon.getBonusId())) coupons.add(coupon);
                    }

                }
                // A 7216 or 7218 detail records its transaction in the map and removes the last
                // collected coupon with the same id; with no match, tempCoupon stays null and
                // remove changes nothing.
                if ("7216".equals(trannArea.getProcCode()) || "7218".equals(trannArea.getProcCode())) {
                    String bonusId = tranDetailArea.getBonusId();
                    map.put(bonusId, trannArea);
                    Coupon tempCoupon = null;
                    for (Coupon coupon : coupons) {
                        if (coupon.getBonusId().equals(bonusId)) {
                            tempCoupon = coupon;
                        }
                    }
                    coupons.remove(tempCoupon);
                }
            }

        }
        // Example: with a 7216 entry at index 1 and a 7217 entry for the same id at index 0, the
        // walk reaches the 7216 first, so the coupon is added only if its transaction is dated
        // after that one.
        CommonUtils.reverseCoupons(coupons);
        return coupons;

    }

}
