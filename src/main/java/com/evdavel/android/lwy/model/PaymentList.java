/*
 * Groups one month's payment records as a list of PaymentRecordItem entries, along with that
 * month's date and its payment and point totals, all held as strings.
 */
package com.evdavel.android.lwy.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 消费记录 - 外层list
 *
 */
public class PaymentList {
    /**
     * Starts as an empty list, but setDayList stores whatever it is given, including null, and
     * getDayList returns it unchanged.
     */
    private List<PaymentRecordItem> dayList = new ArrayList<>();//PaymentRecordItem的list
    private String monthDate = "";//月份日期
    private String payCountAmt = "";//支付总额
    private String pointCountAmt = "";//积分/抵价总额

    public List<PaymentRecordItem> getDayList() {
        return dayList;
    }

    public void setDayList(List<PaymentRecordItem> dayList) {
        this.dayList = dayList;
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
}
