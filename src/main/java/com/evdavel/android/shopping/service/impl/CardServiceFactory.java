/*
 * Caches one CardService in a static field.
 */
package com.evdavel.android.shopping.service.impl;

import android.app.Activity;

import com.evdavel.android.shopping.service.CardService;

/**
 * CardService 的取得处（CardServiceImpl）
 */
public class CardServiceFactory {

	private static CardService service;

	/**
	 * Synchronized so two threads cannot both create the service. The activity is used only on the
	 * first call, and later calls ignore their argument.
	 */
	public static synchronized CardService getService(Activity activity) {
		if (service == null) {
			service = CardServiceImpl.getInstance(activity);
		}
		return service;
	}
}
