/*
 * Orders HomeNewBean items by seq as strings, so "10" sorts before "9", unlike the numeric order
 * SortMoreBeanGridClass uses.
 */
package com.evdavel.android.shopping.utils;

import com.evdavel.android.shopping.model.HomeNewBean;

import java.util.Comparator;

/**
 * 排序
 */
public class SortHomeBeanClass implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        HomeNewBean homeBean01 = (HomeNewBean) lhs;
        HomeNewBean homeBean02 = (HomeNewBean) rhs;
        return homeBean01.getSeq().compareTo(homeBean02.getSeq());
    }
}
