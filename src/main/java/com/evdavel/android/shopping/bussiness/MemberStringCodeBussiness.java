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
	public List<Coupon> getUsedCouponToHttps(AbActivity context,String isUsed,String memberId,
			String pageNumber,String pageSize) throws Exception;
	public ArrayList<Coupon> getInterestListToHttps(AbActivity context,String memberId,SharedPreferenceUtil preferUtil) throws Exception;
	public List<LevelVip> getMemberLevelToHttps(AbActivity context,MemberLevel ml) throws Exception;
	public LevelVipRight getMemberLevelDetailToHttps(AbActivity context, String levelId) throws Exception;
	public ArrayList<Card> getCardListToHttps(AbActivity context, String memberId,String cookie,SharedPreferenceUtil mSharedPreferenceUtil)throws Exception;
	public List<HomeNewBase> getHomeDataToHttp(AbActivity context,SharedPreferenceUtil mSharedPreferenceUtil)throws Exception;
	public List<HomeNewBase> getHomeDataToLocation(AbActivity context,SharedPreferenceUtil mSharedPreferenceUtil)throws Exception;
	public List<BarCode> barcodesSearchToHttp(AbActivity context, String index, String pageNo, String codeNo,
			String memberId, String isUsed) throws Exception;
	public Map<String,String> barcodesUseToHttp(AbActivity context, String integer, String interger,
			String memberId, String price, String code, String couponUseFlag, String cardNo)throws Exception;
	public List<BarCode> barcodesDetailSearchToHttp(AbActivity context,String id, String memberId,String couponCode)throws Exception;
}
