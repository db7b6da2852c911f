/*
 * Orders Coupon objects by end date, soonest expiry first, using the compareTo of getEndDate's
 * value.
 */
package com.evdavel.android.shopping.utils;

import com.evdavel.android.dynamic.model.Coupon;

import java.util.Comparator;

/**
 * 排序
 */
public class SortClass implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        Coupon coupon01 = (Coupon) lhs;
        Coupon coupon02 = (Coupon) rhs;
        return coupon01.getEndDate().compareTo(coupon02.getEndDate());
    }
}
