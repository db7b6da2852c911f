/*
 * Endpoint names used by older screens, grouped by feature. Many features have two or three names
 * for one CommonUris address, so changing that CommonUris value moves every alias at once. Not all
 * fields are addresses. One address is built by string concatenation, and BASE_URL is a host. Some
 * constants are counts and code lists. A few public non-final statics (coupon page, socket key,
 * language switch) hold values that other code sets at runtime.
 */
package com.evdavel.android.net;

/**
 * 旧版页面的接口地址：每个名字指向 CommonUris 里同一个接口。
 */
public class ApiConstants {

	// 登录与会员（HttpRequest：arg0 表单、3DES）
	public static final String QUICK_LOGIN_URL = CommonUris.QUICK_LOGIN_FAST_LOGIN;
	/**
	 * LOGIN_URL is a separate address from MEMBER_LOGIN_URL below, which holds a different
	 * CommonUris value.
	 */
	public static final String LOGIN_URL = CommonUris.LOGIN_URI;
	public static final String MEMBER_LOGIN_URL = CommonUris.INIT_DATA_URI; // token, phoneNo, appKeyVer, pushToken: the member data refresh (startInitData), not the password login
	/**
	 * SMS login has its own address; sending the code uses the phone-verification address below.
	 */
	public static final String SMS_LOGIN = CommonUris.LOGIN_MESSAGE;
	/**
	 * SEND_SMS_CODE, SMS_CODE_URL and SEND_SMS_CODE_URL all resolve to VERIFY_PHONE_URI.
	 */
	public static final String SEND_SMS_CODE = CommonUris.VERIFY_PHONE_URI;
	public static final String SMS_CODE_URL = CommonUris.VERIFY_PHONE_URI;
	/**
	 * VERIFY_PHONE uses VERIFY_PHONE_NUMBER_URI, which is not the address used by the SMS-code
	 * names.
	 */
	public static final String VERIFY_PHONE = CommonUris.VERIFY_PHONE_NUMBER_URI;
	public static final String REGISTER_URL = CommonUris.REGISTER_URI;
	public static final String UPDATE_MEMBER_INFO = CommonUris.CHANGE_MEM_INFO_URI;
	public static final String RESET_MEMBER_PASSWORD_API = CommonUris.RESET_MEM_PASSWORD_URI;
	public static final String CHANGE_PASSWORD_URL = CommonUris.CHANGE_MEM_PASSWORD_URI;
	/**
	 * Device list and device removal are two separate endpoints.
	 */
	public static final String DEVICE_LIST = CommonUris.BIND_DEVICE_LIST;
	public static final String DEVICE_REMOVE = CommonUris.REMOVE_BIND_DEVICE;
	public static final String UPLOAD_HEAD_IMAGE_URL = CommonUris.UPLOAD_MEMBER_IMAGE;

	// 卡
	public static final String BIND_CARD = CommonUris.BIND_CARD_URI;
	public static final String CARD_OVERAGE = CommonUris.GET_CARD_OVERAGE_URI;
	/**
	 * CARD_OVERAGE and CARD_OVERAGE_URL are aliases of one address.
	 */
	public static final String CARD_OVERAGE_URL = CommonUris.GET_CARD_OVERAGE_URI;
	public static final String SET_DEFAULT_CARD = CommonUris.SET_DEFAULT_PAY_CARD_URI;
	/**
	 * SET_DEFAULT_CARD and SET_DEFAULT_CARD_URL are aliases.
	 */
	public static final String SET_DEFAULT_CARD_URL = CommonUris.SET_DEFAULT_PAY_CARD_URI;
	public static final String CHANGE_CARD_PASSWORD = CommonUris.CHANGE_CARD_PASSWORD_URI;
	/**
	 * CHANGE_CARD_PASSWORD and CHANGE_PIN_URL are aliases; resetting the PIN uses a separate
	 * address.
	 */
	public static final String CHANGE_PIN_URL = CommonUris.CHANGE_CARD_PASSWORD_URI;
	public static final String RESET_CARD_PIN_API = CommonUris.RESET_CARD_PASSWORD_URI;
	/**
	 * Loss reporting uses the generic card-status-change address; no separate loss endpoint is
	 * defined.
	 */
	public static final String REPORT_CARD_LOSS = CommonUris.CHANGE_CARD_STATUS_URI;
	/**
	 * TRADE_DETAIL_URL is a separate address from TRANS_DETAIL_URI. The transaction names below,
	 * and TXN_DETAIL_API further down, all use TRANS_DETAIL_URI.
	 */
	public static final String TRADE_DETAIL_URL = CommonUris.TRADE_DETAIL_URL;
	public static final String TXN_DETAIL_URL = CommonUris.TRANS_DETAIL_URI;
	public static final String TXN_QUERY_URL = CommonUris.TRANS_DETAIL_URI;
	/**
	 * Same address as NEARBY_STORES in the store section.
	 */
	public static final String MERCHANT_LIST_URL = CommonUris.GET_MERCHANT_URI;

