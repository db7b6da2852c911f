/*
 * Fetches the activity list by copying each filter and paging argument into a form map, keyed by
 * the parameter's own name, then passing it to HttpDataUtil.getJSONData for
 * CommonUris.GET_ACTIVITYLIST and returning the reply unchanged.
 */
package com.evdavel.android.shopping.dao.daoImpl;

import com.evdavel.android.net.CommonUris;
import com.evdavel.android.net.HttpDataUtil;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.dao.AllActivityDao;

import java.util.HashMap;

public class AllActivityDaoImpl implements AllActivityDao {
	
	@Override
	public String getAllAcitivity(AbActivity context, String city, String isHot, String longitude, String latitude,
								  String isIntegral, String activityType, String currencyType, String IntegralType, String brandId,
								  String pageSize, String pageNo) throws Exception {
		// HashMap accepts null, so a null argument is stored as a null value; how it is sent is up
		// to HttpDataUtil.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("city",city);
		map.put("isHot",isHot);
		map.put("longitude",longitude);
		map.put("latitude",latitude);
		map.put("isIntegral",isIntegral);
		map.put("activityType",activityType);
		map.put("currencyType",currencyType);
		// This key keeps its capital I, unlike the other camel-case keys, so the server receives
		// exactly IntegralType.
		map.put("IntegralType",IntegralType);
		map.put("brandId",brandId);
		map.put("pageSize",pageSize);
		map.put("pageNo",pageNo);


		return HttpDataUtil.getJSONData(CommonUris.GET_ACTIVITYLIST, map);
	}
}
