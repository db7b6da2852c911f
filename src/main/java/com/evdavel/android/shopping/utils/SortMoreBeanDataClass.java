package com.evdavel.android.shopping.utils;

import com.evdavel.android.shopping.model.MoreDataBean;

import java.util.Comparator;

/**
 * 按seq数值排序
 */
public class SortMoreBeanDataClass implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        MoreDataBean lhsSeq = (MoreDataBean) lhs;
        MoreDataBean rhsSeq = (MoreDataBean) rhs;
        return compareSeq(lhsSeq.getSeq(), rhsSeq.getSeq());
    }

    /**
     * Also orders the home grid's items (SortMoreBeanGridClass).
     */
    static int compareSeq(String lhsSeq, String rhsSeq) {
        int lseq = 0;
        int rseq = 0;
        boolean lnum = true;
        boolean rnum = true;
        int flag = 0;
        // Numeric order, so "9" sorts before "10". A seq that is not an integer sorts after
        // every integer seq, and such seqs compare as equal to each other.
        try {
            lseq=Integer.parseInt(lhsSeq);
        } catch (NumberFormatException e) {
            lnum = false;
            e.printStackTrace();
        }
        try {
            rseq=Integer.parseInt(rhsSeq);
        } catch (NumberFormatException e) {
            rnum = false;
            e.printStackTrace();
        }
        if(lnum != rnum){
            flag = lnum ? -1 : 1;
        }else if(lseq>rseq){
            flag = 1;
        }else if(lseq<rseq){
            flag = -1;
        }
        return flag;
    }

}
