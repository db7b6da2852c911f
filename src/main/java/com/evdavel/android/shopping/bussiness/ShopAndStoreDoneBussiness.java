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
	public CommonBean getAttentionStoreData(AbActivity context,String memberId,String obj,String cityCode,String flag) throws Exception;
	public List<StoreCanReason> cancelStoreConToHttp()throws Exception;
	public StoreListBean getStoreToHttp(AbActivity context,String strMerchantId,String cityCode,String longitude,String latitude, String pageSize, String pageNo) throws Exception;
	public String getNearStorrToHttp(String cityCode, String longitude, String latitude) throws Exception;
	public BindVirtOfResult appBindVirtCardNew(AbActivity context, String cardNo,String validateNo, String phoneNo, String memberName,
			String memberId, String token, String mail, int count)throws Exception;
	public BindVirCard judgeMerchantVCardInfos(AbActivity context,String cardNo) throws Exception;
	public List<VirCardProductArea> VirCardProduct(AbActivity context, String instId) throws Exception;
}
