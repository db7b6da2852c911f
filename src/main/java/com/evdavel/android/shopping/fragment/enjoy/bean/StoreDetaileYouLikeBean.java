/*
 * Carries a response whose bizData is the list of StoreListBean entries itself rather than a
 * wrapper object, so callers read stores straight from getBizData.
 */
package com.evdavel.android.shopping.fragment.enjoy.bean;

import com.evdavel.android.shopping.model.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 猜你喜欢的bean
 */
public class StoreDetaileYouLikeBean extends BaseBean implements Serializable {

    private List<StoreListBean> bizData;

    public List<StoreListBean> getBizData() {
        return bizData;
    }

    public void setBizData(List<StoreListBean> bizData) {
        this.bizData = bizData;
    }
}
