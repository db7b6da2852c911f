/*
 * Holds one message as plain strings. It covers several kinds: activity, consumption with amounts
 * and points, store follow, exchange and gift-transfer details, plus page jump targets and an
 * optional map of extra key-value pairs. Most fields start as "", but isShowDetail, message_type,
 * store_id, store_name, create_time, redeemPoint and customArray start as null. No method parses,
 * validates or links fields. Every setter overwrites its field with the value given, null
 * included, and every getter returns the field as held.
 */
package com.evdavel.android.shopping.model;

import java.util.Map;

public class MessageItemInfo {
    /**
     * Separate from msg_id: the two are set independently and nothing keeps them equal.
     */
    private String id = "";// 保存到数据库的id
    /**
     * Defaults to null, unlike most string fields here, so it must be null-checked before being
     * compared.
     */
    private String isShowDetail;// 是否显示详情

    public String getIsShowDetail() {
        return isShowDetail;
    }

    public void setIsShowDetail(String isShowDetail) {
        this.isShowDetail = isShowDetail;
    }

    private String msg_id = ""; // 消息id
    private String title = ""; // 标题
    private String content = "";// 消息内容
    /**
     * Held as text rather than a boolean, and no set of allowed values is enforced here.
     */
    private String is_read = ""; // 是否已读
    private String exec_time = ""; // 执行时间
    private String activity_id = ""; // 活动id
    private String img_url = "";// 图片url
    private String txnTime = "";

    private String merchId = ""; // 商户id
    private String merchName = ""; // 商户名

    /**
     * page_id and page_value are set and read separately; nothing here checks that a page_value
     * goes with its page_id.
     */
    private String page_id = "";    // 表示跳转的界面
    private String page_value = "";// 表示id

    private String ad_content = ""; // 广告内容
    /**
     * Starts as null, not "", so a message built without setMessage_type has no type.
     */
    private String message_type;//消息类型

    private String subType = "";//子类型

    /**
     * store_id and store_name start as null while isStorefollow starts as "", so an empty-string
     * check alone does not cover the first two.
     */
    private String store_id;
    private String store_name;
    /**
     * Amounts and point totals are kept as text exactly as set. Nothing parses them, so a value
     * like "12.50" stays a string and callers must convert it.
     */
    private String txnAmt = "";//消费金额
    private String rewardPoint = "";//赠送积分
    private String pointBalance = "";//累计积分
    private String availableBalance = "";//可用积分
    /**
     * Held as text like the other flags; no method here maps it to a yes or no value.
     */
    private String cardProduct = "";//是否会员
    private String isStorefollow = "";

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * Declared after its accessors, which has no effect on behaviour; defaults to "".
     */
    private String cardNo = "";
    /**
     * Defaults to null, unlike txnTime and exec_time, which start as "".
     */
    private String create_time;

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    // 兑换广场消息
    private String pointTime = "";
    private String pCode = "";
    /**
     * The only field in this group that defaults to null; pointTime, pCode and product start as
     * "".
     */
    private String redeemPoint;
    private String product = "";
    // 转赠消息
    private String bonusQty = "";
    private String balance = "";
    private String bonusId = "";
    private String bonusTime = "";

    /**
     * Null until setCustomArray is called. The setter keeps the caller's map itself, so later
     * changes to that map show through getCustomArray.
     */
    private Map<String, String> customArray;

    public String getImg_ad() {
        return img_ad;
    }

    public void setImg_ad(String img_ad) {
        this.img_ad = img_ad;
    }

    /**
     * Separate from img_url; each has its own accessors and defaults to "".
     */
    private String img_ad = "";



    public Map<String, String> getCustomArray() {
        return customArray;
    }

    public void setCustomArray(Map<String, String> customArray) {
        this.customArray = customArray;
    }


    public String getMessage_type() {
        return message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getIsStorefollow() {
        return isStorefollow;
    }

    public void setIsStorefollow(String isStorefollow) {
        this.isStorefollow = isStorefollow;
    }

    public String getPointTime() {
        return pointTime;
    }

    public void setPointTime(String pointTime) {
        this.pointTime = pointTime;
    }

    /**
     * The accessor names use a lowercase p, getpCode and setpCode, to match the field name pCode.
     */
    public String getpCode() {
        return pCode;
    }

    public void setpCode(String pCode) {
        this.pCode = pCode;
    }

    public String getRedeemPoint() {
        return redeemPoint;
    }

    public void setRedeemPoint(String redeemPoint) {
        this.redeemPoint = redeemPoint;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getBonusQty() {
        return bonusQty;
    }

    public void setBonusQty(String bonusQty) {
        this.bonusQty = bonusQty;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBonusId() {
        return bonusId;
    }

    public void setBonusId(String bonusId) {
        this.bonusId = bonusId;
    }

    public String getBonusTime() {
        return bonusTime;
    }

    public void setBonusTime(String bonusTime) {
        this.bonusTime = bonusTime;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIs_read() {
        return is_read;
    }

    /**
     * Accepts any string, including null, replacing the "" default.
     */
    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public String getExec_time() {
        return exec_time;
    }

    public void setExec_time(String exec_time) {
        this.exec_time = exec_time;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getTxnTime() {
        return txnTime;
    }

    public void setTxnTime(String txnTime) {
        this.txnTime = txnTime;
    }

    public String getMerchId() {
        return merchId;
    }

    public void setMerchId(String merchId) {
        this.merchId = merchId;
    }

    public String getMerchName() {
        return merchName;
    }

    public void setMerchName(String merchName) {
        this.merchName = merchName;
    }

    public String getPage_id() {
        return page_id;
    }

    public void setPage_id(String page_id) {
        this.page_id = page_id;
    }

    public String getPage_value() {
        return page_value;
    }

    public void setPage_value(String page_value) {
        this.page_value = page_value;
    }

    public String getAd_content() {
        return ad_content;
    }

    public void setAd_content(String ad_content) {
        this.ad_content = ad_content;
    }


    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getTxnAmt() {
        return txnAmt;
    }

    public void setTxnAmt(String txnAmt) {
        this.txnAmt = txnAmt;
    }

    public String getRewardPoint() {
        return rewardPoint;
    }

    public void setRewardPoint(String rewardPoint) {
        this.rewardPoint = rewardPoint;
    }

    public String getPointBalance() {
        return pointBalance;
    }

    public void setPointBalance(String pointBalance) {
        this.pointBalance = pointBalance;
    }

    public String getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(String availableBalance) {
        this.availableBalance = availableBalance;
    }

    public String getCardProduct() {
        return cardProduct;
    }

    public void setCardProduct(String cardProduct) {
        this.cardProduct = cardProduct;
    }


}
