/*
 * Holds the app's shared network settings as static fields: base hosts, endpoint URLs, response
 * and process codes, input length limits, screen result codes and device details. The base hosts
 * come from ApiConstants and are kept in non-final statics. Endpoint URLs are built by string
 * concatenation from those bases when the class is first initialized, so each URL keeps the base
 * value it saw at that moment. Most endpoints hang off one of six bases: SERVICE_URI, APP_API,
 * APP_NEW_MESSAGE, API_URL, HOME_API_URL or TAKEOUT_URL. There are no methods; callers read the
 * fields directly.
 */
package com.evdavel.android.net;

import android.os.Build;

import com.solrito.commons.api.ApiConstants;

/**
 * Static initializers run top to bottom when the class is first used. A base named by its simple
 * name before its own declaration is rejected as an illegal forward reference, so each base must
 * stay above the fields that concatenate it.
 */
public class CommonUris {

    /************动态码URI**************/
    public static String DYN_CODE_MEMBER = "";

    //连接超时时间
    public static final int HTTP_CONNECT_TIMEOUT = 15 * 1000;

    /**
     * Other code can reassign this field because it is not final. However, SERVICE_URI and every
     * endpoint built on it copy its value once, at class initialization, so a later assignment
     * changes none of them.
     */
    public static String SERVER_HOST = ApiConstants.HOST;
    /**
     * This is a compile-time constant. Other classes get the literal inlined, so changing it means
     * recompiling those classes too.
     */
    public static final String PLATFORM = "android-app";
    /**
     * The paths joined to API_URL further down each begin with their own slash, as in
     * "/orderList", so no separator is added here.
     */
    public static String API_URL = ApiConstants.HOST;
    /**
     * IMAGE_URL starts from the same ApiConstants value. The paths appended to this base below
     * have no leading slash, so any separator between host and path has to come from the base
     * itself.
     */
    public static String APP_NEW_MESSAGE = ApiConstants.BASE_URL;
    /**
     * No field in this class is built from IMAGE_URL, so reassigning it affects only code that
     * reads it directly.
     */
    public static String IMAGE_URL = ApiConstants.BASE_URL;

    public static String GUAISHOU_PARTNERCODE = "";
    public static String GUAISHOU_AES_SECRETKEY = "";
    /**
     * The key fields from here to ser_publicKey are non-final and feed no other field in this
     * class. KEY_PUBLIC and KEY_PUBLIC_SHARE start from the same ApiConstants value.
     */
    public static String KEY_PRIVATE = "";
    public static String KEY_PUBLIC = ApiConstants.RSA_PUBLIC_KEY;
    public static String KEY_PUBLIC_SHARE = ApiConstants.RSA_PUBLIC_KEY;
    public static String app_privateKey = "";
    public static String ser_publicKey = "";

    /**
     * This is a separate field from SERVER_HOST, although both start at ApiConstants.HOST. The
     * four /app/ URLs near the end copy its value when the class initializes.
     */
    public static String HOME_API_URL = ApiConstants.HOST;
    /**
     * This is the base for the checkin, homepage, more, adder and zebra endpoints below. Most of
     * those paths begin without a slash, so the joined URL takes its separator from this value.
     */
    public static String APP_API = ApiConstants.BASE_URL;
    public static String APP_NEXT = "";

    /**
     * Only ELECTONIC_HOST_STAMP derives from this field, and that copy is final, so reassigning
     * this host later leaves the stamp URL as it was.
     */
    public static String ELECTONIC_HOST = ApiConstants.HOST;

    /**
     * These shopping page fields are non-final, and no field in this class is built from them.
     */
    public static String BRAND_INTEGRATION_ZHX_SHOPPING = "";
    public static String HOME_JXDJ_BRAND_SHOPPING = "";

    public static String HOME_ZHX_SHOPPING = "";
    public static String HOME_ZHX_BRAND_SHOPPING = "";
    public static String MY_ORDER_ZHX_SHOPPING = "";
    public static String MY_ORDER_JX_SHOPPING = "";
    //让利
    public static String GIVE_INTEREST = ApiConstants.HOST;
    /**
     * This is the base of the TAKEOUT_ endpoints near the end. They append paths such as
     * "store/nearest" with no leading slash.
     */
    public static String TAKEOUT_URL = ApiConstants.BASE_URL;
    /**
     * INTTRANSFER_URL_HOST_STAMP is computed from this field once. Changing the host afterwards
     * therefore needs the stamp reassigned as well.
     */
    public static String INTTRANSFER_URL_HOST = ApiConstants.HOST;

    public static String SOCKET_URL = ApiConstants.SOCKET_URL;
    public static String SA_SERVER_URL = "";
    /**
     * This value is read once to build PAY_SOCKET_URL near the end of the class.
     */
    public static String SOCKET_PAY_FAIL_URL = ApiConstants.BASE_URL;
    public static String DSID = "0";
    public static String serverMode = "00";
    public static String SCRATCH_CARD = "";
    public static String FAMILY_GAME_URL = "";
    public static String PHP_SIGN_CODE = ApiConstants.SIGN_CODE;
    public static String CUSTOMER_SERVICE_URL = "";
    /**
     * Both SHOP_MAIL_ URLs below are final and copy this value at class initialization, so they do
     * not move if it is reassigned later.
     */
    public static String SHOP_MAIL_HOME = ApiConstants.HOST;

    /**
     * The appended path carries its own leading slash. The result is the host value as declared
     * just above, followed directly by "/mobileext/member/toSelf.htm".
     */
    public static String INTTRANSFER_URL_HOST_STAMP = INTTRANSFER_URL_HOST + "/mobileext/member/toSelf.htm";
    /**
     * Both give-interest URLs share the GIVE_INTEREST base and differ only in the page name. They
     * stay non-final, so either can be reassigned without touching the other.
     */
    public static String GIVE_INTEREST_URL = GIVE_INTEREST + "/mobileext/member/giveSelect.htm";
    public static String GIVE_INTEREST_COUPON_URL = GIVE_INTEREST + "/mobileext/member/donationGive.htm";
    /**
     * The value ends in "?", so any text appended to it lands in the query string. Appending
     * another "?" would put that character inside the first parameter.
     */
    public static final String ELECTONIC_HOST_STAMP = ELECTONIC_HOST + "/verification/verificationByWeixinNum.do?";
    public static final String SHOP_MAIL_URL = SHOP_MAIL_HOME + "/appToIndex.do";
    public static final String SHOP_MAIL_ADDRESS_URL = SHOP_MAIL_HOME + "/toAppAddressManage.do";

    // 是否国际化
    public static boolean ISINTERNATIONALIZATION = false;
    public static int TOTAL_TRACE_COUNT = 30;
    public static int SERVICE_DATA_CATCH_TIME = 20000;

    /**
     * This is a compile-time boolean constant, so branches on it in other classes are fixed when
     * those classes are compiled. Flipping it means rebuilding them.
     */
    public static final boolean USE_HTTP_POST = true;
    public static final int URLEnv = 2;

