/*
 * Mutable holder for one payment method: fixed type codes, display name, server status, amount and
 * identifiers, plus an isInit flag that stays true until server data is copied in. Factory methods
 * build the initial entry for each type. copyTo merges fetched data into an existing instance and
 * leaves its name and type alone. getPayItemValuebyType picks an entry out of a list.
 */
package com.evdavel.android.dynamic.payway.bean;

import java.util.List;

public class PayItemValue {

    public static final int PAYWAY_INTEGRATION = 1;
    public static final int PAYWAY_YWT = 2;
    public static final int PAYWAY_LMK = 3;
    public String amount;
    public int type;
    public String status;
    public String freeStatus = "";
    public String copyWriting;
    public String id;
    public String tranNo;
    public String dealNo;
    public String name;
    /**
     * True for factory-made items; copyTo sets it false on its target.
     */
    public boolean isInit = true;
    /**
     * Open only when status equals "1" exactly; null or any other status counts as not open.
     */
    public boolean isOpen() {
        return "1".equals(status);
    }

    public static PayItemValue initLmkPay() {
        PayItemValue payItemValue = new PayItemValue();
        payItemValue.name = "招行电子联名卡";
        payItemValue.type = PayItemValue.PAYWAY_LMK;
        return payItemValue;
    }

    public static PayItemValue initIntegralPay() {
        PayItemValue payItemValue = new PayItemValue();
        payItemValue.name = "积分余额";
        payItemValue.type = PayItemValue.PAYWAY_INTEGRATION;
        return payItemValue;
    }

    public static PayItemValue initYwtPay() {
        PayItemValue payItemValue = new PayItemValue();
        payItemValue.name = "招行一网通支付";
        payItemValue.type = PayItemValue.PAYWAY_YWT;
        return payItemValue;
    }

    /**
     * Writes this object's data fields into the target and returns that same target, keeping the
     * target's name and type. A null target throws NullPointerException.
     */
    public PayItemValue copyTo(PayItemValue payItemValue) {
        payItemValue.amount = amount;
        payItemValue.status = status;
        payItemValue.freeStatus = freeStatus;
        payItemValue.copyWriting = copyWriting;
        payItemValue.id = id;
        payItemValue.tranNo = tranNo;
        payItemValue.dealNo = dealNo;
        payItemValue.isInit = false;
        return payItemValue;
    }

    @Override
    public String toString() {
        return "PayItemValue{" +
                "amount='" + amount + '\'' +
                ", type=" + type +
                ", status=" + status +
                ", freeStatus=" + freeStatus +
                ", copyWriting='" + copyWriting + '\'' +
                ", id='" + id + '\'' +
                ", tranNo='" + tranNo + '\'' +
                ", dealNo='" + dealNo + '\'' +
                ", name='" + name + '\'' +
                '}';
    }

    /**
     * Returns the first entry with the given type, or null for a null or empty list or when
     * nothing matches.
     */
    public static  PayItemValue getPayItemValuebyType(List<PayItemValue> payItemValues, int type) {
        if(payItemValues != null && payItemValues.size() > 0) {
            for (PayItemValue value : payItemValues) {
                if(value.type == type) {
                    return value;
                }
            }
        }
        return null;
    }
}
