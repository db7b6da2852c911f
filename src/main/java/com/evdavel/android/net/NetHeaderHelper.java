/*
 * Lazily created singleton that builds a map of header values for requests. Device and client
 * values come from HeaderCommonHelper using the given Activity, with a fixed platform value and
 * empty source IDs.
 */
package com.evdavel.android.net;

import android.app.Activity;

import java.util.HashMap;

/**
 * 网络请求Header辅助类
 * 
 */
public class NetHeaderHelper implements HeaderInterface{

	protected HashMap<String, String> params;
	
	private static NetHeaderHelper instance = null;
	
	private NetHeaderHelper(){
		
	}
	
	/**
	 * getInstance is synchronized, so concurrent first calls still create only one instance.
	 */
	public synchronized static NetHeaderHelper getInstance(){
		if(instance == null){
			instance = new NetHeaderHelper();
		}
		return instance;
	}
	

	@Override
	public HashMap<String, String> initHeader(Activity activity) {
		// Each call assigns a new map to params, so a map returned by an earlier call is not
		// changed by later calls.
		params = new HashMap<String, String>();
		params.put("screenSize", HeaderCommonHelper.getScreenSize(activity));
		params.put("platform", "Android");
		params.put("macAddress", HeaderCommonHelper.getMacAddress(activity));
		params.put("clientVer", HeaderCommonHelper.getClientVer(activity));
		params.put("clientVer", HeaderCommonHelper.getClientVer(activity));
		params.put("sourceId", "");
		params.put("subSourceId", "");
		params.put("model", HeaderCommonHelper.getModel(activity));
		params.put("carrier", HeaderCommonHelper.getCarrier(activity));
		params.put("pushId", HeaderCommonHelper.getPushId(activity));
		params.put("weblogid", HeaderCommonHelper.getWeblogid(activity));
		return params;
	}

}
