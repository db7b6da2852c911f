/*
 * Contract for member queries that each return the server's reply as a String: home data, member
 * levels and level detail, cards, interests, used coupons, and voucher search, detail and
 * redemption. Every argument, including page index, page size and amounts, travels as a String, so
 * callers format numbers themselves.
 */
package com.evdavel.android.shopping.dao;

import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.utils.SharedPreferenceUtil;

public interface MemberStringCodeDao {
    
	public String getHomeDataToHttp(AbActivity context)throws Exception;

	public String getMemberLevelToHttps(AbActivity context,String arrayStr)throws Exception;

	public String getMemberLevelDetailToHttps(AbActivity context,String level)throws Exception;

	/**
	 * Takes a SharedPreferenceUtil next to phone and token, as the interest list does, while the
	 * coupon and voucher methods take only phone, token and paging.
	 */
	public String getCardListToHttps(AbActivity context,String phoneNo ,String token,SharedPreferenceUtil sf)throws Exception;

	public String getInterestListToHttps(AbActivity context,String phoneNo ,SharedPreferenceUtil sf)throws Exception;
	
	public String getUsedCouponToHttps(AbActivity context,String phoneNo ,String token,String pageIndex,String pageSize)throws Exception;

	public String barcodesSearchToHttp(AbActivity context,String phoneNo, String token, String pageIndex, String pageSize, String vState)throws Exception;

	public String barcodesDetailSearchToHttp(AbActivity context,String phoneNo, String token, String voucherCode)throws Exception;

	public String barcodesUseToHttp(AbActivity context,String phoneNo, String token, String voucherCode, String productCode, String redeemNum, String voucherType, String productAmt)throws Exception;
}
