/*
 * Fetches shop, store, brand and virtual-card data as raw response strings from a
 * ShopAndStoreDoneDao and parses the JSON into model objects. Some requests DES-encode their
 * arguments before the DAO call, and some pass them through unchanged. Brand and store lists save
 * the last good response in SharedPreferenceUtil under "merchantdatadb" and "storedatadb" and read
 * it back when a fresh request yields nothing usable. A single shared instance comes from
 * getInstancer, and every request goes through the one DAO it creates.
 */
package com.evdavel.android.shopping.bussiness.bussinessImpl;

import android.content.Context;
import android.text.TextUtils;

import com.evdavel.android.net.HttpResultUtils;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.bussiness.ShopAndStoreDoneBussiness;
import com.evdavel.android.shopping.dao.ShopAndStoreDoneDao;
import com.evdavel.android.shopping.dao.daoImpl.ShopAndStoreDoneDaoImpl;
import com.evdavel.android.shopping.model.BindVirCard;
import com.evdavel.android.shopping.model.BindVirtOfResult;
import com.evdavel.android.shopping.model.BrandListBean;
import com.evdavel.android.shopping.model.CommonBean;
import com.evdavel.android.shopping.model.StoreCanReason;
import com.evdavel.android.shopping.model.StoreListBean;
import com.evdavel.android.shopping.model.VirCardProductArea;
import com.evdavel.android.shopping.salf.DESUtil;
import com.evdavel.android.shopping.utils.JsonUtils;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.utils.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopAndStoreDoneBussinessImpl implements ShopAndStoreDoneBussiness {
	/**
	 * Created once in the constructor; all requests of the shared instance use this DAO.
	 */
	private ShopAndStoreDoneDao ssdd;
	private static  ShopAndStoreDoneBussiness instancer=null;

	private ShopAndStoreDoneBussinessImpl(Context contex) {
		ssdd = new ShopAndStoreDoneDaoImpl();
	}

	/**
	 * Lazily builds the single instance under the class lock; the constructor does not keep the
	 * context, so only the first call creates anything.
	 */
	public static synchronized ShopAndStoreDoneBussiness getInstancer(Context contex) {
		if (instancer == null) {
			instancer = new ShopAndStoreDoneBussinessImpl(contex);
		}
		return instancer;
	}

	@Override
	public List<StoreCanReason> cancelStoreConToHttp() throws Exception {
		List<StoreCanReason> beans = new ArrayList<StoreCanReason>();
		String resultStr = ssdd.cancelStoreConToHttp();
		if (resultStr == null || "".equals(resultStr))
			return beans;
		JSONObject jsonObject = new JSONObject(resultStr);
		String resultCode = jsonObject.getString("result");
		if ("0".equals(resultCode)) {
			JSONArray jsonArray = jsonObject.getJSONArray("candidateList");
			for (int i = 0; i < jsonArray.length(); i++) {
				StoreCanReason bean = new StoreCanReason();
				JSONObject object = (JSONObject) jsonArray.opt(i);
				bean.setCandidateId(object.getString("candidateId"));
				bean.setCandidateName(object.getString("candidateName"));
				beans.add(bean);
			}
		}
		return beans;
	}

	@Override
	public String getNearStorrToHttp(String group_no, String lng, String lat) throws Exception {
		String storeNo = "";
		// Each argument is encoded by its own DESUtil; the literal text "null" counts as no
		// response, like null or "".
		String resultStr = ssdd.getNearStorrToHttp(new DESUtil().encode(group_no), new DESUtil().encode(lng), new DESUtil().encode(lat));
		if (resultStr == null || "null".equals(resultStr) || "".equals(resultStr))
			return storeNo;
		JSONObject jsonObject = new JSONObject(resultStr);
		// A response without "store_no" also ends up as "".
		if (jsonObject != null && jsonObject.length() > 0) {
			if (jsonObject.has("store_no"))
				storeNo = jsonObject.getString("store_no");
			} else 
				storeNo = "";

		return storeNo;
	}


	@Override
	public BindVirCard judgeMerchantVCardInfos(AbActivity context, String storeId) throws Exception {
		BindVirCard bindVirCard = null;
		String resultStr = ssdd.judgeMerchantVCardInfo(context, storeId);
		// The response passes through HttpResultUtils.resultOfHttp and then UtilMethod.decryDate
		// before any field is read; only respCode "00" creates a BindVirCard, so every other
		// outcome returns null.
		if (!"".equals(resultStr)) {
			resultStr = HttpResultUtils.resultOfHttp(resultStr);
			if (!"".equals(resultStr)) {
				JSONObject jsonObject = UtilMethod.decryDate(new JSONObject(resultStr));
				if (jsonObject != null && !"".equals(jsonObject) && jsonObject.has("respCode")) {
					String respCode = jsonObject.getString("respCode");
					if ("00".equals(respCode)) {
						bindVirCard = new BindVirCard();
						if (jsonObject.has("canBindVirCard")) {
							// The flag arrives as a string, so a non-numeric value throws
							// NumberFormatException.
							bindVirCard.setCanBindVirCard(Integer.valueOf(jsonObject.getString("canBindVirCard")));
						}
						if (jsonObject.has("merchantId")) {
							bindVirCard.setMerchantId(jsonObject.getString("merchantId"));
						}
					}
				}
			}
		}
		return bindVirCard;
	}

	@Override
	public List<VirCardProductArea> VirCardProduct(AbActivity context, String merchantId) throws Exception {
		List<VirCardProductArea> mlist = new ArrayList<VirCardProductArea>();
		String resultStr = ssdd.VirCardProduct(context, merchantId);
		if (!"".equals(resultStr)) {
			resultStr = HttpResultUtils.resultOfHttp(resultStr);
			if (!"".equals(resultStr)) {
				JSONObject jsonObject = new JSONObject(resultStr);
				if (jsonObject != null && jsonObject.length() > 0) {
					if (jsonObject.has("respCode")) {
						String respCode = jsonObject.getString("respCode");
						if ("00".equals(respCode)) {
							if (jsonObject.has("virCardProductArea")) {
								String virCardProductArea = jsonObject.getString("virCardProductArea");
								// Reading the field as a string first lets an empty value be
								// skipped before getJSONArray, which would throw on a non-array
								// value.
								if (!"".equals(virCardProductArea)) {
									JSONArray jsonArray = jsonObject.getJSONArray("virCardProductArea");
									if (jsonArray != null && jsonArray.length() > 0) {
										for (int i = 0; i < jsonArray.length(); i++) {
											JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
											// Empty array entries are skipped, while an entry
											// missing any of the three fields throws
											// JSONException.
											if (jsonObject2 != null && jsonObject2.length() > 0) {
												VirCardProductArea bean = new VirCardProductArea();
												bean.setCardProductId(jsonObject2.getString("cardProductId"));
												bean.setCardProductName(jsonObject2.getString("cardProductName"));
												bean.setBusinessType(jsonObject2.getString("businessType"));
												mlist.add(bean);
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return mlist;
	}

	@Override
	public BindVirtOfResult appBindVirtCardNew(AbActivity context, String storeId, String merchantId, String token, String phoneNo, String cardProductId, String province,
			String city, int type) throws Exception {
		// The result object exists whenever the response is a non-empty JSON object, whatever its
		// respCode, so callers must check the code; otherwise null is returned.
		BindVirtOfResult bindVirtOfResult = null;
		String resultStr = ssdd.appBindVirtCardNew(context, storeId, merchantId, token, phoneNo, cardProductId, province, city, type);
		if (!"".equals(resultStr)) {
			resultStr = HttpResultUtils.resultOfHttp(resultStr);
			if (!"".equals(resultStr)) {
				JSONObject jsonObject = new JSONObject(resultStr);
				if (jsonObject != null && jsonObject.length() > 0) {
					bindVirtOfResult = new BindVirtOfResult();
					if (jsonObject.has("respCode")) {
						bindVirtOfResult.setRespCode(jsonObject.getString("respCode"));
					}
					if (jsonObject.has("cardNo")) {
						bindVirtOfResult.setCardNo(jsonObject.getString("cardNo"));
					}
					if (jsonObject.has("respDesc")) {
						bindVirtOfResult.setRespDesc(jsonObject.getString("respDesc"));
					}
				}
			}
		}
		return bindVirtOfResult;
	}

	@Override
	public List<BrandListBean> merchantOfListDataToHttp(SharedPreferenceUtil spu) throws Exception {

		// Network first; only a null or empty response falls back to the string cached by
		// metchantDataOfAnalysisJson.
		List<BrandListBean> mlist = new ArrayList<BrandListBean>();
		String result = ssdd.merchantOfListDataToHttp();
		if (result != null && !"".equals(result)) {
			metchantDataOfAnalysisJson(spu, mlist, result);
		} else {
			// Fall back to the last cached response
			String resultDb = spu.loadStrPrefer("merchantdatadb");
			if (resultDb != null && !"".equals(resultDb)) {
				metchantDataOfAnalysisJson(spu, mlist, resultDb);
			}
		}
		return mlist;
	}

	/**
	 * Only a "0" result is saved, so the cache holds the last successful raw response; fields
	 * absent from an entry stay unset on its bean.
	 */
	private void metchantDataOfAnalysisJson(SharedPreferenceUtil spu, List<BrandListBean> mlist, String result) throws JSONException {
		JSONObject jsonObject = new JSONObject(result);
		if (jsonObject.has("result")) {
			String status = jsonObject.getString("result");
			if ("0".equals(status)) {
				// Stored before the list is read, so a later JSONException still leaves this
				// response cached; on the fallback path it rewrites the same string.
				spu.save("merchantdatadb", result);
				if (jsonObject.has("brandList")) {
					JSONArray jsonArray = jsonObject.getJSONArray("brandList");
					if (jsonArray != null) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject object = (JSONObject) jsonArray.opt(i);
							if (object != null) {
								BrandListBean bean = new BrandListBean();
								if (object.has("brandId")) {
									bean.setBrandId(object.getString("brandId"));
								}
								if (object.has("brandName")) {
									bean.setBrandName(object.getString("brandName"));
								}
								if (object.has("brandImage")) {
									bean.setBrandImage(object.getString("brandImage"));
								}
								if (object.has("brandInfo")) {
									bean.setBrandInfo(object.getString("brandInfo"));
								}
								if (object.has("hasCard")) {
									bean.setHasCard(object.getString("hasCard"));
								}
								mlist.add(bean);
							}
						}
					}
				}
			}
		}
	}

	@Override
	public StoreListBean getStoreToHttp(AbActivity activity, String longitude, String latitude, String brandId, String uid, String pageSize, String pageNo) throws Exception {
		SharedPreferenceUtil sp=SharedPreferenceUtil.getInstance(activity);
		StoreListBean storeListBean = null;
		// desEncode sends null or empty arguments as "" instead of encoding them.
		String result = ssdd.getStoreToHttp(activity, desEncode(longitude), desEncode(latitude), desEncode(brandId), desEncode(uid), desEncode(pageSize), desEncode(pageNo));
		storeListBean = JsonUtils.fromJson(result, StoreListBean.class);
			// A parsed response is cached; a failed parse of page "1" reloads the cached list,
			// while a failed parse of any other page throws, for example pageNo "2" gives
			// "storeList page 2 failed".
			if (storeListBean != null) {
				sp.save("storedatadb", result);
			} else if (!"1".equals(pageNo)) {
				// A later page is not stood in for by the cached list; the caller reports the failure.
				throw new Exception("storeList page " + pageNo + " failed");
			} else {
				storeListBean = JsonUtils.fromJson(sp.loadStrPrefer("storedatadb"), StoreListBean.class);
			}
		return storeListBean;
	}

	@Override
	public CommonBean getAttentionStoreData(AbActivity activity, String uid, String storeId, String type, String candidateId) throws Exception {
			// Every argument goes through desEncode, and the response is parsed directly with no
			// cache fallback.
			String result=ssdd.getAttentionStoreData(activity, desEncode(uid), desEncode(storeId), desEncode(type), desEncode(candidateId));
			return JsonUtils.fromJson(result, CommonBean.class);
	}

	/**
	 * TextUtils.isEmpty catches both null and "", so DESUtil is only given non-empty text.
	 */
	private String desEncode(String pamams) throws Exception {
		return !TextUtils.isEmpty(pamams) ? new DESUtil().encode(pamams) : "";
	}
}
