/*
 * Declares the call that fetches one page of activities for a city, filtered by hot flag,
 * location, integral and type filters, and returns it as a parsed list model.
 */
package com.evdavel.android.shopping.bussiness;

import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.model.ActivityListBean;

public interface AllActivityBussiness {
	/*活动列表*/
	public ActivityListBean getAllAcitivity(AbActivity context, String cityId, String isHot, String longitude,
			String latitude, String isIntegral, String type, String activityType, String category, String merchantId,
			String pageSize, String pageNo) throws Exception;
}