    /**
     * Screen result codes are not unique across the groups that follow. For example, 5 is used by
     * GAME_SUCCESS_FINISH, BIND_CARD_SUCCESS and VERSIONUPDATE, and 1 by LOGIN_SUCCESS_FINISH,
     * BARCODE_SUCCESS_FINISH and ABOUTUS. One switch therefore cannot carry two same-valued
     * constants, because duplicate case labels do not compile.
     */
    public static final int REGISTER_SUCCESS_FINISH = 0;
    public static final int LOGIN_SUCCESS_FINISH = 1;
    public static final int LOGIN_FAIL_FINISH = 4;
    public static final int GAME_SUCCESS_FINISH = 5;
    public static final int GET_ELECTRONICCARD_SUCCESS_FINISH = 10;

    /**
     * This second set of codes reuses small numbers from the set above. For example,
     * CHANGE_MEM_PASSWORD_SUCCESS and NEWANNOUNCEMENT are both 2, CHANGE_PHONE_SUCCESS and
     * ONLINEQUESTION are both 6, and REPORT_LOSS_SUCCESS and RE_LOCATION are both 7.
     */
    public static final int BIND_CARD_SUCCESS = 5;
    public static final int CHANGE_MEM_PASSWORD_SUCCESS = 2;
    public static final int CHANGE_PHONE_SUCCESS = 6;
    public static final int BARCODE_SUCCESS_FINISH = 1;
    /**
     * At 1008, this lies far outside the 0 to 10 range used by the neighbouring result codes, so
     * it cannot collide with any of them.
     */
    public static final int DISCODE_SUCCESS_FINISH = 1008;
    public static final int MY_CARDLIST_FINISH = 9;
    public static final int SET_PERSONINFO_SUCCESS_FINISH = 8;
    public static final int REPORT_LOSS_SUCCESS = 7;
    /**
     * VERSIONUPDATE through RE_LOCATION use the values 1 to 7, each exactly once within that
     * group, so a switch over only these seven compiles.
     */
    public static final int VERSIONUPDATE = 5;
    public static final int NEWANNOUNCEMENT = 2;
    public static final int ABOUTUS = 1;
    public static final int COMMONQUESTION = 3;
    public static final int PROTOCOL = 4;
    public static final int ONLINEQUESTION = 6;
    public static final int RE_LOCATION = 7;
    public static final int IMAGE_MAX_COUNT = 500;
    public static final int GALLERY_UPDATE_DELAY = 6000;
    public static final int BACK_PAGE_MARGIN_RIGHT = 90;
    /**
     * This is a float factor. Applied to a 1000-pixel length it gives about 631.4, so an int size
     * needs rounding or truncation.
     */
    public static final float CARD_IMAGE_SCALE = 0.63141024F;
    /**
     * The value 0.74375 is stored as the nearest float, not exactly. For example, 800 × 0.74375 =
     * 595 in decimal; the float product may differ in the last bits before any rounding.
     */
    public static final float COUPON_IMAGE_SCALE = 0.74375F;
    public static final int CARD_LENGTH_LIMIT = 19;
    public static final int NICKNAME_HIGHER_LIMIT = 20;
    /**
     * Together with NICKNAME_HIGHER_LIMIT, this gives the nickname length range of 2 up to 20.
     */
    public static final int NICKNAME_LOWER_LIMIT = 2;
    public static final int CARD_PASSWORD_LENGTH_LIMIT = 6;
    /**
     * PASSWORD_LOWER_LIMIT and this field give a password range of 6 to 20.
     * CARD_PASSWORD_LENGTH_LIMIT holds its own separate value of 6.
     */
    public static final int PASSWORD_UPPER_LIMIT = 20;
    public static final int PASSWORD_LOWER_LIMIT = 6;
    /**
     * This differs from SMSCODE_LENGTH_LIMIT (6), so a length check written for one of these code
     * inputs rejects valid input for the other.
     */
    public static final int AUTHCODE_LENGTH_LIMIT = 4;
    //邮箱
    public static final int ADDR_LENGTH_LIMIT = 5;
    public static final int QQ_LENGTH_LIMIT = 5;
    public static final int ID_LENGTH_LIMIT = 8;
    /**
     * These game and chat URL fields are non-final, and no other field in this class is built from
     * them.
     */
    public static String GAME_START_URL = "";
    public static String GAME_END_URL = "";
    public static String ONLINE_CHAR = "";
    public static final int SMSCODE_LENGTH_LIMIT = 6;

    /**
     * resCode 规范
     **/
    public static final String RESPONSE_CODE_SUCCESS = "00";
    /**
     * Response codes are short strings, so compare them with equals: == on Strings tests identity
     * and can fail for codes parsed out of a reply. No two codes in this block share a value, so a
     * switch over them compiles.
     */
    public static final String RESPONSE_CODE_NO_LOGIN = "T7";
    public static final String RESPONSE_CODE_MESSAGE_LOGIN = "J9";
    public static final String RESPONSE_CODE_NO_INFO = "26";
    public static final String RESPONSE_CODE_ERROR_INFO = "27";
    public static final String RESPONSE_CODE_INFO_NOT_EXIST = "28";
    public static final String RESPONSE_CODE_SYSTEM_ERROR = "A0";
    public static final String RESPONSE_CODE_IMAGE_CODE_ERROR = "T3";
    public static final String RESPONSE_CODE_PHONENO_REGISTED = "R1";
    public static final String RESPONSE_CODE_PHONENO_REGISTED_BINDED = "R5";
    public static final String RESPONSE_CODE_EMAIL_REGISTED = "R2";
    public static final String RESPONSE_CODE_SEND_SMS_WAIT = "R9";
    public static final String RESPONSE_CODE_HAS_REGIST = "25";
    public static final String RESPONSE_CODE_PHONENO_ERROR = "T9";
    public static final String RESPONSE_CODE_CUSTID_REPEAT = "29";//绑定数据库验证时自定义ID重复
    public static final String RESPONSE_CODE_NOT_REGIST = "20";
    public static final String RESPONSE_CODE_PASSWORD_ERROR = "T2";//密码错误
    public static final String RESPONSE_CODE_OLD_SMS_ERROR = "T0";
    public static final String RESPONSE_CODE_SMS_ERROR = "T1";
    public static final String RESPONSE_CODE_WRONG_PHONE = "J3";
    public static final String RESPONSE_CODE_CHK_ERROR = "T5";
    public static final String RESPONSE_CODE_TOKEN_EXPIRE = "J8";
    /**
     * This belongs to the same response-code block even though it lacks the RESPONSE_CODE_ prefix,
     * so it takes part in the same string comparisons.
     */
    public static final String MEMBER_LOGIN_COUNT_LIMIT = "J2";
    public static final String RESPONSE_CODE_TOKEN_ERROR = "T6";
    public static final String RESPONSE_PASSWORD_ERRORS = "G0";//密码次数再试的code
    public static final String RESPONSE_CODE_PIN_ERROR = "21";//PIN验证错误
    public static final String RESPONSE_CODE_NO_MEMBER = "T4";
    public static final String RESPONSE_CODE_EMAIL_ERROR = "T8";
    public static final String RESPONSE_CODE_CHANGING_STATUS = "30";
    public static final String RESPONSE_CODE_LACK_UNPACK = "B8";
    public static final String RESPONSE_CODE_NO_TRACE = "D3";
    public static final String RESPONSE_CODE_NO_COMPANY = "C2";
    public static final String RESPONSE_CODE_NO_SHOP = "C3";
    public static final String RESPONSE_CODE_NO_TEMINAL = "C4";
    public static final String RESPONSE_CODE_CARD_EXPIRED = "C1";
    public static final String RESPONSE_CODE_SQL_FAIL = "A1";
    public static final String RESPONSE_CODE_CARD_ILLEGAL = "C0";
    /**
     * Like CARD_NUM_NOT_MINE and CARD_NUM_NO_HERE below, this field sits in the response-code
     * block under a name without the RESPONSE_CODE_ prefix.
     */
    public static final String RESPONSE_NEED_FILL_INFO = "S7";
    public static final String RESPONSE_CODE_CARD_INVALID = "35";
    public static final String RESPONSE_CODE_BINDED_THIS_CARD = "S2";
    public static final String CARD_NUM_NOT_MINE = "S3";
    public static final String CARD_NUM_NO_HERE = "J1";

