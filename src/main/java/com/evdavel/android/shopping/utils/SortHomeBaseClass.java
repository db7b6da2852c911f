/*
 * Orders HomeNewBase items ascending by the compareTo of their getSeq values.
 */
package com.evdavel.android.shopping.utils;

import com.evdavel.android.shopping.model.HomeNewBase;

import java.util.Comparator;

/**
 * 排序
 */
public class SortHomeBaseClass implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        HomeNewBase homeBase01 = (HomeNewBase) lhs;
        HomeNewBase homeBase02 = (HomeNewBase) rhs;
        return homeBase01.getSeq().compareTo(homeBase02.getSeq());
    }
}