	// 分享与抽奖
	public static final String SHARE_REWARD_URL = CommonUris.MEMBER_SHARE_RESULT;
	public static final String SHARED_AWARDS = CommonUris.MEMBER_SHARE_AWARDS;
	/**
	 * URL_DRAW resolves to the draw-detail address, while URL_DRAW_CHANCE resolves to
	 * MEMBER_LUCKY_DRAW itself.
	 */
	public static final String URL_DRAW = CommonUris.MEMBER_LUCKY_DRAW_DETAIL;
	public static final String URL_DRAW_CHANCE = CommonUris.MEMBER_LUCKY_DRAW;
	public static final String URL_DRAW_HISTORY = CommonUris.MEMBER_LUCKY_DRAW_HISTORY;

	// ApiRequest（签名加密的 data 表单，state "10000" 为成功）
	public static final String MEMBER_INFO_URL = CommonUris.SYNC_MEMBER;
	/**
	 * MEMBER_INFO_URL, MEMBER_SYNC_URL and SYNC_MEMBER_INFO are three names for SYNC_MEMBER.
	 */
	public static final String MEMBER_SYNC_URL = CommonUris.SYNC_MEMBER;
	public static final String SYNC_MEMBER_INFO = CommonUris.SYNC_MEMBER;
	public static final String VERSION_CHECK_URL = CommonUris.UPDATE_VERSION_V31;
	public static final String MESSAGE_COUNT_URL = CommonUris.MESSAGE_UNREAD_TOTAL;
	public static final String ANNOUNCEMENT_LIST = CommonUris.MESSAGE_ANNOUNCEMENT;
	public static final String ANNOUNCEMENT_DETAIL = CommonUris.MESSAGE_ANNOUNCEMENT_DETAIL;
	public static final String SYSTEM_MESSAGE_DETAIL = CommonUris.MESSAGE_NOTICE_DETAIL;
	public static final String MESSAGE_DETAIL = CommonUris.MESSAGEDETAIL;
	/**
	 * The only address assembled in this class. The path is appended to API_URL once, when
	 * ApiConstants is initialised.
	 */
	public static final String STORE_NUM_URL = CommonUris.API_URL + "/attentionStoreNum";
	/**
	 * A host, not an endpoint; it serves as a base for building other addresses.
	 */
	public static final String BASE_URL = CommonUris.SERVER_HOST;
	public static final String MORE_DATA = CommonUris.MORE_GRID;
	public static final String MEMBER_RULES = CommonUris.RULES;
	public static final String RECOMMEND_LIST = CommonUris.REGISTER_RECOMMEND;
	public static final String ABOUT_US = CommonUris.ABOUT_US;
	public static final String ACTIVITY_DETAIL = CommonUris.ACTDETAILS;
	/**
	 * Duplicated as QUESTION_LIST and QUESTION_DETAIL in the "other" group.
	 */
	public static final String QUESTION_LIST_URL = CommonUris.QUESTIONS;
	public static final String QUESTION_DETAIL_URL = CommonUris.QUESTIONS_DETAIL;
	public static final String HOME_DATA_URL = CommonUris.HOMEPAGE_INDEX;
	/** 优惠券页面地址：由会员信息接口下发（coupon_url），未下发时为空 */
	public static String COUPON_URL = "";
	public static final String PRESENT_RIGHT_URL = CommonUris.GIVE_INTEREST_URL;
	public static final String POINT_TRANSFER_URL = CommonUris.INTTRANSFER_URL_HOST_STAMP;
	/**
	 * Same address as STORE_DETAIL_URL below.
	 */
	public static final String STORE_DETAIL = CommonUris.STOREDETAILS;

