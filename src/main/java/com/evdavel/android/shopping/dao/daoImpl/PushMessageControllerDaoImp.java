/*
 * Sends the push message switch to the server as two named parameters and returns the response
 * text.
 */
package com.evdavel.android.shopping.dao.daoImpl;

import com.evdavel.android.net.CommonUris;
import com.evdavel.android.net.HttpDataUtil;
import com.evdavel.android.shopping.dao.PushMessageControllerDao;

import java.util.HashMap;

public class PushMessageControllerDaoImp implements PushMessageControllerDao {

	/**
	 * 推送消息开关：两个参数均已加密，应答 JSON 原样返回
	 */
	@Override
	public String setPushMemberMesForHttp(String phoneNo, String parValue) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phoneNo", phoneNo);
		params.put("parValue", parValue);
		// Exceptions from the request are not caught here; they reach the caller through throws
		// Exception.
		return HttpDataUtil.getJSONData(CommonUris.PUSH_MES_CONTROLLER_URI, params);
	}
}
