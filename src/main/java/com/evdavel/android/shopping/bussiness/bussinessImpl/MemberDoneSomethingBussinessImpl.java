/*
 * Turns replies from MemberDoneSomethingDao into member models and side effects, and treats an
 * empty reply as no data. getInvalidCardsOfMem parses the raw text directly, while
 * memberForContactUs and memberCardActivation first pass it through HttpResultUtils.resultOfHttp
 * and then require respCode "00". Card activation also writes the card area, member id,
 * virtual-card and personal details through UtilMethod, so it changes stored state as well as
 * returning cards. One shared instance is kept in a static field and created on the first
 * getInstancer call.
 */
package com.evdavel.android.shopping.bussiness.bussinessImpl;

import android.content.Context;

import com.evdavel.android.net.HttpResultUtils;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.bussiness.MemberDoneSomethingBussiness;
import com.evdavel.android.shopping.dao.MemberDoneSomethingDao;
import com.evdavel.android.shopping.dao.daoImpl.MemberDoneSomethingDaoImpl;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.shopping.model.CostomerService;
import com.evdavel.android.shopping.utils.UtilMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberDoneSomethingBussinessImpl implements MemberDoneSomethingBussiness {
	public static MemberDoneSomethingBussiness instancer = null;
	private MemberDoneSomethingDao mdsd = null;

	private MemberDoneSomethingBussinessImpl(Context context) {
		this.mdsd = new MemberDoneSomethingDaoImpl();
	}

	public static synchronized MemberDoneSomethingBussiness getInstancer(Context context) {
		if (MemberDoneSomethingBussinessImpl.instancer == null) {
			MemberDoneSomethingBussinessImpl.instancer = new MemberDoneSomethingBussinessImpl(context);
		}
		return MemberDoneSomethingBussinessImpl.instancer;
	}

	@Override
	public void memberEixtAppToHttp(Context context) throws Exception {
		this.mdsd.memberEixtAppToHttp(context);
	}

	@Override
	public List<Card> getInvalidCardsOfMem(AbActivity context,String phone,String intoken) throws Exception {
		List<Card> mlist = new ArrayList<Card>();
		String result = this.mdsd.getInvalidCardsOfMem(context,phone,intoken);
		// An empty reply, a reply without cardArea, or an empty cardArea array all give the same
		// empty list; for example {"cardArea":[]} returns [].
		if (!"".equals(result)) {
			JSONObject jsonObject = new JSONObject(result);

			if (jsonObject.has("cardArea")) {
				JSONArray jsonArray = jsonObject.getJSONArray("cardArea");
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonCard = (JSONObject) jsonArray.opt(i);
						Card card = new Card(jsonCard);
						mlist.add(card);
					}
					return mlist;
				}
			}
		}
		return mlist;
	}

	@Override
	public CostomerService memberForContactUs(AbActivity activity) throws Exception {
		String result = this.mdsd.memberForContactUs(activity);
		if (!"".equals(result)){
			
			//返回的数据公共处理。。。。
			result = HttpResultUtils.resultOfHttp(result);
			if (!"".equals(result) && result.contains("respCode")) {
			JSONObject jsonObject01 = new JSONObject(result);
			String respCode = jsonObject01.getString("respCode");
			// Only respCode "00" yields a bean. goType and goValue are optional, so
			// {"respCode":"00","goType":"1"} gives a bean whose goValue is unset. Any other code,
			// or a processed reply without respCode, returns null.
			if ("00".equals(respCode)) {
					CostomerService bean = new CostomerService();
					if (jsonObject01.has("goType")) {
							bean.setGoType(jsonObject01.getString("goType"));
						}
						if (jsonObject01.has("goValue")) {
							bean.setGoValue(jsonObject01.getString("goValue"));
						}
					return bean;
				}
			}
		}
		return null;
	}

	@Override
	public List<Card> memberCardActivation(AbActivity context,String phoneNo,String cardNo,String intoken) throws Exception {
		List<Card> cardList = new ArrayList<Card>();
		String result = this.mdsd.memberCardActivation(context,phoneNo,cardNo,intoken);
		if (!"".equals(result)){
			result = HttpResultUtils.resultOfHttp(result);
			if (!"".equals(result) && result.contains("respCode")) {
			JSONObject jsonObject01 = new JSONObject(result);
			String respCode = jsonObject01.getString("respCode");
			if ("00".equals(respCode)) {
				String cardArea = null;
				String memberId = null;	
				// Only JSONException is caught here. If storeVirtualCardInfo fails after cardArea
				// and memId were read, those values are still stored and used below.
				try{
					if (jsonObject01.has("cardArea")) {
						cardArea = jsonObject01.getString("cardArea");
					}	
					if (jsonObject01.has("memId")) {
						memberId = jsonObject01.getString("memId");
					}
					//存储虚拟卡信息
					UtilMethod.storeVirtualCardInfo(context,jsonObject01);
					}catch(JSONException e){
						e.printStackTrace();
					}
					// The card area text is saved to preferences before it is parsed. Null, "" and
					// "[]" skip both the saving and the parsing, and null or empty entries are
					// left out of the list.
					if (cardArea != null && !"".equals(cardArea) && !"[]".equals(cardArea)) {
						//存储卡区域信息
						UtilMethod.storeStringSP(context, "inhon2cardarea", cardArea);
						JSONArray jsonArray = new JSONArray(cardArea);
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
							if(jsonObject!=null && jsonObject.length()>0){
								Card card = new Card(jsonObject);
								cardList.add(card);
							}
						}
					}
					if(memberId != null){
						//存储会员ID
						UtilMethod.storeStringSP(context, "inhon2memberid", memberId);
					}
					if(memberId != null){
						UtilMethod.startGameActivity(context, memberId);
					}
					// storePersonalInfo runs for every "00" reply, even when neither cardArea nor
					// memId was present.
					UtilMethod.storePersonalInfo(context,jsonObject01,phoneNo);
				}
			}
		}
		return cardList;
	}
	@Override
	public String socketFailToReissueHttp(AbActivity context, Integer activityId,
			Integer id, String bonusId, Integer boundsQty,
			String rechargeCode, String cardNo) throws Exception {
		String result=	this.mdsd.socketFailToReissueHttp(context,activityId,id,bonusId,boundsQty,rechargeCode,cardNo);
		// Returns the "success" value as text, or null when the reply is empty or has no success
		// field.
		if (!"".equals(result)){
			JSONObject jsonObject = new JSONObject(result);
			if(jsonObject != null && !"".equals(jsonObject) && jsonObject.has("success")){
				return jsonObject.getString("success");
			}
		}
		return null;
	}
}
