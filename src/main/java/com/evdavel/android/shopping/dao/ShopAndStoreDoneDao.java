/*
 * Contract for merchant and store requests: virtual card products and binding, merchant lists,
 * store cancellation, followed stores, store search and nearby stores. Every method here returns
 * the server's reply as a String and declares Exception.
 */
package com.evdavel.android.shopping.dao;

import com.evdavel.android.shopping.activity.AbActivity;

public interface ShopAndStoreDoneDao {
	/*家人优惠h5*/
	public String VirCardProduct(AbActivity context, String merchantId)throws Exception;
    /*获取虚拟卡数据*/
	public String merchantOfListDataToHttp()throws Exception;
	/**
	 * Takes no arguments, so any member or store identity must come from the implementation.
	 */
	public String cancelStoreConToHttp()throws Exception;
	public String judgeMerchantVCardInfo(AbActivity context, String storeId)throws Exception;

	//新版福卡绑定
	String appBindVirtCardNew(AbActivity context, String storeId,String merchantId, String token, String phoneNo, String cardProductId, String province, String city, int type)throws Exception;
	/*我关注的*/
	public String getAttentionStoreData(AbActivity context,String uid,String storeId,String type,String candidateId)throws Exception;
	
	/**
	 * 获取已关注的商家，或据关键字搜索商家
	 * @param context
	 * @param longitude
	 * @param latitude
	 * @param brandId
	 * @param uid
	 * @param pageSize
	 * @param pageNo
	 * @return
	 * @throws Exception
	 */
	public String getStoreToHttp(AbActivity context, String longitude, String latitude, String brandId, String uid, String pageSize, String pageNo) throws Exception;
	
	/**
	 * Unlike most methods here it takes no AbActivity; the group number and coordinates all arrive
	 * as strings.
	 */
	public String getNearStorrToHttp(String group_no,String lng,String lat)throws Exception;
}
