package com.evdavel.android.shopping.dao;

import com.evdavel.android.shopping.activity.AbActivity;

public interface ShopAndStoreDoneDao {
	/*家人优惠h5*/
	public String VirCardProduct(AbActivity context, String memberId)throws Exception;
    /*获取虚拟卡数据*/
	public String merchantOfListDataToHttp()throws Exception;
	public String cancelStoreConToHttp()throws Exception;
	public String judgeMerchantVCardInfo(AbActivity context, String merchantId)throws Exception;

	//新版福卡绑定
	String appBindVirtCardNew(AbActivity context, String deviceId,String cardPassword, String cardMerchId, String memberId, String token, String phoneNo, String bounPoint, int hbNo)throws Exception;
	/*我关注的*/
	public String getAttentionStoreData(AbActivity context,String memberId,String token,String pageSize,String pageNo)throws Exception;
	
	/**
	 * 获取已关注的商家，或据关键字搜索商家
	 * @param context
	 * @param memberId
	 * @param serachKey
	 * @param lgnt
	 * @param ant
	 * @param pageSize
	 * @param pageNo
	 * @return
	 * @throws Exception
	 */
	public String getStoreToHttp(AbActivity context, String memberId, String serachKey, String lgnt, String ant, String pageSize, String pageNo) throws Exception;
	
	public String getNearStorrToHttp(String lgnt,String ant,String cityId)throws Exception;
}
