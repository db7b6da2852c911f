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
        // Numeric order, so "9" sorts before "10". Integer seqs sort before non-integer ones,
        // and two non-integer seqs compare as equal after the stack trace prints.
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
            flag = (isInt(lhsSeq.getSeq()) ? 0 : 1) - (isInt(rhsSeq.getSeq()) ? 0 : 1);
        }
        return flag;
    }

    private static boolean isInt(String s) {
        try {
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
