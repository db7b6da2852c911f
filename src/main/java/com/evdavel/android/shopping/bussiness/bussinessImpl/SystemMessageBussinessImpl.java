/*
 * Forwards system-message requests to a SystemMessageDao after DES-encoding each argument with a
 * fresh DESUtil. Listing, unread counts and deletion return the DAO result as is, while
 * getsystemMessagesBooelean and setSystemUnreadForReadWithType parse the JSON "result" field into
 * an int status. One shared instance comes from getInstance.
 */
package com.evdavel.android.shopping.bussiness.bussinessImpl;

import android.content.Context;

import com.evdavel.android.shopping.bussiness.SystemMessageBussiness;
import com.evdavel.android.shopping.dao.SystemMessageDao;
import com.evdavel.android.shopping.dao.daoImpl.SystemMessageDaoImpl;
import com.evdavel.android.shopping.model.SystemMessageListCantDetele;
import com.evdavel.android.shopping.model.SystemUnreadAndType;
import com.evdavel.android.shopping.salf.DESUtil;

import java.util.List;

import org.json.JSONObject;

public class SystemMessageBussinessImpl implements SystemMessageBussiness {
	private SystemMessageDao smd;
	private static SystemMessageBussiness smb = null;

	private SystemMessageBussinessImpl(Context context) {
		smd = new SystemMessageDaoImpl();
	}

	/**
	 * Lazily builds the single instance under the class lock; the constructor ignores the context.
	 */
	public static synchronized SystemMessageBussiness getInstance(Context context) {
		if (smb == null) {
			smb = new SystemMessageBussinessImpl(context);
		}

		return smb;
	}

	@Override
	public List<SystemMessageListCantDetele> getsystemMessages(Context context, String uid, String pageNo, String pageSize, String type) throws Exception {
		return smd.getsystemMessages(context, new DESUtil().encode(uid), new DESUtil().encode(pageNo), new DESUtil().encode(pageSize),
				new DESUtil().encode(type));
	}

	@Override
	public int systemMessageDetelById(String uid, SystemMessageListCantDetele bean, int position) throws Exception {
		return smd.systemMessageDetelById(new DESUtil().encode(uid), new DESUtil().encode(bean.getMessageId()));
	}

	@Override
	public SystemUnreadAndType systemMessageSystemUnreadAndType(String uid) throws Exception {
		return smd.systemMessageSystemUnreadAndType(new DESUtil().encode(uid));
	}

	@Override
	public int getsystemMessagesBooelean(Context context, String uid, String pageNo, String pageSize, String type) throws Exception {
		String result = smd.getsystemMessagesBooelean(context, new DESUtil().encode(uid), new DESUtil().encode(pageNo), new DESUtil().encode(pageSize),
				new DESUtil().encode(type));
		if (result != null && result.length() > 0) {
			String status = new JSONObject(result).getString("result");
			if ("0".equals(status))
				return 0;
			else if ("10000".equals(status)) {
				return 10000;
			}
		}

		return -1;
	}

	@Override
	public Integer setSystemUnreadForReadWithType(String uid, String type) throws Exception {
		int resultNo=-1;
		String result= smd.setSystemUnreadForReadWithType(new DESUtil().encode(uid), new DESUtil().encode(type));
		if(result != null && result.length() > 0){
			JSONObject  jsonObject = new JSONObject(result);
			if(jsonObject.has("result")){
				resultNo = Integer.valueOf(jsonObject.getString("result"));
				if(resultNo == 0){
					return resultNo;
				}else{
					return resultNo;
				}
				
			}
		}
		return resultNo;
	}

}
