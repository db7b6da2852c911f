/*
 * Turns raw responses from a MemberStringCodeDao into model objects for vouchers, member cards,
 * benefit coupons, membership levels and home screen sections. Most public methods ask the DAO for
 * a response string and unwrap it with HttpResultUtils where the endpoint needs it. They then
 * check a status field, either "respCode" equal to "00" or "state" equal to 10000, and walk the
 * JSON into lists, maps or beans; a bad status or an empty reply usually gives an empty result,
 * while malformed JSON or a missing required key throws. getIntancer hands out one shared instance
 * that holds the one DAO. The two home screen loaders are linked through SharedPreferenceUtil,
 * since a successful network load stores the raw JSON that the local load reads back later, and
 * both build their sections through the three private helpers at the end.
 */
package com.evdavel.android.shopping.bussiness.bussinessImpl;

import android.text.TextUtils;
import android.util.Log;

import com.evdavel.android.R;
import com.evdavel.android.net.HttpResultUtils;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.bussiness.MemberStringCodeBussiness;
import com.evdavel.android.shopping.dao.MemberStringCodeDao;
import com.evdavel.android.shopping.dao.daoImpl.MemberStringCodeDaoImpl;
import com.evdavel.android.shopping.model.BarCode;
import com.evdavel.android.shopping.model.BarCodeProducts;
import com.evdavel.android.shopping.model.CampCust;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.dynamic.model.Coupon;
import com.evdavel.android.shopping.model.HomeNewBase;
import com.evdavel.android.shopping.model.HomeNewBean;
import com.evdavel.android.shopping.model.LevelVip;
import com.evdavel.android.shopping.model.LevelVipRight;
import com.evdavel.android.shopping.model.MemberLevel;
import com.evdavel.android.shopping.model.MemberOfMerchLevel;
import com.evdavel.android.shopping.model.SpreadInfo;
import com.evdavel.android.shopping.utils.CardOfMemberUtils;
import com.evdavel.android.shopping.utils.FileSDcard;
import com.evdavel.android.shopping.utils.JsonUtils;
import com.evdavel.android.shopping.utils.SortHomeBaseClass;
import com.evdavel.android.shopping.utils.SortHomeBeanClass;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.utils.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberStringCodeBussinessImpl implements MemberStringCodeBussiness {

	/**
	 * Private, so instances come only from getIntancer.
	 */
	private MemberStringCodeBussinessImpl() {
	}

	public static MemberStringCodeBussiness instancer = null;

	/**
	 * Performs the actual requests and file reads; because the instance is shared, every caller
	 * goes through this same DAO.
	 */
	private MemberStringCodeDao mscd = new MemberStringCodeDaoImpl();

	/**
	 * Creates the instance lazily on the first call. It is synchronized on the class so that two
	 * threads calling at once still get the same object.
	 */
	public static synchronized MemberStringCodeBussiness getIntancer() {
		if (instancer == null) {
			instancer = new MemberStringCodeBussinessImpl();
		}
		return instancer;
	}

	@Override
	public List<BarCode> barcodesSearchToHttp(AbActivity activity, String phoneNo, String token, String pageIndex, String pageSize, String vState) throws Exception {
		List<BarCode> mlist = new ArrayList<BarCode>();
		String result = mscd.barcodesSearchToHttp(activity, phoneNo, token, pageIndex, pageSize, vState);
		if (result != null) {
			result = HttpResultUtils.resultOfHttp(result);
			// A plain text check made before parsing, so a reply without respCode gives an empty
			// list instead of a parse attempt.
			if (!"".equals(result) && result.contains("respCode")) {
				JSONObject jsonObject = new JSONObject(result);
				String respCode = jsonObject.getString("respCode");
				// The "datas" test searches the whole reply text, so getJSONArray can still throw
				// if the word appears only somewhere else and is not a top-level array.
				if ("00".equals(respCode) && result.contains("datas")) {
					JSONArray jsonArray = jsonObject.getJSONArray("datas");
					for (int i = 0; i < jsonArray.length(); i++) {
						BarCode barCode = new BarCode();
						JSONObject objectBean = (JSONObject) jsonArray.opt(i);
						barCode.setMobile(objectBean.getString("mobile"));
						barCode.setRedeemTimes(objectBean.getString("redeem_times"));
						barCode.setVoucherCode(objectBean.getString("voucher_code"));
						barCode.setVoucherMinAmt(objectBean.optString("voucher_min_amt"));
						barCode.setVoucherType(objectBean.getString("voucher_type"));
						barCode.setVouCouDesc(objectBean.getString("voucher_custom_desc"));
						barCode.setMerchantName(objectBean.getString("merchantName"));
						barCode.setEvsRules(objectBean.getString("evsRules"));
						barCode.setShortUrl(objectBean.getString("shortUrl"));
						barCode.setEvsDetailType(objectBean.getString("evsDetailType"));
						// getString returns the JSON text when the value is an array, so an empty
						// array "[]" passes this check and produces an empty product list. Only an
						// empty string skips the block, and then no product list is set on this
						// voucher.
						String products = objectBean.getString("products");
						if (!"".equals(products)) {
							JSONArray jsonArrPro = objectBean.getJSONArray("products");
							List<BarCodeProducts> mlistPro = new ArrayList<BarCodeProducts>();
							for (int y = 0; y < jsonArrPro.length(); y++) {
								BarCodeProducts barCodePro = new BarCodeProducts();
								JSONObject objectBePro = (JSONObject) jsonArrPro.opt(y);
								barCodePro.setProductAmt(objectBePro.getString("product_amt"));
								barCodePro.setProductMinAmt(objectBePro.getString("product_min_amt"));
								barCodePro.setProductRateMaxAmt(objectBePro.getString("product_rate_max_amt"));
								barCodePro.setRedeemLimitNum(objectBePro.getString("redeem_limit_num"));
								barCodePro.setProductCode(objectBePro.getString("product_code"));
								mlistPro.add(barCodePro);
							}
							barCode.setBeanPro(mlistPro);
						}
						mlist.add(barCode);
					}
				}
			}
		}
		return mlist;
	}

	@Override
	public List<BarCode> barcodesDetailSearchToHttp(AbActivity activity, String phoneNo, String token, String voucherCode) throws Exception {
		List<BarCode> mlist = new ArrayList<BarCode>();
		// A fresh list is created for each BarCode built in the loop below.
		List<BarCodeProducts> mlistPro = new ArrayList<BarCodeProducts>();
		String result = mscd.barcodesDetailSearchToHttp(activity, phoneNo, token, voucherCode);
		if (!"".equals(result)) {
			result = HttpResultUtils.resultOfHttp(result);
			if (!"".equals(result) && result.contains("respCode")) {
				JSONObject jsonObject = new JSONObject(result);
				String respCode = jsonObject.getString("respCode");
				if ("00".equals(respCode)) {
					if (result.contains("datas")) {
						JSONArray jsonArray = jsonObject.getJSONArray("datas");
						for (int i = 0; i < jsonArray.length(); i++) {
							BarCode barCode = new BarCode();
							mlistPro = new ArrayList<BarCodeProducts>();
							JSONObject objectBean = (JSONObject) jsonArray.opt(i);
							barCode.setMobile(objectBean.getString("mobile"));
							barCode.setRedeemTimes(objectBean.getString("redeem_times"));
							barCode.setVoucherCode(objectBean.getString("voucher_code"));
							barCode.setVoucherMinAmt(objectBean.optString("voucher_min_amt"));
							barCode.setVoucherType(objectBean.getString("voucher_type"));
							barCode.setVouCouDesc(objectBean.getString("voucher_custom_desc"));
							barCode.setMerchantName(objectBean.getString("merchantName"));
							barCode.setEvsRules(objectBean.getString("evsRules"));
							String products = objectBean.getString("products");
							if (!"".equals(products)) {
								JSONArray jsonArrPro = objectBean.getJSONArray("products");
								for (int y = 0; y < jsonArrPro.length(); y++) {
									BarCodeProducts barCodePro = new BarCodeProducts();
									JSONObject objectBePro = (JSONObject) jsonArrPro.opt(y);
									barCodePro.setProductAmt(objectBePro.getString("product_amt"));
									barCodePro.setProductMinAmt(objectBePro.getString("product_min_amt"));
									barCodePro.setProductRateMaxAmt(objectBePro.getString("product_rate_max_amt"));
									barCodePro.setRedeemLimitNum(objectBePro.getString("redeem_limit_num"));
									barCodePro.setProductCode(objectBePro.getString("product_code"));
									mlistPro.add(barCodePro);
								}
							}
							barCode.setBeanPro(mlistPro);
							mlist.add(barCode);
						}
					}
				} else {
					// The marker entry has voucherCode "-1" and carries the server's respDesc, or
					// a localized fallback text, as its description. This lets callers tell a
					// rejected code apart from a reply that simply had no data.
					BarCode barCode = new BarCode();
					barCode.setVoucherCode("-1");
					if (jsonObject.has("respDesc")) {
						barCode.setVouCouDesc(jsonObject.getString("respDesc"));
					} else {
						barCode.setVouCouDesc(activity.getString(R.string.tx_coupon_code_use_failed));
					}
					mlist.add(barCode);
				}
			}
		}
		return mlist;
	}

	@Override
	public Map<String, String> barcodesUseToHttp(AbActivity activity, String phoneNo, String token, String voucherCode, String productCode, String redeemNum, String voucherType, String productAmt) throws Exception {
		Map<String, String> mMap = new HashMap<String, String>();
		String result = mscd.barcodesUseToHttp(activity, phoneNo, token, voucherCode, productCode, redeemNum, voucherType, productAmt);
		if (result != null) {
			result = HttpResultUtils.resultOfHttp(result);
			if (!"".equals(result) && result.contains("respCode")) {
				JSONObject jsonObject = new JSONObject(result);
				String respCode = jsonObject.getString("respCode");
				if ("00".equals(respCode)) {
					if (jsonObject.has("respCode")) {
						mMap.put("respCode", jsonObject.getString("respCode"));
					}
					if (jsonObject.has("cardNo")) {
						mMap.put("cardNo", jsonObject.getString("cardNo"));
					}
					if (jsonObject.has("exchangeProduct")) {
						mMap.put("exchangeProduct", jsonObject.getString("exchangeProduct"));
					}
				} else {
					if (jsonObject.has("respCode")) {
						mMap.put("respCode", jsonObject.getString("respCode"));
					}
					if (jsonObject.has("description")) {
						mMap.put("description", jsonObject.getString("description"));
					}
				}
			}
		}
		return mMap;
	}

	@Override
	public ArrayList<Card> getCardListToHttps(AbActivity activity, String phoneNo, String token, SharedPreferenceUtil spu) throws Exception {
		ArrayList<Card> mlist = new ArrayList<Card>();
		String result = mscd.getCardListToHttps(activity, phoneNo, token, spu);
		if (!"".equals(result)) {
			result = HttpResultUtils.resultOfHttp(result);
			if (!"".equals(result)) result = UtilMethod.decryDate(new JSONObject(result)).toString();
			if (!"".equals(result) && result.contains("respCode")) {
				JSONObject jsonObject = new JSONObject(result);
				String respCode = jsonObject.getString("respCode");
				if ("00".equals(respCode)) {
					if (jsonObject.has("cardArea")) {
						String cardArea = jsonObject.getString("cardArea");
						if (!"".equals(cardArea)) {
							mlist = CardOfMemberUtils.generateCardLists(mlist, cardArea);
						}
					}
				}
			}
		}
		return mlist;
	}

	@Override
	public ArrayList<Coupon> getInterestListToHttps(AbActivity activity, String phoneNo, SharedPreferenceUtil spu) throws Exception {
		ArrayList<Coupon> mlist = new ArrayList<Coupon>();
		String result = mscd.getInterestListToHttps(activity, phoneNo, spu);
		Log.e("ssss", "会员权益返回数据：" + result);
		if (!TextUtils.isEmpty(result)) {
			result = HttpResultUtils.resultOfHttp(result);
			if (!TextUtils.isEmpty(result)) {
				CampCust campCust = JsonUtils.fromJson(result, CampCust.class);
				if (campCust != null) {
					if (campCust.getCampCustList() != null) {
						mlist.addAll(campCust.getCampCustList());
					}
				}
			}
		}
		return mlist;
	}

	@Override
	public List<Coupon> getUsedCouponToHttps(AbActivity activity, String phoneNo, String token, String pageIndex, String pageSize) throws Exception {
		List<Coupon> mlist = new ArrayList<Coupon>();
		String result = mscd.getUsedCouponToHttps(activity, phoneNo, token, pageIndex, pageSize);
		if (!"".equals(result)) {
			result = HttpResultUtils.resultOfHttp(result);
			if (!"".equals(result) && result.contains("respCode")) {
				JSONObject jsonObject = new JSONObject(result);
				String respCode = jsonObject.getString("respCode");
				if ("00".equals(respCode)) {
					if (jsonObject.has("txnArea")) {
						JSONArray jsonArray = jsonObject.getJSONArray("txnArea");
						if (jsonArray != null) {
							if (jsonArray.length() > 0) {
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObean = (JSONObject) jsonArray.opt(i);
									if (jsonObean != null) {
										if (jsonObean.has("txnDtlArea")) {
											JSONArray jsonArean = jsonObean.getJSONArray("txnDtlArea");
											if (jsonArean != null) {
												if (jsonArean.length() > 0) {
													for (int y = 0; y < jsonArean.length(); y++) {
														Coupon coupon = new Coupon();
														JSONObject Obean = (JSONObject) jsonArean.opt(y);
														if (Obean != null) {
															if (Obean.has("bonusType")) {
																// Only these bonus types are kept: P, C (in either
																// case) and Q1. For example, a transaction whose
																// details have types "p" and "X" gives one coupon.
																if ("P".equals(Obean.getString("bonusType")) || "p".equals(Obean.getString("bonusType"))
																		|| "C".equals(Obean.getString("bonusType"))
																		|| "c".equals(Obean.getString("bonusType"))
																		|| "Q1".equals(Obean.getString("bonusType"))) {
																	// Optional detail fields fall back to defaults so
																	// that no coupon has null text: qty becomes "0" and
																	// the text fields become "".
																	if (Obean.has("qty")) {
																		coupon.setQty(Obean.getString("qty"));
																	} else {
																		coupon.setQty("0");
																	}
																	// The merchant name and the use date come from the
																	// parent transaction, not from the detail, so every
																	// coupon from one transaction shares them.
																	if (jsonObean.has("merchName")) {
																		coupon.setMerchantName(jsonObean.getString("merchName"));
																	} else {
																		coupon.setMerchantName("");
																	}
																	if (Obean.has("bonusFullName")) {
																		coupon.setBonusFullName(Obean.getString("bonusFullName"));
																	} else {
																		coupon.setBonusFullName("");
																	}
																	if (Obean.has("bonusName")) {
																		coupon.setName(Obean.getString("bonusName"));
																	} else {
																		coupon.setName("");
																	}
																	if (Obean.has("endDate")) {
																		coupon.setEndDate(Obean.getString("endDate"));
																	} else {
																		coupon.setEndDate("");
																	}
																	if (Obean.has("bonusImg")) {
																		coupon.setBonusImg(Obean.getString("bonusImg"));
																	} else {
																		coupon.setBonusImg("");
																	}
																	if (jsonObean.has("txnDate")) {
																		String txnDate = jsonObean.getString("txnDate");
																		// The raw txnDate is reformatted for display by
																		// UtilMethod.getDateShowFormats.
																		coupon.setUseDate(UtilMethod.getDateShowFormats(txnDate));
																	} else {
																		coupon.setUseDate("");
																	}
																	mlist.add(coupon);
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				} else {
					if ("D3".equals(respCode)) {
					}
				}
			}
		}
		return mlist;
	}

	@Override
	public List<LevelVip> getMemberLevelToHttps(AbActivity activity, MemberLevel memberLevel) throws Exception {
		List<LevelVip> baseMlist = new ArrayList<LevelVip>();
		List<MemberOfMerchLevel> mlist = memberLevel.getMemLevelList();
		StringBuffer buffer = new StringBuffer();
		buffer.append("[");
		for (int i = 0; i < mlist.size(); i++) {
			MemberOfMerchLevel bean = mlist.get(i);
			buffer.append("[");
			buffer.append("\"");
			buffer.append(bean.getBrandId());
			buffer.append("\"");
			buffer.append(",");
			// The brand id is written in quotes, but the level id goes through Integer.valueOf and
			// is written as a bare number.
			buffer.append(Integer.valueOf(bean.getLevelId()));
			buffer.append("]");
			buffer.append(",");
		}
		// A list with no levels leaves only "[" in the buffer, so lastIndexOf returns -1 and
		// the empty result is returned. Otherwise this drops the trailing comma and closes the
		// array: levels ("A", 3) and ("B", 1) give [["A",3],["B",1]].
		int index = buffer.lastIndexOf(",");
		if (index < 0) {
			return baseMlist;
		}
		String key = buffer.substring(0, index) + "]";
		String result = mscd.getMemberLevelToHttps(activity, key);

		if (result != null) {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject != null) {
				if (jsonObject.has("state")) {
					int status = jsonObject.getInt("state");
					// Only state 10000 is treated as success; any other state, or no "state" key,
					// returns an empty list.
					if (status == 10000) {
						if (jsonObject.has("data")) {
							JSONArray array = jsonObject.getJSONArray("data");
							for (int i = 0; i < array.length(); i++) {
								LevelVip baseLevelBean = new LevelVip();
								List<LevelVipRight> beanMlist = new ArrayList<LevelVipRight>();
								JSONObject object = (JSONObject) array.opt(i);
								if (object.has("grade_id")) {
									baseLevelBean.setGrade_id(object.getString("grade_id"));
								}
								if (object.has("merchant_id")) {
									baseLevelBean.setMerchant_id(object.getString("merchant_id"));
								}
								if (object.has("grade_name")) {
									baseLevelBean.setGrade_name(object.getString("grade_name"));
								}
								if (object.has("grade_image")) {
									baseLevelBean.setGrade_image(object.getString("grade_image"));
								}
								if (object.has("rights")) {
									// An empty "rights" string skips parsing. Every LevelVip still
									// gets a right list, even if that list is empty.
									String right = object.getString("rights");
									if (!"".equals(right)) {
										JSONArray arrayRight = object.getJSONArray("rights");
										if (arrayRight != null && !"".equals(arrayRight)) {
											for (int z = 0; z < arrayRight.length(); z++) {
												LevelVipRight levelBean = new LevelVipRight();
												JSONObject objectRight = (JSONObject) arrayRight.opt(z);
												if (objectRight.has("right_id")) {
													levelBean.setRight_id(objectRight.getString("right_id"));
												}
												if (objectRight.has("right_name")) {
													levelBean.setRight_name(objectRight.getString("right_name"));
												}
												if (objectRight.has("image")) {
													levelBean.setImage(objectRight.getString("image"));
												}
												beanMlist.add(levelBean);
											}
										}
									}
								}
								baseLevelBean.setRightList(beanMlist);
								baseMlist.add(baseLevelBean);
							}
						}
					}
				}
			}
		}
		return baseMlist;
	}

	@Override
	public LevelVipRight getMemberLevelDetailToHttps(AbActivity activity, String leveLId) throws Exception {
		LevelVipRight bean = null;
		List<SpreadInfo> mlist = new ArrayList<SpreadInfo>();
		String result = mscd.getMemberLevelDetailToHttps(activity, leveLId);
		if (result != null && result.contains("state")) {
			JSONObject jsonObject = new JSONObject(result);
			int state = jsonObject.getInt("state");
			if (state == 10000) {
				bean = new LevelVipRight();
				if (jsonObject.has("data")) {
					JSONObject json = jsonObject.getJSONObject("data");
					if (!"".equals(json)) {
						if (json.has("right_id")) {
							bean.setRight_id(json.getString("right_id"));
						}
						if (json.has("right_name")) {
							bean.setRight_name(json.getString("right_name"));
						}
						if (json.has("image")) {
							bean.setImage(json.getString("image"));
						}
						if (json.has("desc")) {
							bean.setDesc(json.getString("desc"));
						}
						if (json.has("spread_info")) {
							JSONArray jsonArray = json.getJSONArray("spread_info");
							if (jsonArray != null) {
								if (jsonArray.length() > 0) {
									for (int i = 0; i < jsonArray.length(); i++) {
										SpreadInfo spreadInfo = new SpreadInfo();
										JSONObject object = (JSONObject) jsonArray.opt(i);
										if (object != null) {
											// A spread entry with no keys at all is skipped, so no
											// blank SpreadInfo is added.
											if (object.length() > 0) {
												if (object.has("spread_id")) {
													spreadInfo.setSpreadId(object.getString("spread_id"));
												}
												if (object.has("spread_name")) {
													spreadInfo.setSpreadName(object.getString("spread_name"));
												}
												if (object.has("image")) {
													spreadInfo.setSpreadImage(object.getString("image"));
												}
												if (object.has("seq")) {
													spreadInfo.setSpreadSeq(object.getString("seq"));
												}
												if (object.has("enabled")) {
													spreadInfo.setSpreadEnabled(object.getString("enabled"));
												}
												if (object.has("page_id")) {
													spreadInfo.setSpreadPageId(object.getString("page_id"));
												}
												if (object.has("page_value")) {
													spreadInfo.setSpreadPageValue(object.getString("page_value"));
												}
												mlist.add(spreadInfo);
											}
										}
									}
									// The spread list is set only when the array has at least one
									// element; an empty array leaves the bean's own default.
									bean.setmSpreadInfo(mlist);
								}
							}
						}
					}
				}
			}
		}
		return bean;
	}

	/**
	 * Writes a long message to the log in pieces of at most 2000 characters. For example, 4500
	 * characters give three pieces: 0 to 2000, 2000 to 4000 and 4000 to 4500. When the length is
	 * an exact multiple of 2000, the last loop pass logs an empty piece.
	 */
	public static void print(String msg) {
		int maxLogSize = 2000;
		for (int i = 0; i <= msg.length() / maxLogSize; i++) {
			int start = i * maxLogSize;
			int end = (i + 1) * maxLogSize;
			// This clamps the last piece to the end of the message, so substring never goes past
			// it.
			end = end > msg.length() ? msg.length() : end;
			Log.e("homeResult:", msg.substring(start, end));
		}
	}

	@Override
	public List<HomeNewBase> getHomeDataToHttp(AbActivity activit, SharedPreferenceUtil spu) throws Exception {
		List<HomeNewBase> mlist = new ArrayList<HomeNewBase>();
		List<HomeNewBase> mlistSort = new ArrayList<HomeNewBase>();
		List<HomeNewBase> tempmlist = new ArrayList<HomeNewBase>();
		String result = mscd.getHomeDataToHttp(activit);

		Log.e("homeResult:", result);
		if (!"".equals(result)) {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.has("state")) {
				int state = jsonObject.getInt("state");
				if (state == 10000) {
					if (jsonObject.has("data")) {
						JSONObject dataJson = jsonObject.getJSONObject("data");
						if (dataJson.has("slider")) {
							JSONObject jsonBean = dataJson.getJSONObject("slider");
							String name = "slider";
							getBeanBaseDataByJsonList(mlist, jsonBean, name);
						} else {
							List<HomeNewBean> mlBeans = new ArrayList<HomeNewBean>();
							HomeNewBean bean = new HomeNewBean();
							bean.setImage("http://www.test.com");
							mlBeans.add(bean);
							Map<String, List<HomeNewBean>> mMap = new HashMap<String, List<HomeNewBean>>();
							mMap.put("slider", mlBeans);
							HomeNewBase base = new HomeNewBase();
							base.setDescName("slider");
							base.setmMap(mMap);
							mlist.add(base);
						}
						if (dataJson.has("grid")) {
							JSONObject jsonBean = dataJson.getJSONObject("grid");
							String name = "grid";
							getBeanBaseDataByJsonList(mlist, jsonBean, name);
						}
						if (dataJson.has("hot_activity")) {
							JSONObject jsonBean = dataJson.getJSONObject("hot_activity");
							String name = "hot_activity";
							getBeanBaseDataByJsonList(mlist, jsonBean, name);
						}
						if (dataJson.has("member_invite")) {
							JSONObject jsonBean = dataJson.getJSONObject("member_invite");
							String name = "member_invite";
							getBeanBaseDataByJsonList(mlist, jsonBean, name);
						}
						if (dataJson.has("score_play")) {
							JSONObject jsonBean = dataJson.getJSONObject("score_play");
							String name = "score_play";
							getBeanBaseDataByJsonList(mlist, jsonBean, name);
						}
						if (dataJson.has("score_market")) {
							JSONObject jsonBean = dataJson.getJSONObject("score_market");
							String name = "score_market";
							getBeanBaseDataByJsonList(mlist, jsonBean, name);
						}
						if (dataJson.has("banner")) {
							JSONObject jsonBean = dataJson.getJSONObject("banner");
							String name = "banner";
							getBeanBaseDataByJsonList(mlist, jsonBean, name);
						}
					}
					// The raw reply is cached only after a successful state; getHomeDataToLocation
					// reads it back under this same key.
					spu.save("homeDataJson", result);
				}
			}
		}
		// slider and grid are moved to fixed positions at the front, and the remaining sections
		// are sorted after them.
		if (mlist.size() > 0) {
			tempmlist.clear();
			for (int i = 0; i < mlist.size(); i++) {
				HomeNewBase bean = mlist.get(i);
				String name = bean.getDescName();
				if ("slider".equals(name)) {
					mlistSort.add(0, bean);
					tempmlist.add(bean);
				} else if ("grid".equals(name)) {
					// Inserting at index 1 cannot go out of range. A slider section is always
					// added before grid is parsed, so the slider is already at index 0 by the time
					// grid is reached.
					mlistSort.add(1, bean);
					tempmlist.add(bean);
				}
			}
			if (tempmlist.size() > 0) {
				// The two pinned sections are taken out of mlist so that they are not added a
				// second time by addAll below.
				mlist.removeAll(tempmlist);
			}
			SortHomeBaseClass sortBase = new SortHomeBaseClass();
			Collections.sort(mlist, sortBase);
			mlistSort.addAll(mlist);
			return mlistSort;
		}
		return mlistSort;
	}

	@Override
	public List<HomeNewBase> getHomeDataToLocation(AbActivity activity, SharedPreferenceUtil spu) throws Exception {
		List<HomeNewBase> mlist = new ArrayList<HomeNewBase>();
		String result = "";
		String isFirstHomeLoaData = spu.loadStrPrefer("isFirstHomeLoaData");
		// The first call reads a bundled JSON file from storage, because no cached reply can exist
		// yet. Every later call reads the JSON last saved by getHomeDataToHttp.
		if ("".equals(isFirstHomeLoaData)) {
			String sdPath = "nexus/homedata";
			String encode = "utf-8";
			result = FileSDcard.readFile(activity, sdPath, encode);
			// The flag is set even when the file read returns nothing, so the file is read only
			// once.
			spu.save("isFirstHomeLoaData", "isFirstHomeLoaData");
		} else {
			result = spu.loadStrPrefer("homeDataJson");
		}
		if (!"".equals(result)) {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.has("state")) {
				int state = jsonObject.getInt("state");
				if (state == 10000) {
					if (jsonObject.has("data")) {
						JSONObject dataJson = jsonObject.getJSONObject("data");
						if (dataJson.has("slider")) {
							JSONObject jsonBean = dataJson.getJSONObject("slider");
							String name = "slider";
							getBeanBaseDataByJsonList(mlist, jsonBean, name);
						}
						if (dataJson.has("grid")) {
							JSONObject jsonBean = dataJson.getJSONObject("grid");
							String name = "grid";
							getBeanBaseDataByJsonList(mlist, jsonBean, name);
						}
						if (dataJson.has("hot_activity")) {
							JSONObject jsonBean = dataJson.getJSONObject("hot_activity");
							String name = "hot_activity";
							getBeanBaseDataByJsonList(mlist, jsonBean, name);
						}
						if (dataJson.has("member_invite")) {
							JSONObject jsonBean = dataJson.getJSONObject("member_invite");
							String name = "member_invite";
							getBeanBaseDataByJsonList(mlist, jsonBean, name);
						}
						if (dataJson.has("score_play")) {
							JSONObject jsonBean = dataJson.getJSONObject("score_play");
							String name = "score_play";
							getBeanBaseDataByJsonList(mlist, jsonBean, name);
						}
						if (dataJson.has("score_market")) {
							JSONObject jsonBean = dataJson.getJSONObject("score_market");
							String name = "score_market";
							getBeanBaseDataByJsonList(mlist, jsonBean, name);
						}
						if (dataJson.has("banner")) {
							JSONObject jsonBean = dataJson.getJSONObject("banner");
							String name = "banner";
							getBeanBaseDataByJsonList(mlist, jsonBean, name);
						}
					}
				}
			}
		}
		return mlist;
	}

	/**
	 * Adds a section only if its item count meets a minimum. slider has no minimum, grid and
	 * banner need one item, member_invite needs two, hot_activity and score_play need three, and
	 * score_market needs four. For example, a hot_activity section with two items is dropped.
	 */
	private void getBeanBaseDataByJsonList(List<HomeNewBase> mlist, JSONObject jsonObject, String name) throws JSONException {
		List<HomeNewBean> mlists = getBeanDataByJsonList(jsonObject);
		if (null != mlists) {
			if ("slider".equals(name)) {
				getBeanBaseDataByJsonLists(mlist, jsonObject, name);
			}
			if ("grid".equals(name) && mlists.size() > 0) {
				getBeanBaseDataByJsonLists(mlist, jsonObject, name);
			}
			if ("hot_activity".equals(name) && mlists.size() >= 3) {
				getBeanBaseDataByJsonLists(mlist, jsonObject, name);
			}
			if ("member_invite".equals(name) && mlists.size() >= 2) {
				getBeanBaseDataByJsonLists(mlist, jsonObject, name);
			}
			if ("score_play".equals(name) && mlists.size() >= 3) {
				getBeanBaseDataByJsonLists(mlist, jsonObject, name);
			}
			if ("score_market".equals(name) && mlists.size() >= 4) {
				getBeanBaseDataByJsonLists(mlist, jsonObject, name);
			}
			if ("banner".equals(name) && mlists.size() >= 1) {
				getBeanBaseDataByJsonLists(mlist, jsonObject, name);
			}
		}
	}

	/**
	 * Wraps one section in a HomeNewBase whose map holds a single entry, keyed by the section
	 * name. The seq, url, title and url_type fields are copied only when present.
	 */
	private void getBeanBaseDataByJsonLists(List<HomeNewBase> mlist, JSONObject jsonObject, String name) throws JSONException {
		HomeNewBase homeNewBase = new HomeNewBase();
		Map<String, List<HomeNewBean>> mMap = new HashMap<String, List<HomeNewBean>>();
		homeNewBase.setDescName(name);
		if (jsonObject.has("seq")) {
			homeNewBase.setSeq(jsonObject.getString("seq"));
		}
		if (jsonObject.has("url")) {
			homeNewBase.setUrl(jsonObject.getString("url"));
		}
		if (jsonObject.has("title")) {
			homeNewBase.setTitle(jsonObject.getString("title"));
		}
		if (jsonObject.has("url_type")) {
			homeNewBase.setUrl_type(jsonObject.getString("url_type"));
		}
		// The item list is parsed again here, so the stored list is a fresh sorted copy rather
		// than the one used for the count check.
		mMap.put(name, getBeanDataByJsonList(jsonObject));
		homeNewBase.setmMap(mMap);
		mlist.add(homeNewBase);
	}

	/**
	 * Parses a section's "list" array into beans. Missing item fields are left unset, and a
	 * section without "list" gives an empty list.
	 */
	private List<HomeNewBean> getBeanDataByJsonList(JSONObject jsonObject) throws JSONException {
		List<HomeNewBean> mlist = new ArrayList<HomeNewBean>();
		if (jsonObject.has("list")) {
			JSONArray array = jsonObject.getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				HomeNewBean homeNewBean = new HomeNewBean();
				JSONObject object = (JSONObject) array.opt(i);
				if (object.has("id")) {
					homeNewBean.setId(object.getString("id"));
				}
				if (object.has("title")) {
					homeNewBean.setTitle(object.getString("title"));
				}
				if (object.has("image")) {
					homeNewBean.setImage(object.getString("image"));
				}
				if (object.has("page_id")) {
					homeNewBean.setPage_id(object.getString("page_id"));
				}
				if (object.has("page_value")) {
					homeNewBean.setPage_value(object.getString("page_value"));
				}
				if (object.has("intro")) {
					homeNewBean.setIntro(object.getString("intro"));
				}
				if (object.has("start_time")) {
					homeNewBean.setStart_time(object.getString("start_time"));
				}
				if (object.has("end_time")) {
					homeNewBean.setEnd_time(object.getString("end_time"));
				}
				if (object.has("seq")) {
					homeNewBean.setSeq(object.getString("seq"));
				}
				if (object.has("enabled")) {
					homeNewBean.setEnabled(object.getString("enabled"));
				}
				if (object.has("desc")) {
					homeNewBean.setDesc(object.getString("desc"));
				}
				if (object.has("modem")) {
					homeNewBean.setModem(object.getString("modem"));
				}
				mlist.add(homeNewBean);
			}
		}
		// Items are sorted with SortHomeBeanClass before being returned, so every section's items
		// come back in that order.
		if (mlist.size() > 0) {
			SortHomeBeanClass sortBean = new SortHomeBeanClass();
			Collections.sort(mlist, sortBean);
		}
		return mlist;
	}
}
