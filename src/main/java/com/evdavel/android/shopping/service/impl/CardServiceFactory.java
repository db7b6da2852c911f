package com.evdavel.android.shopping.service.impl;

import android.app.Activity;

import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.service.CardService;
import com.evdavel.android.shopping.utils.SyncUserAndDeviceInfo;
import com.evdavel.android.shopping.utils.UtilMethod;

/**
 * CardService 的取得处：同步由 SyncUserAndDeviceInfo 完成
 */
public class CardServiceFactory {

	private static CardService service;

	public static synchronized CardService getService(Activity activity) {
		if (service == null) {
			service = new CardService() {
				@Override
				public void syncData(Activity activity) throws Exception {
					AbActivity abActivity = (AbActivity) activity;
					String phone = UtilMethod.getStringSP(abActivity, "inhon2phone", "");
					new SyncUserAndDeviceInfo().syncUserInfo(abActivity, phone);
				}
			};
		}
		return service;
	}
}
