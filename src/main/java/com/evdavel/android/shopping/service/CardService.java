package com.evdavel.android.shopping.service;

import android.app.Activity;
import android.content.Context;

import com.evdavel.android.dynamic.model.Card;

import java.util.List;

/**
 * 会员卡数据服务
 */
public interface CardService {

	/** 把本地的会员资料同步到服务器（注销前调用） */
	void syncData(Activity activity) throws Exception;

	/** 激活一张卡，返回激活后会员的全部卡（失败时为空表） */
	List<Card> activateCard(Context context, String token, String cardNo, String userId) throws Exception;

	/** 会员已失效的卡 */
	List<Card> getInvalidCards(Context context, String token, String userId) throws Exception;
}