    /**
     * 需要拼接版本号
     **/
    public static final String GUIDE_VERSION = "ver603";
    /**
     * This flag is the string "1", not an int, so it must be compared as text.
     */
    public static final String IS_SIGN = "1";

    /**
     * php 接口 code 是否被注册过了
     **/
    public static final String PHP_TOKEN_NOT_NULL = "12005";

    /**
     * Each NKB constant holds exactly its own name as text; for example, NKB001 is "NKB001".
     * Renaming a constant therefore does not change the value that is sent or compared.
     */
    public static final String NKB001 = "NKB001";
    public static final String NKB002 = "NKB002";
    public static final String NKB003 = "NKB003";
    public static final String NKB004 = "NKB004";
    public static final String NKB005 = "NKB005";
    public static final String NKB006 = "NKB006";
    public static final String NKB007 = "NKB007";
    public static final String NKB008 = "NKB008";
    public static final String NKB009 = "NKB009";
    public static final String NKB010 = "NKB010";
    public static final String NKB011 = "NKB011";
    public static final String NKB012 = "NKB012";
    public static final String NKB013 = "NKB013";
    public static final String NKB016 = "NKB016";
    public static final String NKB017 = "NKB017";
    public static final String NKB018 = "NKB018";
    public static final String NKB019 = "NKB019";
    public static final String NKB020 = "NKB020";
    public static final String NKB021 = "NKB021";
    public static final String NKB022 = "NKB022";
    public static final String NKB023 = "NKB023";
    public static final String NKB024 = "NKB024";
    public static final String NKB025 = "NKB025";
    public static final String NKB026 = "NKB026";
    public static final String NKB027 = "NKB027";
    public static final String NKB028 = "NKB028";
    public static final String NKB029 = "NKB029";
    public static final String NKB030 = "NKB030";
    public static final String NKB031 = "NKB031";
    public static final String NKB032 = "NKB032";
    public static final String NKB033 = "NKB033";
    public static final String NKB034 = "NKB034";
    public static final String NKB035 = "NKB035";
    public static final String NKB036 = "NKB036";
    public static final String NKB037 = "NKB037";
    public static final String NKB038 = "NKB038";
    public static final String NKB039 = "NKB039";
    public static final String NKB040 = "NKB040";
    public static final String NKB041 = "NKB041";
    public static final String NKB042 = "NKB042";
    public static final String NKB043 = "NKB043";
    public static final String NKB044 = "NKB044";
    public static final String NKB045 = "NKB045";
    public static final String NKB046 = "NKB046";
    public static final String NKB047 = "NKB047";
    public static final String NKB048 = "NKB048";
    public static final String NKB049 = "NKB049";
    public static final String NKB050 = "NKB050";
    public static final String NKB051 = "NKB051";

    public static final String TERMID = "70000070";
    /**
     * 商户号
     **/
    public static final String MERCHID = "893905640000001";

    /**
     * Process codes are four-digit strings. PROCESS_CODE_MOVE_POINT (9737) and
     * PROCESS_CODE_POINT_TO_OVERAGE (9757) also appear in pointDefaultCodeList below.
     */
    public static final String PROCESS_CODE_CARD_OVERAGE = "7567";
    public static final String PROCESS_CODE_CHANGE_CARD_STATUS = "9797";
    public static final String PROCESS_CODE_CHANGE_MEMINFO = "9777";
    public static final String PROCESS_CODE_CHANGE_PASSWORD = "9787";
    public static final String PROCESS_CODE_MOVE_POINT = "9737";
    public static final String PROCESS_CODE_PIN_VERIFY = "9527";
    public static final String PROCESS_CODE_POINT_TO_OVERAGE = "9757";
    public static final String PROCESS_CODE_REGIST_MEM = "9767";
    public static final String PROCESS_CODE_TRADE_INFO = "9517";

    /**
     * The two support flags differ only by a leading N, so a contains or endsWith test on "SVC"
     * matches both. Use equals to tell them apart.
     */
    public static final String SUPPORT_NVC = "NSVC";
    public static final String SUPPORT_VC = "SVC";

    /**
     * 活动升级码 分类
     **/
    public static final String BONUS_ID_OVERAGE = "3100000999";
    /**
     * The three bonus IDs have the same ten-character shape and differ only in their second digit,
     * so comparisons must use the whole string.
     */
    public static final String BONUS_ID_GIFT_OVERAGE = "3200000999";
    public static final String BONUS_ID_INTEGRATION = "3300000999";

    /**
     * This is one comma-separated string with no spaces; split(",") gives items such as "8807" and
     * "8208". A membership test needs whole items, because a substring test on the full string
     * would also match fragments such as "880".
     */
    public static String pointAddTxnCodeList = "8807,8208,8206,8597,8837,8707,8817,8857,9747,7807,7687,7218,7216,7208,7206,7648,7646,7117,7707,8847,7706,7307,9837,7867";
    /**
     * This list is non-final like the add list, so it can be replaced at run time. As written, no
     * code appears in both the add list and this delete list.
     */
    public static String pointDelTxnCodeList = "8808,8806,8836,8207,8838,8598,8596,8708,8257,8527,8557,7118,7116,7708,7647,7207,7217,7688,7686";
    /**
     * This list uses the same comma-separated format. Its 9737 and 9757 match
     * PROCESS_CODE_MOVE_POINT and PROCESS_CODE_POINT_TO_OVERAGE, and none of its codes appears in
     * the add or delete list.
     */
    public static String pointDefaultCodeList = "9737,7317,9817,9827,9757";

    /**
     * COMMU UIRS
     **/
    public static final String STATUS_COMPLETED = "Completed";
    /**
     * The status strings are mixed case and equals is case sensitive, so "activated" would not
     * match STATUS_ACTIVATED.
     */
    public static final String STATUS_PREACTIVATED = "PreActivated";
    public static final String STATUS_ACTIVATED = "Activated";
    public static final String STATUS_REGISTERED = "Registered";
    /**
     * This is joined to APP_API, like the checkin and homepage endpoints further down, not to
     * SERVICE_URI.
     */
    public static final String TRANSACTION_CODE = APP_API + "transaction/code";