	// 消息中心（列表；detailUrl 用于删除）：2 通知、4 门店、5 活动、7 消费、8 提醒
	public static final String MESSAGE_LIST_URL_TYPE_2 = CommonUris.MESSAGE_NOTICE;
	/**
	 * Each TYPE_n pair has a list address and a delete address under the DETAIL name. A caller can
	 * pick both by the same type number.
	 */
	public static final String MESSAGE_DETAIL_URL_TYPE_2 = CommonUris.MESSAGE_NOTICE_DELETE;
	public static final String MESSAGE_LIST_URL_TYPE_4 = CommonUris.MESSAGE_STORE;
	public static final String MESSAGE_DETAIL_URL_TYPE_4 = CommonUris.MESSAGE_STORE_DELETE;
	public static final String MESSAGE_LIST_URL_TYPE_5 = CommonUris.MESSAGE_ACTIVITY;
	public static final String MESSAGE_DETAIL_URL_TYPE_5 = CommonUris.MESSAGE_ACTIVITY_DELETE;
	public static final String MESSAGE_LIST_URL_TYPE_7 = CommonUris.MESSAGE_CONSUME;
	public static final String MESSAGE_DETAIL_URL_TYPE_7 = CommonUris.MESSAGE_CONSUME_DELETE;
	public static final String MESSAGE_LIST_URL_TYPE_8 = CommonUris.MESSAGE_INFORM;
	public static final String MESSAGE_DETAIL_URL_TYPE_8 = CommonUris.MESSAGE_INFORM_DELETE;

	// 消息推送开关
	public static final String QUERY_ACCEPT_PUSH = CommonUris.MEMBER_PUSH_STATUS;
	/**
	 * Reading and changing the push switch use separate addresses.
	 */
	public static final String UPDATE_ACCEPT_PUSH = CommonUris.MEMBER_PUSH_STATUS_CHANGE;

	// 支付密码
	public static final String setPayPwUrl = CommonUris.SET_PAY_PWD;
	/**
	 * Setting a first payment password and modifying an existing one are separate endpoints.
	 * Checking the old password before a change has its own address.
	 */
	public static final String changePayPwUrl = CommonUris.MODIFY_PAY_PWD;
	public static final String VERIFY_OLD_PAY_PW_URL = CommonUris.CHECK_PAY_PWD;
	/**
	 * The payment SMS code comes from GET_SMS_CODE_PAY, not from VERIFY_PHONE_URI as the login and
	 * registration code names do.
	 */
	public static final String sendVerifyCodeUrl = CommonUris.GET_SMS_CODE_PAY;

	// 其他
	public static final String CHANGE_PHONE_URL = CommonUris.CHANGE_MEM_PHONE;
	public static final String SEND_SMS_CODE_URL = CommonUris.VERIFY_PHONE_URI;
	public static final String TXN_DETAIL_API = CommonUris.TRANS_DETAIL_URI;
	public static final String QUESTION_LIST = CommonUris.QUESTIONS;
	public static final String QUESTION_DETAIL = CommonUris.QUESTIONS_DETAIL;
	public static final String STORE_DETAIL_URL = CommonUris.STOREDETAILS;
	/**
	 * STORE_ATTENTION and STORE_ATTENTION_URL are aliases.
	 */
	public static final String STORE_ATTENTION = CommonUris.ATTENTIONSTORE;
	public static final String STORE_ATTENTION_URL = CommonUris.ATTENTIONSTORE;

	// 签到（主页信息、签到）
	public static final String SIGN_HOME_INFO = CommonUris.CHECKIN_INIT;
	/**
	 * Check-in uses its own address, apart from the home info load; the reminder setting and award
	 * queries have addresses of their own.
	 */
	public static final String SIGN_CHECKIN = CommonUris.CHECKIN_DO_CHECK;
	public static final String SIGN_REMIND_SET = CommonUris.SIGN_ALERT_URL;
	public static final String SIGN_AWARDS = CommonUris.SIGN_AWARDS_URL;

