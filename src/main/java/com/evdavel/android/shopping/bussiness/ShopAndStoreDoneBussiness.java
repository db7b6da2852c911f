/*
 * Declares eight operations that return lists of BrandListBean, StoreCanReason or
 * VirCardProductArea, a StoreListBean, CommonBean, BindVirtOfResult or BindVirCard, or a raw
 * String. Every method declares throws Exception. Coordinates and paging values (longitude,
 * latitude, pageSize, pageNo) are passed as Strings, while appBindVirtCardNew takes its type as an
 * int. Five methods take an AbActivity first; merchantOfListDataToHttp takes only a
 * SharedPreferenceUtil, cancelStoreConToHttp takes nothing, and getNearStorrToHttp takes three
 * plain strings.
 */
package com.evdavel.android.shopping.bussiness;

import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.model.BindVirCard;
import com.evdavel.android.shopping.model.BindVirtOfResult;
import com.evdavel.android.shopping.model.BrandListBean;
import com.evdavel.android.shopping.model.CommonBean;
import com.evdavel.android.shopping.model.StoreCanReason;
import com.evdavel.android.shopping.model.StoreListBean;
import com.evdavel.android.shopping.model.VirCardProductArea;
import com.evdavel.android.utils.SharedPreferenceUtil;

import java.util.List;

public interface ShopAndStoreDoneBussiness{
	public List<BrandListBean> merchantOfListDataToHttp(SharedPreferenceUtil preferUtil)throws Exception;
	public CommonBean getAttentionStoreData(AbActivity context,String uid,String storeId,String type,String candidateId) throws Exception;
	public List<StoreCanReason> cancelStoreConToHttp()throws Exception;
	public StoreListBean getStoreToHttp(AbActivity context,String longitude,String latitude,String brandId,String uid, String pageSize, String pageNo) throws Exception;
	public String getNearStorrToHttp(String group_no, String longitude, String latitude) throws Exception;
	public BindVirtOfResult appBindVirtCardNew(AbActivity context, String storeId,String merchantId, String token, String phoneNo,
			String cardProductId, String province, String city, int type)throws Exception;
	public BindVirCard judgeMerchantVCardInfos(AbActivity context,String storeId) throws Exception;
	public List<VirCardProductArea> VirCardProduct(AbActivity context, String merchantId) throws Exception;
}