    /**
     * This second-level base is SERVER_HOST plus a services path that ends in a slash. Each
     * endpoint below that appends to it uses a path without a leading slash, as in SERVICE_URI +
     * "member/login".
     */
    public static final String SERVICE_URI = SERVER_HOST + "/APPWebService/services/";
    public static final String REGISTER_URI = SERVICE_URI + "registers/appRegist";
    public static final String IMAGE_CODE_URI = SERVICE_URI + "registers/getImageCode";
    public static final String JUDGE_CARD_STATUS = SERVICE_URI + "registers/judgeCardStatus";
    public static final String VERIFY_PHONE_URI = SERVICE_URI + "registers/sendSMSCode";
    public static final String BIND_CARD_URI = SERVICE_URI + "registers/appBindCard";
    public static final String TRANS_DETAIL_URI = SERVICE_URI + "member/appGetTradeInfo";
    public static final String CHANGE_MEM_INFO_URI = SERVICE_URI + "member/changeMemInfo";
    public static final String CHANGE_MEM_PHONE = SERVICE_URI + "member/changePhoneNo";
    public static final String LOGIN_URI = SERVICE_URI + "member/login";
    public static final String LOGIN_MESSAGE = SERVICE_URI + "member/smsLogin";
    public static final String INIT_DATA_URI = SERVICE_URI + "member/initAllData";
    public static final String MEMBER_RENEW_INFO = SERVICE_URI + "member/getMemberRenewInfo";
    public static final String ALLOW_OFFLINE_PAY_URI = SERVICE_URI + "member/authorizeOffLinePay";
    public static final String SET_DEFAULT_PAY_CARD_URI = SERVICE_URI + "member/setDefaultPayCard";
    public static final String CHANGE_MEM_PASSWORD_URI = SERVICE_URI + "member/changeMemPassword";
    public static final String RESET_MEM_PASSWORD_URI = SERVICE_URI + "member/resetMemPassword";
    public static final String CHANGE_CARD_PASSWORD_URI = SERVICE_URI + "member/appChangeCardPassword";
    public static final String RESET_CARD_PASSWORD_URI = SERVICE_URI + "member/appResetCardPassword";
    public static final String CHANGE_CARD_STATUS_URI = SERVICE_URI + "member/appChangeCardStatus";
    public static final String CHANGE_CARD_TYPE_DETAIL = SERVICE_URI + "member/judgeCardType";
    public static final String GET_GLOBAL_CONFIG_URI = SERVICE_URI + "member/getGlobalConfig";
    public static final String GET_CARD_OVERAGE_URI = SERVICE_URI + "member/appGetOverage";
    public static final String VERIFY_PHONE_NUMBER_URI = SERVICE_URI + "member/appVerifyPhoneNew";
    public static final String MEMBER_SHARE_RESULT = SERVICE_URI + "member/memberShare";
    public static final String MEMBER_SHARE_AWARDS = SERVICE_URI + "member/memberShareReward";
    public static final String MEMBER_LUCKY_DRAW = SERVICE_URI + "member/scratchDrawChance";
    public static final String MEMBER_LUCKY_DRAW_DETAIL = SERVICE_URI + "member/scratchCardLottery";
    public static final String MEMBER_LUCKY_DRAW_HISTORY = SERVICE_URI + "member/memberLuckyUsedDeatil";
    public static final String GET_MERCHANT_URI = SERVICE_URI + "merchant/getMerchants";
    public static final String STATISTICS_URI = SERVICE_URI + "statistics/statAppOperateInfo";
    public static final String MEMBER_EXIT_APP_URI = SERVICE_URI + "statistics/statSigleOperate";
    public static final String BARCODES_SEARCH_URL = SERVICE_URI + "barcode/searchBarcodes";
    public static final String BARCODES_SEARCH_DETAIL_URL = SERVICE_URI + "barcode/searchBarcodeDetail";
    public static final String BARCODES_USE_URL = SERVICE_URI + "barcode/useBarcode";
    public static final String TRADE_RECORD_URL = SERVICE_URI + "member/appGetTradeRecord";
    /**
     * Despite the field name, the path is member/getInvalidCards.
     */
    public static final String SYS_DATA_URL = SERVICE_URI + "member/getInvalidCards";
    public static final String MEMBER_ACTIVATECARD_URL = SERVICE_URI + "member/activateCard";
    public static final String JUDGE_MERCHANT_VCARDINFO_URL = SERVICE_URI + "merchant/judgeMerchantVCardInfo";
    public static final String VIR_CARD_PRODUCT_URL = SERVICE_URI + "member/getVirCardProduct";
    /**
     * This is separate from BIND_CARD_URI (registers/appBindCard) and targets
     * registers/appBindVirtCardNew.
     */
    public static final String APP_BIND_CARD_VIRT_URL = SERVICE_URI + "registers/appBindVirtCardNew";
    public static final String MEMBER_INTEREST_URL = SERVICE_URI + "member/campaignCustomer";
    public static final String POINT_EXCHANGE_MERCHANT = SERVICE_URI + "pointExchange/getMerchantList";
    public static final String POINT_MERCHANT_BY_ID = SERVICE_URI + "pointExchange/getOverageByMerchant";
    public static final String TRADE_DETAIL_URL = SERVICE_URI + "member/appTradeDetail";
    public static final String BIND_DEVICE_LIST = SERVICE_URI + "member/getBindDeviceList";
    public static final String REMOVE_BIND_DEVICE = SERVICE_URI + "member/removeBindDevice";
    public static final String UPLOAD_MEMBER_IMAGE = SERVICE_URI + "member/uploadMemberImage";

    public static final String QUICK_LOGIN_FAST_VERIFY = SERVICE_URI + "member/fastVerify";
    public static final String QUICK_LOGIN_FAST_LOGIN = SERVICE_URI + "member/fastLogin";

    /**
     * These three checkinCard/ endpoints sit under SERVICE_URI, apart from the checkin/ endpoints
     * under APP_API further down. The two sets therefore follow their bases independently.
     */
    public static final String SIGN_ALERT_URL = SERVICE_URI + "checkinCard/appSetRemind";
    public static final String SIGN_ALERT_OPEN_CLOSE_URL = SERVICE_URI + "checkinCard/openOrcloseRemind";
    public static final String SIGN_AWARDS_URL = SERVICE_URI + "checkinCard/appMyAwards";