	// 长连接付款
	public static final String SOCKET_URL = CommonUris.SOCKET_URL;
	/** 会员卡自身付款码所用的券号（积分） */
	public static final String CARD_CODE_ID = CommonUris.COMMON_POINT_BONUSID;
	/** 长连接报文密钥，与 CommonUris 的其他密钥一样由配置下发 */
	public static String DATA_KEY = com.solrito.commons.api.ApiConstants.SOCKET_KEY;
	/** 繁体文案开关（默认简体） */
	public static boolean isTraditional = false;

	// 商品详情、加入购物车
	public static final String PRODUCT_DETAILS = CommonUris.PRODUCTDETAILS;
	public static final String ADD_SHOPCAR = CommonUris.ADDSHOPCAR;
	// 购物车：列表、修改/删除，弹窗里的商品详情
	public static final String SHOPCAR_LIST = CommonUris.SHOPCARINFO;
	public static final String SHOPCAR_UPDATE = CommonUris.EDITSHOPCAR;
	/**
	 * Same address as PRODUCT_DETAILS; the cart dialog and the product page share it.
	 */
	public static final String PRODUCT_DETAIL = CommonUris.PRODUCTDETAILS;
	// 结算：默认地址、地址列表、提交订单、是否关注门店
	public static final String DEFAULT_ADDRESS_URL = CommonUris.DEFAULTADDRESS;
	public static final String ADDRESS_LIST = CommonUris.GET_ADDRESSLIST;
	public static final String SUBMIT_ORDER_URL = CommonUris.SUBMITORDER;
	public static final String IS_ATTENTION_STORE_URL = CommonUris.ISATTENTIONSTORE;
	// 收货地址：保存（新增/编辑），设为默认/删除
	public static final String SAVE_ADDRESS = CommonUris.EDIT_ADDRESS;
	/**
	 * Set-as-default and delete share DEL_ADDRESS, so only the request parameters tell the two
	 * actions apart.
	 */
	public static final String CHANGE_ADDRESS_STATUS = CommonUris.DEL_ADDRESS;
	// 订单：详情、取消、确认收货
	public static final String orderDetailUrl = CommonUris.ORDERDETAILS;
	public static final String cancelOrderUrl = CommonUris.CANCELORDER;
	/**
	 * Confirming receipt of a shop order uses CONFIRMORDER; takeout confirmation uses its own
	 * address below.
	 */
	public static final String completeOrderUrl = CommonUris.CONFIRMORDER;
	// 外卖（快维）：门店、点餐、地址、订单、评价、支付
	public static final String FOLLOWED_STORES_URL = CommonUris.TAKEOUT_STORE_ATTENTION;
	public static final String NEARBY_STORES_URL = CommonUris.TAKEOUT_STORE_NEARBY;
	public static final String TAKEOUT_STORE_SEARCH_URL = CommonUris.TAKEOUT_STORE_FIND;
	public static final String TAKEOUT_STORE_DETAIL_URL = CommonUris.TAKEOUT_GOODS;
	/**
	 * Counting takeout goods uses the order-price address.
	 */
	public static final String TAKEOUT_GOODS_COUNT_URL = CommonUris.TAKEOUT_ORDER_PRICE;
	public static final String TAKEOUT_DEFAULT_ADDRESS = CommonUris.TAKEOUT_DILVER_ADDRESS;
	public static final String TAKEOUT_ADDRESS_ADD_URL = CommonUris.TAKEOUT_DILVER_ADDRESS_ADD;
	public static final String TAKEOUT_ADDRESS_EDIT_URL = CommonUris.TAKEOUT_DILVER_ADDRESS_EDIT;
	public static final String TAKEOUT_DELIVERY_TIMES = CommonUris.TAKEOUT_DELIVER_TIME;
	public static final String TAKEOUT_ORDER_COMMIT = CommonUris.TAKEOUT_ORDER_ADD;
	public static final String TAKEOUT_ORDER_LIST = CommonUris.TAKEOUT_ORDER_LIST;
	public static final String TAKEOUT_ORDER_STATUS = CommonUris.TAKEOUT_ORDER_STATUS;
	public static final String TAKEOUT_ORDER_DETAIL = CommonUris.TAKEOUT_ORDER_DETAIL;
	public static final String TAKEOUT_ORDER_CANCEL = CommonUris.TAKEOUT_ORDER_CANCEL;
	/**
	 * Takeout confirmation maps to the "signed" order address.
	 */
	public static final String TAKEOUT_ORDER_CONFIRM = CommonUris.TAKEOUT_ORDER_SIGNED;
	public static final String EVALUATE_GOODS_URL = CommonUris.TAKEOUT_ORDER_ASSESS;
	public static final String SUBMIT_EVALUATE_URL = CommonUris.TAKEOUT_ORDER_PRAISE;
	/**
	 * The Alipay and WeChat takeout payment names share TAKEOUT_ORDER_PAY, so the payment channel
	 * must be set in the request. A single confirm address checks the result for both.
	 */
	public static final String TAKEOUT_ALIPAY_INFO_URL = CommonUris.TAKEOUT_ORDER_PAY;
	public static final String TAKEOUT_WX_PAY_URL = CommonUris.TAKEOUT_ORDER_PAY;
	public static final String TAKEOUT_PAY_RESULT_URL = CommonUris.TAKEOUT_ORDER_PAY_CONFIRM;

