/*
 * Implements member actions as HTTP calls through HttpDataUtil.getJSONData. Three methods build a
 * JSON payload, encrypt it with UtilMethod.encByTripDes under a key index from
 * UtilMethod.generateKeyIndex, and send {index, data} as form field arg0. The exit report sends
 * plain JSON in arg0, and the socket reissue encrypts with RSA and wraps the ciphertext in a
 * Gson-built envelope under the field message. Only getInvalidCardsOfMem unwraps its reply,
 * returning the text between the ns:return tags when its respCode is 00.
 */
package com.evdavel.android.shopping.dao.daoImpl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.evdavel.android.net.CommonUris;
import com.evdavel.android.net.HttpDataUtil;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.dao.MemberDoneSomethingDao;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.utils.DeviceUuidFactory;
import com.evdavel.android.utils.RSAUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields; every method builds its own maps and JSON objects per call.
 */
public class MemberDoneSomethingDaoImpl implements MemberDoneSomethingDao {
	//会员退出
	@Override
	public void memberEixtAppToHttp(Context context)throws Exception {
		// Reports an exit event; the cast below requires the caller to pass an AbActivity, or it
		// throws ClassCastException.
		String memberId ="";
		memberId = UtilMethod.getStringSP((AbActivity) context, "inhon2memberid","");
		PackageInfo info = null;
		// The pattern always yields 14 digits, so substring(0, 8) gives year, month and day and
		// substring(8, 14) gives hour, minute and second.
		SimpleDateFormat formator = new SimpleDateFormat("yyyyMMddHHmmss");
		// initialises DeviceUuidFactory.uuid
		new DeviceUuidFactory(context);
		String dateStr = formator.format(new Date());
		PackageManager manager = context.getPackageManager();
		try {
			info = manager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.getMessage();
		}
		HashMap<String, String> params = new HashMap<String, String>();
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("reqDate",dateStr.substring(0, 8));
		jsonObj.put("reqTime",dateStr.substring(8, 14));
		jsonObj.put("platform", "android-app");
		jsonObj.put("deviceId",DeviceUuidFactory.uuid.toString().trim());
		// The memberId key is left out entirely when none is stored, since the preference read
		// defaults to "".
		if(memberId!=null&&!"".equals(memberId))
			jsonObj.put("memberId",memberId);
		jsonObj.put("appVersion", info.versionName+"");
		jsonObj.put("appIdentity", info.packageName);
		jsonObj.put("operateType", "exit");
		jsonObj.put("deviceModel", CommonUris.DEVICE_MODEL);
		jsonObj.put("deviceName", CommonUris.VERSION_BRAND);
		// Joins model, SDK level and release with hyphens, while memberForContactUs joins the same
		// values with ampersands.
		jsonObj.put("sysVersion", CommonUris.DEVICE_MODEL+"-"+CommonUris.VERSION_SDK+"-"+CommonUris.VERSION_RELEASE);
		params.put("arg0", jsonObj.toString().trim());
		// The reply is discarded; the method returns normally unless the call throws.
		HttpDataUtil.getJSONData(CommonUris.MEMBER_EXIT_APP_URI, params);
	}
	//获取会员所有卡
	@Override
	public String getInvalidCardsOfMem(AbActivity context,String phone,String token)throws Exception{
		// jsonObject carries the plain payload and jsonOb the outer envelope of key index and
		// ciphertext.
		HashMap<String,String> params = new HashMap<String, String>();
		JSONObject jsonOb = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("phoneNo", phone);
		jsonObject.put("token", token);
		// The object returned by putCommonParams is the one encrypted below, so later code must
		// use it.
		jsonObject = UtilMethod.putCommonParams(context,jsonObject);
		int keyIndex = UtilMethod.generateKeyIndex();//得到key的index
		// The same keyIndex goes into the envelope beside the ciphertext, so both must come from
		// this one call.
		String encryParam = UtilMethod.encByTripDes(jsonObject.toString(),keyIndex);
		jsonOb.put("index", keyIndex);
		jsonOb.put("data", encryParam);
		params.put("arg0",jsonOb.toString());
		String result = HttpDataUtil.getJSONData(CommonUris.SYS_DATA_URL,params);
		if (result!=null && result.contains("<ns:return>")) {
			// Adding 11, the length of the opening tag, moves past it; for example, if the tag
			// starts at index 5 the payload starts at 16.
			int startNo = result.indexOf("<ns:return>")+11;
			// This finds the first closing tag; if it is missing, indexOf gives -1 and substring
			// throws StringIndexOutOfBoundsException to the caller.
			int endNo = result.indexOf("</ns:return>");
			String s = result.substring(startNo,endNo);
			// The contains check is only a quick filter; new JSONObject throws JSONException if s
			// is not a JSON object, and getString throws if respCode is not a top-level key.
			if (s.contains("respCode")) {
				String respCode = new JSONObject(s).getString("respCode");
				if ("00".equals(respCode)) 
					return s ;
			}
		}
		// Empty string stands for no reply, no tags, no respCode or a code other than 00, so
		// callers cannot tell these cases apart.
		return "";
	}
	@Override
	
