/*
 * Declares ten operations. Nine return model objects or lists of them (Coupon, Card, LevelVip,
 * LevelVipRight, HomeNewBase, BarCode), and barcodesUseToHttp returns a Map<String,String>. Every
 * method takes an AbActivity first and declares throws Exception, so each caller must handle a
 * checked failure. Paging values such as pageNumber, pageIndex and pageSize, and quantities such
 * as redeemNum and productAmt, are passed as Strings rather than numbers. Four methods also take a
 * SharedPreferenceUtil, and the two home-data methods have identical parameter lists and differ
 * only by name.
 */
package com.evdavel.android.shopping.bussiness;

import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.model.BarCode;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.dynamic.model.Coupon;
import com.evdavel.android.shopping.model.HomeNewBase;
import com.evdavel.android.shopping.model.LevelVip;
import com.evdavel.android.shopping.model.LevelVipRight;
import com.evdavel.android.shopping.model.MemberLevel;
import com.evdavel.android.utils.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface MemberStringCodeBussiness {
	public List<Coupon> getUsedCouponToHttps(AbActivity context,String phoneNo,String token,
			String pageNumber,String pageSize) throws Exception;
	public ArrayList<Coupon> getInterestListToHttps(AbActivity context,String phoneNo,SharedPreferenceUtil preferUtil) throws Exception;
	public List<LevelVip> getMemberLevelToHttps(AbActivity context,MemberLevel ml) throws Exception;
	public LevelVipRight getMemberLevelDetailToHttps(AbActivity context, String levelId) throws Exception;
	public ArrayList<Card> getCardListToHttps(AbActivity context, String phoneNo,String token,SharedPreferenceUtil mSharedPreferenceUtil)throws Exception;
	public List<HomeNewBase> getHomeDataToHttp(AbActivity context,SharedPreferenceUtil mSharedPreferenceUtil)throws Exception;
	public List<HomeNewBase> getHomeDataToLocation(AbActivity context,SharedPreferenceUtil mSharedPreferenceUtil)throws Exception;
	public List<BarCode> barcodesSearchToHttp(AbActivity context, String phoneNo, String token, String pageIndex,
			String pageSize, String vState) throws Exception;
	public Map<String,String> barcodesUseToHttp(AbActivity context, String phoneNo, String token,
			String voucherCode, String productCode, String redeemNum, String voucherType, String productAmt)throws Exception;
	public List<BarCode> barcodesDetailSearchToHttp(AbActivity context,String phoneNo, String token,String voucherCode)throws Exception;
}
