/*
 * Adapts ConnectNetHelper to a single request, built from a URL, a parameter map and one of three
 * callback styles. The constructor used decides which listener is set, and requestSuccess calls
 * each listener that is non-null. The RequestSuccess constructor does not send the caller's map
 * directly. It adds a timestamp in seconds and a bcrypt sign, serialises the map to JSON, encrypts
 * it with RSAUtils, and sends it as a single "data" parameter. Failures go only to the
 * DataFailListener, which replaces the base class's dialogs.
 */
package com.evdavel.android.net;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.evdavel.android.shopping.model.BaseModleNew;
import org.mindrot.jbcrypt.BCrypt;
import com.evdavel.android.utils.RSAUtils;

import java.util.HashMap;

public class CommonNetHelper extends ConnectNetHelper {

	private String url;
	private HashMap<String, String> map;
	public ResponseListener response;
	public SuccessListener listener;
	private boolean isShowDialog;
	private Object beans;
	private Activity activity;
	public DataFailListener datafailListener;
	/**
	 * Defaults to true, unlike the base class, whose useSimulationData returns false. In that case
	 * simulationData returns fileName, which stays null until setFileName is called.
	 */
	private boolean useSimulationData = true;
	private String fileName;
	private RequestSuccess requestSuccess;
	public CommonNetHelper(Activity activity, String url, HashMap<String, String> map,
			  Object beans,
			  ResponseListener response,
			  DataFailListener datafailListener,
			  boolean isShowDialog) {
		super(NetHeaderHelper.getInstance(),activity);
		this.url = url;
		this.map = map;
		this.beans = beans;
		this.response = response;
		this.isShowDialog = isShowDialog;
		this.activity = activity;
		this.datafailListener = datafailListener;
		// Sets the inherited isTakeout flag only for the ResponseListener style.
		isTakeout = true;
	}
	public CommonNetHelper(Activity activity, String url, HashMap<String, String> map,
			Object beans,
			SuccessListener listener,
			DataFailListener datafailListener,
			boolean isShowDialog) {
		super(NetHeaderHelper.getInstance(),activity);
		this.url = url;
		this.map = map;
		this.beans = beans;
		this.listener = listener;
		this.isShowDialog = isShowDialog;
		this.activity = activity;
		this.datafailListener = datafailListener;
	}

	public CommonNetHelper(Activity activityN, String urlN, HashMap<String, String> mapN, RequestSuccess responseN,
			DataFailListener datafailListenerN,
						   boolean isShowDialogN) {
		super(NetHeaderHelper.getInstance(),activityN);
		// The caller's mapN is changed in place, gaining "timestamp" and "sign". The field map
		// holds nothing but "data".
		map = new HashMap<String, String>();
 		// This keeps the first ten digits of the millisecond clock, that is, whole seconds for a
 		// 13-digit value. For example, 1234567890123 becomes 1234567890.
 		long ts =Long.parseLong(String.valueOf(System.currentTimeMillis()).toString().substring(0, 10));
 		String timestamp = CommonUris.PHP_SIGN_CODE+ts;
 		// gensalt gives a new salt on each call, so the sign differs between requests even within
 		// the same second.
 		String sign = BCrypt.hashpw(timestamp, BCrypt.gensalt());
 		mapN.put("timestamp", ts+"");
 		mapN.put("sign", sign);
        String params = new Gson().toJson(mapN);
        // The encrypted JSON, which includes timestamp and sign, is the only parameter that
        // initParameter returns.
        params= RSAUtils.encryptByPublicKey(params,CommonUris.KEY_PUBLIC);
        map.put("data",params);
		url = urlN;
		requestSuccess = responseN;
		isShowDialog = isShowDialogN;
		activity = activityN;
		datafailListener = datafailListenerN;
        // In this style, response and listener stay null, so only requestSuccess is called back.
        isPhpNew = true;
	}

	/**
	 * Leaves url, map and every listener null. initServerUrl and initParameter then return null.
	 */
	public CommonNetHelper(HeaderInterface headers, Activity activity) {
		super(headers, activity);
	}
	
	public  interface ResponseListener{
		public void success(JsonObject object,String state,String msg);
	}
	
	public  interface SuccessListener{
		public void success(Object obj);
	}
	
	public  interface DataFailListener{
		public void datafail(ErrorInfo info);
	}

	public  interface RequestSuccess{
		public void success(String data,String state,String msg);
	}
	
	@Override
	public String initServerUrl() {
		return url;
	}

	@Override
	public HashMap<String, String> initParameter() {
		return map;
	}

	@Override
	public void requestSuccess(Object obj) {
		// listener is called even when obj is null. The other two callbacks require a non-null
		// obj.
		if(listener!=null){
			listener.success(obj);
		}
		if(response!=null&&obj!=null){
			// The cast requires a JsonObject that has both "state" and "msg" members, otherwise
			// this line throws.
			JsonObject object = (JsonObject)obj;
			response.success(object, object.get("state").getAsString(),object.get("msg").getAsString());
		}
		if (requestSuccess!=null&&obj!=null){
			// In the RequestSuccess style, obj must be a BaseModleNew.
			BaseModleNew base = (BaseModleNew)obj;
			requestSuccess.success(base.getData(),base.getState(),base.getMsg());
		}
	}


	@Override
	public void requestNetDataFail(ErrorInfo info) {
		// The base class's error dialogs are replaced here. With no datafailListener set, a
		// failure is silent.
		if(datafailListener!=null){
			datafailListener.datafail(info);
		}
	}
	
	@Override
	public Object initParser() {
		return null;
	}

	@Override
	public Object getModel() {
		return beans;
	}

	@Override
	public String simulationData() {
		return fileName ;
	};
	
	@Override
	public boolean isShowDialog() {
		return isShowDialog;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	@Override
	public boolean useSimulationData() {
		return useSimulationData;
	}
	
	public void setUseSimulationData(boolean useSimulationData) {
		this.useSimulationData = useSimulationData;
	}
}
