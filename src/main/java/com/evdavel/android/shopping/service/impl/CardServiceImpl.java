/*
 * Singleton that routes card calls through one shared business object. Each method casts its
 * Context to AbActivity, reads the stored phone number, and delegates: activation and invalid-card
 * lookups go to the business layer, and sync goes to SyncUserAndDeviceInfo.
 */
package com.evdavel.android.shopping.service.impl;

import android.app.Activity;
import android.content.Context;

import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.bussiness.MemberDoneSomethingBussiness;
import com.evdavel.android.shopping.bussiness.bussinessImpl.MemberDoneSomethingBussinessImpl;
import com.evdavel.android.shopping.service.CardService;
import com.evdavel.android.shopping.utils.SyncUserAndDeviceInfo;
import com.evdavel.android.shopping.utils.UtilMethod;

import java.util.List;

/**
 * 会员卡服务：激活卡、已失效卡由 MemberDoneSomethingBussiness 向服务器请求（请求里带的是会员手机号和 token），
 * 同步由 SyncUserAndDeviceInfo 完成。
 */
public class CardServiceImpl implements CardService {

	/**
	 * Created lazily and kept for the life of the process.
	 */
	private static CardServiceImpl instance;

	/**
	 * Built once in the constructor and shared by every call on the singleton.
	 */
	private final MemberDoneSomethingBussiness bussiness;

	private CardServiceImpl(Context context) {
		// Passing the application context keeps the long-lived business object from holding the
		// first Activity.
		bussiness = MemberDoneSomethingBussinessImpl.getInstancer(context.getApplicationContext());
	}

	/**
	 * Synchronized so concurrent first calls create only one instance; later calls ignore the
	 * context argument.
	 */
	public static synchronized CardService getInstance(Context context) {
		if (instance == null) {
			instance = new CardServiceImpl(context);
		}
		return instance;
	}

	@Override
	public void syncData(Activity activity) throws Exception {
		// Callers must pass an AbActivity; any other Activity throws ClassCastException before
		// anything is synced.
		AbActivity abActivity = (AbActivity) activity;
		// Reads the phone stored under "inhon2phone"; when nothing is stored, an empty string is
		// passed on.
		String phone = UtilMethod.getStringSP(abActivity, "inhon2phone", "");
		new SyncUserAndDeviceInfo().syncUserInfo(abActivity, phone);
	}

	@Override
	public List<Card> activateCard(Context context, String token, String cardNo, String userId) throws Exception {
		// Same cast rule: a plain Context, such as an application context, throws
		// ClassCastException here.
		AbActivity activity = (AbActivity) context;
		// The return value is whatever list the business layer builds.
		return bussiness.memberCardActivation(activity, UtilMethod.getSPPhone(activity), cardNo, token);
	}

	@Override
	public List<Card> getInvalidCards(Context context, String token, String userId) throws Exception {
		// Same cast rule as activateCard; the phone again comes from getSPPhone.
		AbActivity activity = (AbActivity) context;
		return bussiness.getInvalidCardsOfMem(activity, UtilMethod.getSPPhone(activity), token);
	}
}
