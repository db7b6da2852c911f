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
        int lseq;
        int rseq;
        int flag = 0;
        // Numeric order, so "9" sorts before "10". If either seq is not an integer, the pair
        // compares as equal after the stack trace prints.
        try {
            lseq=Integer.parseInt(lhsSeq.getSeq());
            rseq=Integer.parseInt(rhsSeq.getSeq());
            if(lseq>rseq){
                flag = 1;
            }else if(lseq<rseq){
                flag = -1;
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return flag;
    }
}
