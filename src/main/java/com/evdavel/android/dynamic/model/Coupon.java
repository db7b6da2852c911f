/*
 * Holds one coupon for display, with every value kept as a String except two Boolean flags.
 * Card.updateOverage creates instances through the Bonus constructor, which copies the matching
 * Bonus fields. Card.getUsedCouponFromLog uses the empty constructor and setters, filling only id,
 * name, dates, quantity, image and useDate. Instances sit in Card's lists, and Card is
 * Serializable, so every field here must stay serializable for a Card to be serialized.
 */
package com.evdavel.android.dynamic.model;

import java.io.Serializable;

public class Coupon implements Serializable{
    private String bonusId;// 小桔券ID
    private String name;// 小桔券名称
    private String brandImage = "";// 商户图标
    /**
     * Defaults to "" as in Bonus. The Bonus constructor overwrites it with the Bonus value, which
     * is itself "" when the JSON had no brandId.
     */
    private String brandId = "";// 品牌Id
    private String swardSquareUrl = "";// 优惠券方形图url
    private String swardRectUrl = "";// 优惠券长方形图url
    private String startDate;// 使用开始时间
    private String endDate;// 使用结束时间
    /**
     * For coupons from Card.updateOverage this is the raw JSON string. Neither this class nor the
     * coupon branch of updateOverage parses it.
     */
    private String qty;// 券数量/面额
    /**
     * Among the callers shown, only Card.getUsedCouponFromLog sets this, to the transaction date;
     * it stays null for coupons built from a Bonus.
     */
    private String useDate;// 优惠券抵扣使用日期
    private String bonusFullName;//全称名
    private String bonusDesc;//描述
    private String bonusImg;//券图片url
    private String couponType;// 优惠券类型
    /**
     * A boxed Boolean starting at false. Only the setter changes it, so the getter returns false
     * unless a caller sets a value, and null if a caller passes null.
     */
    private Boolean inSevenExpiredFlag = false;// 7天内过期优惠券标志
    private Boolean inThirtyExpiredFlag = false;// 30天内过期优惠券
    /**
     * Filled from Bonus.getSvc, which reads the JSON key "cSVC". It is separate from cardSvc,
     * which only its setter fills.
     */
    private String cSVC;// 兑换码
    private String merchantName;// 发卡公司
    private String couponScope;//适用门店范围
    private String couponRule;//使用条件
    private String isDonate;//是否可以赠送
    /**
     * Not copied from Bonus; only setCardNo fills it.
     */
    private String cardNo;// 卡号
    private String goType;// 挂接类型
    private String goValue;// 挂接的值
    private String cardSvc;
    
    /**
     * Leaves every field without an initialiser null. Transaction-log coupons are built this way
     * and then filled one field at a time.
     */
    public Coupon(){
    }
    
    /**
     * Needs a non-null Bonus. brandId, brandImage and the two sward URLs arrive as "" when the
     * JSON lacked them, while the other copied fields arrive as null. useDate, cardNo, cardSvc,
     * remQty and the two flags are left at their initial values.
     */
    public Coupon(Bonus bonus) {
      this.brandId = bonus.getBrandId();
      this.bonusId = bonus.getBonusId();
      this.name = bonus.getBonusName();
      this.startDate = bonus.getStartDate();
      this.endDate = bonus.getEndDate();
      this.qty = bonus.getQty();
      this.bonusFullName = bonus.getBonusFullName();
      this.bonusDesc = bonus.getBonusDesc();
      this.bonusImg = bonus.getBonusImg();
      this.couponType = bonus.getCouponType();
      this.cSVC = bonus.getSvc();
      this.merchantName = bonus.getMerchantName();
      this.couponScope = bonus.getCouponScope();
      this.couponRule = bonus.getCouponRule();
      this.isDonate = bonus.getIsDonate();
      this.goType = bonus.getGoType();
      this.goValue = bonus.getGoValue();
      this.brandImage = bonus.getBrandImage();
      this.swardRectUrl = bonus.getSwardRectUrl();
      this.swardSquareUrl = bonus.getSwardSquareUrl();
    }
    
    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public Boolean getInSevenExpiredFlag() {
        return inSevenExpiredFlag;
    }

    public void setInSevenExpiredFlag(Boolean inSevenExpiredFlag) {
        this.inSevenExpiredFlag = inSevenExpiredFlag;
    }

    public Boolean getInThirtyExpiredFlag() {
        return inThirtyExpiredFlag;
    }

    public void setInThirtyExpiredFlag(Boolean inThirtyExpiredFlag) {
        this.inThirtyExpiredFlag = inThirtyExpiredFlag;
    }

    public String getcSVC() {
        return cSVC;
    }

    public void setcSVC(String cSVC) {
        this.cSVC = cSVC;
    }

    public String getCardSvc() {
        return cardSvc;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardSvc(String cardSvc) {
        this.cardSvc = cardSvc;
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

    public String getUseDate() {
        return useDate;
    }

    public void setUseDate(String useDate) {
        this.useDate = useDate;
    }

    public String getBonusId() {
        return bonusId;
    }

    public void setBonusId(String bonusId) {
        this.bonusId = bonusId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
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
    

    /**
     * Remaining uses of a Q1 coupon; no source fills it yet, so it reads "".
     */
    private String remQty = "";

    public String getRemQty() {
        return remQty;
    }
}