    public static final String SET_PAY_PWD = SERVICE_URI + "member/setPayPwd";
    public static final String MODIFY_PAY_PWD = SERVICE_URI + "member/modifyPayPwd";
    public static final String CHECK_PAY_PWD = SERVICE_URI + "member/checkPayPwd";
    public static final String GET_SMS_CODE_PAY = SERVICE_URI + "member/getVerifyCode";
    /**
     * The field name mentions pay info, but the path is pay/createOrder.
     */
    public static final String APP_GET_PAYINFO = SERVICE_URI + "pay/createOrder";
    public static final String APP_CHECK_PAY_RESULT = SERVICE_URI + "pay/payResultCallBack";
    public static final String MEMBER_PAY_HISTOREY_LIST = SERVICE_URI + "order/orderList";
    public static final String MEMBER_PAY_HISTOREY_DETAIL = SERVICE_URI + "order/orderDetail";
    /**
     * scan to pay
     **/
    public static final String MEMBER_SCAN_TO_PAY = APP_API + "scan/getContent";

    // 发现
    public static final String ENJOY_INDEX = SERVICE_URI + "around/index";
    public static final String STORE_AROUND_LIST = SERVICE_URI + "store/storeAroundList";
    public static final String STORE_AROUND_OF_BRAND_LIST = SERVICE_URI + "store/storeAroundMoreList";
    public static final String MAP_COUPON = SERVICE_URI + "store/mallAndStoreAroundList";
    public static final String MORE_COUPON = SERVICE_URI + "coupon/moreCoupon";
    public static final String ALL_BRAND = SERVICE_URI + "brand/allBrand";
    public static final String BRAND_DETAILE = SERVICE_URI + "brand/brandDetail";
    public static final String STORE_DETAIL = SERVICE_URI + "store/storeDetail";
    public static final String STORE_COMMENT = SERVICE_URI + "store/storeComment";
    public static final String STORE_DETAIL_YOULIKE = SERVICE_URI + "store/youLike";
    public static final String RECEIVE_COUPON = SERVICE_URI + "coupon/receiveCoupon";
    public static final String DISTRICT_AROUND = SERVICE_URI + "around/districtAround";
    public static final String COUPON_DETAIL = SERVICE_URI + "coupon/couponDetail";
    public static final String MALL_DETAIL = SERVICE_URI + "store/mallDetail";

    public static final String WIFI_SWITCH = SERVICE_URI + "activity/appSwitchWiFi";

    public static final String MORE_RECOMMEND_URL = SERVICE_URI + "around/moreRecommend";

    /**
     * This is different from APP_HOME_URL near the end, which is built on HOME_API_URL rather than
     * SERVICE_URI.
     */
    public static final String APP_HOME_URL_NEW = SERVICE_URI + "homepage/indexRecommend";

    public static final String APP_ONE_KEY_LOGIN = SERVICE_URI + "member/oneKeyToLogin";

    public static final String APP_VIP_NEED_RENEW = SERVICE_URI + "zxvip/zxVipExpirationRemind";

    public static final String APP_VIP_RECT_HEADER = SERVICE_URI + "exalted/memberRights";
    public static final String APP_VIP_RECT_FLOORS = SERVICE_URI + "exalted/mainFloor";
    public static final String APP_VIP_MORE_COUPONS = SERVICE_URI + "exalted/moreCoupons";
    public static final String APP_VIP_MORE_COMMIDITIES = SERVICE_URI + "exalted/moreCommodities";
    public static final String APP_VIP_MORE_RIGHTS = SERVICE_URI + "exalted/moreRights";
    /**
     * Its counterpart MORE_GRID uses the APP_NEW_MESSAGE base and a different path.
     */
    public static final String MORE_GRID_NEW = SERVICE_URI + "homepage/moreGrid";

    /**
     * The same recommend/msgRemind path is joined to APP_API in RECOMMEND_MSGREMIND; the two URLs
     * differ only by base.
     */
    public static final String MESSAGE_RECOMMENDS = SERVICE_URI + "recommend/msgRemind";
    public static final String MINE_RECOMMENDS = SERVICE_URI + "recommend/myAdvertisement";

    //新人有礼首页
    public static final String NEW_COURTESY_HOME = SERVICE_URI + "newPersonGift/newPersonGiftPop";
    public static final String NEW_COURTESY_DETAIL = SERVICE_URI + "newPersonGift/giftDetail";
    public static final String NEW_COURTESY_GET = SERVICE_URI + "newPersonGift/receiveCoupons";

    //验证码路由登录注册
    public static final String VSMS_CODE_NEW = SERVICE_URI + "registers/sendNewSMSCode";
    public static final String CODE_LOGIN = SERVICE_URI + "newLoginAndRegister/vSMSCodeLoginAndRegister";
    public static final String COMPLETE_USERINFO_DATA = SERVICE_URI + "newLoginAndRegister/completeData";
    public static final String GET_RADOM_NICK_NAME = SERVICE_URI + "newLoginAndRegister/getRadomNickname";
    public static final String VSMS_CODE_THIRD_PART = SERVICE_URI + "registers/sendSMSCodeForBind";
    public static final String VSMS_CODE_CHECK = SERVICE_URI + "registers/verifySmsCode";
    public static final String LOST_PWD = SERVICE_URI + "newLoginAndRegister/lossPWD";
    /**
     * GET_AUTH_INFO sits under thirdPartyLogin/, while THIRD_PARTY_LOGIN sits under
     * newLoginAndRegister/, so the two third-party steps use different server paths.
     */
    public static final String GET_AUTH_INFO = SERVICE_URI + "thirdPartyLogin/getAuthInfo";
    public static final String THIRD_PARTY_LOGIN = SERVICE_URI + "newLoginAndRegister/thirdPartyLogin";

    //兑换劵兑换
    public static final String COUPON_CODE_CHARGE = SERVICE_URI + "barcode/couponCodeCharge";

    //签名劵详情
    public static final String COUPON_DETAIL_SIGN = SERVICE_URI + "voucher/voucherDetail";

    //获取城市列表
    public static final String CITIES_GET = SERVICE_URI + "position/getCitys";

    //搜索城市列表
    public static final String CITIES_SEARCH = SERVICE_URI + "position/matchCity";

    //第三方登录后绑定操作
    public static final String AUTH_THIRDPARTY_STATE = SERVICE_URI + "relieve/query";
    public static final String AUTH_THIRDPARTY_DELETE = SERVICE_URI + "relieve/removeThird";
    public static final String AUTH_THIRDPARTY_BIND = SERVICE_URI + "relieve/bindThird";

    //checkin
    public static final String CHECKIN_INIT = APP_API + "checkin/initCheckinInfo";
    public static final String CHECKIN_DO_CHECK = APP_API + "checkin/doCheckin";
    public static final String CHECKIN_AWARDS = APP_API + "checkin/getAwardInfos";
    public static final String CHECKIN_TASKHISTORY = APP_API + "checkin/taskHistory";
    public static final String CHECKIN_ALERT = APP_API + "checkin/setRemind";
    public static final String CHECKIN_GET_TASKS = APP_API + "checkin/getTasks";
    public static final String CHECKIN_COMPLETE_BROWSE_TASK = APP_API + "checkin/completeBrowseTask";
    public static final String CHECKIN_BIND_WECHAT = APP_API + "checkin/isBindWeChat";
    /**
     * The path is checkin/getAward, close to CHECKIN_AWARDS's checkin/getAwardInfos, but the two
     * name different paths.
     */
    public static final String CHECKIN_GET_GIFTS = APP_API + "checkin/getAward";

