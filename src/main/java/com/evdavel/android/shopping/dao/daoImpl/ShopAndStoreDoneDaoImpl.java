/*
 * Sends store, merchant and virtual-card requests and returns each server response as a string
 * from HttpDataUtil.getJSONData. Store lookup and follow requests send plain form fields. The
 * cancel and brand-list calls send an empty parameter map. The merchant virtual-card methods use
 * an encrypted envelope: the payload is filled, given common params, passed with a new key index
 * to UtilMethod.encByTripDes, and sent as "arg0" holding "index" and "data". No state is kept
 * between calls.
 */
package com.evdavel.android.shopping.dao.daoImpl;

import com.evdavel.android.net.CommonUris;
import com.evdavel.android.net.HttpDataUtil;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.dao.ShopAndStoreDoneDao;
import com.evdavel.android.shopping.utils.UtilMethod;

import java.util.HashMap;

import org.json.JSONObject;

/**
 *商户与门店接口实现类
 */
public class ShopAndStoreDoneDaoImpl implements ShopAndStoreDoneDao {

	/**
	 * Parameters go out as plain form fields, with no common params and no encryption.
	 */
	@Override
	public String getNearStorrToHttp(String group_no, String lng, String lat)
			throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("group_no", group_no);
		params.put("lng", lng);
		params.put("lat", lat);
		return HttpDataUtil.getJSONData(
				CommonUris.GET_NEAREST_STORE_URI, params);
	}
	
	@Override
	public String cancelStoreConToHttp() throws Exception {
		
		// The parameter map is empty, so the request carries nothing beyond the endpoint itself.
		HashMap<String, String> params = new HashMap<String, String>();
		return HttpDataUtil.getJSONData(
				CommonUris.CANCE_LATTENTION, params);
	}

	/**
	 *商户会员数据获取接口
	 */
	@Override
	public String merchantOfListDataToHttp() throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();

		return HttpDataUtil.getJSONData(CommonUris.GET_BRANDLIST,
				params);
	}

	@Override
	public String getStoreToHttp(AbActivity activity, String longitude, String latitude, String brandId, String uid, String pageSize, String pageNo) throws Exception {
		// Paging and location values are passed through as given strings; nothing is parsed or
		// checked here.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("longitude", longitude);
		map.put("latitude", latitude);
		map.put("brandId", brandId);
		map.put("uid", uid);
		map.put("pageSize", pageSize);
		map.put("pageNo", pageNo);
		return HttpDataUtil.getJSONData(CommonUris.STORELIST, map);
	}

	@Override
	public String getAttentionStoreData(AbActivity activity, String uid, String storeId, String type, String candidateId) throws Exception {
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", uid);
		map.put("storeId", storeId);
		map.put("type", type);
		map.put("candidateId", candidateId);
		
		return HttpDataUtil.getJSONData(CommonUris.ATTENTIONSTORE, map);
	}

	@Override
	public String judgeMerchantVCardInfo(AbActivity context,String storeId) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("storeId", storeId);
		// Common params are merged before encryption so they travel inside the encrypted "data".
		jsonObject = UtilMethod.putCommonParams(context, jsonObject);
		JSONObject jsonOb = new JSONObject();
		// keyIndex must be the same value given to encByTripDes and written to "index".
		int keyIndex = UtilMethod.generateKeyIndex();
		String encryParam = UtilMethod.encByTripDes(jsonObject.toString(),
				keyIndex);
		jsonOb.put("index", keyIndex);
		jsonOb.put("data", encryParam);
		params.put("arg0", jsonOb.toString());
		return HttpDataUtil.getJSONData(CommonUris.JUDGE_MERCHANT_VCARDINFO_URL, params);
	}

	@Override
	public String VirCardProduct(AbActivity context,String merchantId) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		JSONObject jsonObject = new JSONObject();
		JSONObject jsonOb = new JSONObject();
		// Same envelope as judgeMerchantVCardInfo, keyed by merchantId instead of storeId.
		jsonObject.put("merchantId", merchantId);
		jsonObject = UtilMethod.putCommonParams(context, jsonObject);
		int keyIndex = UtilMethod.generateKeyIndex();
		String encryParam = UtilMethod.encByTripDes(jsonObject.toString(),
				keyIndex);
		jsonOb.put("index", keyIndex);
		jsonOb.put("data", encryParam);
		params.put("arg0", jsonOb.toString());
		return HttpDataUtil.getJSONData(CommonUris.VIR_CARD_PRODUCT_URL, params);
	}

	@Override
	public String appBindVirtCardNew(AbActivity context, String storeId,
			String merchantId, String token, String phoneNo, String cardProductId,
			String province, String city, int type) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("token", token);
		jsonObject.put("phoneNo", phoneNo);
		// type picks the payload: 0 sends merchantId and cardProductId, 1 adds storeId, and 2 adds
		// province and city. Any other value sends only token and phoneNo plus the common params.
		if (type==0) {
			jsonObject.put("merchantId", merchantId);
			jsonObject.put("cardProductId", cardProductId);
		}else if(type==1){
			jsonObject.put("storeId", storeId);
			jsonObject.put("merchantId", merchantId);
			jsonObject.put("cardProductId", cardProductId);
		}else if (type==2) {
			jsonObject.put("merchantId", merchantId);
			jsonObject.put("cardProductId", cardProductId);
			jsonObject.put("province", province);
			jsonObject.put("city", city);
		}
		// Common params are added after the type-specific fields, and all of them are encrypted
		// together below.
		jsonObject = UtilMethod.putCommonParams(context, jsonObject);
		JSONObject jsonOb = new JSONObject();
		int keyIndex = UtilMethod.generateKeyIndex();
		String encryParam = UtilMethod.encByTripDes(jsonObject.toString(),
				keyIndex);
		jsonOb.put("index", keyIndex);
		jsonOb.put("data", encryParam);
		params.put("arg0", jsonOb.toString());
		return HttpDataUtil.getJSONData(CommonUris.APP_BIND_CARD_VIRT_URL, params);
	}
}
