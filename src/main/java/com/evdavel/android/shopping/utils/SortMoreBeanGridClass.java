package com.evdavel.android.shopping.utils;

import com.evdavel.android.shopping.model.HomeNewBean;

import java.util.Comparator;

/**
 * 按seq数值排序
 */
public class SortMoreBeanGridClass implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        HomeNewBean lhsSeq = (HomeNewBean) lhs;
        HomeNewBean rhsSeq = (HomeNewBean) rhs;
        // Numeric order, integer seqs first, as for the More page's items.
        return SortMoreBeanDataClass.compareSeq(lhsSeq.getSeq(), rhsSeq.getSeq());
    }
}
