/*
 * Callback that receives a page number, a page size and a position for loading data.
 */
package com.solrito.commons.callback;

public interface RefreshCallBack {
    /**
     * 刷新或加载分页数据
     */
    void getRefreshDate(int pageNo, int pageSize, int iPosition);
}
