/*
 * Forwards each outcome of the nearby-merchant request to one handler built for the given
 * activity. A success passes the response on, and a failure calls the handler's fail method.
 */
package com.evdavel.android.shopping.callback;

import com.evdavel.android.shopping.HttpHandler.HttpGetNearByMerchantHandler;
import com.evdavel.android.shopping.activity.SeeNearbyStoresActivity;

import org.json.JSONObject;

/**
 * 附近门店（商户）请求的回调：交给 HttpGetNearByMerchantHandler，由它把商户名填进页面的下拉框。
 */
public class SeeNearbyStoresCallback extends BaseCallback {

	/**
	 * One handler per callback, tied to the page that created it.
	 */
	private final HttpGetNearByMerchantHandler handler;

	public SeeNearbyStoresCallback(SeeNearbyStoresActivity activity) {
		handler = new HttpGetNearByMerchantHandler(activity);
	}

	@Override
	public void onSuccess(JSONObject response) {
		handler.httpSucessHandler(response);
	}

	@Override
	public void onFailure() {
		handler.httpFailHandler();
	}
}
