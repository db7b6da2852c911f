/*
 * Holds one page of a store list response. bizData carries the paging values and the page's
 * StoreListBean entries. It also carries two fields for local use: a per-page item count and a
 * list of folded brand ids. The paging values stay as strings, while the count and the folded list
 * are typed.
 */
package com.evdavel.android.shopping.fragment.enjoy.bean;

import com.evdavel.android.shopping.model.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 附近门店列表Bean
 */
public class StoreAroundListBean extends BaseBean implements Serializable {

    private BizData bizData;

    public BizData getBizData() {
        return bizData;
    }

    public void setBizData(BizData bizData) {
        this.bizData = bizData;
    }

    public static class BizData implements Serializable {
        /**
         * pageNum, pageSize and count are unparsed strings; no arithmetic between them happens
         * here.
         */
        private String pageNum;
        private String pageSize;
        private String count;
        /**
         * A primitive int, so it reads 0 until set, whereas the string fields read null.
         */
        private int currentPageCount;// 当前页的item数量
        private List<StoreListBean> list;
        /**
         * Starts as an empty list, so ids can be added without a null check, but
         * setFoldedBrandIdList can replace it with null.
         */
        private List<String> foldedBrandIdList = new ArrayList<>();// 折叠的brandId列表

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

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<StoreListBean> getList() {
            return list;
        }

        public void setList(List<StoreListBean> list) {
            this.list = list;
        }

        public List<String> getFoldedBrandIdList() {
            return foldedBrandIdList;
        }

        public void setFoldedBrandIdList(List<String> foldedBrandIdList) {
            this.foldedBrandIdList = foldedBrandIdList;
        }

        public int getCurrentPageCount() {
            return currentPageCount;
        }

        public void setCurrentPageCount(int currentPageCount) {
            this.currentPageCount = currentPageCount;
        }
    }
}
