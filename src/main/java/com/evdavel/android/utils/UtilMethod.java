/*
 * Static helpers for an Android app: input checks, a resend countdown, date and number formatting,
 * coupon sorting, barcode bitmaps, request-parameter stamping, share URLs and login-state
 * housekeeping. Most persistent state lives in one private SharedPreferences file opened through
 * getAbSp, so the store, read and clear methods all act on the same keys. For example, storeToken
 * writes "inhon2token", isLogin and getSPToken read it, and cleanLogin and clearPersonalInfo
 * remove it. Card parsing writes per-card keys into that file as a side effect. Logout runs
 * cleanLogin before the sign-in screen opens, and cleanLogin in turn calls clearPersonalInfo and
 * resets values in a second store held by SharedPreferenceUtil.
 */
package com.evdavel.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.evdavel.android.R;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.dynamic.model.Coupon;
import com.evdavel.android.login.code.SigninCodeActivity;
import com.evdavel.android.net.CommonUris;
import com.evdavel.android.salf.TripDesUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.solrito.commons.base.BaseActivity;
import com.solrito.commons.bean.CardArea;
import com.solrito.commons.commonutils.JsonUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UtilMethod {
	private static final String TAG = "UtilMethod";

	/**
	 * Accepts exactly 11 digits: a 1, a second digit from 3 to 9, then nine more digits. So
	 * "13912345678" passes, "12912345678" fails on its second digit, and a 10-digit number fails
	 * on length; a null argument throws from matcher.
	 */
	public static boolean isMobileNO(String mobiles){
		Pattern p = Pattern.compile("^((13[0-9])|(14[0-9])|(15[0-9])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * 判断邮箱格式是否符合规范
	 * @param email
	 * @return
	 */
    public static boolean checkEmail(String email) {
		return email.matches("^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$");
	}

	/**
	 * 修改验证码按钮倒计时
	 * @param btn
	 * @param a
	 * @param time
	 */
	public static void changeSMSTxtNum(final TextView btn,final Activity a,final int time){
		// Clearing both clickable and enabled keeps the button from requesting another code while
		// the countdown runs.
		btn.setClickable(false);
		btn.setEnabled(false);
		btn.setText("重新发送" + time +"s");
		btn.setTextColor(ContextCompat.getColor(a, R.color.c5_gray));
		// The count is driven on the Timer's own thread, so every change to the view is posted
		// through runOnUiThread, since views may only be touched on the main thread.
		final Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			// Counts completed ticks, so each tick shows roughly time minus times; the restore
			// branch fires on the tick where times equals time, about time plus one seconds after
			// the call.
			int times = 0;
            @Override
            public void run() {
            	if(times==time){
            	    // The timer is cancelled before the restore is posted, so no later tick
            	    // overwrites the label after the button is re-enabled.
            	    timer.cancel();
            		a.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							btn.setClickable(true);
							btn.setEnabled(true);
							btn.setText(a.getResources().getString(R.string.send_auth_code));
							btn.setTextColor(ContextCompat.getColor(a, R.color.c3_black));
						}
					});
            		// Returning here skips the countdown update and the increment on the final
            		// tick.
            		return ;
            	}
            	a.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						btn.setText("重新发送" + (time-times) + "s");
					}
				});
        		times++;
            }
        };
        // The first tick comes one second after the call, then one tick follows each second.
        timer.schedule(task, 1000, 1000);
	}

	/**
	 * 获取当前时间的年份
	 * @return
	 */
	public static String getTime(){
		// Formats the current local time and keeps only the text before the first hyphen, which is
		// the four-digit year; the time-of-day part of the pattern is thrown away.
		java.text.DateFormat format = new SimpleDateFormat("yyyy-MM-dd " +
				"HH:mm:ss");
		String time = format.format(new java.util.Date());
		String[] s = time.split("-");
		return s[0];

	}

	/**
	 * dateFormat
	 *
	 * @return Date
	 * @Title: dateFormat
	 * @param str
	 * @param formatStr
	 */
	public static Date dateFormat(String str, String formatStr) {

		// Parses in the default locale and time zone. Text that does not fit the pattern returns
		// null instead of throwing, so callers must check for null.
		SimpleDateFormat sf = new SimpleDateFormat(formatStr);

		long longTime = 0l;
		try {
			longTime = sf.parse(str).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}

		return new Date(longTime);
	}

	//对优惠券按到期日进行升序排列
	public static List<Coupon> getCouponLists(List<Coupon> coupons){
		// Bubble sort in place on the integer value of each end date: each outer pass moves the
		// largest remaining date to the end of the unsorted range, and the same list is returned.
		// Dates must be digit strings that fit an int, or NumberFormatException is thrown. Equal
		// dates are never swapped, so their relative order is kept.
		for (int i = 0; i < coupons.size(); i++) {
			for (int j = 1; j < coupons.size()-i; j++) {
				if(Integer.valueOf(Integer.parseInt(coupons.get(j-1).getEndDate())).compareTo(
						Integer.valueOf(Integer.parseInt(coupons.get(j).getEndDate()))) > 0){
					Coupon t = coupons.get(j-1);
					coupons.set(j-1, coupons.get(j));
					coupons.set(j, t);
				}
			}
		}
		return coupons;
	}

	/**
	 * 按照优惠券有效期升序排序
	 * @param couponsLists
	 */
	public static void sortCouponByEndDate(List<Coupon> couponsLists) {
		Coupon obj = new Coupon();
		int length = couponsLists.size();
		// Selection sort: for each position i, k ends on the smallest remaining end date and is
		// swapped into i. Dates compare as strings, so they order by value only when they share
		// one digit layout; "10" sorts before "9".
		for (int i = 0; i < length; i++) {
			int k = i;
			for (int j = i + 1; j < length; j++) {
				if (couponsLists.get(k).getEndDate()
						.compareTo(couponsLists.get(j).getEndDate()) > 0) {
					k = j;
				}
			}
			// The swap also runs when k equals i, which leaves the list unchanged.
			obj = couponsLists.get(i);
			couponsLists.set(i, couponsLists.get(k));
			couponsLists.set(k, obj);
		}
	}
	/**
	 * 按照使用日期降序排列
	 * @param couponsLists
	 */
	public static void sortCouponsByUsedDate(List<Coupon> couponsLists) {
		Coupon obj = new Coupon();
		int length = couponsLists.size();
		// Same scheme but descending. Because the test is <=, k moves to any later entry whose use
		// date is equal or greater, so among ties the last one in the remaining range is placed
		// first.
		for (int i = 0; i < length; i++) {
			int k = i;
			for (int j = i + 1; j < length; j++) {
				if (couponsLists.get(k).getUseDate()
						.compareTo(couponsLists.get(j).getUseDate()) <= 0) {
					k = j;
				}
			}
			obj = couponsLists.get(i);
			couponsLists.set(i, couponsLists.get(k));
			couponsLists.set(k, obj);
		}
	}

	/**
	 * A null activity yields "" rather than defalut, so callers cannot tell a missing activity
	 * from a stored empty string.
	 */
	public static String getStringSP(Activity a,String key,String defalut){
		if(a==null){
			return "";
		}
		SharedPreferences as = getAbSp(a);
		return as.getString(key, defalut);
	}
	/**
	 * Returns false both when the activity is null and when the key is absent.
	 */
	public static Boolean getBooleanSp(Activity a,String key){
		if(a==null){
			return false;
		}
		SharedPreferences as = getAbSp(a);
		return as.getBoolean(key, false);
	}
	/**
	 * A null activity skips the write silently; commit writes synchronously on the calling thread
	 * and its result is ignored.
	 */
	public static void setBooleanSp(Activity a,String key,Boolean value){
		if(a==null){
			return;
		}
		SharedPreferences cacheShopInfoPreferences = getAbSp(a);
		SharedPreferences.Editor editor = cacheShopInfoPreferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static String getStringSP(Context a,String key,String defalut){
		if(a==null){
			return "";
		}
		SharedPreferences as = getAbSp(a);
		return as.getString(key, defalut);
	}

	/**
	 *根据key和其相应的数据生成卡列表数据
	 * @param context
	 * @param cardList
	 * @param json
	 */
	public static boolean generateCardList(Activity context,ArrayList<Card> cardList,String json){
		// Starts true and flips to false if any card lacks key data, so an empty array returns
		// true with an empty list.
		boolean b = true;
		// A null json returns before cardList is cleared, so the caller's previous cards stay in
		// place.
		if(json==null){
			return false;
		}
		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		int size = jsonArray.length();
		if(cardList!=null){
			// Clearing first makes the list reflect only this response.
			cardList.clear();
		}

		for (int i = 0; i < size; i++) {
			JSONObject cardObj = null;
			// An element that is not a JSON object leaves cardObj null and is skipped, without
			// aborting the loop.
			try {
			    cardObj = jsonArray.getJSONObject(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (cardObj != null) {
				Card card = new Card(cardObj);
                cardList.add(card);
                // Key data is saved under keys built from the card number, e.g. card number 123
                // gives "cardIndex123" and "cardData123". Cards without key data are still added
                // to the list.
                if (!TextUtils.isEmpty(card.getKeyDate())) {
                    //卡号和卡的keyIndex对应存储
                    storeIntSP(context, "cardIndex"+card.getCardNo(), card.getKeyIndex());

                    //卡号和卡的keyData对应存储
                    storeStringSP(context, "cardData"+card.getCardNo(), card.getKeyDate());
                } else {
                    b = false;
                }
			}
		}
		return b;
	}

	/**
	 *根据key和其相应的数据生成卡列表数据
	 * @param context
	 * @param cardList
	 * @param json
	 */
	public static boolean generateCardList2(Context context,ArrayList<Card> cardList,String json){
		// Returns true only if at least one card was built, so an empty JSON list yields false.
		boolean b = false;
		if(cardList!=null){
			cardList.clear();
		}
		// 这样，可以从Json数据里面直接解析出来一个List<InnerClass>的集合对象
		List<CardArea> personLists = JsonUtils.getInstance().fromJsonToList(
				json, CardArea.class);
		// Only the fields copied here reach the Card; a null or empty link or app id becomes "" so
		// later string handling never sees null.
		for (CardArea ca : personLists) {
			Card card = new Card();
			card.setCardNo(ca.getCardNo());
			card.setCardUrl(ca.getCardIcon());
			card.setCardProduct(ca.getCardProduct());
			card.setTotalPointQty(ca.getTotalPointQty());
			card.setLinkType(ca.getLinkType());
			card.setLink(TextUtils.isEmpty(ca.getLink()) ? "" : ca.getLink());
			card.setAppId(TextUtils.isEmpty(ca.getAppId()) ? "" : ca.getAppId());
			card.setIsDefault(ca.isDefault());
			card.setIsActive(ca.isActive());
			cardList.add(card);
		}
		if(cardList.size()>0){
			b = true;
		}
		return b;
	}

	/**
	 * Unlike the string setter there is no null check here, so a null activity throws.
	 */
	public static void storeIntSP(Activity a,String key,int value){
		SharedPreferences cacheShopInfoPreferences = getAbSp(a);
		SharedPreferences.Editor editor = cacheShopInfoPreferences.edit();
		editor.putInt(key, value);

		editor.commit();
	}

	public static void storeIntSP(Context a,String key,int value){
		SharedPreferences cacheShopInfoPreferences = getAbSp(a);
		SharedPreferences.Editor editor = cacheShopInfoPreferences.edit();
		editor.putInt(key, value);

		editor.commit();
	}

	/**
	 * 保存数据到sp内
	 */
	public static void storeStringSP(Context a,String key,String value){
		// A null context makes this a no-op.
		if(a!=null){
			SharedPreferences cacheShopInfoPreferences = getAbSp(a);
			SharedPreferences.Editor editor = cacheShopInfoPreferences.edit();
			editor.putString(key, value);
			editor.commit();
		}

	}

	/**
	 * Every preference helper in this class goes through one of these two overloads, so all of
	 * them share the same private file.
	 */
	public static SharedPreferences getAbSp(Activity a){
		return a.getSharedPreferences("app_share",
				Context.MODE_PRIVATE);
	}
	public static SharedPreferences getAbSp(Context a){
		return a.getSharedPreferences("app_share",
				Context.MODE_PRIVATE);
	}
	
	/**
	 * Encodes contents as Code 128 into a 200 by 120 matrix and renders it; content the writer
	 * cannot encode raises WriterException to the caller.
	 */
	public static Bitmap createBarCode(String contents) throws WriterException {
		Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
		hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
        MultiFormatWriter writer = new MultiFormatWriter(); // 创建Writer对象
        BitMatrix matrix = writer.encode(contents, BarcodeFormat.CODE_128,200,120); // 编码, 得到BitMatrix对象
        return  toBitmap(matrix);
    }
	
	 /**
	 * Java将BitMatrix转换为Bitmap
	 * 将二进制转为图片
	 * @param matrix
	 * @return
	 */

	public static Bitmap toBitmap(BitMatrix matrix) {
		// Pixels are set one at a time, set bits black and clear bits white, giving a bitmap the
		// same size as the matrix; ARGB_4444 takes two bytes per pixel.
		int wid = matrix.getWidth();
		int hi = matrix.getHeight();
		Bitmap bmp = Bitmap.createBitmap(wid, hi, Bitmap.Config.ARGB_4444);
		for (int x = 0; x < wid; x++) {
			for (int y = 0; y < hi; y++) {
				bmp.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
			}
		}

		return bmp;
	}

	/**
	 * 添加公用参数
	 * 
	 * @param params
	 * @return
	 */
	public static JSONObject putCommonParams(Activity activity,
			JSONObject params) {
		DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(
				activity);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyyMMddHHmmss");
		// One timestamp feeds both fields, so date and time come from the same instant: characters
		// 0 to 7 are yyyyMMdd and 8 to 13 are HHmmss.
		String time = simpleDateFormat.format(new Date());
		// The same params object is filled and returned. Any exception stops filling at that
		// point, and the partly filled object is still returned.
		try {
			PackageInfo packageInfo = null;
			// Without an activity there is no package info, so appVersion is left out.
			if(activity!=null){
				packageInfo = activity.getPackageManager()
				.getPackageInfo(activity.getPackageName(), 0);
			}
			String deviceId = DeviceUuidFactory.uuid.toString().trim();
			params.put("deviceId", deviceId);
			Log.i("++deviceId++", deviceId);
			params.put("reqDate", time.substring(0, 8));
			params.put("reqTime", time.substring(8, 14));
			params.put("platform", "android-app");
			// Joins model, SDK level and release with "&" into one value.
			params.put(
					"deviceType",
					CommonUris.DEVICE_MODEL + "&" + CommonUris.VERSION_SDK + "&"
							+ CommonUris.VERSION_RELEASE);
			// A null IP becomes an empty string; otherwise getIP is called a second time for the
			// value.
			params.put("ip", IpUtil.getIP(activity) == null ? ""
					: "" + IpUtil.getIP(activity));
			if(packageInfo!=null){
				params.put("appVersion", "" + packageInfo.versionName);
			}
			params.put("signature", getSingInfo(activity));
			params.put("IMEI", DeviceUuidFactory.getUUID());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * 获取当前应用程序的签名信息
	 * 
	 * @param context
	 * @return
	 */
	public static String getSingInfo(Activity context) {
		// Concatenates the character form of every signing certificate, in the order the package
		// manager returns them. Any failure returns null.
		StringBuilder stringBuilder = new StringBuilder();

		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(),
							PackageManager.GET_SIGNATURES);
			for (Signature signature : packageInfo.signatures) {
				stringBuilder.append(signature.toCharsString());
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return stringBuilder.toString();
	}

	/**
	 * 生成随机index的方法
	 * 
	 * @return
	 */
	public static int generateKeyIndex() {
		Random random = new Random();

		// nextInt(888888) gives 0 to 888887, so the result lies between 111111 and 999998 and
		// always has six digits.
		return 111111 + random.nextInt(888888);
	}

	/**
	 * TripDES加密
	 * 
	 * @param content
	 * @param keyIndex
	 * @return
	 */
	public static String encByTripDes(String content, int keyIndex) {
		// If Encode throws, the exception is only logged. The encoded string is turned into bytes
		// with the platform default charset before hex encoding.
		String encrypted = null;
		try {
			encrypted = TripDesUtil.Encode(content, keyIndex);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return TripDesUtil.toHexString((encrypted).getBytes());
	}

	/**
	 * 手机号加密显示---第4至第7位替换为*
	 * 
	 * @param telNumber
	 * @return
	 */
	public static String phoneNumberEncrpt(String telNumber) {
		// Only strings longer than six characters are masked, with indices 3 through 6 becoming
		// '*'. So "13912345678" gives "139****5678" and "1234567" gives "123****". Null, empty or
		// shorter input comes back unchanged.
		if (!TextUtils.isEmpty(telNumber) && telNumber.length() > 6) {
			StringBuilder stringBuilder = new StringBuilder();

			for (int i = 0; i < telNumber.length(); i++) {
				char ch = telNumber.charAt(i);

				if (i >= 3 && i <= 6) {
					stringBuilder.append('*');
				} else {
					stringBuilder.append(ch);
				}
			}

			return stringBuilder.toString();
		} else {
			return telNumber;
		}
	}

	/**
	 * String类型金额转成现金格式字符串
	 * 
	 * @param str
	 * @return
	 */
	public static String stringToCurrencyNumber(String str) {
		// Groups thousands and keeps at most two decimals with no trailing zeros, so "1234567.891"
		// gives "1,234,567.89" and "1234.5" gives "1,234.5". Text that is not a number leaves the
		// default "0".
		String result = "0";
		DecimalFormat df = new DecimalFormat("#,###.##");
		try {
			result = df.format(Double.parseDouble(str));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return result;
	}
	/**
	 * String类型金额转成保留两位小数
	 * 
	 * @param str
	 * @return
	 */
	public static String stringToTwoDecimalPlaces(String str) {
		// Always shows exactly two decimals with no grouping: "3" gives "3.00" and "1234.567"
		// gives "1234.57". Unparseable text yields "0.00".
		String result = "0.00";
		DecimalFormat df = new DecimalFormat("0.00");
		try {
			result = df.format(Double.parseDouble(str));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 判断对应包名的app是否已安装
	 * 
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static boolean hasPackage(Context context, String packageName) {
		// Null arguments return false at once; otherwise NameNotFoundException from the lookup is
		// the only sign that the package is absent.
		if (context == null || packageName == null) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(packageName,
					PackageManager.GET_GIDS);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}
	
	/**
	 * 获取token
	 */
	public static String getSPToken(Activity a){
		// An absent token reads as "".
		return getAbSp(a).getString("inhon2token", "");
	}
	public static String getSPToken(Context a){
		return getAbSp(a).getString("inhon2token", "");
	}

	/**
	 * Logged in means a non-empty "inhon2token" is stored; a null context counts as logged out.
	 */
	public static boolean isLogin(Context context) {
		if(context!=null){
			String token = getAbSp(context).getString("inhon2token", "");
			if(token!=null && !"".equals(token)){
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * Wipes stored session and profile data before opening sign-in, so that screen starts logged
	 * out. The flag and request code 0 are fixed.
	 */
	public static void gotoLogin(Activity a) {
		cleanLogin(a);
		Intent login = new Intent();
		login.setClass(a, SigninCodeActivity.class);
		login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		login.putExtra("back", "index");
		a.startActivityForResult(login, 0);
	}
	/**
	 * Same steps as the Activity version but uses startActivity, so no result comes back to the
	 * caller.
	 */
	public static void gotoLogin(Context context) {
		cleanLogin(context);
		Intent login = new Intent();
		login.setClass(context, SigninCodeActivity.class);
		login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		login.putExtra("back", "index");
		context.startActivity(login);
	}
	/**
	 * Unlike the other overloads this keeps stored login data and sets no flags; the result
	 * returns under backcode, and is_back_main goes to the sign-in screen.
	 */
	public static void gotoLogin(Activity a,int backcode,boolean isBackMain) {
		Intent login = new Intent();
		login.setClass(a, SigninCodeActivity.class);
		login.putExtra("is_back_main", isBackMain);
		a.startActivityForResult(login, backcode);
	}

	/**
	 * 清除登录相关缓存数据
	 * 
	 * @param a
	 */
	public static void cleanLogin(Activity a) {
		// Session keys are removed and committed first. Then clearPersonalInfo removes profile
		// keys in a second commit, and a separate SharedPreferenceUtil store is reset.
		// pay_pw_is_set_flag is overwritten with "" rather than removed, so reads of it return ""
		// instead of a caller's default.
		SharedPreferences cacheShopInfoPreferences = UtilMethod.getAbSp(a);
		SharedPreferences.Editor editor = cacheShopInfoPreferences.edit();
		// 清除用户偏好设置
		editor.remove("inhon2token");// token
		editor.remove("inhon2Login");// 是否登录
        editor.remove("address_url");
		editor.remove("coupon_url");
        editor.remove("nexus_shop_url");
		editor.remove("UserMemberDetail");
        editor.commit();
		UtilMethod.clearPersonalInfo(a);
		SharedPreferenceUtil spu = SharedPreferenceUtil.getInstance(a);
		spu.save("zunxiangMemberStr", "");// 清空尊享会员
		spu.save("isFirstPayPwShow", false);// 清空支付密码标志为false
		//清除支付密码标志
		UtilMethod.storeStringSP(a, "pay_pw_is_set_flag", "");
	}

    /**
     * Context form of the Activity version, with the same steps in the same order.
     */
    public static void cleanLogin(Context a) {
        SharedPreferences cacheShopInfoPreferences = UtilMethod.getAbSp(a);
        SharedPreferences.Editor editor = cacheShopInfoPreferences.edit();
        // 清除用户偏好设置
        editor.remove("inhon2token");// token
        editor.remove("inhon2Login");// 是否登录
        editor.remove("address_url");
        editor.remove("coupon_url");
        editor.remove("nexus_shop_url");
        editor.remove("UserMemberDetail");
        editor.commit();
        UtilMethod.clearPersonalInfo(a);
        SharedPreferenceUtil spu = SharedPreferenceUtil.getInstance(a);
        spu.save("zunxiangMemberStr", "");// 清空尊享会员
        spu.save("isFirstPayPwShow", false);// 清空支付密码标志为false
        //清除支付密码标志
        UtilMethod.storeStringSP(a, "pay_pw_is_set_flag", "");

    }

	/**
	 * Removes the profile keys from the shared file in one commit, including the token and login
	 * flag again. Per-card keys written by generateCardList and the quick-login keys are not
	 * touched.
	 */
	public static void clearPersonalInfo(Context a) {
		SharedPreferences cacheShopInfoPreferences = UtilMethod.getAbSp(a);
		SharedPreferences.Editor editor = cacheShopInfoPreferences.edit();
		// 清除用户偏好设置
		editor.remove("inhon2phone");// 手机号码
		editor.remove("inhon2Password");// 密码
		editor.remove("inhon2FirstName");// 姓
		editor.remove("inhon2LastName");// 名
		editor.remove("inhon2NickName");// 昵称
		editor.remove("inhon2birthDay");// 生日
		editor.remove("inhon2Login");// 是否登录
		editor.remove("inhon2idNum");// 身份证号
		editor.remove("inhon2isMale");// 是否是男性
		editor.remove("inhon2token");// token
		editor.remove("inhon2Addr");// 地址
		editor.remove("inhon2qq");// qq
		editor.remove("inhon2Education");// 教育情况
		editor.remove("inhon2Income");// 收入情况
		editor.remove("inhon2ChildrenCount");// 子女数量
		editor.remove("inhon2Occupation");// 职业
		editor.remove("inhon2NotifyType");// 通知方式
		editor.remove("inhon2NotifyScope");// 通知范围
		editor.remove("inhon2idType");// 身份证类型
		editor.remove("inhon2status");// 会员状态
		editor.remove("inhon2Sina");// 新浪微博
		editor.remove("inhon2province");// 省/市
		editor.remove("inhon2city");// 市
		editor.remove("inhon2area");// 区
		editor.remove("inhon2Zipcode");// 邮编
		editor.remove("inhon2ChildBirthday");// 孩子生日
		editor.remove("inhon2Constellation");//星座
		editor.remove("inhon2Height");//身高
		editor.remove("inhon2Weight");//体重
		editor.remove("inhon2Blood");//血型
		editor.remove("inhon2Interest");//爱好
		editor.remove("inhon2Jinianri");//纪念日
		editor.remove("inhon2Marriage");//是否结婚
		editor.remove("inhon2UserHead");// 用户头像
		editor.remove("keyVer");//密钥版本
		editor.remove("inhon2memberid");// 会员id
		editor.remove("inhon2Email");// 邮箱
		editor.remove("expirePoint");//过期积分
		editor.remove("totalPoint");//总可用积分
		editor.remove("totalBirthdayModify");//该用户总的生日修改次数
		editor.remove("shopping_user_tag");// 商城新用户标识标识
		editor.commit();
	}

    /**
     * 点击电子会员卡的处理
     *
     * @param a
     * @param cardList
     */
    public static void showBindNewCardDialog(final Activity a, ArrayList<Card> cardList) {
        // Both listener callbacks are empty, so neither button triggers any follow-up here; a null
        // activity shows nothing.
        if (a != null) {
            // 弹出需要电子会员卡的提示框，按钮不做处理
            DialogUtils.TwoButtonDialogListenner listenner = new DialogUtils.TwoButtonDialogListenner() {
                @Override
                public void onConfirm() {
                }

                @Override
                public void onCancel() {

                }
            };
            DialogUtils.createTwoButton(a, a.getResources().getString(R.string.no_electronic_card),
                    a.getResources().getString(R.string.need_electronic_card), "", "", true, true,
                    listenner);
        }
    }

    /**
     * Returns "" if encoding fails; a missing member id is passed to Encode as "".
     */
    public static String getEnMemberId(Activity a){
    	String enMemberId = "";
    	String memberId = UtilMethod.getStringSP(a,"inhon2memberid","");
    	try {
    		enMemberId=TripDesUtil.Encode(memberId);
    	}catch (Exception e){
    		e.printStackTrace();
    	}
		return enMemberId;
	}

    /**
     * No null check here, unlike getStringSP; an absent key returns defalut.
     */
    public static int getIntSP(Activity a,String key,int defalut){
		SharedPreferences as = getAbSp(a);
		return as.getInt(key, defalut);
	}

    public static int getIntSP(Context a,String key,int defalut){
		SharedPreferences as = getAbSp(a);
		return as.getInt(key, defalut);
	}

    /**
     * Returns null if the package lookup fails.
     */
    public static  String  getAppVersion(Context mContext) {
        try {
        	PackageManager pm = mContext.getPackageManager();
            PackageInfo  pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            return pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 分享带有会员信息的url
     * @param activity
     * @param shareUrl
     * @param medianType
     * @param format
     * @param type
     * @return
     */
    public static String urlOfShareWithMemberParam(Activity activity, String shareUrl, SHARE_MEDIA medianType, String format, String type) {
        // Maps the four recognised share channels to a utm_term label; any other channel,
        // including null, leaves it empty.
        String utm_term = "";
        if (medianType == SHARE_MEDIA.WEIXIN) {//分享到微信
            utm_term = "WeiXin";
        } else if (medianType == SHARE_MEDIA.WEIXIN_CIRCLE) {//分享到朋友圈
            utm_term = "WeiXinFriends";
        } else if (medianType == SHARE_MEDIA.QQ) {//分享到qq
            utm_term = "QQ";
        } else if (medianType == SHARE_MEDIA.QZONE) {//分享到qq空间
            utm_term = "Qzone";
        }
        String memberId = "";
        // Stays empty, so the token is never sent in a share link.
        String inhon2token = "";
        //判断用户是否登录，已登录的话，取出memberId并用指定的公钥加密传给对应的H5，token不随分享链接传出
        String longmemberid = UtilMethod.getStringSP(activity, "inhon2memberid", "");
        if (isLogin(activity)) {
            memberId = RSAUtils.encryptByPublicKey(longmemberid, CommonUris.KEY_PUBLIC_SHARE);
        }
        //没登录的话直接传  memberId = "" ， inhon2token = ""即可

        //拼接到url后面
        StringBuilder url = new StringBuilder();
        // The first parameter starts with & when shareUrl already holds a query string and with ?
        // otherwise. So "page?x=1" becomes "page?x=1&ns_share_mId=..." and "page" becomes
        // "page?ns_share_mId=...".
        if (shareUrl.contains("?")) {
            url.append(shareUrl);
            url.append("&ns_share_mId=").append(memberId);
            url.append("&ns_share_mToken=").append(inhon2token);
            url.append("&utm_source=AndroidApp");
            url.append("&utm_campaign=").append(format);//分类
            url.append("&utm_medium=appShare");
            url.append("&utm_term=").append(utm_term);//分享渠道；微信、qq、微信朋友圈、qq空间；
            url.append("&utm_content=").append(type);//活动名称；
        } else {
            url.append(shareUrl);
            url.append("?ns_share_mId=").append(memberId);
            url.append("&ns_share_mToken=").append(inhon2token);
            url.append("&utm_source=AndroidApp");
            url.append("&utm_campaign=").append(format);
            url.append("&utm_medium=appShare");
            url.append("&utm_term=").append(utm_term);
            url.append("&utm_content=").append(type);
        }
        return url.toString();
    }

    /** 检查网络是否可用 */
    public static boolean isNetConnect(Context context) {
        // Returns true only when an active network exists, reports connected and is in state
        // CONNECTED; a missing service or any exception gives false.
        try {
            //////// 获取系统网络连接服务
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            ////////////////////////////////////
            if (connectivity != null) {
                ////// 获取当前激活网络信息
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                ////////////////////////////////////////
                //// 其中包含了网络状态，类型，错误代码，等等信息//
                ////// 如果网络信息不为空，且网络状态为连接可用状态
                if (info != null && info.isConnected()) {
                    ////////// 网络状态为 已连接
                    if (info.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Log.v("error", e.toString());
        }
        return false;
    }

	/**
	 * 在sp内保存快捷登录的token和手机号
	 * @param token
	 * @param phoneNum
	 */
	public static void storeQuickLoginInfo(Activity activity, String token, String phoneNum) {
		// A null token skips the write entirely, so the phone number is not saved either; both
		// values go in one commit.
		if (token != null) {
			SharedPreferences cacheShopInfoPreferences = getAbSp(activity);
			SharedPreferences.Editor editor = cacheShopInfoPreferences.edit();
			editor.putString("sp_quick_login_token", token);
			editor.putString("sp_quick_login_phone_num", phoneNum);
			editor.commit();
		}
	}

	/**
	 * 保存login token
	 */
	public static void storeToken(Activity a, String token){
		// Writes the key that isLogin and getSPToken read; a null token leaves any existing token
		// in place.
		if(token!=null){
			SharedPreferences cacheShopInfoPreferences = UtilMethod.getAbSp(a);
			SharedPreferences.Editor editor = cacheShopInfoPreferences.edit();
			editor.putString("inhon2token",token);
			editor.commit();
		}
	}


	/**
	 * 退出app
	 */
	public static void showExitDialog(final BaseActivity activity) {
		// Confirming calls exitApp on the activity and cancelling does nothing; the dialog title
		// is empty.
		String message = activity.getResources().getString(R.string.sure_to_exit);
		DialogUtils.TwoButtonDialogListenner listenner = new DialogUtils.TwoButtonDialogListenner() {

			@Override
			public void onConfirm() {
				activity.exitApp();
			}

			@Override
			public void onCancel() {

			}
		};
		DialogUtils.createTwoButton(activity, ""
				, message, "", ""
				, true, true, listenner);
	}

	/**
	 * 是否开通小程序
	 */
	public static boolean isAccreditApplet(Context context, String key) {
		// True only when the int stored under key is exactly 1; a missing key reads as 0 and
		// returns false.
		return UtilMethod.getIntSP(context, key , 0) == 1;
	}
}
