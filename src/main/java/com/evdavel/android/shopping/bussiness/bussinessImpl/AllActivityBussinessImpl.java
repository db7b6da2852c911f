/*
 * Encodes every query argument with DESUtil, hands them to AllActivityDao, and parses the returned
 * JSON text into one ActivityListBean. A shared instance is created lazily through getInstancer.
 * Because the constructor is public, separate instances can also be made, each with its own
 * AllActivityDaoImpl.
 */
package com.evdavel.android.shopping.bussiness.bussinessImpl;

import android.text.TextUtils;

import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.bussiness.AllActivityBussiness;
import com.evdavel.android.shopping.dao.AllActivityDao;
import com.evdavel.android.shopping.dao.daoImpl.AllActivityDaoImpl;
import com.evdavel.android.shopping.model.ActivityListBean;
import com.evdavel.android.shopping.salf.DESUtil;
import com.evdavel.android.shopping.utils.JsonUtils;

public class AllActivityBussinessImpl implements AllActivityBussiness {

	private static AllActivityBussiness instancer;
	private AllActivityDao allActivityDao;
	
	public AllActivityBussinessImpl() {
		allActivityDao = new AllActivityDaoImpl();
	}
	
	public static synchronized AllActivityBussiness getInstancer(){
		if(instancer == null){
			instancer =  new AllActivityBussinessImpl();
		}
		return instancer;
	}
	
	@Override
	public ActivityListBean getAllAcitivity(AbActivity context, String cityId, String isHot,  String longitude, 
			String latitude, String isIntegral, String type,String activityType,String category,String merchantId,String pageSize,String pageNo)
			throws Exception {
		String result = allActivityDao.getAllAcitivity(context, desEncode(cityId), desEncode(isHot), desEncode(longitude),  desEncode(latitude),  desEncode(isIntegral), desEncode(type), desEncode(activityType),desEncode(category),desEncode(merchantId),desEncode(pageSize),desEncode(pageNo));
		return JsonUtils.fromJson(result, ActivityListBean.class);
	}

	/**
	 * A null or empty argument becomes "" instead of being encoded, so a blank filter such as
	 * merchantId reaches the DAO as an empty string. Any other value goes through a fresh DESUtil
	 * encoder.
	 */
	private String desEncode(String pamams) throws Exception{
		return !TextUtils.isEmpty(pamams) ?new DESUtil().encode(pamams):"";
	}
}