	// 卡：交易明细条数、收支交易码、卡类型查询、尊享会员支付结果
	/** 交易明细一次查询的笔数（也是明细缓存键的一部分） */
	public static final int INQ_TXN_NUM = 20;
	/** 储值交易：收入（充值、退货、积分转储值）与支出（消费、撤销、冲正、转出）的 procCode */
	public static final String INCOME_PROC_CODES = "7646,7707,9757";
	/**
	 * Comma-separated with no spaces. The income and expense lists share no code, so a procCode
	 * matches at most one of them.
	 */
	public static final String EXPENSE_PROC_CODES = "7206,7647,7648,7708,7317";
	/** 积分明细：收入与支出的 txnCode */
	public static final String INCOME_TXN_CODES = "8806,8836,8207,8208,8708";
	/**
	 * As with the procCode lists, the income and expense txnCode lists share no value.
	 */
	public static final String EXPENSE_TXN_CODES = "8206,8527,8707,8807,8808,8837,8838,8847,8857";
	/**
	 * Card-type lookup uses the CHANGE_CARD_TYPE_DETAIL address.
	 */
	public static final String QUERY_CARD_INFO = CommonUris.CHANGE_CARD_TYPE_DETAIL;
	/**
	 * Queries the member payment result after paying through the order from payOrderUrl.
	 */
	public static final String PAY_INFO_URL = CommonUris.APP_CHECK_PAY_RESULT;

	// 会员等级与权益：等级卡片（grade_map）、续费类型、尊享会员下单
	public static final String levelVipUrl = CommonUris.USER_LEVEL_URL;
	/**
	 * Renewal types and the member order each have their own address; the level cards come from
	 * levelVipUrl.
	 */
	public static final String renewTypeUrl = CommonUris.MEMBER_RENEW_INFO;
	public static final String payOrderUrl = CommonUris.APP_GET_PAYINFO;
	/** PHP 接口签名串的前缀：签名码（签名 = SignUtils.sign(前缀 + 时间戳, 盐)） */
	public static final String SIGN_PREFIX = CommonUris.PHP_SIGN_CODE;
	/** 外卖下单所用的签名前缀，与 SIGN_PREFIX 相同 */
	public static final String SIGN_KEY = SIGN_PREFIX;

	// 门店：附近/品牌门店列表、已关注门店列表、附近商户
	public static final String STORE_LIST_URL = CommonUris.STORELIST;
	public static final String ATTENTION_STORE_LIST_URL = CommonUris.GET_ATTENTIONSTORELIST;
	/**
	 * Same address as MERCHANT_LIST_URL in the card section.
	 */
	public static final String NEARBY_STORES = CommonUris.GET_MERCHANT_URI;
	// 品牌详情、门店评价列表、提交评价
	public static final String BRAND_DETAIL_URL = CommonUris.BRANDDETAILS;
	public static final String STORE_COMMENT_LIST = CommonUris.COMMENTLIST;
	/**
	 * The store comment list and the comment submission use separate addresses.
	 */
	public static final String ADD_APPRAISE = CommonUris.ADDCOMMENT;

	// 活动筛选条件（活动类型、币种、积分类型）
	public static final String ACTIVITY_FILTER = CommonUris.FILTER;

	// 品牌商品列表（分页）
	public static final String PRODUCT_LIST_URL = CommonUris.PRODUCTLIST;
	// 订单列表（按状态分页）
	public static final String ORDER_LIST_URL = CommonUris.ORDERLIST;
}
