/*
 * Wraps the system-message web calls. Each method puts string parameters into a HashMap, sends
 * them with an endpoint constant through HttpDataUtil.getJSONData, and then either returns the raw
 * response text or parses it with org.json into model beans. The parsed calls treat a "result"
 * field equal to "0" as success. On other results they return -1, an empty list or an unfilled
 * bean rather than throwing, but malformed JSON or a missing required key still throws
 * JSONException to the caller. The list parser picks one of five field layouts from the response's
 * own "type" field, not from the type argument the caller sent.
 */
package com.evdavel.android.shopping.dao.daoImpl;

import android.content.Context;

import com.evdavel.android.net.CommonUris;
import com.evdavel.android.net.HttpDataUtil;
import com.evdavel.android.shopping.dao.SystemMessageDao;
import com.evdavel.android.shopping.model.SystemMessageListCantDetele;
import com.evdavel.android.shopping.model.SystemUnreadAndType;
import com.evdavel.android.shopping.model.SystemUnreadAndTypeFirstMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has no fields, so calls share no state and can run in any order. Each method waits for
 * getJSONData to return the response string before it parses anything.
 */
public class SystemMessageDaoImpl implements SystemMessageDao {

	/* (non-Javadoc)
	 * @see com.evdavel.android.shopping.dao.SystemMessageDao#systemMessageDetelById(java.lang.String, java.lang.String)
	 */
	public int systemMessageDetelById(String uid, String messsgeId)
			throws Exception {
		// The server key is "messageId", whatever the Java parameter is called. Both values are
		// forwarded as given, with no null or empty check.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("messageId", messsgeId);
		
		// A null or zero-length response skips parsing and falls through to the failure code -1.
		String result = HttpDataUtil.getJSONData(
				CommonUris.SYSTEMMESSDELETE, params);
		if (result != null && result.length() > 0) {
			JSONObject object = new JSONObject(result);
			// getString throws JSONException when "result" is absent, so that case reaches the
			// caller as an exception rather than as -1.
			String results = object.getString("result");
			// Only the exact text "0" counts as success. For example, "1", "00" or " 0" all lead
			// to -1.
			if ("0".equals(results)) {
				return 0;
			}
		}
		// Reached for an empty response and for any non-zero result code.
		return -1;

	}

