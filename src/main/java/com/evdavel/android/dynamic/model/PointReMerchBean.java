package com.evdavel.android.dynamic.model;

import java.io.Serializable;

/**
 * 积分钱包中的推荐商户（PointExchangeMerchant.reMerchList 的元素）。
 */
public class PointReMerchBean implements Serializable {
}
