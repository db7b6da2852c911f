/*
 * Declares the raw call for one page of activities, filtered by city, hot flag, location and type
 * filters; it returns the response text rather than a parsed model.
 */
package com.evdavel.android.shopping.dao;

import com.evdavel.android.shopping.activity.AbActivity;

public interface AllActivityDao {
	/*活动列表（按城市、热门、位置、筛选条件分页）*/
	public String getAllAcitivity(AbActivity context, String city, String isHot, String longitude, String latitude,
								  String isIntegral, String activityType, String currencyType, String IntegralType, String brandId,
								  String pageSize, String pageNo) throws Exception;
}
