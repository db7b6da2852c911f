package com.evdavel.android.shopping.service;

import android.app.Activity;

/**
 * 会员卡数据服务
 */
public interface CardService {

	/** 把本地的会员资料同步到服务器（注销前调用） */
	void syncData(Activity activity) throws Exception;
}