	/* (non-Javadoc)
	 * @see com.evdavel.android.shopping.dao.SystemMessageDao#getsystemMessages(android.content.Context, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	public List<SystemMessageListCantDetele> getsystemMessages(Context context,
			String uid, String pageNo, String pageSize, String type)
			throws Exception {
		// The list is returned on every non-throwing path, so the caller never receives null. It
		// stays empty whenever the request fails or the payload has nothing usable.
		List<SystemMessageListCantDetele> mBean = new ArrayList<SystemMessageListCantDetele>();		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		// Page number and size are passed through as strings. Their range and format are left
		// entirely to the server.
		params.put("page", pageNo);
		params.put("size", pageSize);
		params.put("type", type);
		
		// Same endpoint and parameters as getsystemMessagesBooelean, which returns this text
		// unparsed.
		String result = HttpDataUtil.getJSONData(
				CommonUris.SYSTEMMESSAGE, params);
		if (result != null && result.length() > 0) {
			JSONObject object = new JSONObject(result);	
			String results = object.getString("result");
			if ("0".equals(results)) {
				// Read before the list is checked, so a successful response without a "type" key
				// throws here. This value, not the type argument, chooses the parsing branch
				// below.
				String types=object.getString("type");
				
				// Read first as text so that an absent payload can be detected: a JSON null reads
				// back as the text "null", and an empty string is also rejected. getJSONArray
				// below still throws if the value is some other non-array text.
				String jsonlist02=object.getString("systemMessageList");
				if(jsonlist02!=null&&!"null".equals(jsonlist02)&&!"".equals(jsonlist02))
				{
					JSONArray beanArray = object.getJSONArray("systemMessageList");
					// An empty array skips every branch and leaves the list empty, even though the
					// result was "0".
					if (beanArray != null&&beanArray.length()>0) {
						// Type 5 fills the common message fields, an image URL and an integer
						// activity id.
						if(types!=null&&"5".equals(types)) {//消息类型：5：优惠券
							for (int i = 0; i < beanArray.length(); i++) {

								// One bean per array element, added in array order. Every missing
								// key gets an empty string (or 0 for activityId) rather than being
								// left unset.
								SystemMessageListCantDetele mbeans = new SystemMessageListCantDetele();
								// The cast throws ClassCastException if an element is not a JSON
								// object, which aborts the whole list.
								JSONObject jsonBean = (JSONObject) beanArray.get(i);
								if (jsonBean.has("messageId")) { // 消息id
									mbeans.setMessageId(jsonBean.getString("messageId"));
								} else {
									mbeans.setMessageId("");
								}

								if (jsonBean.has("messageTitle")) { // 消息标题（看列表用）
									mbeans.setMessageTitle(jsonBean.getString("messageTitle"));																	
								} else {
									mbeans.setMessageTitle("");								
								}
								if (jsonBean.has("messageDetail")) { // 消息详情
									mbeans.setMessageDetail(jsonBean.getString("messageDetail"));																		
								} else {
									mbeans.setMessageDetail("");								
								}
								if (jsonBean.has("messageTime")) { // 消息时间
									mbeans.setMessageTime(jsonBean.getString("messageTime"));																	
								} else {
									mbeans.setMessageTime("");								
								}
								if (jsonBean.has("messageType")) { // 消息类型
									mbeans.setMessageType(jsonBean.getString("messageType"));																	
								} else {
									mbeans.setMessageType("");								
								}
								if (jsonBean.has("imageUrl")) { // imgeurl
									mbeans.setImageUrl(jsonBean.getString("imageUrl"));																	
								} else {
									mbeans.setImageUrl("");								
								}
							
								if (jsonBean.has("activityId")) {
									// getInt also accepts numeric text such as "12", but
									// non-numeric text throws JSONException. An absent key
									// defaults to 0.
									mbeans.setActivityId(jsonBean.getInt("activityId"));																	
								} else {
									mbeans.setActivityId(0);						
								}
								
								
								mBean.add(mbeans);
							}
							// Returning here gives the same list as the shared return at the end.
							// The other branches simply fall through to it.
							return mBean;
						}else if(types!=null&&"7".equals(types))//消息类型：7：所有信息
						{	
							// Type 7 reads the widest set of fields: common message fields,
							// merchant and navigation fields, transaction, points and bonus
							// fields, and a flattened customArray.
							for (int i = 0; i < beanArray.length(); i++) {

								SystemMessageListCantDetele mbeans = new SystemMessageListCantDetele();
								JSONObject jsonBean = (JSONObject) beanArray.get(i);
								if (jsonBean.has("messageId")) { // 消息id
									mbeans.setMessageId(jsonBean.getString("messageId"));
								} else {
									mbeans.setMessageId("");
								}

								if (jsonBean.has("messageTitle")) { // 消息标题（看列表用）
									mbeans.setMessageTitle(jsonBean.getString("messageTitle"));																	
								} else {
									mbeans.setMessageTitle("");								
								}
								if (jsonBean.has("messageDetail")) { // 消息详情
									mbeans.setMessageDetail(jsonBean.getString("messageDetail"));																		
								} else {
									mbeans.setMessageDetail("");								
								}
								if (jsonBean.has("messageType")) { // 消息类型
									mbeans.setMessageType(jsonBean.getString("messageType"));																	
								} else {
									mbeans.setMessageType("");								
								}
								if (jsonBean.has("messageTime")) { // 消息时间
									mbeans.setMessageTime(jsonBean.getString("messageTime"));																	
								} else {
									mbeans.setMessageTime("");								
								}
								if (jsonBean.has("ftitle")) {
									mbeans.setFtitle(jsonBean.getString("ftitle"));																	
								} else {
									mbeans.setFtitle("");								
								}
								// Kept as text like every other field in this branch; no boolean
								// or number conversion is done.
								if (jsonBean.has("isStorefollow")) {
									mbeans.setIsStorefollow(jsonBean.getString("isStorefollow"));																	
								} else {
									mbeans.setIsStorefollow("");								
								}
								if (jsonBean.has("merchId")) {
									mbeans.setMerchId(jsonBean.getString("merchId"));																	
								} else {
									mbeans.setMerchId("");								
								}
								if (jsonBean.has("merchName")) {
									mbeans.setMerchName(jsonBean.getString("merchName"));																	
								} else {
									mbeans.setMerchName("");								
								}
								if (jsonBean.has("subType")) {
									mbeans.setSubType(jsonBean.getString("subType"));																	
								} else {
									mbeans.setSubType("");								
								}
								if (jsonBean.has("goType")) {
									mbeans.setGoType(jsonBean.getString("goType"));																	
								} else {
									mbeans.setGoType("");								
								}
								if (jsonBean.has("goValue")) {
									mbeans.setGoValue(jsonBean.getString("goValue"));																	
								} else {
									mbeans.setGoValue("");								
								}
				
								
								if (jsonBean.has("advContent")) {
									mbeans.setAdvContent(jsonBean.getString("advContent"));																	
								} else {
									mbeans.setAdvContent("");								
								}
							
								if (jsonBean.has("txnAmt")) {
									mbeans.setTxnAmt(jsonBean.getString("txnAmt"));																	
								} else {
									mbeans.setTxnAmt("");								
								}
								
					            if (jsonBean.has("cardNo")) {
					            	mbeans.setCardNo(jsonBean.getString("cardNo"));																	
								} else {
									mbeans.setCardNo("");								
								}
					            
					            if (jsonBean.has("txnTime")) { 
					            	mbeans.setTxnTime(jsonBean.getString("txnTime"));																	
								} else {
									mbeans.setTxnTime("");								
								}
					            if (jsonBean.has("rewardPoint")) { 
					            	mbeans.setRewardPoint(jsonBean.getString("rewardPoint"));																	
								} else {
									mbeans.setRewardPoint("");								
								}
					            
					            if (jsonBean.has("pointBalance")) { 
					            	mbeans.setPointBalance(jsonBean.getString("pointBalance"));																	
								} else {
									mbeans.setPointBalance("");								
								}
					            
					            if (jsonBean.has("availableBalance")) { 
					            	mbeans.setAvailableBalance(jsonBean.getString("availableBalance"));																	
								} else {
									mbeans.setAvailableBalance("");								
								}
					            
					            if (jsonBean.has("pCode")) {
					            	mbeans.setpCode(jsonBean.getString("pCode"));																	
								} else {
									mbeans.setpCode("");								
								}
					            
					            if (jsonBean.has("redeemPoint")) {
					            	mbeans.setRedeemPoint(jsonBean.getString("redeemPoint"));																	
								} else {
									mbeans.setRedeemPoint("");								
								}
					            
					            if (jsonBean.has("bonusId")) { 
					            	mbeans.setBonusId(jsonBean.getString("bonusId"));																	
								} else {
									mbeans.setBonusId("");								
								}
					            if (jsonBean.has("product")) { 
					            	mbeans.setProduct(jsonBean.getString("product"));																	
								} else {
									mbeans.setProduct("");								
								}
					            
					            if (jsonBean.has("bonusQty")) { 
					            	mbeans.setBonusQty(jsonBean.getString("bonusQty"));																	
								} else {
									mbeans.setBonusQty("");								
								}
					            if (jsonBean.has("startDate")) { 
					            	mbeans.setStartDate(jsonBean.getString("startDate"));																	
								} else {
									mbeans.setStartDate("");								
								}
					            if (jsonBean.has("endDate")) { 
					            	mbeans.setEndDate(jsonBean.getString("endDate"));																	
								} else {
									mbeans.setEndDate("");								
								}
					            if (jsonBean.has("location")) { 
					            	mbeans.setLocation(jsonBean.getString("location"));																	
								} else {
									mbeans.setLocation("");								
								}
					            if (jsonBean.has("balance")) { 
					            	mbeans.setBalance(jsonBean.getString("balance"));																	
								} else {
									mbeans.setBalance("");								
								}
					            
					            if (jsonBean.has("bonusTime")) { 
					            	mbeans.setBonusTime(jsonBean.getString("bonusTime"));																	
								} else {
									mbeans.setBonusTime("");								
								}
					            
					            if (jsonBean.has("cardProduct")) { 
					            	mbeans.setCardProduct(jsonBean.getString("cardProduct"));																	
								} else {
									mbeans.setCardProduct("");								
								}

					            if (jsonBean.has("pointTime")) { 
					            	mbeans.setPointTime(jsonBean.getString("pointTime"));																	
								} else {
									mbeans.setPointTime("");								
								}
					            
					            // customArray is expected to hold a JSON array of objects. Its
					            // text is read first and then parsed separately.
					            if (jsonBean.has("customArray")) {
					            	String customArray = jsonBean.getString("customArray");
									// new JSONArray throws JSONException if the text is not an
									// array. That failure aborts the whole call, not just this
									// message.
									JSONArray objectArray = new JSONArray(customArray);
					            	
					            	// flatten each object's entries into "key :  value" lines
					            	String customArrayData ="";
					            	for (int y = 0; y < objectArray.length(); y++) {
										JSONObject jsonBeans = (JSONObject) objectArray.get(y);
										 // Keys come out in whatever order keys() yields. Each
										 // value is read with getString, so nested objects or
										 // numbers appear as their JSON text.
										 Iterator<String> its = jsonBeans.keys();
									     while(its.hasNext()){
									      String keys = its.next();    
									      customArrayData += keys+" :  ";
									      String values = jsonBeans.getString(keys);
									      customArrayData += values +"\r\n";
									     }	
									}
									// Only the final line break is removed. For example,
									// [{"a":"1","b":"2"},{"c":"3"}] builds "a :  1\r\nb :  2\r\nc
									// :  3\r\n", which is trimmed to end at "c :  3". An empty
									// array yields "", lastIndexOf gives -1, and no trim is done.
									int index = customArrayData.lastIndexOf("\r\n");
									if (index >= 0) {
										customArrayData = customArrayData.substring(0, index);
									}
								
									// Entries from all objects are joined into one string. Which
									// object a line came from is not kept.
									mbeans.setCustomArray(customArrayData);																	
								}else {
									mbeans.setCustomArray("");								
								}
				
								mBean.add(mbeans);
							}
				        }else if (types != null && "2".equals(types)) {//消息类型：2优惠详情
							for (int i = 0; i < beanArray.length(); i++) {

								SystemMessageListCantDetele mbeans = new SystemMessageListCantDetele();
								JSONObject jsonBean = (JSONObject) beanArray.get(i);
								if (jsonBean.has("messageId")) { // 消息id
									mbeans.setMessageId(jsonBean.getString("messageId"));
								} else {
									mbeans.setMessageId("");
								}

								if (jsonBean.has("messageTitle")) { // 消息标题（看列表用）
									mbeans.setMessageTitle(jsonBean.getString("messageTitle"));																	
								} else {
									mbeans.setMessageTitle("");								
								}
								if (jsonBean.has("messageDetail")) { // 消息详情
									mbeans.setMessageDetail(jsonBean.getString("messageDetail"));																		
								} else {
									mbeans.setMessageDetail("");								
								}
								if (jsonBean.has("messageTime")) { // 消息时间
									mbeans.setMessageTime(jsonBean.getString("messageTime"));																	
								} else {
									mbeans.setMessageTime("");								
								}
								if (jsonBean.has("messageType")) { // 消息类型
									mbeans.setMessageType(jsonBean.getString("messageType"));																	
								} else {
									mbeans.setMessageType("");								
								}
								if (jsonBean.has("productId")) {
									mbeans.setProductId(jsonBean.getString("productId"));																	
								} else {
									mbeans.setProductId("");								
								}
								if (jsonBean.has("productName")) {
									mbeans.setProductName(jsonBean.getString("productName"));																	
								} else {
									mbeans.setProductName("");								
								}
								if (jsonBean.has("storeId")) {
									mbeans.setStoreId(jsonBean.getString("storeId"));																		
								} else {
									mbeans.setStoreId("");								
								}
								if (jsonBean.has("storeName")) {
									mbeans.setStoreName(jsonBean.getString("storeName"));																		
								} else {
									mbeans.setStoreName("");								
								}
					
								mBean.add(mbeans);
							}	
							
						}else if (types != null && "4".equals(types)) {//消息类型：4订单详情
							for (int i = 0; i < beanArray.length(); i++) {

								SystemMessageListCantDetele mbeans = new SystemMessageListCantDetele();
								JSONObject jsonBean = (JSONObject) beanArray.get(i);
								if (jsonBean.has("messageId")) { // 消息id
									mbeans.setMessageId(jsonBean.getString("messageId"));
								} else {
									mbeans.setMessageId("");
								}

								if (jsonBean.has("messageTitle")) { // 消息标题（看列表用）
									mbeans.setMessageTitle(jsonBean.getString("messageTitle"));																	
								} else {
									mbeans.setMessageTitle("");								
								}
								if (jsonBean.has("messageDetail")) { // 消息详情
									mbeans.setMessageDetail(jsonBean.getString("messageDetail"));																		
								} else {
									mbeans.setMessageDetail("");								
								}
								if (jsonBean.has("messageTime")) { // 消息时间
									mbeans.setMessageTime(jsonBean.getString("messageTime"));																	
								} else {
									mbeans.setMessageTime("");								
								}
								if (jsonBean.has("messageType")) { // 消息类型
									mbeans.setMessageType(jsonBean.getString("messageType"));																	
								} else {
									mbeans.setMessageType("");								
								}
								if (jsonBean.has("productId")) {
									mbeans.setProductId(jsonBean.getString("productId"));																	
								} else {
									mbeans.setProductId("");								
								}
								if (jsonBean.has("productName")) {
									mbeans.setProductName(jsonBean.getString("productName"));																	
								} else {
									mbeans.setProductName("");								
								}
								if (jsonBean.has("storeId")) {
									mbeans.setStoreId(jsonBean.getString("storeId"));																		
								} else {
									mbeans.setStoreId("");								
								}
					
								if (jsonBean.has("subType")) {
									mbeans.setSubType(jsonBean.getString("subType"));																	
								} else {
									mbeans.setSubType("");								
								}
								if (jsonBean.has("storeName")) {
									mbeans.setStoreName(jsonBean.getString("storeName"));																		
								} else {
									mbeans.setStoreName("");								
								}
								
								mBean.add(mbeans);
							}
							
					     }else if (types != null && "8".equals(types)) {//消息类型：8:简单消息商户和简单消息平台关闭详情
							for (int i = 0; i < beanArray.length(); i++) {

								SystemMessageListCantDetele mbeans = new SystemMessageListCantDetele();
								JSONObject jsonBean = (JSONObject) beanArray.get(i);
								if (jsonBean.has("messageId")) { // 消息id
									mbeans.setMessageId(jsonBean.getString("messageId"));
								} else {
									mbeans.setMessageId("");
								}

								if (jsonBean.has("messageTitle")) { // 消息标题（看列表用）
									mbeans.setMessageTitle(jsonBean.getString("messageTitle"));																	
								} else {
									mbeans.setMessageTitle("");								
								}
								if (jsonBean.has("messageDetail")) { // 消息详情
									mbeans.setMessageDetail(jsonBean.getString("messageDetail"));																		
								} else {
									mbeans.setMessageDetail("");								
								}
								if (jsonBean.has("messageTime")) { // 消息时间
									mbeans.setMessageTime(jsonBean.getString("messageTime"));																	
								} else {
									mbeans.setMessageTime("");								
								}
					
								if (jsonBean.has("subType")) {
									mbeans.setSubType(jsonBean.getString("subType"));																	
								} else {
									mbeans.setSubType("");								
								}
								if (jsonBean.has("isShowDetail")) {
									mbeans.setIsShowDetail(jsonBean.getString("isShowDetail"));																		
								} else {
									mbeans.setIsShowDetail("");								
								}
								if (jsonBean.has("goType")) {
									mbeans.setGoType(jsonBean.getString("goType"));																	
								} else {
									mbeans.setGoType("");								
								}
								if (jsonBean.has("goValue")) {
									mbeans.setGoValue(jsonBean.getString("goValue"));																		
								} else {
									mbeans.setGoValue("");								
								}

								mBean.add(mbeans);
							}
							
						}
					}
				}
			}

		}
		// Any other type value, for example "3", matches no branch, so a successful response still
		// yields an empty list here.
		return mBean;	
	}

	/* (non-Javadoc)
	 * @see com.evdavel.android.shopping.dao.SystemMessageDao#systemMessageSystemUnreadAndType(java.lang.String)
	 */
	public SystemUnreadAndType systemMessageSystemUnreadAndType(String uid)
			throws Exception {
					// This bean is returned on every non-throwing path. On failure its counts and
					// map are simply never set.
					SystemUnreadAndType  bean=new SystemUnreadAndType();
					// Maps the count key name ("num2", "num4", "num5", "num7", "num8") to a bean
					// holding that category's first-message title and creation time.
					HashMap<String ,SystemUnreadAndTypeFirstMsg> mapBean=new HashMap<String, SystemUnreadAndTypeFirstMsg>();		
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("uid", uid);	
					String result = HttpDataUtil.getJSONData(
							CommonUris.SYSTEMMESSNOUNREEAD, params);
					
					// An empty response returns the unfilled bean through the final return.
					if (result != null&&result.length()>0) {
						JSONObject object = new JSONObject(result);	
						String results = object.getString("result");
						if ("0".equals(results)) {
							
							if (object.has("unread")) {
								// "unread" is the overall count. Integer.valueOf throws
								// NumberFormatException on non-integer text such as "" or "3.0",
								// and that aborts the call.
								bean.setSysAllCounts(Integer.valueOf(object
										.getString("unread")));
							}
							// Each numN block follows the same pattern. The count is parsed to an
							// int, and FcontentN and FcreatedN fill an entry stored under "numN".
							// For example, {"num2":"3","Fcontent2":"Sale"} sets the type-2 count
							// to 3 and maps "num2" to a bean whose title is "Sale" and whose
							// created time is left unset.
							if (object.has("num2")) {
								SystemUnreadAndTypeFirstMsg  beanF=new SystemUnreadAndTypeFirstMsg();
								bean.setSysNumTwoCount(Integer.valueOf(object
										.getString("num2")));
								if(object.has("Fcontent2"))
								{beanF.setFtitle(object.getString("Fcontent2"));}
								if(object.has("Fcreated2"))
								{beanF.setFcreated(object.getString("Fcreated2"));}
								mapBean.put("num2", beanF);
							}
							if (object.has("num4")) {
								SystemUnreadAndTypeFirstMsg  beanF=new SystemUnreadAndTypeFirstMsg();
								bean.setSysNumFourCount(Integer.valueOf(object
										.getString("num4")));
								if(object.has("Fcontent4"))
								{beanF.setFtitle(object.getString("Fcontent4"));}
								if(object.has("Fcreated4"))
								{beanF.setFcreated(object.getString("Fcreated4"));}
								mapBean.put("num4", beanF);
							}
							if (object.has("num5")) {
								SystemUnreadAndTypeFirstMsg  beanF=new SystemUnreadAndTypeFirstMsg();
								bean.setSysNumFiveCount(Integer.valueOf(object
										.getString("num5")));
								if(object.has("Fcontent5"))
								{beanF.setFtitle(object.getString("Fcontent5"));}
								if(object.has("Fcreated5"))
								{beanF.setFcreated(object.getString("Fcreated5"));}
								mapBean.put("num5", beanF);
							}
							if (object.has("num7")) {
								SystemUnreadAndTypeFirstMsg  beanF=new SystemUnreadAndTypeFirstMsg();
								bean.setSysNumSevenCount(Integer.valueOf(object
										.getString("num7")));
								if(object.has("Fcontent7"))
								{beanF.setFtitle(object.getString("Fcontent7"));}
								if(object.has("Fcreated7"))
								{beanF.setFcreated(object.getString("Fcreated7"));}
								mapBean.put("num7", beanF);
							}
							if (object.has("num8")) {
								SystemUnreadAndTypeFirstMsg  beanF=new SystemUnreadAndTypeFirstMsg();
								bean.setSysNumEightCount(Integer.valueOf(object
										.getString("num8")));
								if(object.has("Fcontent8"))
								{beanF.setFtitle(object.getString("Fcontent8"));}
								if(object.has("Fcreated8"))
								{beanF.setFcreated(object.getString("Fcreated8"));}
								mapBean.put("num8", beanF);
							}
							// The map is attached only when at least one numN key was present.
							// Otherwise setMapBean is never called, and the bean keeps whatever
							// default it has for the map.
							if(mapBean.size()>0)
							{
								bean.setMapBean(mapBean);
							}
							// Both success and non-zero results return the same bean. A non-zero
							// result leaves it unfilled, so callers cannot tell the two apart by
							// the return value alone.
							return bean;
						}else
						{
							return bean;
						}
					}
															
		return bean;
	}

	/**
	 * Sends the same request as getsystemMessages but returns the raw response text, or whatever
	 * getJSONData yields, with no parsing or result check. Callers must inspect "result" and
	 * "type" themselves.
	 */
	public String getsystemMessagesBooelean(Context context, String uid,
			String pageNo, String pageSize, String type) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("page", pageNo);
		params.put("size", pageSize);
		params.put("type", type);
		return HttpDataUtil.getJSONData(
				CommonUris.SYSTEMMESSAGE, params);
	}

	/**
	 * Sends only uid and type to the MESSAGEDETAIL endpoint and returns the raw response
	 * unchanged. Checking the result code is left to the caller.
	 */
	public String setSystemUnreadForReadWithType(String uid,String type)
			throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("type", type);
		return HttpDataUtil.getJSONData(
				CommonUris.MESSAGEDETAIL, params);
	}

}
