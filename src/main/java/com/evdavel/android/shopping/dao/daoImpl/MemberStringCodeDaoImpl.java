/*
 * Builds requests for member voucher, interest, trade-record, membership-level and home-page
 * endpoints, and returns each server response as a string. Most methods fill a JSON object and
 * pass it through UtilMethod.putCommonParams. Its text then goes with a freshly generated key
 * index to UtilMethod.encByTripDes, and the index and result are wrapped as "index" and "data" in
 * an envelope sent as the single form field "arg0" through HttpDataUtil.getJSONData. The last
 * three methods instead build a URL-encoded query string that carries a BCrypt hash of
 * CommonUris.PHP_SIGN_CODE joined with a ten-digit timestamp, sent through getJsonDataByWww. No
 * state is shared between calls, and every exception goes to the caller.
 */
package com.evdavel.android.shopping.dao.daoImpl;

import com.evdavel.android.net.CommonUris;
import com.evdavel.android.net.HttpDataUtil;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.dao.MemberStringCodeDao;
import com.evdavel.android.shopping.utils.UtilMethod;
import org.mindrot.jbcrypt.BCrypt;
import com.evdavel.android.utils.SharedPreferenceUtil;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemberStringCodeDaoImpl implements MemberStringCodeDao {

	/**
	 * 卡券列表查询
	 */
	@Override
	public String barcodesSearchToHttp(AbActivity activity, String phoneNo, String token, String pageIndex, String pageSize, String vState) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		JSONObject jsonObj = new JSONObject();
		JSONObject jsonObjData = new JSONObject();

		jsonObjData.put("phoneNo", phoneNo);
		jsonObjData.put("token", token);
		jsonObjData.put("pageIndex", pageIndex);
		jsonObjData.put("pageSize", pageSize);
		jsonObjData.put("voucherState", vState);
		// The returned object replaces jsonObjData, and this step must come before encryption so
		// the common fields end up inside the encrypted payload rather than outside it.
		jsonObjData = UtilMethod.putCommonParams(activity, jsonObjData);
		// The same keyIndex is passed to encByTripDes and written into the envelope's "index"
		// field, so both must come from this one call.
		int keyIndex = UtilMethod.generateKeyIndex();
		String encryParam = UtilMethod.encByTripDes(jsonObjData.toString(),
				keyIndex);
		jsonObj.put("index", keyIndex);
		jsonObj.put("data", encryParam);
		// The whole envelope travels as one string in the "arg0" field; the plain fields are never
		// sent outside the encrypted "data".
		params.put("arg0", jsonObj.toString());
		return HttpDataUtil.getJSONData(CommonUris.BARCODES_SEARCH_URL,
				params);
	}

	/**
	 * 卡券详情查询
	 */
	@Override
	public String barcodesDetailSearchToHttp(AbActivity activity, String phoneNo, String token, String voucherCode) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		JSONObject jsonObj = new JSONObject();
		JSONObject jsonObjData = new JSONObject();

		jsonObjData.put("phoneNo", phoneNo);
		jsonObjData.put("token", token);
		jsonObjData.put("voucherCode", voucherCode);
		jsonObjData = UtilMethod.putCommonParams(activity, jsonObjData);
		int keyIndex = UtilMethod.generateKeyIndex();
		String encryParam = UtilMethod.encByTripDes(jsonObjData.toString(),
				keyIndex);
		jsonObj.put("index", keyIndex);
		jsonObj.put("data", encryParam);
		params.put("arg0", jsonObj.toString());
		return HttpDataUtil.getJSONData(
				CommonUris.BARCODES_SEARCH_DETAIL_URL, params);
	}

	/**
	 * 卡券使用
	 */
	@Override
	public String barcodesUseToHttp(AbActivity activity, String phoneNo, String token, String voucherCode, String productCode, String redeemNum, String voucherType, String productAmt) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		JSONObject jsonObj = new JSONObject();
		JSONObject jsonObjData = new JSONObject();

		jsonObjData.put("phoneNo", phoneNo);
		jsonObjData.put("token", token);
		jsonObjData.put("voucherCode", voucherCode);// 卡券号
		jsonObjData.put("voucherType", voucherType);
		// Product fields go in their own object with snake_case keys, unlike the camelCase
		// top-level keys.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("product_code", productCode);
		jsonObject.put("redeem_num", redeemNum);
		jsonObject.put("product_amt", productAmt);
		JSONArray jsonArray = new JSONArray();
		// The product object is wrapped in a one-element array under "products", so each call
		// redeems exactly one product line.
		jsonArray.put(jsonObject);
		jsonObjData.put("products", jsonArray);
		jsonObjData = UtilMethod.putCommonParams(activity, jsonObjData);
		int keyIndex = UtilMethod.generateKeyIndex();
		String encryParam = UtilMethod.encByTripDes(jsonObjData.toString(),
				keyIndex);
		jsonObj.put("index", keyIndex);
		jsonObj.put("data", encryParam);
		params.put("arg0", jsonObj.toString());
		return HttpDataUtil.getJSONData(CommonUris.BARCODES_USE_URL,
				params);
	}

	/**
	 * 字符码
	 */
	@Override
	public String getCardListToHttps(AbActivity activity, String phoneNo, String token, SharedPreferenceUtil spu) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		JSONObject jsonObj = new JSONObject();

		JSONObject jsonObjData = new JSONObject();
		jsonObjData.put("phoneNo", phoneNo);
		jsonObjData.put("token", token);
		// pushToken is not a parameter; it is read from the given SharedPreferenceUtil under the
		// key "pushToken" at call time.
		jsonObjData.put("pushToken", spu.loadStrPrefer("pushToken"));
		jsonObjData = UtilMethod.putCommonParams(activity, jsonObjData);
		int keyIndex = UtilMethod.generateKeyIndex();
		String encryParam = UtilMethod.encByTripDes(jsonObjData.toString(),
				keyIndex);
		jsonObj.put("index", keyIndex);
		jsonObj.put("data", encryParam);
		params.put("arg0", jsonObj.toString());
		return HttpDataUtil
				.getJSONData(CommonUris.INIT_DATA_URI, params);
	}

	/**
	 * 购物券兴趣活动列表
	 */
	@Override
	public String getInterestListToHttps(AbActivity activity, String phoneNo, SharedPreferenceUtil spu) throws Exception {
		// Unlike the other JSON methods, the token and member id come from stored preferences
		// rather than from the caller.
		String token = UtilMethod.getSPToken(activity);
		String memberId = UtilMethod.getStringSP(activity, "inhon2memberid", "");
		HashMap<String, String> params = new HashMap<String, String>();
		JSONObject jsonObj = new JSONObject();

		JSONObject jsonObjData = new JSONObject();
		jsonObjData.put("phoneNo", phoneNo);
		jsonObjData.put("token", token);
		jsonObjData.put("memberId", memberId);
		jsonObjData = UtilMethod.putCommonParams(activity, jsonObjData);
		int keyIndex = UtilMethod.generateKeyIndex();
		String encryParam = UtilMethod.encByTripDes(jsonObjData.toString(),
				keyIndex);
		jsonObj.put("index", keyIndex);
		jsonObj.put("data", encryParam);
		params.put("arg0", jsonObj.toString());
		return HttpDataUtil.getJSONData(
				CommonUris.MEMBER_INTEREST_URL, params);
	}

	/**
	 * 获取商户交易列表数据
	 */
	@Override
	public String getUsedCouponToHttps(AbActivity activity, String phoneNo, String token, String pageIndex, String pageSize) throws Exception {

		HashMap<String, String> params = new HashMap<String, String>();
		JSONObject jsonObj = new JSONObject();

		JSONObject jsonObjData = new JSONObject();
		jsonObjData.put("phoneNo", phoneNo);
		jsonObjData.put("token", token);
		// bonusType is fixed to "C" for every call; only the paging values vary.
		jsonObjData.put("bonusType", "C");
		jsonObjData.put("pageIndex", pageIndex);
		jsonObjData.put("pageSize", pageSize);

		jsonObjData = UtilMethod.putCommonParams(activity, jsonObjData);
		int keyIndex = UtilMethod.generateKeyIndex();
		String encryParam = UtilMethod.encByTripDes(jsonObjData.toString(),
				keyIndex);
		jsonObj.put("index", keyIndex);
		jsonObj.put("data", encryParam);
		
		params.put("arg0", jsonObj.toString());
		
		return HttpDataUtil.getJSONData(CommonUris.TRADE_RECORD_URL,
				params);
	}

	/**
	 * 获取会员等级列表接口
	 */
	@Override
	public String getMemberLevelToHttps(AbActivity activity, String arrayStr) throws Exception {
		// System.currentTimeMillis() as a decimal string has 13 digits, so its first 10 characters
		// are whole seconds, e.g. 1234567890123 becomes 1234567890. This holds only while the
		// millisecond value has exactly 13 digits.
		long time = Long.parseLong(String.valueOf(
				System.currentTimeMillis()).toString().substring(0, 10));
		// BCrypt.gensalt() makes a new random salt each time, so two calls in the same second
		// still produce different sign strings.
		String sign = BCrypt.hashpw(CommonUris.PHP_SIGN_CODE + time,
				BCrypt.gensalt());
		// Each value is URL-encoded as UTF-8, which turns the '$' and '/' characters of a BCrypt
		// hash into %24 and %2F. The string starts with '&' and is handed whole to
		// getJsonDataByWww.
		String param = "&key="
				+ URLEncoder.encode(arrayStr, "UTF-8")
				+ "&sign="
				+ URLEncoder.encode(sign, "UTF-8")
				+ "&timestamp="
				+ URLEncoder.encode(time + "", "UTF-8");
		return HttpDataUtil.getJsonDataByWww(
				CommonUris.USER_LEVEL_URL, param);
	}

	/**
	 * 获取指定会员等级详情接口
	 */
	@Override
	public String getMemberLevelDetailToHttps(AbActivity activity, String leveLId) throws Exception {
		long time = Long.parseLong(String.valueOf(
				System.currentTimeMillis()).toString().substring(0, 10));
		String sign = BCrypt.hashpw(CommonUris.PHP_SIGN_CODE + time,
				BCrypt.gensalt());
		// Same signing scheme as the level list, with right_id carrying the level id in place of
		// key.
		String param = "&right_id="
				+ URLEncoder.encode(leveLId, "UTF-8")
				+ "&sign="
				+ URLEncoder.encode(sign, "UTF-8") + "&timestamp="
				+ URLEncoder.encode(time + "", "UTF-8");
		return HttpDataUtil.getJsonDataByWww(
				CommonUris.USER_LEVEL_DETAIL_URL, param);
	}

	/**
	 * 首页
	 */
	@Override
	public String getHomeDataToHttp(AbActivity activity) throws Exception {
		long time = Long.parseLong(String.valueOf(
				System.currentTimeMillis()).toString().substring(0, 10));
		String signs = BCrypt.hashpw(CommonUris.PHP_SIGN_CODE + time,
				BCrypt.gensalt());
		// The home-page request carries only the signature and timestamp, with no other
		// parameters.
		String param = "&sign=" + URLEncoder.encode(signs, "UTF-8")
				+ "&timestamp="
				+ URLEncoder.encode(time + "", "UTF-8");
		return HttpDataUtil.getJsonDataByWww(
				CommonUris.APP_HOME_URL, param);
	}

}
