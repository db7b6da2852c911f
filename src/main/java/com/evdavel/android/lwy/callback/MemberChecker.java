/*
 * Callback base for member requests: when OkGo starts the request, the map given to the
 * constructor is merged into its parameters. Static helpers build the signature pair and read
 * member values from PreferenceHelper. Subclasses still supply the response handling that
 * StringCallback requires.
 */
package com.evdavel.android.lwy.callback;

import android.app.Activity;
import android.content.Context;

import com.evdavel.android.net.CommonUris;
import com.evdavel.android.util.PreferenceHelper;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.base.Request;

import org.mindrot.jbcrypt.BCrypt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 会员接口（PHP 端）的请求回调：开始时把参数放进请求；签名参数与会员状态的取值。
 */
public abstract class MemberChecker extends StringCallback {

	private Context context;
	private int type;
	private Map<String, String> params;

	public MemberChecker(Context context, int type, Map<String, String> params) {
		this.context = context;
		this.type = type;
		this.params = params;
	}

	@Override
	public void onStart(Request<String, ? extends Request> request) {
		super.onStart(request);
		// A null map leaves the request's own parameters untouched; otherwise every entry is added
		// before sending.
		if (params != null) {
			request.params(params);
		}
	}

	/** 签名参数：[sign, timestamp]，timestamp 为秒，sign = BCrypt(PHP 签名码 + timestamp) */
	public static List<String> getSignParams() {
		// Whole seconds. The same ts goes into the hashed text and into the second list entry, so
		// the receiver can rebuild the check. gensalt makes a fresh salt on each call, so two
		// calls in the same second still give different sign values.
		long ts = System.currentTimeMillis() / 1000;
		List<String> list = new ArrayList<String>();
		list.add(BCrypt.hashpw(CommonUris.PHP_SIGN_CODE + ts, BCrypt.gensalt()));
		list.add(ts + "");
		return list;
	}

	public static String getMemberId(Activity activity) {
		return PreferenceHelper.getInstance(activity).getString("inhon2memberid");
	}

	/** 尊享会员（zunxiangMemberStr 为 Y） */
	public static boolean isVipMember(Activity activity) {
		// The constant comes first and the match ignores case, so a null or missing preference
		// gives false instead of throwing.
		return "Y".equalsIgnoreCase(PreferenceHelper.getInstance(activity).getString("zunxiangMemberStr"));
	}
}