    //优惠劵详情
    public static final String GET_COUPONS = APP_API + "member/coupons";

    //home page
    public static final String HOMEPAGE_INDEX = APP_API + "homepage/index";
    /**
     * The v1/ paths live beside unversioned ones such as homepage/index above, so HOMEPAGE_INDEX
     * and HOMEPAGE_INDEX_NEW address different server paths.
     */
    public static final String HOME_JX_DELIVERY = APP_API + "v1/homepage/jxhome";
    public static final String HOMEPAGE_INDEX_NEW = APP_API + "v1/homepage/index";
    public static final String HOMEPAGE_BRAND_FLOOR = APP_API + "v1/homepage/getbradcontg";
    public static final String GET_USER_CARD_DATA = APP_API + "v1/homepage/usrcd";
    public static final String MEMBER_STORE_LBS = APP_API + "v1/homepage/sdores";
    public static final String ACTIVITIES_LIST = APP_API + "v1/homepage/activities";
    public static final String HOMEPAGE_STARTUP = APP_API + "homepage/startup";

    public static final String HOMEPAGE_RISK = APP_API + "homepage/verifyfk";
    public static final String MORE_ALLGRIDS = APP_API + "more/allGrids";
    public static final String MORE_GET_SERVICEAGREE = APP_API + "more/getServiceAgree";
    public static final String MORE_GET_LEGALDECLARA = APP_API + "more/getLegalDeclara";
    public static final String MORE_GET_LEGALDECLARA_NEW = APP_API + "more/getLegalDeclara4new";//newUserDeclare 新用户隐私政策使用
    public static final String MORE_BRAND_HELP = APP_API + "more/helpInfo";
    public static final String GETCONFIGNOTICEBYTYPE = APP_API + "more/getConfigNoticeByType";
    public static final String LEGALDECLARA4LAST = APP_API + "/more/getLegalDeclara4last";
    public static final String COLLECT_INDEX = APP_API + "adder/collector/app/index";
    public static final String BRAND_BANNER = APP_API + "adder/collector/app/banner";
    public static final String AWARD_STATUS = APP_API + "adder/collector/app/status";
    public static final String SEND_AWARD = APP_API + "adder/collector/app/sendAward";
    public static final String PERSON_TAG = APP_API + "adder/pay/app/tag";
    public static final String PAY_AWARD = APP_API + "adder/pay/app/payAward";
    public static final String GET_COPYWRITING =APP_API +"adder/cmb/app/getCopywriting";
    public static final String GET_PAY_WAY =APP_API +"adder/cmb/app/getPayWay";
    public static final String UPDATE_PAY_WAY =APP_API +"adder/cmb/app/updatePayWay";
    public static final String SEND_COUPON =APP_API +"adder/pay/app/send";
    public static final String AGREEMENT = APP_API + "adder/cmb/agreement";
    public static final String AGREEMENT_02 = APP_API + "adder/cmb/coBranded/listOpen";
    public static final String SIGNING = APP_API + "adder/cmb/signing";
    /**
     * Several adder/cmb actions come in two forms, a plain path and a coBranded/ path. Examples
     * are SIGNING and SIGNING_LMK, TERMINATION and TERMINATION_LMK, and REQDYNAMICCODE and
     * REQDYNAMICCODE02.
     */
    public static final String SIGNING_LMK = APP_API + "adder/cmb/coBranded/signing";
    public static final String PAY = APP_API + "adder/cmb/pay";
    public static final String TERMINATION = APP_API + "adder/cmb/termination";
    public static final String TERMINATION_LMK = APP_API + "adder/cmb/coBranded/termination";
    public static final String DISCARDORDER = APP_API + "adder/cmb/order/discardOrder";
    public static final String REQDYNAMICCODE = APP_API + "adder/cmb/reqDynamicCode";
    public static final String REQDYNAMICCODE02 = APP_API + "adder/cmb/coBranded/reqDynamicCode";
    //更多
    public static final String PINGGU_REPORT = APP_API + "/more/pinggu/index";
    /**
     * The path here is more/getNewUserPopup. The three PRIVATE_PROTOCOL_JSON_ fields below take
     * the getJson variants of the service agreement and legal declaration paths.
     */
    public static final String PRIVATE_PROTOCOL = APP_API + "more/getNewUserPopup";
    public static final String PRIVATE_PROTOCOL_JSON_SERVICE_AGREE = APP_API + "more/getJsonServiceAgree";
    public static final String PRIVATE_PROTOCOL_JSON_LEGAL_DECLARA = APP_API + "more/getJsonLegalDeclara";
    public static final String PRIVATE_PROTOCOL_JSON_LEGAL_DECLARA_NEW = APP_API + "more/getJsonLegalDeclara4new";
    public static final String HAS_AUTH = APP_API + "auth/hasAuth";
    public static final String REQUEST_AUTH = APP_API + "auth/requestAuth";
    public static final String ZHX_AUTH = APP_API + "auth/zhxAuth";
    public static final String ANNOUNCE_LIST = APP_API + "more/notice/index";
    public static final String ANNOUNCE_DETAIL = APP_API + "more/notice/detail";
    public static final String REPORT_DETAIL = APP_API + "/more/pinggu/detail";
    public static final String MINE_PAGE = APP_API + "mypage/index";
    public static final String ABOUT_US = APP_API + "more/aboutUs";
    public static final String QUESTIONS = APP_API + "faq/list";
    public static final String QUESTIONS_DETAIL = APP_API + "faq/detail";
    public static final String DO_SUPPORT = APP_API + "newProduct/doSupport";
    public static final String NEW_PRODUCT_INDEX = APP_API + "newProduct/index";
    public static final String NEW_PRODUCT_GET_BYPAGE = APP_API + "newProduct/getByPage";
    public static final String NEW_PRODUCT_DETAIL = APP_API + "newProduct/detail";
    public static final String NEW_PRODUCT_VIDEO_TIME = APP_API + "newProduct/viewVedio";

    /**
     * Version-check URLs exist on three bases: this one under APP_API, UPDATE_VERSION_V31 under
     * APP_NEW_MESSAGE and UPDATEVER under API_URL.
     */
    public static final String VERSION_CHECK = APP_API + "version/check";
    //家庭币
    public static final String GET_FAMILY_CHANNEL_URL = APP_API + "homepage/getFamilyChannelUrl";
    /****
     * 推荐
     ****/
    public static final String RECOMMEND_MSGREMIND = APP_API + "recommend/msgRemind";

    public static final String MERCHANT_COOPERATION = APP_API + "adder/nameCard/getNameCardInfo";
    public static final String COMPANY_QUALIFICATION = APP_API + "more/getQualification";

    /**
     * This is the first of the APP_NEW_MESSAGE endpoints; the rest follow after the device fields.
     */
    public static final String REGISTER_RECOMMEND = APP_NEW_MESSAGE + "app/recommend/register";

