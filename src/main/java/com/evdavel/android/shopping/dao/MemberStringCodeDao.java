package com.evdavel.android.shopping.dao;

import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.utils.SharedPreferenceUtil;

public interface MemberStringCodeDao {
    
	public String getHomeDataToHttp(AbActivity context)throws Exception;

	public String getMemberLevelToHttps(AbActivity context,String memberId)throws Exception;

	public String getMemberLevelDetailToHttps(AbActivity context,String level)throws Exception;

	public String getCardListToHttps(AbActivity context,String memberId ,String token,SharedPreferenceUtil sf)throws Exception;

	public String getInterestListToHttps(AbActivity context,String memberId ,SharedPreferenceUtil sf)throws Exception;
	
	public String getUsedCouponToHttps(AbActivity context,String phoneNo ,String token,String pageSize,String pageNo)throws Exception;

	public String barcodesSearchToHttp(AbActivity context,String memberId, String orderNo, String microMerchantId, String type, String status)throws Exception;

	public String barcodesDetailSearchToHttp(AbActivity context,String memberId, String orderNo, String bonusId)throws Exception;

	public String barcodesUseToHttp(AbActivity context,String memberId, String orderNo, String token, String operatorNo, String consumerIp, String microMerchantId, String couponNo)throws Exception;
}
