/*
 * Wraps one page of payment-record results: a PageInfo describing the paging, plus two lists of
 * PaymentRecordItem. Every paging number is kept as a string, so callers have to parse pageNum,
 * pageSize, totalRows and totalPage before doing arithmetic with them.
 */
package com.evdavel.android.lwy.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 消费记录 - 外层list
 *
 */
public class PaymentRecordList {
    /**
     * PageInfo is a non-static inner class, so creating one in Java code needs an enclosing
     * PaymentRecordList instance, as in outer.new PageInfo().
     */
    public class PageInfo {
        private String pageNum = "";
        private String pageSize = "";
        private String totalRows = "";//总纪录数
        private String totalPage = "";

        public String getPageNum() {
            return pageNum;
        }

        public void setPageNum(String pageNum) {
            this.pageNum = pageNum;
        }

        public String getPageSize() {
            return pageSize;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }

        public String getTotalRows() {
            return totalRows;
        }

        public void setTotalRows(String totalRows) {
            this.totalRows = totalRows;
        }

        public String getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(String totalPage) {
            this.totalPage = totalPage;
        }
    }

    /**
     * Unlike the two lists, this has no initializer, so getPageVo returns null until setPageVo is
     * called.
     */
    private PageInfo pageVo;//列表分页信息
    /**
     * Both lists start empty, but their setters accept null, and the getters then return null.
     */
    private List<PaymentRecordItem> orderGatherList = new ArrayList<>();
    private List<PaymentRecordItem> userOrderVoList = new ArrayList<>();

    public PageInfo getPageVo() {
        return pageVo;
    }

    public void setPageVo(PageInfo pageVo) {
        this.pageVo = pageVo;
    }

    public List<PaymentRecordItem> getOrderGatherList() {
        return orderGatherList;
    }

    public void setOrderGatherList(List<PaymentRecordItem> orderGatherList) {
        this.orderGatherList = orderGatherList;
    }

    public List<PaymentRecordItem> getUserOrderVoList() {
        return userOrderVoList;
    }

    public void setUserOrderVoList(List<PaymentRecordItem> userOrderVoList) {
        this.userOrderVoList = userOrderVoList;
    }
}