    /**
     * This is a non-final int starting at 0, and nothing in this class reads or sets it.
     */
    public static int EXPIRENOTICEINTERVAL = 0;
    /**
     * 设备信息
     */
    public static String DEVICE_MODEL = Build.MODEL;
    /**
     * Build.VERSION.SDK gives the API level as a String, such as "30". The four device fields are
     * captured once, when the class initializes, and are non-final.
     */
    public static String VERSION_SDK = Build.VERSION.SDK;
    public static String VERSION_BRAND = Build.BRAND;
    public static String VERSION_RELEASE = Build.VERSION.RELEASE;
    /**
     * 中间页
     **/
    public static final String RECOMMEND_MIDDLE = APP_NEW_MESSAGE + "app/recommend/detail";
    /**
     * 点击次数
     **/
    public static final String RECOMMEND_BUTTON_CLICK = APP_NEW_MESSAGE + "app/recommend/click";
    /**
     * 广告页
     **/
    public static final String START_ADVERTISE = APP_NEW_MESSAGE + "app/home/ad";
    /**
     * 同步微信 device id
     **/
    public static final String SYNC_DEVICE = APP_NEW_MESSAGE + "app/device/synch";
    /**
     * 同步微信 member info
     **/
    public static final String SYNC_MEMBER = APP_NEW_MESSAGE + "app/member/synch";
    /**
     * 未读消息数量
     **/
    public static final String MESSAGE_UNREAD_TOTAL = APP_NEW_MESSAGE + "message/stats/unread_total";

    public static final String MESSAGE_UNREAD_TOTAL_DETAIL = APP_NEW_MESSAGE + "message/stats/unread_detail";
    /**
     * 获取用户推送状态
     **/
    public static final String MEMBER_PUSH_STATUS = APP_NEW_MESSAGE + "app/member/accept_push";
    /**
     * 取消、接受推送
     **/
    public static final String MEMBER_PUSH_STATUS_CHANGE = APP_NEW_MESSAGE + "app/member/do_accept_push";

    /**
     * Announcements here use app/notice/ under APP_NEW_MESSAGE, while ANNOUNCE_LIST and
     * ANNOUNCE_DETAIL use more/notice/ under APP_API.
     */
    public static final String MESSAGE_ANNOUNCEMENT = APP_NEW_MESSAGE + "app/notice/index";
    public static final String MESSAGE_ANNOUNCEMENT_DETAIL = APP_NEW_MESSAGE + "app/notice/detail";
    /**
     * 消息列表
     **/
    public static final String MESSAGE_ACTIVITY = APP_NEW_MESSAGE + "message/activity/index";
    /**
     * Each message category from here on has an index path and a do_delete path with one shared
     * prefix. MESSAGE_NOTICE also has a detail path.
     */
    public static final String MESSAGE_ACTIVITY_DELETE = APP_NEW_MESSAGE + "message/activity/do_delete";

    public static final String MESSAGE_CONSUME = APP_NEW_MESSAGE + "message/consume/index";
    public static final String MESSAGE_CONSUME_DELETE = APP_NEW_MESSAGE + "message/consume/do_delete";

    public static final String MESSAGE_NOTICE = APP_NEW_MESSAGE + "message/notice/index";
    public static final String MESSAGE_NOTICE_DETAIL = APP_NEW_MESSAGE + "message/notice/detail";
    public static final String MESSAGE_NOTICE_DELETE = APP_NEW_MESSAGE + "message/notice/do_delete";
    /**
     * 商家推荐
     **/
    public static final String MESSAGE_STORE = APP_NEW_MESSAGE + "message/store/index";
    public static final String MESSAGE_STORE_DELETE = APP_NEW_MESSAGE + "message/store/do_delete";
    /**
     * 精选落实消息列表
     **/
    public static final String MESSAGE_JX_ACTIVITY = APP_NEW_MESSAGE + "message/jxactivity/index";
    public static final String MESSAGE_JX_ACTIVITY_DELETE = APP_NEW_MESSAGE + "message/jxactivity/do_delete";
    /**
     * 订阅通知
     **/
    public static final String MESSAGE_INFORM = APP_NEW_MESSAGE + "message/inform/index";
    public static final String MESSAGE_INFORM_DELETE = APP_NEW_MESSAGE + "message/inform/do_delete";
    /**
     * 检查版本更新 （ver 3.1）
     **/
    public static final String UPDATE_VERSION_V31 = APP_NEW_MESSAGE + "app/version/check";
    /**
     * 3.1 更多图标
     ***/
    public static final String MORE_GRID = APP_NEW_MESSAGE + "app/recommend/more_grid";
    /***
     * BOOK 3.1
     ***/
    public static final String DO_BOOK = APP_NEW_MESSAGE + "app/member/do_book";
    /**
     * 关于我们
     **/
    public static final String MESSAGE_ABOUT_DATA = APP_NEW_MESSAGE + "app/About_us/index";//关于我们
    /**
     * 获取首页内容
     **/
    public static final String GET_ACTIVITYLIST = API_URL + "/activityList";
    /**
     * 获取可兑换商品记录
     **/
    public static final String GET_EXCHANGERECORD = API_URL + "/exchangeProductRecord";
    /**
     * 获取地址列表
     **/
    public static final String GET_ADDRESSLIST = API_URL + "/addressList";
    /**
     * 编辑地址
     **/
    public static final String EDIT_ADDRESS = API_URL + "/oprateAddress";
    /**
     * 收集微信用户信息
     **/
    public static final String USER_INFO = API_URL + "/collectUserinfo";
    /**
     * 环信注册
     **/
    public static final String EMCHAT_REGISTER = API_URL + "/emChat/registerSingle";
    /**
     * 获取昵称头像
     **/
    public static final String GETNICKNAMES = API_URL + "/emChat/getNickNames";
    /**
     * 删除地址
     **/
    public static final String DEL_ADDRESS = API_URL + "/deleteAddress";
    /**
     * 关注商家列表
     **/
    public static final String GET_ATTENTIONSTORELIST = API_URL + "/attentionStoreList";
    /**
     * 商家品牌列表
     **/
    public static final String GET_BRANDLIST = API_URL + "/brandList";
    /**
     * 品牌门店列表
     **/
    public static final String STORELIST = API_URL + "/storeList";
    /**
     * 品牌详情
     **/
    public static final String BRANDDETAILS = API_URL + "/brandDetail";
    /**
     * 门店详情
     **/
    public static final String STOREDETAILS = API_URL + "/storeDetails";
    /**
     * 关注门店
     **/
    public static final String ATTENTIONSTORE = API_URL + "/attentionStore";
    /**
     * 门店是否关注
     **/
    public static final String ISATTENTIONSTORE = API_URL + "/isAttentionstore";
    /**
     * 取消关注
     **/
    public static final String CANCE_LATTENTION = API_URL + "/cancelAttention";
    /**
     * 活动详情
     **/
    public static final String ACTDETAILS = API_URL + "/activityDetails";
    /**
     * 门店评论
     **/
    public static final String COMMENTLIST = API_URL + "/commentList";
    /**
     * 提交评论
     **/
    public static final String ADDCOMMENT = API_URL + "/submitComment";
    /**
     * 附带图片上传
     **/
    public static final String ADDIMG = API_URL + "/uploadIamge";
    /**
     * 获取城市列表
     **/
    public static final String CITYLIST = API_URL + "/cityList";
    /**
     * 获取中奖记录
     **/
    public static final String MESSAGELIST = API_URL + "/messageList";
    /**
     * 中奖记录详情
     **/
    public static final String MESSAGEDETAIL = API_URL + "/systemMessageDetail";
    /**
     * 分享经历
     **/
    public static final String SHARENUM = API_URL + "/inviteUserCount";
    /**
     * 系统消息
     **/
    public static final String SYSTEMMESSAGE = API_URL + "/systemMessageListByType";
    /**
     * 删除系统消息
     **/
    public static final String SYSTEMMESSDELETE = API_URL + "/systemMessageDelete";
    /**
     * 标记消息已读
     **/
    public static final String SYSTEMMESSNOUNREEAD = API_URL + "/systemMessageUnread";
    /**
     * 活动筛选
     **/
    public static final String FILTER = API_URL + "/getConditionList";
    /**
     * 活动规则
     **/
    public static final String RULES = API_URL + "/rules";
    /**
     * 版本更新
     **/
    public static final String UPDATEVER = API_URL + "/updateVersion";
    /**
     * 订单列表
     **/
    public static final String ORDERLIST = API_URL + "/orderList";
    /**
     * 订单详情
     **/
    public static final String ORDERDETAILS = API_URL + "/orderDetails";
    /**
     * 取消订单
     **/
    public static final String CANCELORDER = API_URL + "/cancelOrder";
    /**
     * 确认收货
     **/
    public static final String CONFIRMORDER = API_URL + "/confirmOrder";
    /**
     * 商品列表
     **/
    public static final String PRODUCTLIST = API_URL + "/productListByBrandId";
    /**
     * 商品详情
     **/
    public static final String PRODUCTDETAILS = API_URL + "/productDetails";
    /**
     * 加入购物车
     **/
    public static final String ADDSHOPCAR = API_URL + "/addShopcar";
    /**
     * 购物车信息
     **/
    public static final String SHOPCARINFO = API_URL + "/shopcarInfo";
    /**
     * 编辑购物车
     **/
    public static final String EDITSHOPCAR = API_URL + "/editShopcar";
    /**
     * 提交订单
     **/
    public static final String SUBMITORDER = API_URL + "/submitOrder";
    /**
     * 获取默认地址
     **/
    public static final String DEFAULTADDRESS = API_URL + "/defaultAddress";
    /**
     * 更新昵称和头像
     **/
    public static final String UPDATENICKNAME = API_URL + "/emChat/updateNickName";
    /**
     * xg设备 bind
     **/
    public static final String PUSH_MES_CONTROLLER_URI = API_URL + "/pushMessageController";
    /**
     * 获取最近门店
     **/
    public static final String GET_NEAREST_STORE_URI = API_URL + "/storeList/getNearestStore";
    /**
     * Unlike the final BONUS_ID_ constants, these two bonus IDs are non-final, so they can be
     * replaced at run time.
     */
    public static String COMMON_POINT_BONUSID = "3099999999";
    public static String COMMON_COUPON_BONUSID = "7099999999";
    /**
     * pay fail socket_url
     **/
    public static final String PAY_SOCKET_URL = SOCKET_PAY_FAIL_URL + "app/recharge";