	public String memberForContactUs(AbActivity activity)throws Exception{
		HashMap<String, String> params = new HashMap<String, String>();
		JSONObject jsonOb = new JSONObject();
		JSONObject jsonObAll = new JSONObject();
		PackageInfo info = null;
		// initialises DeviceUuidFactory.uuid
		new DeviceUuidFactory(activity);
		SimpleDateFormat formator = new SimpleDateFormat("yyyyMMddHHmmss");
		String dateStr = formator.format(new Date());
		// Any exception while filling the payload is printed and ignored, so the request still
		// goes out with whatever fields were set before the failure.
		try {
			if (activity != null) {
				PackageManager manager = activity.getPackageManager();
				info = manager.getPackageInfo(activity.getPackageName(), 0);
			}
			String deviceId = DeviceUuidFactory.uuid.toString().trim();
			jsonOb.put("deviceId", deviceId);
			jsonOb.put("reqDate", dateStr.substring(0, 8));
			jsonOb.put("reqTime", dateStr.substring(8, 14));
			jsonOb.put("platform", "android-app");
			jsonOb.put("deviceType",CommonUris.DEVICE_MODEL+"&"+CommonUris.VERSION_SDK+"&"+CommonUris.VERSION_RELEASE);
			// appVersion is omitted when info is null, which happens when activity is null.
			if (info != null) {
				jsonOb.put("appVersion", "" + info.versionName);
			}
			jsonOb.put("signature", UtilMethod.getSingInfo(activity));
		} catch (Exception e) {
			e.printStackTrace();
		}
		int keyIndex = UtilMethod.generateKeyIndex();//得到key的index	
		// Encryption sits outside the try, so its exceptions reach the caller.
		String encryParam = UtilMethod.encByTripDes(jsonOb.toString(),keyIndex);
		jsonObAll.put("index", keyIndex);
		jsonObAll.put("data", encryParam);	
		params.put("arg0",jsonObAll.toString());
		// Returns the raw reply without the ns:return unwrapping done in getInvalidCardsOfMem.
		return HttpDataUtil.getJSONData(CommonUris.CUSTOMER_SERVICE_URL, params);
	}
	
	@Override
	public String memberCardActivation(AbActivity context,String phoneNo, String cardNo,String token) throws Exception {
		// Builds the same encrypted index-and-data envelope as getInvalidCardsOfMem, but returns
		// the raw reply from the card activation URL.
		HashMap<String, String> params = new HashMap<String, String>();
		JSONObject jsonObject = new JSONObject();

		jsonObject.put("phoneNo", phoneNo);
		jsonObject.put("cardNo", cardNo);
		jsonObject.put("token", token);
		jsonObject = UtilMethod.putCommonParams(context, jsonObject);
		JSONObject jsonOb = new JSONObject();
		int keyIndex = UtilMethod.generateKeyIndex();//得到key的index	
		String encryParam = UtilMethod.encByTripDes(jsonObject.toString(),keyIndex);
		jsonOb.put("index", keyIndex);
		jsonOb.put("data", encryParam);
		params.put("arg0", jsonOb.toString());
		return HttpDataUtil.getJSONData(CommonUris.MEMBER_ACTIVATECARD_URL, params);
	}

	//socket异常重新获取优惠券、虚拟卡
	@Override
	public String socketFailToReissueHttp(AbActivity context,Integer activityId, Integer id, String bonusId,
										  Integer boundsQty, String rechargeCode, String cardNo)throws Exception{
		// Android's JSONObject.put removes the key when the value is null, so null arguments are
		// simply absent from the payload.
		JSONObject dataJO = new JSONObject();
		// A JSONException is printed and swallowed, so encryption proceeds with the fields put so
		// far.
		try {
			dataJO.put("activityId", activityId);
			dataJO.put("id", id);
			dataJO.put("bonusId", bonusId);
			dataJO.put("boundsQty", boundsQty);
			dataJO.put("rechargeCode", rechargeCode);
			dataJO = UtilMethod.putSocketCommonParams(context, dataJO);

			// cardNo is added after the common socket parameters, on the object returned by
			// putSocketCommonParams.
			dataJO.put("cardNo", cardNo);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		String dataPubleKey = RSAUtils.encryptByPublicKey(dataJO.toString(), CommonUris.ser_publicKey);//加密data

		// The outer map holds the interface code, a millisecond timestamp from Date.getTime, the
		// RSA ciphertext and a sign value.
		HashMap<String,String> params=new HashMap<String,String>();

		params.put("interCode","0002");
		params.put("timestamp",new Date().getTime()+"");
		params.put("data",dataPubleKey.toString());
		params.put("sign","1234567890");

		String sendMessage=new Gson().toJson(params);//组装成最终发送给服务器的数据格式

		// The whole envelope goes as one JSON string under the single form key message, not arg0
		// as in the other methods.
		HashMap<String,String> paramsMsg = new HashMap<String,String>();
		paramsMsg.put("message", sendMessage);

		// Returns the reply as received, with no parsing.
		return HttpDataUtil.getJSONData(CommonUris.PAY_SOCKET_URL,paramsMsg);
	}
}
