/*
 * Represents one row of a payment-history list. It carries month-summary fields and per-order
 * fields in a single type so that one adapter list can hold both kinds of row. The adapter reads
 * getItemType to tell the kinds apart, and all amounts and times stay as strings with no parsing
 * here.
 */
package com.evdavel.android.lwy.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 消费记录list
 *
 */

public class PaymentRecordItem implements MultiItemEntity {
    /**
     * These are the two item-type values. itemType starts at 0, which matches neither of them, so
     * until setItemType is called the row reports a type with no constant here.
     */
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_DATA = 2;
    private int itemType;
    private String monthDate = "";//月份日期
    private String payCountAmt = "";//支付总额
    private String pointCountAmt = "";//积分/抵价总额
    private String orderNo = "";//订单号
    private String createTime = "";//下单时间
    private String payAmt = "";//支付金额
    private String pointAmt = "";//抵价或积分
    private String payTypeName = "";//支付类型名称

    /**
     * The multi-item adapter reads this to choose the row's layout. It returns exactly what
     * setItemType last stored.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * This is the only way to change the type after construction, since the class has no
     * constructor that takes one.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public void setPayTypeName(String payTypeName) {
        this.payTypeName = payTypeName;
    }

    public String getMonthDate() {
        return monthDate;
    }

    public void setMonthDate(String monthDate) {
        this.monthDate = monthDate;
    }

    public String getPayCountAmt() {
        return payCountAmt;
    }

    public void setPayCountAmt(String payCountAmt) {
        this.payCountAmt = payCountAmt;
    }

    public String getPointCountAmt() {
        return pointCountAmt;
    }

    public void setPointCountAmt(String pointCountAmt) {
        this.pointCountAmt = pointCountAmt;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPayAmt() {
        return payAmt;
    }

    public void setPayAmt(String payAmt) {
        this.payAmt = payAmt;
    }

    public String getPointAmt() {
        return pointAmt;
    }

    public void setPointAmt(String pointAmt) {
        this.pointAmt = pointAmt;
    }
}