    /**
     * These four app/ URLs begin with a slash and copy HOME_API_URL when the class initializes.
     */
    public static final String USER_LEVEL_URL = HOME_API_URL + "/app/member/grade_map";
    public static final String USER_LEVEL_DETAIL_URL = HOME_API_URL + "/app/member/right_detail";
    public static final String APP_HOME_URL = HOME_API_URL + "/app/recommend/index";
    public static final String APP_HOME_SELECT_CITY = HOME_API_URL + "/app/recommend/region_list";
    /********************************************
     * 快维
     ********************************************/
    public static final String TAKEOUT_STORE_ATTENTION = TAKEOUT_URL + "store/attention";
    /**
     * Each TAKEOUT_ URL is TAKEOUT_URL plus a controller and action path, such as order/do_add,
     * fixed at class initialization. Reassigning TAKEOUT_URL later does not update them.
     */
    public static final String TAKEOUT_STORE_NEARBY = TAKEOUT_URL + "store/nearest";
    public static final String TAKEOUT_STORE_FIND = TAKEOUT_URL + "store/find";
    public static final String TAKEOUT_GOODS = TAKEOUT_URL + "store/book_dinner";
    public static final String TAKEOUT_DILVER_ADDRESS = TAKEOUT_URL + "address/info";
    public static final String TAKEOUT_DILVER_ADDRESS_ADD = TAKEOUT_URL + "address/do_add";
    public static final String TAKEOUT_DILVER_ADDRESS_EDIT = TAKEOUT_URL + "address/do_edit";
    public static final String TAKEOUT_ORDER_ADD = TAKEOUT_URL + "order/do_add";
    public static final String TAKEOUT_ORDER_LIST = TAKEOUT_URL + "order/order_list";
    public static final String TAKEOUT_ORDER_STATUS = TAKEOUT_URL + "order/order_flow";
    public static final String TAKEOUT_ORDER_DETAIL = TAKEOUT_URL + "order/order_detail";
    public static final String TAKEOUT_ORDER_CANCEL = TAKEOUT_URL + "order/cancel_order";
    public static final String TAKEOUT_ORDER_ASSESS = TAKEOUT_URL + "comment/order_assess";
    public static final String TAKEOUT_ORDER_PRAISE = TAKEOUT_URL + "comment/praise_goods";
    public static final String TAKEOUT_ORDER_PRICE = TAKEOUT_URL + "store/count_goods";
    public static final String TAKEOUT_ORDER_PAY = TAKEOUT_URL + "order/do_pay";
    public static final String TAKEOUT_ORDER_PAY_CONFIRM = TAKEOUT_URL + "order/confirm_pay";
    public static final String TAKEOUT_DELIVER_TIME = TAKEOUT_URL + "order/get_deliver_time";
    public static final String TAKEOUT_ORDER_SIGNED = TAKEOUT_URL + "order/do_signed";

    /**
     * All five endpoints share the zebra/anteater/ prefix under APP_API. The kabaw ones carry a
     * v1/ segment, while the benfit ones do not.
     */
    public static final String KABAW_INDEX = APP_API + "zebra/anteater/kabaw/v1/index";
    public static final String KABAW_USRCD = APP_API + "zebra/anteater/kabaw/v1/usrcd";
    public static final String KABAW_BENFIT_AWARD = APP_API + "zebra/anteater/benfit/awards";
    public static final String KABAW_BENFIT_PERSON = APP_API + "zebra/anteater/benfit/person";
    public static final String KABAW_BENFIT_SEND = APP_API + "zebra/anteater/benfit/send";

    /**
     * App files folder on external storage (ends with "/"); the downloaded update APK goes here.
     */
    public static final String ROOT_DIR = android.os.Environment.getExternalStorageDirectory().getPath() + "/evdavel/";

}
