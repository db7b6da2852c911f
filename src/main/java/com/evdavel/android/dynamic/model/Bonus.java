/*
 * Holds one entry of a card's balance data read from a JSON object, with every value kept as a
 * String. The constructor copies each known key into its field when the key is present.
 * Card.updateOverage builds one Bonus per balanceArea element and reads its id prefix, quantity
 * and end date. For coupon entries it passes the Bonus to the Coupon constructor, which copies the
 * fields across. Getters and setters only read and write fields; nothing is validated or parsed
 * here.
 */
package com.evdavel.android.dynamic.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Bonus {
	
	private String bonusId;
	/**
	 * Starts as the empty string, not null. Card keeps a coupon entry only when brandId is
	 * non-empty, so a JSON object without brandId yields an entry that Card drops.
	 */
	private String brandId = "";
	private String bonusName;
	private String qty;
	private String isCashFlag;
	private String bonusType;
	private String startDate;
	private String endDate;
	private String bonusFullName;
	private String bonusDesc;
	private String bonusImg;
	private String couponType;
	/**
	 * Filled from the JSON key "cSVC", not "svc", and copied into Coupon.cSVC by the Coupon
	 * constructor.
	 */
	private String svc;
	private String merchantName;
	private String couponScope;
	private String couponRule;
	private String isDonate;
	private String goType;
	private String goValue;
	/**
	 * This field and the two image URL fields below default to the empty string, so a missing key
	 * reaches Coupon as "" rather than null.
	 */
	private String brandImage = "";
	private String swardSquareUrl = "";
	private String swardRectUrl = "";

	/**
	 * A null argument returns at once and leaves every field at its default: null, or "" for the
	 * four fields initialised above.
	 */
	public Bonus(JSONObject bonus) {
		if (bonus == null) {
			return;
		}
		// Keys are read in the order below. A JSONException from any getString ends the sequence,
		// so fields after the failing key keep their defaults while the object is still built.
		try {
			if (bonus.has("bonusId")) {
				this.bonusId = bonus.getString("bonusId");
			}
			if (bonus.has("brandId")) {
				this.brandId = bonus.getString("brandId");
			}
			if (bonus.has("bonusName")) {
				this.bonusName = bonus.getString("bonusName");
			}
			// Kept as the raw string. Card parses it with Float.parseFloat for balance entries, so
			// a non-numeric value fails there, not here.
			if (bonus.has("qty")) {
				this.qty = bonus.getString("qty");
			}
			if (bonus.has("isCashFlag")) {
				this.isCashFlag = bonus.getString("isCashFlag");
			}
			if (bonus.has("bonusType")) {
				this.bonusType = bonus.getString("bonusType");
			}
			if (bonus.has("startDate")) {
				this.startDate = bonus.getString("startDate");
			}
			if (bonus.has("endDate")) {
				this.endDate = bonus.getString("endDate");
			}
			if (bonus.has("bonusFullName")) {
				this.bonusFullName = bonus.getString("bonusFullName");
			}
			if (bonus.has("bonusDesc")) {
				this.bonusDesc = bonus.getString("bonusDesc");
			}
			if (bonus.has("bonusImg")) {
				this.bonusImg = bonus.getString("bonusImg");
			}
			if (bonus.has("couponType")) {
				this.couponType = bonus.getString("couponType");
			}
			if (bonus.has("cSVC")) {
				this.svc = bonus.getString("cSVC");
			}
			if (bonus.has("brandImage")) {
				this.brandImage = bonus.getString("brandImage");
			}
			if (bonus.has("merchantName")) {
				this.merchantName = bonus.getString("merchantName");
			}
			if (bonus.has("couponScope")) {
				this.couponScope = bonus.getString("couponScope");
			}
			if (bonus.has("couponRule")) {
				this.couponRule = bonus.getString("couponRule");
			}
			if (bonus.has("isDonate")) {
				this.isDonate = bonus.getString("isDonate");
			}
			if (bonus.has("goType")) {
				this.goType = bonus.getString("goType");
			}
			if (bonus.has("goValue")) {
				this.goValue = bonus.getString("goValue");
			}
			if (bonus.has("swardSquareUrl")) {
				this.swardSquareUrl = bonus.getString("swardSquareUrl");
			}
			if (bonus.has("swardRectUrl")) {
				this.swardRectUrl = bonus.getString("swardRectUrl");
			}
		} catch (JSONException e) {
			// The exception is printed and not rethrown, so a caller cannot tell a partly read
			// entry from a complete one.
			e.printStackTrace();
		}
	}

	public String getSvc() {
		return svc;
	}

	public void setSvc(String svc) {
		this.svc = svc;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getCouponType() {
		return couponType;
	}

	public void setCouponType(String couponType) {
		this.couponType = couponType;
	}

	public String getBonusFullName() {
		return bonusFullName;
	}

	public void setBonusFullName(String bonusFullName) {
		this.bonusFullName = bonusFullName;
	}

	public String getBonusDesc() {
		return bonusDesc;
	}

	public void setBonusDesc(String bonusDesc) {
		this.bonusDesc = bonusDesc;
	}

	public String getBonusId() {
		return bonusId;
	}

	public void setBonusId(String bonusId) {
		this.bonusId = bonusId;
	}

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public String getBonusName() {
		return bonusName;
	}

	public void setBonusName(String bonusName) {
		this.bonusName = bonusName;
	}

	public String getQty() {
		return qty;
	}

	public void setQty(String qty) {
		this.qty = qty;
	}

	public String getIsCashFlag() {
		return isCashFlag;
	}

	public void setIsCashFlag(String isCashFlag) {
		this.isCashFlag = isCashFlag;
	}

	public String getBonusType() {
		return bonusType;
	}

	public void setBonusType(String bonusType) {
		this.bonusType = bonusType;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getBonusImg() {
		return bonusImg;
	}

	public void setBonusImg(String bonusImg) {
		this.bonusImg = bonusImg;
	}

	public String getCouponScope() {
		return couponScope;
	}

	public void setCouponScope(String couponScope) {
		this.couponScope = couponScope;
	}

	public String getCouponRule() {
		return couponRule;
	}

	public void setCouponRule(String couponRule) {
		this.couponRule = couponRule;
	}

	public String getIsDonate() {
		return isDonate;
	}

	public void setIsDonate(String isDonate) {
		this.isDonate = isDonate;
	}

	public String getGoType() {
		return goType;
	}

	public void setGoType(String goType) {
		this.goType = goType;
	}

	public String getGoValue() {
		return goValue;
	}

	public void setGoValue(String goValue) {
		this.goValue = goValue;
	}

	public String getBrandImage() {
		return brandImage;
	}

	public void setBrandImage(String brandImage) {
		this.brandImage = brandImage;
	}

	public String getSwardSquareUrl() {
		return swardSquareUrl;
	}

	public void setSwardSquareUrl(String swardSquareUrl) {
		this.swardSquareUrl = swardSquareUrl;
	}

	public String getSwardRectUrl() {
		return swardRectUrl;
	}

	public void setSwardRectUrl(String swardRectUrl) {
		this.swardRectUrl = swardRectUrl;
	}
	
}
