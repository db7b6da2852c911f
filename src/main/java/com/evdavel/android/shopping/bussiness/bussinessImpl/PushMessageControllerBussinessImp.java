/*
 * Trims both arguments, encodes each with a new DESUtil, sends them through
 * PushMessageControllerDao, and reduces the JSON reply to one status string, returning "-1" on
 * every other path. A single instance is created lazily through getInstancer.
 */
package com.evdavel.android.shopping.bussiness.bussinessImpl;

import com.evdavel.android.shopping.bussiness.PushMessageControllerBussiness;
import com.evdavel.android.shopping.dao.PushMessageControllerDao;
import com.evdavel.android.shopping.dao.daoImpl.PushMessageControllerDaoImp;
import com.evdavel.android.shopping.salf.DESUtil;

import org.json.JSONObject;

public class PushMessageControllerBussinessImp implements PushMessageControllerBussiness {
	public static PushMessageControllerBussiness instancer = null;
	private PushMessageControllerDao pmcd = null;

	private PushMessageControllerBussinessImp() {
		pmcd = new PushMessageControllerDaoImp();
	}

	public static synchronized PushMessageControllerBussiness getInstancer() {
		if (PushMessageControllerBussinessImp.instancer == null) {
			PushMessageControllerBussinessImp.instancer = new PushMessageControllerBussinessImp();
		}
		return PushMessageControllerBussinessImp.instancer;
	}

	@Override
	public String setPushMemberMesForHttp(String ratype, String tag)
			throws Exception {
		// A null ratype or tag throws NullPointerException at trim().
		String result = pmcd.setPushMemberMesForHttp(new DESUtil().encode(ratype.trim()), new DESUtil().encode(tag.trim()));
		// Only result "0" with a non-empty status returns that status; for example
		// {"result":"0","status":"2"} gives "2". A null reply, any other result, or a missing or
		// empty status gives "-1".
		if(result!=null){
			JSONObject jsonObject = new JSONObject(result);
			if(jsonObject.has("result")){
				String resCode = jsonObject.getString("result");
				if("0".equals(resCode)){
					if(jsonObject.has("status")){
						String string = jsonObject.getString("status");
						if(string != null && !"".equals(string)){
							return string;
						}
						return "-1";
					}
					return "-1";
				}
				return "-1";
			}
			return "-1";
		}
		return "-1";
	}

}
