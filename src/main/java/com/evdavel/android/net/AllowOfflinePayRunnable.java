/*
 * Asks the server whether offline payment is allowed for the signed-in user and records a positive
 * answer locally. When there is no network, run() posts a non-cancelable dialog to the UI thread,
 * and its button finishes the activity. With a network and a stored token, it sends the phone
 * number, the token and the common parameters as JSON to CommonUris.ALLOW_OFFLINE_PAY_URI through
 * HttpConnectorBase. The inner handler stores "A" under "authstatus" only when respCode is "00".
 * Any other reply, or a failure, leaves the stored value as it was.
 */
package com.evdavel.android.net;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.evdavel.android.R;
import com.evdavel.android.shopping.HttpHandler.HttpEventHandler;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.utils.UtilMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class AllowOfflinePayRunnable implements Runnable {
	
	public static final String TAG = "AllowOfflinePayRunnable";
	private AbActivity activity;

	public AllowOfflinePayRunnable(AbActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// The dialog must be built on the UI thread because run() may be executing on a worker
		// thread.
		if (!UtilMethod.isNetConnect(activity)) {
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setCancelable(false);
					builder.setTitle(activity.getResources().getString(R.string.net_errors)).setMessage(activity.getResources().getString(R.string.net_errors_message))
					.setPositiveButton(activity.getResources().getString(R.string.sure), new android.content.DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							activity.finish();
						}
					}).show();
					
				}
			});
			
			return;
		}
		// 请求URI
		String requestURI = CommonUris.ALLOW_OFFLINE_PAY_URI;
		String token = UtilMethod.getSPToken(activity);
		// A null token and an empty token are treated alike. Either way nothing is sent and no
		// message is shown.
		if (token == null || "".equals(token)) {
			return;
		}
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("phoneNo", UtilMethod.getSPPhone(activity));
			jsonObj.put("token", UtilMethod.getSPToken(activity));
			
			jsonObj = UtilMethod.putCommonParams(activity, jsonObj);
		} catch (JSONException e1) {
			// A JSONException is only logged, so the request still goes out with whatever fields
			// were put before the failure.
			Log.e(TAG, e1.getMessage());
		}

		HttpConnectorBase httpConnectorBase = new HttpConnectorBase();
		httpConnectorBase.downloadDatas(requestURI, jsonObj.toString());
		HttpAllowOfflinePayHandler httpAllowOfflinePayHandler = new HttpAllowOfflinePayHandler();
		httpConnectorBase.setHttpEventHandler(httpAllowOfflinePayHandler);
	}
	
	class HttpAllowOfflinePayHandler extends HttpEventHandler {

		@Override
		public void httpSucessHandler(JSONObject result) {
			String respCode = null;
			if (result != null) {
				try {
					if (result.has("respCode")) {
						respCode = result.getString("respCode");
					}
				} catch (JSONException e) {
					Log.e(TAG, e.getMessage());
				}
			}
			
			// Putting the literal first means a missing respCode, which stays null, is simply not
			// a match rather than an exception.
			if ("00".equals(respCode)) {
				UtilMethod.storeStringSP(activity, "authstatus", "A");
			}
		}

		@Override
		public void httpFailHandler() {

		}

	}
}
