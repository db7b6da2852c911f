/*
 * Sends device details and, for a logged-in user, profile details to the server. Each call builds
 * a string parameter map on a new background thread and hands it, with success and failure
 * callbacks, to VolleyJsonRequest.RequestData. The device call is static, while the user call
 * needs an instance and sends nothing unless UtilMethod.isLogin reports a login. Neither method
 * returns a result to its caller or waits for the request.
 */
package com.evdavel.android.shopping.utils;

import com.evdavel.android.net.CommonNetHelper;
import com.evdavel.android.net.CommonUris;
import com.evdavel.android.net.ErrorInfo;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.dao.takeout.VolleyJsonRequest;

import java.util.HashMap;
import java.util.Map;

public class SyncUserAndDeviceInfo {

	/**同步设备信息
	 * 
	 */
	public static void syncDeviceInfo(final AbActivity activity) {
		// A new thread is started for each call, so two calls send two requests, and the caller
		// returns before the map is even built.
		new Thread(new Runnable() {

			@Override
			public void run() {
				HashMap<String, String> params = new HashMap<String, String>();
				// device_no, app_version and token come from UtilMethod helpers reading the
				// activity, while the OS and device fields come from CommonUris constants.
				params.put("device_no", UtilMethod.getDeviceToken(activity));
				params.put("os_version", CommonUris.VERSION_RELEASE);
				params.put("device_brand", CommonUris.VERSION_BRAND);
				params.put("os", "android");
				params.put("app_version", UtilMethod.getAppVersion(activity));
				params.put("token", UtilMethod.getSPToken(activity));
				params.put("device_name", CommonUris.DEVICE_MODEL);

				CommonNetHelper dataHelper = new CommonNetHelper(activity, CommonUris.SYNC_DEVICE, params,
						new CommonNetHelper.RequestSuccess() {

							@Override
							public void success(String data, String code, String msg) {
								if(code.equals("10000")){
								}else{
									
								}
							}
						}, new CommonNetHelper.DataFailListener() {

							@Override
							public void datafail(ErrorInfo error) {

							}
						}, true);

				VolleyJsonRequest.RequestData(activity, dataHelper);
			}
		}).start();
	}
	
	
	/**同步用户信息
	 * 
	 */
	public void syncUserInfo(final AbActivity activity,final String phoneNo) {
		// The login check runs on the calling thread. When it fails, no thread is started and
		// nothing is sent.
		if (UtilMethod.isLogin(activity)) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("token", UtilMethod.getSPToken(activity));
					params.put("member_no", UtilMethod.getStringMemberId(activity, "inhon2memberid", ""));
					params.put("phone_number", phoneNo);//用户手机号
					// The stored first and last names are joined with no separator, e.g. "Li" and
					// "Wei" give "LiWei". Each lookup passes "" as its default.
					params.put("name", UtilMethod.getStringSP(activity, "inhon2FirstName", "") + UtilMethod.getStringSP(activity, "inhon2LastName", ""));// 姓名
					params.put("gender",UtilMethod.getStringSP(activity, "inhon2isMale", ""));// 性别
					params.put("birthday",UtilMethod.getStringSP(activity, "inhon2birthDay", ""));// 出生日期

					CommonNetHelper dataHelper = new CommonNetHelper(activity, CommonUris.SYNC_MEMBER, params,
							new CommonNetHelper.RequestSuccess() {

								@Override
								public void success(String data, String code, String msg) {
									if (code.equals("10000")) {
									} else {
									}
								}
							}, new CommonNetHelper.DataFailListener() {

								@Override
								public void datafail(ErrorInfo error) {
								}
							}, true);

					VolleyJsonRequest.RequestData(activity, dataHelper);
				}
			}).start();
		}
	}
	
}
