/*
 * Groups messages into five lists by kind, with a total held as a string. The lists start as empty
 * ArrayLists, so each getter returns a non-null list until its setter is given null.
 */
package com.evdavel.android.shopping.model;

import java.util.ArrayList;
import java.util.List;

public class MessageListWithType {
    /**
     * Defaults to "0" and changes only through setTotal. It is not computed from the list sizes,
     * so it can differ from them.
     */
    private String total = "0";

    /**
     * Returns the held list itself, as the other list getters do, so adding to the result changes
     * this object.
     */
    public List<MessageItemInfo> getActivity_list() {
        return activity_list;
    }

    /**
     * Stores the caller's list itself rather than a copy; the other list setters do the same.
     */
    public void setActivity_list(List<MessageItemInfo> activity_list) {
        this.activity_list = activity_list;
    }

    private List<MessageItemInfo> activity_list = new ArrayList<MessageItemInfo>(); //活动
    private List<MessageItemInfo> consume_list = new ArrayList<MessageItemInfo>();//消费
    private List<MessageItemInfo> store_list = new ArrayList<MessageItemInfo>();//店铺 关注
    private List<MessageItemInfo> inform_list = new ArrayList<MessageItemInfo>();//通知
    private List<MessageItemInfo> notice_list = new ArrayList<>();//公告


    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<MessageItemInfo> getConsume_list() {
        return consume_list;
    }

    public void setConsume_list(List<MessageItemInfo> consume_list) {
        this.consume_list = consume_list;
    }

    public List<MessageItemInfo> getStore_list() {
        return store_list;
    }

    public void setStore_list(List<MessageItemInfo> store_list) {
        this.store_list = store_list;
    }

    public List<MessageItemInfo> getInform_list() {
        return inform_list;
    }

    public void setInform_list(List<MessageItemInfo> inform_list) {
        this.inform_list = inform_list;
    }

    public List<MessageItemInfo> getNotice_list()

    {
        return notice_list;
    }

    public void setNotice_list(List<MessageItemInfo> notice_list) {
        this.notice_list = notice_list;
    }
}
