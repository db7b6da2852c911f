/*
 * Static helpers that the shopping screens call for login and profile state, request building,
 * screen navigation, dialogs, text formatting and barcode or image drawing. Shared state lives in
 * the calling AbActivity's abSharedPreferences under fixed keys such as inhon2token, inhon2Login
 * and inhon2memberid, so the store, get, clear and isLogin methods must agree on those key
 * strings. Request helpers fill a JSONObject through putCommonParams or putSocketCommonParams,
 * send it with an HttpConnectorBase to a CommonUris address and hand the reply to an
 * HttpEventHandler. Card screens first rebuild the card list with generateCardList, then pass it
 * to an activity as a Serializable extra together with a parallel array of "cardNo,product,url"
 * strings.
 */
package com.evdavel.android.shopping.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;

import anet.channel.util.StringUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.evdavel.android.R;
import com.evdavel.android.net.AllowOfflinePayRunnable;
import com.evdavel.android.net.CommonUris;
import com.evdavel.android.net.HttpConnectorBase;
import com.evdavel.android.net.HttpInitDataCallback;
import com.evdavel.android.shopping.HttpHandler.APPsetConfigHttpHandler;
import com.evdavel.android.shopping.HttpHandler.HttpEventHandler;
import com.evdavel.android.shopping.HttpHandler.HttpImageCodeHandler;
import com.evdavel.android.shopping.HttpHandler.HttpInitDataHandler;
import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.shopping.activity.BindCardActivity;
import com.evdavel.android.shopping.activity.CouponDynCodeActivity;
import com.evdavel.android.dynamic.DynamicCodeActivity;
import com.evdavel.android.shopping.activity.LoginCheckActivity;
import com.evdavel.android.shopping.callback.BaseCallback;
import com.evdavel.android.base.JXBlocApplication;
import com.evdavel.android.dynamic.model.Card;
import com.evdavel.android.dynamic.model.Coupon;
import com.evdavel.android.shopping.model.MemberLevel;
import com.evdavel.android.shopping.model.MemberOfMerchLevel;
import com.evdavel.android.salf.Hex;
import com.evdavel.android.salf.SHA1;
import com.evdavel.android.salf.TripDesUtil;
import com.evdavel.android.shopping.utils.DialogUtils.TwoButtonDialogListenner;
import com.evdavel.android.shopping.utils.connection.MessageStaticsControlUtil;
import com.evdavel.android.util.CustomDialogUtils;
import com.evdavel.android.utils.DeviceUuidFactory;
import com.evdavel.android.utils.SharedPreferenceUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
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

/**
 * Every member is static and no instance state is kept; methods share data only through
 * SharedPreferences, SharedPreferenceUtil and the static uuid that DeviceUuidFactory fills.
 */
public class UtilMethod {

    private static final String TAG = "UtilMethod";

    /**
     * Default padding in pixels, not dp, that enlargeClickArea(View) adds on each side of a view's
     * hit rectangle; a 40x40 view then answers touches over 94x94.
     */
    private static final int ENLARGE = 27;

    public static boolean isAppOnForeground(AbActivity activity, String classStr) {

        ActivityManager mActivityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the single most recent task is requested, so an activity that is visible but not on
        // top of that task counts as not in the foreground.
        List<ActivityManager.RunningTaskInfo> tasksInfo = mActivityManager.getRunningTasks(1);

        if (tasksInfo.size() > 0) {
            // classStr must be the full class name as getClassName returns it; an empty task list
            // gives false.
            return classStr.equals(tasksInfo.get(0).topActivity.getClassName());
        }
        return false;

    }

    public static boolean isNotNull(final String input) {
        // Accepts a string only when it is non-null, not blank after trimming and not the literal
        // text "null"; so "  " and "null" give false while " a " gives true.
        return ((input != null)
                && !"".equals(input.trim())
                && !"".equals(input)
                && !"null".equals(input));
    }

    /**
     * 隐藏键盘
     * 适用activity
     */
    public static void hideKeyboard(AbActivity activity) {
        // The keyboard is left alone when the soft-input mode is exactly SOFT_INPUT_STATE_HIDDEN;
        // otherwise hiding needs the window token of the focused view, so nothing happens when no
        // view has focus.
        if (activity != null && activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (activity.getCurrentFocus() != null) {
                final InputMethodManager s = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                s.hideSoftInputFromWindow(activity.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /*
     * 设置点击事件范围 view本身范围外扩enlarge单位
     */
    public static void enlargeClickArea(final View view, final int enlarge) {
        Class<View> c = View.class;
        ViewParent parent = view.getParent();

        // A TouchDelegate can only be set on a parent that is a View, so the call does nothing
        // when the parent is null or of another type.
        if (c.isInstance(parent)) {
            final View parentView = (View) parent;
            // The hit rectangle is read inside a posted Runnable so that it reflects the layout
            // done by then; read at once, before the first layout, it could still be empty.
            parentView.post(new Runnable() {
                @Override
                public void run() {
                    Rect rect = new Rect();
                    view.getHitRect(rect);

                    // Each side grows by enlarge pixels: a hit rect of (100,100)-(140,140) with
                    // enlarge 27 becomes (73,73)-(167,167).
                    rect.left -= enlarge;
                    rect.right += enlarge;
                    rect.bottom += enlarge;
                    rect.top -= enlarge;

                    TouchDelegate touchDelegate = new TouchDelegate(rect, view);
                    // A parent holds one TouchDelegate, so enlarging a second child of the same
                    // parent replaces the first child's enlarged area.
                    parentView.setTouchDelegate(touchDelegate);
                }
            });
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatTime(String slong, String format) {

        String dateReturn = "";

        // slong must hold epoch milliseconds as decimal text; null, blank or "null" give an empty
        // string, while other non-numeric text makes Long.parseLong throw NumberFormatException to
        // the caller.
        if (isNotNull(slong)) {
            long time = Long.parseLong(slong);
            // The pattern is applied in the device's default time zone and locale, so one
            // millisecond value can print differently on different devices.
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            dateReturn = sdf.format(new Date(time));
        }

        return dateReturn;

    }

    // 按默认的ENLARGE单位外扩点击范围
    public static void enlargeClickArea(final View view) {
        // Uses ENLARGE, so the extra area is 27 pixels on each side whatever the screen density.
        enlargeClickArea(view, ENLARGE);
    }

    /**
     * 检查是否登录
     *
     * @param activity
     * @return
     */
    public static boolean isLogin(AbActivity activity) {
        boolean isLogin = false;
        if (null != activity && null != activity.abSharedPreferences) {
            String token = activity.abSharedPreferences.getString(
                    "inhon2token", null);
            // Both a non-empty inhon2token and a true inhon2Login flag are needed; a token alone,
            // or the flag without a token, reads as logged out, and a null activity or null
            // preferences also give false.
            if (token != null && !"".equals(token)) {
                isLogin = activity.abSharedPreferences.getBoolean(
                        "inhon2Login", false);
            }
        }
        return isLogin;
    }

    /**
     * 是否已经创建手势密码 创建完以后存sp
     *
     * @param activity
     * @return
     */
    public static boolean hasCreateGesturePW(AbActivity activity) {
        // Reads the flag storeCreateGesturePW writes; it defaults to false, so a fresh install
        // reports no gesture password.
        return activity.abSharedPreferences.getBoolean(
                "inhon2gesturepw", false);
    }

    public static void storeCreateGesturePW(AbActivity activity, boolean hasCreateGesturePW) {
        Editor editor = activity.abSharedPreferences.edit();
        editor.putBoolean("inhon2gesturepw", hasCreateGesturePW);
        // commit() writes to disk before returning, so a later hasCreateGesturePW call from any
        // activity sees the new value.
        editor.commit();
    }

    /**
     * 是否已经开启手势密码
     *
     * @param activity
     * @return
     */
    public static boolean hasOpenGesturePW(AbActivity activity) {
        // Reads the flag storeOpenGesturePW writes, defaulting to false when it was never stored.
        return activity.abSharedPreferences.getBoolean("inhon2opengesturepw", false);
    }

    public static void storeOpenGesturePW(AbActivity activity, boolean isOpenGesturePW) {
        Editor editor = activity.abSharedPreferences.edit();
        editor.putBoolean("inhon2opengesturepw", isOpenGesturePW);
        editor.commit();
    }

    /**
     * 将日期字符串(格式如20110814)
     *
     * @param strDate
     * @return 格式化后的日期字符串
     */
    public static String getDateShowFormat(String strDate) {

        String strDateShow = null;
        // Only exactly eight characters are split as 4-2-2 and no digit check is made, so
        // "12345678" becomes "1234-56-78"; other lengths, null or empty text return null.
        if (!TextUtils.isEmpty(strDate) && strDate.length() == 8) {
            StringBuilder sb = new StringBuilder();
            sb.append(strDate.substring(0, 4)).append("-")
                    .append(strDate.substring(4, 6)).append("-")
                    .append(strDate.substring(6, 8));
            strDateShow = sb.toString();
        }
        return strDateShow;

    }

    /**
     * 将日期字符串(格式如20110814)
     *
     * @param strDate
     * @return 格式化后的日期字符串（2014/10/27）
     */
    public static String getDateShowFormats(String strDate) {

        StringBuilder sb = null;
        // Same 4-2-2 split with slashes, but bad input gives an empty string here instead of null.
        if (!TextUtils.isEmpty(strDate) && strDate.length() == 8) {
            sb = new StringBuilder();
            sb.append(strDate.substring(0, 4)).append("/")
                    .append(strDate.substring(4, 6)).append("/")
                    .append(strDate.substring(6, 8));
        }
        return sb == null ? "" : sb.toString();
    }

	/**
	 * 格式化卡号
	 * @param cardNo
	 * @return
	 */
	public static String getCardNoShowFormat(String cardNo,boolean ischange) {
		// Masks only when ischange is true and cardNo has exactly 19 characters: the first six and
		// the last seven are kept and characters 6 to 11 become six asterisks, so the length stays
		// 19; anything else comes back unchanged.
		if (!TextUtils.isEmpty(cardNo) && cardNo.length() == 19 && ischange) {
			StringBuilder sb = new StringBuilder();
			cardNo = sb.append(cardNo.substring(0, 6)).append("******").append(cardNo.substring(12, 19)).toString();
		}
		return cardNo;
	}

    public static String getBirthdayStrFromFormat(String strDate) {
        String strDateString = null;

        Calendar date = Calendar.getInstance();
        int intCurYear = date.get(Calendar.YEAR);

        // Expects ten characters laid out as YYYY?MM?DD, with year at 0-3, month at 5-6 and day at
        // 8-9; the separator characters at 4 and 7 are never checked, and the result is the eight
        // digits joined, or null.
        if (!TextUtils.isEmpty(strDate) && strDate.length() == 10) {

            String str = "";
            String strTemp = strDate.substring(0, 4);
            if (TextUtils.isDigitsOnly(strTemp)) {
                int intYear = Integer.parseInt(strTemp);
                // With current year Y, years Y-100 through Y pass and anything else returns null.
                if (intYear < intCurYear - 100 || intYear > intCurYear) {
                    strDateString = null;
                    return strDateString;
                }
            } else {
                strDateString = null;
                return strDateString;
            }
            str = str + strTemp;

            strTemp = strDate.substring(5, 7);
            if (TextUtils.isDigitsOnly(strTemp)) {
                int intMonth = Integer.parseInt(strTemp);
                if (intMonth < 1 || intMonth > 12) {
                    strDateString = null;
                    return strDateString;
                }
            } else {
                strDateString = null;
                return strDateString;
            }
            str = str + strTemp;

            strTemp = strDate.substring(8, 10);
            if (TextUtils.isDigitsOnly(strTemp)) {
                int intDay = Integer.parseInt(strTemp);
                // The day is only checked against 1-31, not against the month, so day 31 in a
                // 30-day month still passes.
                if (intDay < 1 || intDay > 31) {
                    strDateString = null;
                    return strDateString;
                }
            } else {
                strDateString = null;
                return strDateString;
            }
            str = str + strTemp;

            strDateString = str;
        }
        return strDateString;

    }

    /**
     * 将时间字符串(143411)转换为格式 14:34:11
     *
     * @param strTime
     * @return
     */
    public static String getTimeShowFormat(String strTime) {
        String strTimeForShow = null;

        // strTime must be non-null; any length other than 6 returns null, and the six characters
        // are split 2-2-2 without a digit check.
        if (6 != strTime.length())
            return null;

        StringBuilder sb = new StringBuilder();
        sb.append(strTime.substring(0, 2)).append(":")
                .append(strTime.substring(2, 4)).append(":")
                .append(strTime.substring(4, 6));
        strTimeForShow = sb.toString();

        return strTimeForShow;
    }

    public static void storePersonalInfo(AbActivity activity, JSONObject json, String phoneNum) {
        String birthday = null;
        String nickName = null;
        String firstName = null;
        String lastName = null;
        String email = null;
        String gender = null;
        String memberId = null;

        // Profile data goes three ways: personalOptArea values and point totals go through this
        // editor, the basic personalArea fields are gathered into locals for storePersonalArea,
        // and isZXMember goes to SharedPreferenceUtil.
        Editor editor = activity.abSharedPreferences.edit();

        JSONObject personalArea;
        try {
            // personalArea is optional, since optJSONObject returns null when it is absent, and
            // then the basic fields stay null.
            personalArea = json.optJSONObject("personalArea");
            if (personalArea != null) {
                if (personalArea.has("birthday"))
                    birthday = personalArea.getString("birthday");
                if (personalArea.has("nickName"))
                    nickName = personalArea.getString("nickName");
                if (personalArea.has("firstName"))
                    firstName = personalArea.getString("firstName");
                if (personalArea.has("lastName"))
                    lastName = personalArea.getString("lastName");
                if (personalArea.has("email"))
                    email = personalArea.getString("email");
                if (personalArea.has("gender"))
                    gender = personalArea.getString("gender");
            }

            // personalOptArea is read with getJSONObject, so when it is missing the JSONException
            // skips every later field, including keyVer, memId and the points.
            JSONObject personalOptAreaObj = json.getJSONObject("personalOptArea");
            if (personalOptAreaObj.has("idType"))
                editor.putString("inhon2idType", personalOptAreaObj.getString("idType"));
            if (personalOptAreaObj.has("status"))
                editor.putString("inhon2status", personalOptAreaObj.getString("status"));
            if (personalOptAreaObj.has("idNo"))
                editor.putString("inhon2idNum", personalOptAreaObj.getString("idNo"));
            if (personalOptAreaObj.has("addr"))
                editor.putString("inhon2Addr", personalOptAreaObj.getString("addr"));
            if (personalOptAreaObj.has("qq"))
                editor.putString("inhon2qq", personalOptAreaObj.getString("qq"));
            if (personalOptAreaObj.has("education"))
                editor.putString("inhon2Education", personalOptAreaObj.getString("education"));
            if (personalOptAreaObj.has("income"))
                editor.putString("inhon2Income", personalOptAreaObj.getString("income"));
            if (personalOptAreaObj.has("marriage"))
                editor.putString("inhon2Marriage", personalOptAreaObj.getString("marriage"));
            if (personalOptAreaObj.has("children"))
                editor.putString("inhon2ChildrenCount", personalOptAreaObj.getString("children"));
            if (personalOptAreaObj.has("occupation"))
                editor.putString("inhon2Occupation", personalOptAreaObj.getString("occupation"));
            if (personalOptAreaObj.has("notifyType"))
                editor.putString("inhon2NotifyType", personalOptAreaObj.getString("notifyType"));
            if (personalOptAreaObj.has("notifyScope"))
                editor.putString("inhon2NotifyScope", personalOptAreaObj.getString("notifyScope"));
            if (personalOptAreaObj.has("weibo"))
                editor.putString("inhon2Sina", personalOptAreaObj.getString("weibo"));


            if (personalOptAreaObj.has("homeProvince"))
                editor.putString("inhon2province", personalOptAreaObj.getString("homeProvince"));
            if (personalOptAreaObj.has("homeCity"))
                editor.putString("inhon2city", personalOptAreaObj.getString("homeCity"));
            if (personalOptAreaObj.has("homeDistrict"))
                editor.putString("inhon2area", personalOptAreaObj.getString("homeDistrict"));

            if (personalOptAreaObj.has("currentProvince"))
                editor.putString("inhon2currentprovince", personalOptAreaObj.getString("currentProvince"));
            if (personalOptAreaObj.has("currentCity"))
                editor.putString("inhon2currentcity", personalOptAreaObj.getString("currentCity"));
            if (personalOptAreaObj.has("currentDistrict"))
                editor.putString("inhon2currentarea", personalOptAreaObj.getString("currentDistrict"));
            if (personalOptAreaObj.has("zipCode"))
                editor.putString("inhon2Zipcode", personalOptAreaObj.getString("zipCode"));
            if (personalOptAreaObj.has("childrenBirthday")) {
                editor.putString("inhon2ChildBirthday", personalOptAreaObj.getString("childrenBirthday"));
            }

            if (personalOptAreaObj.has("constellation")) {
                editor.putString("inhon2Constellation", personalOptAreaObj.getString("constellation"));
            }
            if (personalOptAreaObj.has("height")) {
                editor.putString("inhon2Height", personalOptAreaObj.getString("height"));

            }
            if (personalOptAreaObj.has("weight")) {
                editor.putString("inhon2Weight", personalOptAreaObj.getString("weight"));

            }
            if (personalOptAreaObj.has("bloodType")) {
                editor.putString("inhon2Blood", personalOptAreaObj.getString("bloodType"));

            }
            if (personalOptAreaObj.has("hobby")) {
                editor.putString("inhon2Interest", personalOptAreaObj.getString("hobby"));

            }
            if (personalOptAreaObj.has("anniversary")) {
                editor.putString("inhon2Jinianri", personalOptAreaObj.getString("anniversary"));
            }
            // marriage is written a second time with the same value it got above.
            if (personalOptAreaObj.has("marriage")) {
                editor.putString("inhon2Marriage", personalOptAreaObj.getString("marriage"));
            }

            if (json.has("keyVer"))
                editor.putString("keyVer", json.getString("keyVer"));
            if (json.has("memId"))
                memberId = json.getString("memId");
            // Points always get a value: totalPoint falls back to "0" and expirePointStr to an
            // empty string, so values from a previous account are overwritten.
            if (json.has("totalPoint")) {
                editor.putString("totalPoint", json.getString("totalPoint"));
            } else {
                editor.putString("totalPoint", "0");
            }
            if (json.has("expirePointStr")) {
                editor.putString("expirePointStr", json.getString("expirePointStr"));
            } else {
                editor.putString("expirePointStr", "");
            }
            // optString returns an empty string when expirePoint is absent, so this key is always
            // written.
            editor.putString("expirePoint", json.optString("expirePoint"));
            if (json.has("isZXMember")) {
                SharedPreferenceUtil.getInstance(activity).save("zunxiangMemberStr", json.getString("isZXMember"));
            } else {
                SharedPreferenceUtil.getInstance(activity).save("zunxiangMemberStr", "");
            }

        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        // The editor is committed even after a JSONException, so fields put before the failure are
        // kept.
        editor.commit();
        // storePersonalArea runs in every case and marks the user logged in, even when parsing
        // stopped early and memberId is still null.
        storePersonalArea(activity, birthday, nickName, firstName, lastName, email, gender, phoneNum, memberId);
    }


    public static void storePersonalArea(AbActivity activity, String birthday, String nickName, String firstName,
                                         String lastName, String email, String gender, String phoneNum,
                                         String memberId) {

        Editor editor = activity.abSharedPreferences.edit();

        // Null arguments go straight to putString, and SharedPreferences treats a null string
        // value as removing the key, so a missing field clears any earlier value.
        editor.putString("inhon2memberid", memberId);
        editor.putString("inhon2phone", phoneNum);
        editor.putString("inhon2FirstName", firstName);
        editor.putString("inhon2LastName", lastName);
        editor.putString("inhon2NickName", nickName);
        editor.putString("inhon2birthDay", birthday);
        editor.putString("inhon2Email", email);
        editor.putString("inhon2isMale", gender);
        // This flag is one of the two conditions isLogin checks; the other, a non-empty
        // inhon2token, is written by storeToken or setSPToken.
        editor.putBoolean("inhon2Login", true);

        editor.commit();

    }


    public static void clearPersonalInfo(AbActivity activity) {
        // Removes the profile, token and login keys written by storePersonalInfo,
        // storePersonalArea and storeToken, so isLogin reads false afterwards; the point keys, the
        // current-address keys and SharedPreferenceUtil values are not in this list.
        Editor editor = activity.abSharedPreferences.edit();

        editor.remove("inhon2phone");
        editor.remove("inhon2Password");
        editor.remove("inhon2FirstName");
        editor.remove("inhon2LastName");
        editor.remove("inhon2NickName");
        editor.remove("inhon2birthDay");
        editor.remove("inhon2Login");
        editor.remove("inhon2idNum");
        editor.remove("inhon2isMale");
        editor.remove("inhon2token");
        editor.remove("inhon2Addr");
        editor.remove("inhon2qq");
        editor.remove("inhon2Education");
        editor.remove("inhon2Income");
        editor.remove("inhon2ChildrenCount");
        editor.remove("inhon2Occupation");
        editor.remove("inhon2NotifyType");
        editor.remove("inhon2NotifyScope");
        editor.remove("inhon2idType");
        editor.remove("inhon2status");
        editor.remove("inhon2Sina");

        editor.remove("inhon2province");
        editor.remove("inhon2city");
        editor.remove("inhon2area");
        editor.remove("inhon2Zipcode");
        editor.remove("inhon2ChildBirthday");

        editor.remove("inhon2Constellation");
        editor.remove("inhon2Height");
        editor.remove("inhon2Weight");
        editor.remove("inhon2Blood");
        editor.remove("inhon2Interest");
        editor.remove("inhon2Jinianri");
        editor.remove("inhon2Marriage");
        editor.remove("keyVer");
        editor.remove("inhon2memberid");
        editor.remove("inhon2Email");

        editor.commit();
    }

    public static void umengSelfEvents(Activity activity, String event_ID, String event_Detail) {
        // Analytics failures are logged and swallowed so a tracking error does not reach the
        // caller.
        try {
            MobclickAgent.onEvent(activity, event_ID, event_Detail);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public static void umengSelfEvent(Activity activity, String eventId) {
        // The cast to AbActivity runs before the try block, so any other Activity throws
        // ClassCastException to the caller; the member id is empty when no one is logged in.
        String memberId = getStringSP((AbActivity) activity, "inhon2memberid", "");
        try {
            MobclickAgent.onEvent(activity, eventId);
            // The event is also recorded locally through MessageStaticsControlUtil with an empty
            // detail and true as the last flag, while the click variants below pass a detail from
            // the map and false.
            MessageStaticsControlUtil.getinstancer(activity).addMemberDoMessStaticesMethods(memberId, eventId, "", true);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public static void umengSelfOnclickEvent(Activity activity, String eventId, HashMap<String, String> map) {

        String memberId = getStringSP((AbActivity) activity, "inhon2memberid", "");
        try {
            MobclickAgent.onEvent(activity, eventId, map);
            // The local detail is the map's "ID" value, null when the map lacks that key; a null
            // map throws inside the try and is only printed.
            MessageStaticsControlUtil.getinstancer(activity).addMemberDoMessStaticesMethods(memberId, eventId, map.get("ID"), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void umengSelfOnclickEventSubCode(Activity activity, String eventId, HashMap<String, String> map) {

        String memberId = getStringSP((AbActivity) activity, "inhon2memberid", "");
        try {
            MobclickAgent.onEvent(activity, eventId, map);
            // Differs from umengSelfOnclickEvent only in taking the local detail from the map's
            // "subCode" entry.
            MessageStaticsControlUtil.getinstancer(activity).addMemberDoMessStaticesMethods(memberId, eventId, map.get("subCode"), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String proCodeTranslate(Context ctx, String respCode) {
        int respInt = 0;
        try {
            // Text that is not an integer, including null, leaves respInt at 0, which falls to the
            // default branch; so "abc" and an unlisted code such as "1234" both show the
            // pro_code_7307 text.
            respInt = Integer.parseInt(respCode);
        } catch (NumberFormatException e) {
            Log.e(TAG, e.getMessage());
        }
        int proDescId;
        switch (respInt) {
            case 7206:
                proDescId = R.string.pro_code_7206;
                break;
            case 7217:
                proDescId = R.string.pro_code_7217;
                break;
            case 7707:
                proDescId = R.string.pro_code_7707;
                break;
            case 7687:
                proDescId = R.string.pro_code_7687;
                break;
            case 7647:
                proDescId = R.string.pro_code_7647;
                break;
            case 7117:
                proDescId = R.string.pro_code_7117;
                break;
            case 7317:
                proDescId = R.string.pro_code_7317;
                break;
            case 7216:
                proDescId = R.string.pro_code_7216;
                break;
            case 7218:
                proDescId = R.string.pro_code_7218;
                break;
            case 9747:
                proDescId = R.string.pro_code_9747;
                break;
            case 7688:
                proDescId = R.string.pro_code_7688;
                break;
            case 7648:
                proDescId = R.string.pro_code_7648;
                break;
            case 7208:
                proDescId = R.string.pro_code_7208;
                break;
            case 7207:
                proDescId = R.string.pro_code_7207;
                break;
            case 7686:
                proDescId = R.string.pro_code_7686;
                break;
            case 9737:
                proDescId = R.string.pro_code_9737;
                break;
            case 7646:
                proDescId = R.string.pro_code_7646;
                break;
            case 9757:
                proDescId = R.string.pro_code_9757;
                break;
            case 7708:
                proDescId = R.string.pro_code_7708;
                break;
            case 7807:
                proDescId = R.string.pro_code_7807;
                break;
            case 7307:
            // 7307 and every code not listed above share this message.
            default:
                proDescId = R.string.pro_code_7307;
                break;
        }
        return ctx.getResources().getString(proDescId);
    }
    public static String txnCodeTranslate(Context ctx, String respCode) {
        int respInt = 0;
        try {
            // Same parsing rule as proCodeTranslate: unparseable text becomes 0 and lands on the
            // default.
            respInt = Integer.parseInt(respCode);
        } catch (NumberFormatException e) {
            Log.e(TAG, e.getMessage());
        }
        int txnDescId;
        switch (respInt) {
            case 8836:
                txnDescId = R.string.pro_code_8836;
                break;
            case 8597:
                txnDescId = R.string.pro_code_8597;
                break;
            case 8806:
                txnDescId = R.string.pro_code_8806;
                break;
            case 8207:
                txnDescId = R.string.pro_code_8207;
                break;
            case 8838:
                txnDescId = R.string.pro_code_8838;
                break;
            case 8208:
                txnDescId = R.string.pro_code_8208;
                break;
            case 8807:
                txnDescId = R.string.pro_code_8807;
                break;
            case 8847:
                txnDescId = R.string.pro_code_8847;
                break;
            case 8707:
                txnDescId = R.string.pro_code_8707;
                break;
            case 8206:
                txnDescId = R.string.pro_code_8206;
                break;
            case 8257:
                txnDescId = R.string.pro_code_8257;
                break;
            case 8857:
                txnDescId = R.string.pro_code_8857;
                break;
            case 8808:
                txnDescId = R.string.pro_code_8808;
                break;
            case 8527:
                txnDescId = R.string.pro_code_8527;
                break;
            case 8708:
                txnDescId = R.string.pro_code_8708;
                break;
            case 8837:
                txnDescId = R.string.pro_code_8837;
                break;
            case 8817:
            // 8817 and every unlisted code share the pro_code_8817 message.
            default:
                txnDescId = R.string.pro_code_8817;
                break;
        }
        return ctx.getResources().getString(txnDescId);
    }
    public static boolean isMobileNO(String mobiles) {
        // Matches exactly eleven digits whose first digit is 1 and second is 3 to 9, such as
        // "13912345678"; the pattern is compiled on each call and null input throws
        // NullPointerException.
        Pattern p = Pattern.compile("^((13[0-9])|(14[0-9])|(15[0-9])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$");

        Matcher m = p.matcher(mobiles);

        return m.matches();
    }

    public static boolean checkEmail(String Email) {
        String check = "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";
        return Email.matches(check);

    }
    // 判断身高是否超出最大值
    public static boolean checkHeight(String height) {

        // Non-numeric text makes parseDouble throw NumberFormatException; the limit is strict, so
        // "300" fails and "299.9" passes.
        return Double.parseDouble(height) < 300;

    }

    // 判断体重是否超出最大值
    public static boolean checkWeight(String weight) {
        // Same rule as checkHeight with a strict limit of 1000.
        return Double.parseDouble(weight) < 1000;

    }

    public static boolean checkqq(String qq) {
        // matches() needs the whole string to be 5 to 10 digits, so "12345" passes and "1234" or
        // "12345a" fail.
        String check = "^\\d{5,10}";
        return qq.matches(check);
    }

    public static String getLocalIpAddress() {
        try {
            // Returns the first non-loopback address in enumeration order, which can be an IPv6
            // address; null means none was found or enumeration failed.
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e(TAG, ex.toString());
        }
        return null;
    }


    public static String getSPToken(AbActivity activity) {
        // Same key that isLogin, storeToken and cleanLogin use; null when never stored.
        return activity.abSharedPreferences.getString(
                "inhon2token", null);
    }


    /**
     * store the token string response from server
     *
     * @param token
     */
    public static void setSPToken(AbActivity activity, String token) {
        activity.abSharedPreferences.edit()
                .putString("inhon2token", token).commit();
    }


    public static String getSPPhone(AbActivity activity) {
        return activity.abSharedPreferences.getString(
                "inhon2phone", null);
    }

    /**
     * 获取验证码id
     *
     * @param activity
     * @return
     */
    public static String getSPIMGID(AbActivity activity) {
        // verifyCard sends this id as vImgId next to the code the user typed.
        return activity.abSharedPreferences.getString(
                "verifyimgid", null);
    }

    /**
     * 存储密钥版本号
     *
     * @param activity
     * @param keyVer
     */
    public static void storeKeyVer(AbActivity activity, String keyVer) {
        Editor editor = activity.abSharedPreferences.edit();
        editor.putString("keyVer", keyVer);
        editor.commit();
    }

    /**
     * 返回验证码图片
     *
     * @param vImgStr
     * @return
     */
    public static Bitmap getBitmapByStr(String vImgStr) {

        // The text must be Base64 image data; BitmapFactory returns null when the bytes are not a
        // decodable image, and malformed Base64 makes decode throw IllegalArgumentException.
        byte[] buffer = Base64.decode(vImgStr, Base64.DEFAULT);
        InputStream in = new ByteArrayInputStream(buffer);
        return BitmapFactory.decodeStream(in);
    }

    /**
     * 从网络获取图形验证码
     *
     * @param image
     * @param activity
     */
    public static void changeVerifyCode(ImageView image, AbActivity activity) {

        // Only the common parameters are sent; HttpImageCodeHandler gets the ImageView and
        // activity to handle the reply.
        JSONObject jsonObj = new JSONObject();
        jsonObj = UtilMethod.putCommonParams(activity, jsonObj);
        HttpConnectorBase httpConnectorBase = new HttpConnectorBase();
        HttpImageCodeHandler httpLoginHandler = new HttpImageCodeHandler(
                image, activity);
        httpConnectorBase.setHttpEventHandler(httpLoginHandler);
        httpConnectorBase.downloadDatas(CommonUris.IMAGE_CODE_URI,
                jsonObj.toString());
    }

    @SuppressWarnings("deprecation")
    public static Date dateFormat(String times, String fomat) {
        SimpleDateFormat formatter = new SimpleDateFormat(fomat);
        long sjc = 0;
        try {
            // Returns null when times does not parse with fomat; a successful parse is read in the
            // default time zone.
            sjc = formatter.parse(times).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        return new Date(sjc);
    }


    /**
     * 启动新Activity
     *
     * @param activity
     * @param cardList
     * @param clazz
     */
    public static void startNewActivity(AbActivity activity, List<Card> cardList, Class<?> clazz) {
        // Builds an array parallel to cardList: entry i is "cardNo,cardProduct,cardUrl" for card
        // i, or an empty string when that card has no number, so indexes in both extras line up.
        int cardSize = cardList.size();
        String[] cardNoArray = new String[cardSize];
        for (int i = 0; i < cardSize; i++) {
            if (cardList.get(i).getCardNo() != null) {

                cardNoArray[i] = cardList.get(i).getCardNo() + "," + cardList.get(i).getCardProduct() + "," + cardList.get(i).getCardUrl();

            } else {
                cardNoArray[i] = "";
            }

        }

        Intent intent = new Intent();
        intent.setClass(activity, clazz);

        Bundle bundle = new Bundle();
        // cardList must be a List that implements Serializable, such as ArrayList, or the cast
        // throws ClassCastException.
        bundle.putSerializable("cardList", (Serializable) cardList);
        bundle.putStringArray("cardNoArray", cardNoArray);
        // isChange is true here; the S and s variants send false, and only the WithCardIndex and
        // MemDy variants add flag=true.
        bundle.putBoolean("isChange", true);
        intent.putExtras(bundle);

        // Request code 0 is shared with the other card launchers here, so onActivityResult cannot
        // tell them apart by code.
        activity.startActivityForResult(intent, 0);
    }


    /**
     * 启动新Activity
     *
     * @param activity
     * @param cardList
     * @param clazz
     */
    public static void startNewActivityWithCardIndex(AbActivity activity, List<Card> cardList, Class<?> clazz, int index, String cardNo) {
        // A null activity makes the call a no-op; cardList must still be non-null.
        if (activity != null) {
            int cardSize = cardList.size();
            String[] cardNoArray = new String[cardSize];
            for (int i = 0; i < cardSize; i++) {
                if (cardList.get(i).getCardNo() != null) {

                    cardNoArray[i] = cardList.get(i).getCardNo() + "," + cardList.get(i).getCardProduct() + "," + cardList.get(i).getCardUrl();

                } else {
                    cardNoArray[i] = "";
                }

            }

            Intent intent = new Intent();
            intent.setClass(activity, clazz);

            Bundle bundle = new Bundle();
            // index is the position inside cardList to show first and cardNum the selected number;
            // both go to the started screen.
            bundle.putInt("index", index);
            bundle.putString("cardNum", cardNo);
            bundle.putSerializable("cardList", (Serializable) cardList);
            bundle.putStringArray("cardNoArray", cardNoArray);
            bundle.putBoolean("isChange", true);
            bundle.putBoolean("flag", true);
            intent.putExtras(bundle);

            activity.startActivityForResult(intent, 0);
        }
    }

    /**
     * 启动新Activity
     *
     * @param activity
     * @param cardList
     * @param clazz
     */
    public static void startNewActivityWithCardIndexS(AbActivity activity, List<Card> cardList, Class<?> clazz, int index, String cardNo) {
        // Same extras as startNewActivityWithCardIndex except that isChange is false and no flag
        // extra is set.
        if (activity != null) {
            int cardSize = cardList.size();
            String[] cardNoArray = new String[cardSize];
            for (int i = 0; i < cardSize; i++) {
                if (cardList.get(i).getCardNo() != null) {

                    cardNoArray[i] = cardList.get(i).getCardNo() + "," + cardList.get(i).getCardProduct() + "," + cardList.get(i).getCardUrl();

                } else {
                    cardNoArray[i] = "";
                }

            }

            Intent intent = new Intent();
            intent.setClass(activity, clazz);

            Bundle bundle = new Bundle();
            bundle.putInt("index", index);
            bundle.putString("cardNum", cardNo);
            bundle.putSerializable("cardList", (Serializable) cardList);
            bundle.putStringArray("cardNoArray", cardNoArray);
            bundle.putBoolean("isChange", false);
            intent.putExtras(bundle);

            activity.startActivityForResult(intent, 0);
        }
    }

    /**
     * 启动新Activity
     *
     * @param activity
     * @param cardList
     * @param clazz
     */
    public static void startNewActivityWithCardIndexs(AbActivity activity, List<Card> cardList, Class<?> clazz, int index, String cardNo) {
        // Line for line the same as startNewActivityWithCardIndexS.
        if (activity != null) {
            int cardSize = cardList.size();
            String[] cardNoArray = new String[cardSize];
            for (int i = 0; i < cardSize; i++) {
                if (cardList.get(i).getCardNo() != null) {

                    cardNoArray[i] = cardList.get(i).getCardNo() + "," + cardList.get(i).getCardProduct() + "," + cardList.get(i).getCardUrl();

                } else {
                    cardNoArray[i] = "";
                }

            }

            Intent intent = new Intent();
            intent.setClass(activity, clazz);

            Bundle bundle = new Bundle();
            bundle.putInt("index", index);
            bundle.putString("cardNum", cardNo);
            bundle.putSerializable("cardList", (Serializable) cardList);
            bundle.putStringArray("cardNoArray", cardNoArray);
            bundle.putBoolean("isChange", false);
            intent.putExtras(bundle);

            activity.startActivityForResult(intent, 0);
        }
    }


    /**
     * 启动动态码页面
     *
     * @param activity
     * @param cardList
     */
    public static void startDynCodeActivity(AbActivity activity, List<Card> cardList, String curCardNo, String phoneNum) {

        int index = 0;
        int defIndex = 0;
        List<Card> svcCardList = new ArrayList<Card>();
        for (int i = 0; i < cardList.size(); i++) {
            Card card = cardList.get(i);
            // Keeps only cards whose getSurpportVC is "SVC" and whose status is not "9"; index
            // counts kept cards, so defIndex is the position inside svcCardList, not inside
            // cardList.
            if ("SVC".equals(card.getSurpportVC()) &&!"9".equalsIgnoreCase(card.getCardStatus())) {
                svcCardList.add(card);
                index++;
            }

            // Example: cards A (SVC), B (not SVC), C (SVC, number equal to curCardNo) give
            // svcCardList [A, C] and index 2 after C, so defIndex is 1; when no kept card matches,
            // defIndex stays 0.
            if (card.getCardNo() != null && card.getCardNo().equals(curCardNo) && svcCardList.contains(card)) {
                defIndex = index - 1;
            }
        }

        if (svcCardList.size() > 0) {
            UtilMethod.startNewActivityWithCardIndex(activity, svcCardList, DynamicCodeActivity.class, defIndex, curCardNo);
        } else {
            // With no usable card the user is offered the bind-card dialog instead.
            UtilMethod.showNoCardDialog(activity, phoneNum);
        }
    }


    /**
     * 修改验证码按钮为倒数60秒
     *
     * @param authCodeBtn
     * @param activity
     */
    public static void changeSMSBtnNum(final Button authCodeBtn, final AbActivity activity) {

        // The button is disabled and shows 60 at once; the timer's first tick comes one second
        // later.
        authCodeBtn.setClickable(false);
        authCodeBtn.setText("60");
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            // The counter lives in the TimerTask but is only read and changed inside the Runnable
            // posted to the UI thread, so the Timer thread never touches it.
            int i = 0;

            @Override
            public void run() {

                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        final int NUM = 60;
                        // Tick k, counting from 1, shows 60-(k-1): ticks 1 and 2 show 60 and 59,
                        // tick 60 shows 1, and tick 61, about 61 seconds after the call, shows 0,
                        // then restores the button.
                        authCodeBtn.setText(NUM - i + "");
                        if (i == NUM) {
                            authCodeBtn.setClickable(true);
                            authCodeBtn.setText(R.string.getVerifyCode);
                            // Cancelling stops further ticks; without it the counter would keep
                            // rising and the text would go negative.
                            timer.cancel();
                        }
                        i++;
                    }
                });
            }
        };
        timer.schedule(task, 1000, 1000);

    }

    public static void showExitDialog(final AbActivity activity) {
        // Confirming closes every AbActivity through JXBlocApplication.killAllAbActivity; cancel
        // has no action.
        DialogUtils.createTwoButton(activity, "", activity.getResources().getString(R.string.sure_to_exit), "", "", true, true, new TwoButtonDialogListenner() {

            @Override
            public void onConfirm() {

                //退出
                JXBlocApplication.killAllAbActivity();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    public static void showNoCardDialog(final AbActivity activity, final String phoneStr) {
        // Confirming opens BindCardActivity for a result with request code 0 and passes the phone
        // number as phoneNum; cancel has no action.
        DialogUtils.createTwoButton(activity, activity.getResources().getString(R.string.no_card), activity.getResources().getString(R.string.need_bind_card), "", "", true, true, new TwoButtonDialogListenner() {

            @Override
            public void onConfirm() {
                Intent intent = new Intent();
                intent.setClass(activity, BindCardActivity.class);
                intent.putExtra("phoneNum", phoneStr);
                activity.startActivityForResult(intent, 0);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * dip转换成px
     *
     * @param ctx
     * @param dipValue
     * @return
     */
    public static int dip2px(Context ctx, float dipValue) {
        float scale = ctx.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values: 10 dp at density
        // 2.75 is 27.5 and becomes 28, where a plain cast gives 27.
        return (int) (dipValue * scale + 0.5f);
    }

    public static final int getDisplayWidth(Activity activity) {
        // Width in pixels of the default display as reported to the app.
        return activity.getWindowManager().getDefaultDisplay().getWidth();
    }


    /**
     * 拨打电话
     *
     * @param activity
     * @param strPhone
     */
    public static void dialPhoneNo(final AbActivity activity, final String strPhone) {
        // Null or blank numbers show a toast and stop before any dialog.
        if (null == strPhone || strPhone.trim().length() == 0) {
            activity.showToast(activity.getResources().getString(R.string.sorry_no_phone));
            return;
        }
        DialogUtils.createTwoButton(activity, activity.getResources().getString(R.string.reminder), activity.getResources().getString(R.string.you_will_call) + strPhone, "", "", true, true, new TwoButtonDialogListenner() {

            @Override
            public void onConfirm() {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call, so no call permission is needed.
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + strPhone));
                activity.startActivity(phoneIntent);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    public static void dialCustomPhone(final AbActivity activity) {
        // Two confirmations run in sequence: this dialog asks about calling the support line, and
        // its positive button calls dialPhoneNo, which shows its own dialog before opening the
        // dialer.
        CustomDialogUtils.getAlertDialog(activity).setTitle(R.string.custom_phone)
                .setMessage(activity.getResources().getString(R.string.dial_custom_phone))
                .setNegativeButton(R.string.cancel, new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                    }
                }).setPositiveButton(R.string.dial, new OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                final String strPhone = activity.getResources().getString(R.string.custom_no);
                // The result is set to RESULT_CANCELED before dialing, so a caller that started
                // this activity for a result sees a cancel when it finishes.
                activity.setResult(Activity.RESULT_CANCELED);
                dialPhoneNo(activity, strPhone);

            }
        }).show();

    }

	/*
     * 递归查找ViewGroup中的DatePicker
	 * */

    public static DatePicker findDatePicker(ViewGroup group) {
        // Depth-first search in child order: the first DatePicker found, direct or nested, is
        // returned; null when group is null or holds none.
        if (group != null) {
            for (int i = 0, j = group.getChildCount(); i < j; i++) {
                View child = group.getChildAt(i);
                if (child instanceof DatePicker) {
                    return (DatePicker) child;
                } else if (child instanceof ViewGroup) {
                    DatePicker result = findDatePicker((ViewGroup) child);
                    if (result != null)
                        return result;
                }
            }
        }

        return null;
    }


    /**
     * 判断当前网络是否可用
     *
     * @param context Context对象
     */
    public static boolean isNetConnect(Context context) {
        try {
            // Returns true only for an active network whose state is CONNECTED; a missing service,
            // no active network or any exception gives false.
            ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conManager == null)
                return false;
            NetworkInfo networkinfo = conManager.getActiveNetworkInfo();
            if (networkinfo == null || !networkinfo.isConnected())
                return false;
            if (networkinfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        } catch (Exception e) {
            Log.v("error", e.toString());
        }
        return false;
    }

    public static String getAppVersion(Context activity) {
        String version = null;
        try {
            // versionName from the package info, or null when the lookup throws or no name is set.
            PackageManager pm = (activity).getPackageManager();
            PackageInfo pi = pm.getPackageInfo(
                    (activity).getPackageName(), 0);

            version = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;

    }

    public static String getIntStrFromFloat(String fromStr) {
        // intValue truncates toward zero, so "12.9" gives "12" and "-1.5" gives "-1"; non-numeric
        // text throws NumberFormatException.
        Float qty = Float.parseFloat(fromStr);
        return "" + qty.intValue();
    }

    public static boolean isAllDigitStr(String strs) {
        // matches() needs the whole string to fit one branch, so the result is false only when the
        // text ends in a digit with a letter before it, or ends in a letter with a digit before
        // it; "abc", "123" and "a1!" give true, "a1" and "1a" give false.
        return !strs.matches("^.*[a-zA-Z].*[0-9]|.*[0-9].*[a-zA-Z]");
    }

    public static boolean isContainChinese(String strs) {
        // find() succeeds on one character anywhere in U+4E00 to U+9FA5, the main CJK ideograph
        // block.
        Pattern p = Pattern.compile("[\\u4e00-\\u9fa5]");
        Matcher m = p.matcher(strs);
        return m.find();
    }

    /**
     * Go to the activity which you want to Figure out the detail of card
     *
     * @param activity
     * @param index
     * @param clazz
     */
    public static void showInfoActivity(AbActivity activity, int index, Class<?> clazz) {

        // Only the index extra is passed; nothing starts when activity is null.
        Intent intent = new Intent();
        intent.setClass(activity, clazz);
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        intent.putExtras(bundle);
        if (null != activity) {
            activity.startActivity(intent);
        }
    }

    /**
     * 请求公共参数封装
     *
     * @param jsonObj
     * @return
     */
    public static JSONObject putCommonParams(AbActivity activity, JSONObject jsonObj) {

        PackageInfo info = null;
        // 初始化DeviceUuidFactory.uuid
        new DeviceUuidFactory(activity);
        // The time is formatted once as yyyyMMddHHmmss in the default time zone and split: the
        // first 8 characters become reqDate and the last 6 reqTime, so both describe the same
        // instant.
        SimpleDateFormat formator = new SimpleDateFormat("yyyyMMddHHmmss");
        String dateStr = formator.format(new Date());
        try {
            if (activity != null) {
                PackageManager manager = activity.getPackageManager();
                info = manager.getPackageInfo(activity.getPackageName(), 0);
            }
            // Reads the static uuid that the DeviceUuidFactory construction above fills.
            String deviceId = DeviceUuidFactory.uuid.toString().trim();
            jsonObj.put("deviceId", deviceId);
            Log.i("++deviceId++", deviceId);
            jsonObj.put("reqDate", dateStr.substring(0, 8));
            jsonObj.put("reqTime", dateStr.substring(8, 14));
            jsonObj.put("platform", "android-app");
            // deviceType joins model, SDK level and release with & characters.
            jsonObj.put("deviceType", CommonUris.DEVICE_MODEL + "&"
                    + CommonUris.VERSION_SDK + "&" + CommonUris.VERSION_RELEASE);

            // appVersion is left out when activity is null and no package info was read.
            if (info != null) {
                jsonObj.put("appVersion", info.versionName + "");
            }
            // getSingInfo returns null on failure, and JSONObject.put with a null value removes
            // the key, so the request then has no signature field.
            jsonObj.put("signature", getSingInfo(activity));
        } catch (Exception e) {
            // Any exception stops filling midway; the same object is mutated and returned with the
            // fields added so far.
            e.printStackTrace();
        }
        return jsonObj;
    }


    public static JSONObject putSocketCommonParams(AbActivity activity, JSONObject jsonObj) {
        // Differs from putCommonParams in its field names (date and time instead of reqDate and
        // reqTime, Version instead of appVersion), adds custId and mobileNo, and sends no
        // signature; activity must not be null since preferences are read before the try.
        String phoneNo = activity.abSharedPreferences.getString("inhon2phone", "");
        String custId = UtilMethod.getStringSP(activity, "inhon2memberid", "");
        SimpleDateFormat formator = new SimpleDateFormat("yyyyMMddHHmmss");
        String dateStr = formator.format(new Date());
        // 初始化DeviceUuidFactory.uuid
        new DeviceUuidFactory(activity);
        PackageInfo info = null;
        try {
            PackageManager manager = activity.getPackageManager();
            info = manager.getPackageInfo(activity.getPackageName(), 0);

            jsonObj.put("custId", custId);
            jsonObj.put("mobileNo", phoneNo);
            jsonObj.put("Version", info.versionName);
            jsonObj.put("platform", "android-app");
            jsonObj.put("deviceId", DeviceUuidFactory.uuid.toString().trim());
            jsonObj.put("deviceType", CommonUris.DEVICE_MODEL + "&"
                    + CommonUris.VERSION_SDK + "&" + CommonUris.VERSION_RELEASE);
            jsonObj.put("date", dateStr.substring(0, 8));
            jsonObj.put("time", dateStr.substring(8, 14));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    public static void getAppSetInfo(AbActivity activity, String activeType) {
        SharedPreferenceUtil spu = SharedPreferenceUtil.getInstance(activity);
        PackageInfo info = null;
        SimpleDateFormat formator = new SimpleDateFormat("yyyyMMddHHmmss");
        // 初始化DeviceUuidFactory.uuid
        new DeviceUuidFactory(activity);
        String dateStr = formator.format(new Date());
        // Nothing is built or sent while offline.
        if (isNetConnect(activity)) {
            String latitude = spu.loadStrPrefer("latitude");
            String longitude = spu.loadStrPrefer("longitude");
            String token = UtilMethod.getStringSP(activity, "inhon2token",
                    "");
            String memberId = UtilMethod.getStringSP(activity,
                    "inhon2memberid", "");
            APPsetConfigHttpHandler appConfigHttpHandler = new APPsetConfigHttpHandler(
                    activity);
            JSONObject jsonObj = new JSONObject();
            try {
                PackageManager manager = activity.getPackageManager();
                info = manager.getPackageInfo(activity.getPackageName(), 0);
                String deviceId = DeviceUuidFactory.uuid.toString().trim();
                jsonObj.put("deviceId", deviceId);
                Log.i("++deviceId++", deviceId);
                // memberId, latitude, longitude and the token are added only when non-empty, so a
                // logged-out device sends none of them.
                if (memberId != null && !"".equals(memberId)) {
                    jsonObj.put("memberId", memberId);
                }
                jsonObj.put("reqDate", dateStr.substring(0, 8));
                jsonObj.put("reqTime", dateStr.substring(8, 14));
                jsonObj.put("platform", "android-app");
                jsonObj.put("appVersion", info.versionName);
                jsonObj.put("appIdentity", info.packageName);
                jsonObj.put("deviceModel", CommonUris.DEVICE_MODEL);
                jsonObj.put("deviceName", CommonUris.VERSION_BRAND);
                jsonObj.put("sysVersion", CommonUris.VERSION_SDK + "&"
                        + CommonUris.VERSION_RELEASE);
                if (latitude != null && !"".equals(latitude)) {
                    jsonObj.put("latitude", latitude);
                }
                if (longitude != null && !"".equals(longitude)) {
                    jsonObj.put("longitude", longitude);
                }
                if (token != null && !"".equals(token)) {
                    // The pushToken field carries the value stored under inhon2token.
                    jsonObj.put("pushToken", token);
                }
                jsonObj.put("activeType", activeType);
            } catch (Exception e) {
                e.printStackTrace();
            }
            HttpConnectorBase httpConnectorBase = new HttpConnectorBase();
            httpConnectorBase.downloadDatas(CommonUris.GET_GLOBAL_CONFIG_URI,
                    jsonObj.toString());
            httpConnectorBase.setHttpEventHandler(appConfigHttpHandler);
        }
    }

    public static void startGameActivity(AbActivity activity, String memberId) {

    }

    /**
     * 带boolean消息
     *
     * @param activity
     * @param clazz
     * @param isAnutolayout
     */
    public static void startActivityWithParams(Activity activity, Class<?> clazz, boolean isAnutolayout) {
        Intent intent = new Intent();
        intent.setClass(activity, clazz);
        // The boolean arrives as the flag extra, the same key name startNewActivityWithCardIndex
        // uses.
        intent.putExtra("flag", isAnutolayout);
        activity.startActivity(intent);
    }

    public static void storeToken(AbActivity activity, JSONObject json) {
        String token = null;
        try {
            // An absent token key leaves the stored inhon2token unchanged rather than clearing it.
            if (json.has("token"))
                token = json.getString("token");
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
        if (token != null) {
            Editor editor = activity.abSharedPreferences.edit();
            editor.putString("inhon2token", token);
            editor.commit();
        }
    }

    /**
     * Generic writer over the activity's preferences; like the other setters here it uses
     * commit(), which blocks until the write finishes.
     */
    public static void storeStringSP(AbActivity activity, String key, String value) {
        Editor editor = activity.abSharedPreferences.edit();

        editor.putString(key, value);
        editor.commit();
    }

    public static void storeIntSP(AbActivity activity, String key, int value) {
        Editor editor = activity.abSharedPreferences.edit();

        editor.putInt(key, value);
        editor.commit();
    }

    public static String getStringSP(AbActivity activity, String key,
                                     String defaultValue) {
        return activity.abSharedPreferences.getString(key, defaultValue);
    }


    /**
     * Behaves exactly like getStringSP; the key argument alone decides what is read.
     */
    public static String getStringMemberId(AbActivity activity, String key,
                                           String defaultValue) {
        return activity.abSharedPreferences.getString(key, defaultValue);
    }


    public static int getIntSP(AbActivity activity, String key, int defaultValue) {
        return activity.abSharedPreferences.getInt(key, defaultValue);
    }

    /**
     * 将coupon按照结束日期正序排列（近期到期的在前面）
     *
     * @param couponList
     */
    public static void sortCouponByEndDate(List<Coupon> couponList) {
        Coupon tmpCoupon = new Coupon();
        int len = couponList.size();
        int minEndDateIndex;
        // Selection sort in place by getEndDate string order: each pass finds the smallest end
        // date from i onward and swaps it into place i; string order matches date order only when
        // all dates share one fixed-width form such as yyyyMMdd.
        for (int i = 0; i < len; i++) {
            minEndDateIndex = i;
            for (int j = i + 1; j < len; j++) {
                // With >= a later coupon with an equal date replaces the current pick, so equal
                // dates are reordered; a null end date throws NullPointerException.
                if (couponList.get(minEndDateIndex).getEndDate().compareTo(couponList.get(j).getEndDate()) >= 0) {
                    minEndDateIndex = j;
                }
            }
            tmpCoupon = couponList.get(i);
            couponList.set(i, couponList.get(minEndDateIndex));
            couponList.set(minEndDateIndex, tmpCoupon);
        }
    }

    public static void sortCouponsByUsedDate(List<Coupon> couponList) {
        Coupon tmpCoupon = new Coupon();
        int len = couponList.size();
        int minEndDateIndex;
        for (int i = 0; i < len; i++) {
            minEndDateIndex = i;
            for (int j = i + 1; j < len; j++) {
                // With <= the kept index moves to any later coupon whose use date is greater or
                // equal, so each pass picks the largest remaining date and the list ends in
                // descending order, most recent use first, whatever the variable name says.
                if (couponList.get(minEndDateIndex).getUseDate().compareTo(couponList.get(j).getUseDate()) <= 0) {
                    minEndDateIndex = j;
                }
            }
            tmpCoupon = couponList.get(i);
            couponList.set(i, couponList.get(minEndDateIndex));
            couponList.set(minEndDateIndex, tmpCoupon);
        }
    }

    /**
     * * 生成条形码
     *
     * @param contents
     * @param desiredHeight
     * @result Bitmap
     */
    public static Bitmap createBarCode(String contents, int desiredHeight)
            throws WriterException {
        Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // Encodes as CODE_128 with a requested width of 150 pixels and a height of half
        // desiredHeight, so 200 gives a matrix 100 pixels tall.
        BitMatrix matrix = new MultiFormatWriter().encode(contents,
                BarcodeFormat.CODE_128, 150, desiredHeight / 2);
        return toBitmap(matrix);
    }

    public static Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // One pixel per matrix cell: set cells become black and the rest white, so the bitmap has
        // exactly the matrix's size; ARGB_4444 is enough for these two colors.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Config.ARGB_4444);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK
                        : Color.WHITE);
            }
        }
        return bitmap;
    }


    /**
     * Builds a square QR matrix of desiredWidth pixels with the UTF-8 character set, so non-Latin
     * text is encoded as UTF-8 bytes, then draws it through toBitmap.
     */
    public static Bitmap createQRCode(String contents, int desiredWidth) throws WriterException {
        Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
        BitMatrix matrix = new MultiFormatWriter().encode(contents, BarcodeFormat.QR_CODE, desiredWidth, desiredWidth, hst);

        return toBitmap(matrix);
    }
    public static void setBrightness(AbActivity mContext)
    {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        // Overrides brightness to full for this window only; the system brightness setting is not
        // changed.
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        mContext.getWindow().setAttributes(lp);
    }

    public static void verifyCard(AbActivity activity, HttpEventHandler httpLoginHandler, String mStr_card, String mStr_pwd, String imgCode) {
        HttpConnectorBase httpConnectorBase = new HttpConnectorBase();
        JSONObject jsonObj = new JSONObject();

        // Starts from the common parameters, then adds the image-code id stored under verifyimgid,
        // the typed image code, the card number and the pin as given.
        jsonObj = UtilMethod.putCommonParams(activity, jsonObj);
        try {
            jsonObj.put("vImgId", UtilMethod.getSPIMGID(activity));
            jsonObj.put("vImgCode", imgCode);
            jsonObj.put("cardNo", mStr_card);
            jsonObj.put("pin", mStr_pwd);
        } catch (JSONException e) {
            Log.e(TAG,e.getMessage());
        }

        httpConnectorBase.downloadDatas(CommonUris.JUDGE_CARD_STATUS,
                jsonObj.toString());
        httpConnectorBase.setHttpEventHandler(httpLoginHandler);
        // The loading dialog is shown after the request starts; handFailRequest is the helper here
        // that removes it.
        activity.showDialog(AbActivity.DIALOG_LOADING);
    }

    /** 验卡，应答交给 HttpRequest 式的回调（绑卡页） */
    public static void verifyCard(AbActivity activity, final BaseCallback callback, String mStr_card, String mStr_pwd, String imgCode) {
        // Adapts a BaseCallback to HttpEventHandler: success forwards the reply JSON, failure
        // calls onFailure with no details.
        verifyCard(activity, new HttpEventHandler() {
            @Override
            public void httpSucessHandler(JSONObject result) {
                callback.onSuccess(result);
            }

            @Override
            public void httpFailHandler() {
                callback.onFailure();
            }
        }, mStr_card, mStr_pwd, imgCode);
    }

    public static String cardNumFormat(String cardNo) {
        String formatCardNo = "";
        // Only 19-character numbers are formatted; every character is followed by a space, except
        // positions 3, 7, 11 and 15, which get a dash: "1234567890123456789" gives "1 2 3 4-5 6 7
        // 8-9 0 1 2-3 4 5 6-7 8 9 " with a trailing space, and any other input gives an empty
        // string.
        if (cardNo != null && cardNo.length() == 19) {
            for (int i = 0; i < 19; i++) {
                if ((i + 1) % 4 == 0) {
                    formatCardNo += cardNo.charAt(i) + "-";
                } else {
                    formatCardNo += cardNo.charAt(i) + " ";
                }
            }
            return formatCardNo;
        } else {
            return formatCardNo;
        }

    }

    public static String getSubTitle(String full, int len) {
        String simpleStr = full;
        // Texts longer than len are cut to len characters plus "...", so "abcdef" with len 3 gives
        // "abc..."; null or shorter text is returned as it is.
        if (full != null && full.length() > len) {
            simpleStr = full.substring(0, len) + "...";
        }
        return simpleStr;
    }

    public static void handDefaultFailRequest(AbActivity context) {
        // Uses the connectError message for the generic failure case.
        handFailRequest(context, R.string.connectError);
    }

    public static void handFailRequest(AbActivity context, int stringId) {
        if (null != context) {
            // Removes the loading dialog that verifyCard and startInitData show, then toasts
            // stringId; a null context makes it a no-op.
            context.removeDialog(AbActivity.DIALOG_LOADING);
            context.showToastInThread(stringId);
        }
    }

    public static int generateKeyIndex() {
        Random random = new SecureRandom();
        // nextInt(888888) gives 0 to 888887, so the result always has six digits, from 111111 to
        // 999998.
        return random.nextInt(888888) + 111111;
    }

    public static String encByTripDes(String inStr, int keyIndex) {
        String encryParam = null;
        try {
            // The result is the hex text of the encrypted string's bytes in the default charset;
            // decByTripDes takes its input without that hex step, while decryDate removes it
            // itself.
            encryParam = TripDesUtil.Encode(inStr, keyIndex);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // 16进制编码
        return new String(Hex.encode(encryParam.getBytes()));
    }

    public static String decByTripDes(String inStr, int keyIndex) {
        String decryParam = null;
        try {
            // Returns null when decoding throws, so callers must check the result.
            decryParam = TripDesUtil.Decode(inStr, keyIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 解密结果
        return decryParam;
    }

    public static void checkNetWork(AbActivity activity) {
        // The dialog appears only when isNetConnect is false; its positive button has no action of
        // its own.
        if (!isNetConnect(activity)) {
            CustomDialogUtils.getAlertDialog(activity).setTitle(activity.getResources().getString(R.string.net_errors))//标题
                    .setMessage(activity.getResources().getString(R.string.net_errors_message))//内容
                    .setPositiveButton(activity.getResources().getString(R.string.sure), new OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
        }
    }

    /**
     * 获取cardList,结构化json同时判断每条卡记录是否有keyIndex和keyData
     *
     * @param activity
     * @param cardList
     * @param cardArea
     * @return boolean
     */
    public static boolean generateCardList(AbActivity activity, ArrayList<Card> cardList, String cardArea) {
        // 获取cardList,结构化json,同时判断每条卡记录是否有keyIndex和keyData
        boolean hasCardData = true;
        // cardList is refilled in place from the JSON text, and the result tells startInitData
        // whether every card has local key data.
        JSONArray cardJSONList = null;

        if (cardArea != null) {
            try {
                cardJSONList = new JSONArray(cardArea);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            // Unparseable cardArea leaves cardJSONList null and size 0: the list is cleared and
            // true is returned although no card was read.
            int size = cardJSONList == null ? 0 : cardJSONList.length();

            if (cardList != null) {
                cardList.clear();
            }

            for (int i = 0; i < size; i++) {

                JSONObject jsonObj = null;
                try {
                    jsonObj = cardJSONList.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObj != null) {
                    Card card = new Card(jsonObj);
                    cardList.add(card);
                    // Cards with key data have keyIndex and keyData saved under "cardIndex" plus
                    // the card number and "cardData" plus the card number; one card without key
                    // data makes the result false, while the others are still added and saved.
                    if (!TextUtils.isEmpty(card.getKeyDate())) {
                        // 本地保存keyIndex和keyData
                        storeIntSP(activity, "cardIndex" + card.getCardNo(), card.getKeyIndex());
                        storeStringSP(activity, "cardData" + card.getCardNo(), card.getKeyDate());
                    } else {
                        hasCardData = false;
                    }
                }
            }
        } else {
            // A null cardArea returns false and leaves the list untouched.
            hasCardData = false;
        }
        return hasCardData;
    }

    public static void gotoCouponDynCode(AbActivity activity, String bonusId, String bonusName, String bonusType, Card card, String time, String name) {
        Intent intent = new Intent();
        intent.setClass(activity, CouponDynCodeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bonusId", bonusId);
        bundle.putString("bonusName", bonusName);
        bundle.putString("bonusTime", time);
        bundle.putString("bonusType", bonusType);
        bundle.putString("name", name);
        // The card travels as a Serializable extra beside the bonus fields and the time and name
        // strings.
        bundle.putSerializable("card", card);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 准许离线支付
     *
     * @param activity
     */
    public static void checkOfflinePayAuthStatus(final AbActivity activity) {
        // A missing authstatus counts as "N", so the prompt keeps appearing until
        // storeVirtualCardInfo records another status.
        String authStatus = UtilMethod.getStringSP(activity, "authstatus", "N");
        if ("N".equals(authStatus)) {
            // setCancelable(false) means back or an outside touch cannot dismiss the dialog; the
            // user has to choose one of the two buttons.
            CustomDialogUtils.getAlertDialog(activity).setTitle(R.string.offline_pay).setMessage(activity.getResources().getString(R.string.allow_offline_pay))//内容
                    .setNegativeButton(R.string.not_allow, new OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Refusing closes the calling activity.
                            activity.finish();
                        }
                    }).setPositiveButton(R.string.allow, new OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Allowing runs AllowOfflinePayRunnable on a new thread, off the UI
                            // thread.
                            AllowOfflinePayRunnable smr = new AllowOfflinePayRunnable(activity);
                            Thread t1 = new Thread(smr);
                            t1.start();
                        }
                    }).setCancelable(false).show();
        }

    }

    /**
     * 设置默认卡
     *
     * @param cardList
     */
    public static int setDefaultCardIndex(AbActivity activity, List<Card> cardList) {
        // Returns the first position whose card number equals the stored defcardno, or 0 when none
        // is stored or none matches, so an empty list also yields 0.
        int index = 0;
        String defCardNo = UtilMethod.getStringSP(activity, "defcardno", null);
        if (!TextUtils.isEmpty(defCardNo)) {
            for (int i = 0; i < cardList.size(); i++) {
                Card card = cardList.get(i);
                if (defCardNo.equals(card.getCardNo())) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }


    public static JSONObject decryDate(JSONObject inJsonObj) throws NumberFormatException, JSONException {
        JSONObject jsonObject = inJsonObj;
        // Only objects with both index and data are decrypted; anything else, null included, comes
        // back unchanged.
        if (null != jsonObject && jsonObject.has("index") && jsonObject.has("data")) {
            String strKeyIndex = jsonObject.getString("index");
            String strDate = jsonObject.getString("data");
            int keyIndex = 0;
            // An empty index means key index 0; non-numeric text throws NumberFormatException to
            // the caller.
            if (!"".equals(strKeyIndex)) {
                keyIndex = Integer.parseInt(strKeyIndex);
            }

            String decryParam = null;
            // data is hex text; it is decoded to bytes and made a string in the default charset,
            // and that string is what TripDesUtil.Decode takes, the reverse of encByTripDes.
            byte[] encodedDataRet = Hex.decode(strDate);
            strDate = new String(encodedDataRet);
            try {
                decryParam = TripDesUtil.Decode(strDate, keyIndex);
            } catch (Exception e1) {
                e1.printStackTrace();
                // Decryption failures are rethrown as JSONException, so callers handle them like a
                // malformed reply; the decrypted text must itself be a JSON object.
                throw new JSONException(String.valueOf(e1));
            }
            //用解密后的数据生成json对象
            jsonObject = new JSONObject(decryParam);
        }

        return jsonObject;
    }

    public static void storeVirtualCardInfo(AbActivity activity, JSONObject json) throws JSONException {
        // Saves the keys other helpers read: authstatus by checkOfflinePayAuthStatus, defcardno by
        // setDefaultCardIndex and keyVer by startInitData; absent fields keep their old values.
        if (json.has("authStatus")) {
            UtilMethod.storeStringSP(activity, "authstatus", json.getString("authStatus"));
        }
        if (json.has("defCardNo")) {
            UtilMethod.storeStringSP(activity, "defcardno", json.getString("defCardNo"));
        }
        if (json.has("keyVer")) {
            UtilMethod.storeStringSP(activity, "keyVer", json.getString("keyVer"));
        }
    }

    public static boolean isAppOnForeground(Context ctx) {
        // Checks whether the top activity of the most recent task belongs to this fixed package
        // name; an empty task list gives false.
        String packageName = "com.evdavel.android";
        ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // Get the infomation of current running task;
        List<RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
        if (tasksInfo.size() > 0) {
            String curPackageName = tasksInfo.get(0).topActivity.getPackageName();
            if (packageName.equals(curPackageName)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 清空登录信息
     *
     * @param activity
     */
    public static void cleanLogin(AbActivity activity) {

        // Token and flag are removed in a first commit, then clearPersonalInfo removes them again
        // with the profile in a second commit.
        Editor editor = activity.abSharedPreferences.edit();
        editor.remove("inhon2token");
        editor.remove("inhon2Login");
        editor.commit();

        UtilMethod.clearPersonalInfo(activity);
    }

    /**
     * add a refresh button on right of title
     *
     * @param activity
     * @return
     */
    public static ImageView addRefreshBtn(final AbActivity activity) {
        // The returned view has no click listener yet, so the caller attaches one; its hit area
        // grows by 40 pixels per side, more than the ENLARGE default.
        final ImageView refreshCode = new ImageView(activity);
        refreshCode.setBackgroundResource(R.drawable.refresh_dyncode_selector);
        activity.addRightView(refreshCode);
        UtilMethod.enlargeClickArea(refreshCode, 40);
        return refreshCode;
    }


    public static void gotoLogin(AbActivity activity, int requstCode) {
        // Opens the login screen with the caller's request code and clears nothing.
        Intent intent = new Intent();
        intent.setClass(activity, LoginCheckActivity.class);
        activity.startActivityForResult(intent, requstCode);
    }

    /** 登录后要去的页面（goType / goValue，-1 表示没有）随登录页带过去，登录成功由 LoginRouter 打开 */
    public static void gotoLogin(AbActivity activity, int requstCode, int goType, String goValue) {
        // Same as the two-argument form plus the goType and goValue extras.
        Intent intent = new Intent();
        intent.setClass(activity, LoginCheckActivity.class);
        intent.putExtra("goType", goType);
        intent.putExtra("goValue", goValue);
        activity.startActivityForResult(intent, requstCode);
    }

    public static void gotoLogin(AbActivity activity) {
        // Stored login and profile are cleared first; CLEAR_TOP then closes the activities above
        // an existing login screen in the task, and back=index goes along as an extra.
        cleanLogin(activity);
        Intent intent = new Intent();
        intent.setClass(activity, LoginCheckActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("back", "index");
        activity.startActivityForResult(intent, 0);
    }

    /**
     * token失效跳转
     *
     * @param activity
     * @param respCode
     * @param msg
     */
    public static void gotoLoginTokenInvalid(final AbActivity activity, String respCode, String msg) {
        // A non-blank msg wins; otherwise T6 gives the other-device text and J8 or any other code
        // the expired text; respCode is only read when msg is blank.
        String content ="登录凭证已过期，请重新登录";
        if (StringUtils.isNotBlank(msg)) {
            content = msg;
        } else if (respCode.equals("T6")) {
            content = "当前账号已在其他设备上登录，请重新登录";
        } else if (respCode.equals("J8")) {
            content = "登录凭证已过期，请重新登录";
        }

        DialogUtils.createTwoButton(activity, "提示", content, "确定", "", false, false, new TwoButtonDialogListenner() {

            @Override
            public void onConfirm() {
                // On confirm the app returns to its main screen, sends the ordered login_Invalid
                // broadcast, then opens the login screen; unlike gotoLogin(AbActivity), stored
                // login data is not cleared here.
                JXBlocApplication.backToMain();
                Intent intentRec = new Intent();
                intentRec.setAction("login_Invalid");
                activity.sendOrderedBroadcast(intentRec, null);
                Intent intent = new Intent();
                intent.setClass(activity, LoginCheckActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("back", "index");
                activity.startActivityForResult(intent, 0);
            }

            @Override
            public void onCancel() {

            }
        });

    }


    public static void gotoLogin(AbActivity activity, String storeId) {
        // Like gotoLogin(AbActivity), plus the storeDatailId extra.
        cleanLogin(activity);
        Intent intent = new Intent();
        intent.setClass(activity, LoginCheckActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("storeDatailId", storeId);
        intent.putExtra("back", "index");
        activity.startActivityForResult(intent, 0);
    }


    /**
     * 启动初始化数据
     *
     * @param activity
     * @param mCardList
     * @param initDataHandler
     */
    public static void startInitData(SharedPreferenceUtil spu, AbActivity activity, ArrayList<Card> mCardList, HttpInitDataCallback initDataHandler) {

        String token = UtilMethod.getSPToken(activity);
        String phoneNo = activity.abSharedPreferences.getString(
                "inhon2phone", null);
        String keyVer;
        String cardArea = UtilMethod.getStringSP(activity, "inhon2cardarea", null);
        JSONObject jsonObj = new JSONObject();
        try {
            // The token is URL-encoded with the single-argument URLEncoder.encode, which uses the
            // platform default charset; with no token the field is left out.
            if (token != null)
                jsonObj.put("token", URLEncoder.encode(token));
            jsonObj.put("phoneNo", phoneNo);

            //判断卡列表里的每张卡是否有keydata
            if (UtilMethod.generateCardList(activity, mCardList, cardArea)) {
                // appKeyVer is the stored keyVer only when every card already has local key data;
                // otherwise, or when none is stored, "-1" is sent.
                keyVer = getStringSP(activity, "keyVer", "-1");

            } else {
                keyVer = "-1";
            }
            jsonObj.put("appKeyVer", keyVer);
            jsonObj.put("pushToken", spu.loadStrPrefer("pushToken"));
            // Common parameters are added last, so they would overwrite any field of the same name
            // put above.
            jsonObj = UtilMethod.putCommonParams(activity, jsonObj);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        HttpConnectorBase httpConnectorBase = new HttpConnectorBase();
        httpConnectorBase.downloadDatas(CommonUris.INIT_DATA_URI, jsonObj.toString());
        // The handler gets the phone number and the same mCardList that generateCardList just
        // refilled.
        HttpInitDataHandler httpLoginHandler = new HttpInitDataHandler(activity, phoneNo, mCardList, initDataHandler);
        httpConnectorBase.setHttpEventHandler(httpLoginHandler);
        activity.showDialog(AbActivity.DIALOG_LOADING);
    }

    /**
     * 获取应用签名
     *
     * @param activity
     * @return
     */
    public static String getSingInfo(AbActivity activity) {
        PackageInfo packageInfo;
        StringBuilder builder = new StringBuilder();
        try {
            // Joins the hex text of each signing certificate in order; any failure, a null
            // activity included, returns null.
            packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signs = packageInfo.signatures;
            for (Signature sign : signs) {
                builder.append(sign.toCharsString());
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            // The first alternative \\s* already covers tab, CR and LF, so every whitespace run is
            // removed: " a b\n" gives "ab"; null gives an empty string.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }


    @SuppressLint("SimpleDateFormat")
    public static String getTime() {
        // Only the part before the first hyphen of yyyy-MM-dd HH:mm:ss is kept, which is the
        // four-digit year.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateTime = sdf.format(new Date());
        String[] tiemArr = dateTime.split("-");
        dateTime = tiemArr[0];
        return dateTime;
    }


    /**
     * 启动动态码页面
     *
     * @param activity
     * @param cardList
     */
    public static void startDynCodeActivityMemDy(AbActivity activity, List<Card> cardList, String curCardNo, String phoneNum) {

        // Same card filter and defIndex rule as startDynCodeActivity; only the launcher called
        // differs.
        int index = 0;
        int defIndex = 0;
        List<Card> svcCardList = new ArrayList<Card>();
        for (int i = 0; i < cardList.size(); i++) {
            Card card = cardList.get(i);
            if ("SVC".equals(card.getSurpportVC()) && !"9".equalsIgnoreCase(card.getCardStatus())) {
                svcCardList.add(card);
                index++;
            }

            if (card.getCardNo() != null && card.getCardNo().equals(curCardNo) && svcCardList.contains(card)) {
                defIndex = index - 1;
            }
        }

        if (svcCardList.size() > 0) {
            UtilMethod.startNewActivityWithCardIndexMemDy(activity, svcCardList, DynamicCodeActivity.class, defIndex, curCardNo);
        } else {
            UtilMethod.showNoCardDialog(activity, phoneNum);
        }
    }

    /**
     * 启动新Activity
     *
     * @param activity
     * @param cardList
     * @param clazz
     */
    public static void startNewActivityWithCardIndexMemDy(AbActivity activity, List<Card> cardList, Class<?> clazz, int index, String cardNo) {
        // Sends the same extras as startNewActivityWithCardIndex, with isChange and flag both
        // true.
        if (activity != null) {
            int cardSize = cardList.size();
            String[] cardNoArray = new String[cardSize];
            for (int i = 0; i < cardSize; i++) {
                if (cardList.get(i).getCardNo() != null) {

                    cardNoArray[i] = cardList.get(i).getCardNo() + "," + cardList.get(i).getCardProduct() + "," + cardList.get(i).getCardUrl();

                } else {
                    cardNoArray[i] = "";
                }

            }

            Intent intent = new Intent();
            intent.setClass(activity, clazz);

            Bundle bundle = new Bundle();
            bundle.putInt("index", index);
            bundle.putString("cardNum", cardNo);
            bundle.putSerializable("cardList", (Serializable) cardList);
            bundle.putStringArray("cardNoArray", cardNoArray);
            bundle.putBoolean("isChange", true);
            bundle.putBoolean("flag", true);
            intent.putExtras(bundle);

            activity.startActivityForResult(intent, 0);
        }
    }

    //优惠券列表按结束时间从小到大排序

    public static List<Coupon> getCouponLists(List<Coupon> cu) {
        // Bubble sort in place by end date parsed as an int, so end dates must be digit-only text
        // within int range, such as yyyyMMdd, or parseInt throws NumberFormatException.
        for (int i = 0; i < cu.size(); i++) {
            for (int j = 1; j < cu.size() - i; j++) {
                // 比较判断
                Integer a = Integer.parseInt(cu.get(j - 1).getEndDate());
                Integer b = Integer.parseInt(cu.get(j).getEndDate());
                // Pairs swap only when strictly greater, so coupons with equal dates keep their
                // order; the same list object is returned.
                if (a.compareTo(b) > 0) {

                    Coupon bean = cu.get(j - 1);
                    cu.set(j - 1, cu.get(j));
                    cu.set(j, bean);
                }
            }
        }
        return cu;
    }

    public static void drawPoint(Context context, int num, int position, ImageView imgview) {

        DisplayMetrics dm = new DisplayMetrics();

        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);

        float density = dm.density;

        // Each cell is 20 by 20 dp converted with the display density, 40x40 pixels at density 2;
        // context must be an Activity or the cast throws.
        int widthS = (int) (density * 20);
        int heigthS = (int) (density * 20);
        Bitmap bitmap = UtilMethod.drawPoint(num, position, context, R.drawable.storedetails_xin_while, R.drawable.storedetails_xin_selected, widthS, heigthS);
        imgview.setImageBitmap(bitmap);
    }

    public static void drawPoint1(Context context, int num, int position, ImageView imgview) {

        DisplayMetrics dm = new DisplayMetrics();

        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);

        float density = dm.density;

        // Cells here are 30 dp wide and 20 dp high, so the dots sit further apart than in
        // drawPoint.
        int widthS = (int) (density * 30);
        int heigthS = (int) (density * 20);
        Bitmap bitmap = UtilMethod.drawPoint(num, position, context, R.drawable.storedetails_xin_while, R.drawable.storedetails_xin_selected, widthS, heigthS);
        imgview.setImageBitmap(bitmap);
    }

    /**
     * 绘制点点控件
     *
     * @param num      点的数量
     * @param position 显示亮的点的位置
     */
    public static Bitmap drawPoint(int num, int position, Context context, int resOfGrayId, int resOfLightId, int spaceWidth, int spaceHeigth) {

        // Both drawables must be BitmapDrawable or the cast throws ClassCastException; they are
        // drawn at their own pixel size, not scaled to the cell.
        Bitmap grayPoint = ((BitmapDrawable) context.getResources().getDrawable(resOfGrayId)).getBitmap();

        Bitmap lightPoint = ((BitmapDrawable) context.getResources().getDrawable(resOfLightId)).getBitmap();

        // The strip is num cells wide and one cell high; num of 0 makes createBitmap throw
        // IllegalArgumentException.
        Bitmap pointsBitmap = Bitmap.createBitmap(num * spaceWidth, spaceHeigth, Config.ARGB_8888);

        Canvas mPointsCanvas = new Canvas();

        mPointsCanvas.setBitmap(pointsBitmap);

        int x = 0;

        for (int i = 1; i <= num; i++) {
            // Cells 1 to position use the light image and the rest the gray one: num 5, position 2
            // and 60-pixel cells give a 300-pixel strip with light dots at x 0 and 60 and gray at
            // 120, 180 and 240; position 0 lights none.
            if (i <= position) {

                mPointsCanvas.drawBitmap(lightPoint, x, 0, null);
            } else {

                mPointsCanvas.drawBitmap(grayPoint, x, 0, null);
            }
            x += spaceWidth;//保持间距
        }

        return pointsBitmap;
    }

    public static boolean isNotEmojiCharacter(char codePoint) {   // 如果不能匹配,则该字符是Emoji表情
        // A Java char is one UTF-16 unit, so characters beyond U+FFFF, most emoji among them,
        // arrive as surrogate units in 0xD800 to 0xDFFF, which fall outside every range here and
        // return false; control codes other than NUL, tab, LF and CR, and 0xFFFE and 0xFFFF, also
        // return false.
        return (codePoint == 0x0)

                || (codePoint == 0x9)

                || (codePoint == 0xA)

                || (codePoint == 0xD)

                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))

                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))

                || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

    public static MemberLevel memberLevelAreaMethod(String enc_data) {
        List<MemberOfMerchLevel> mlist = new ArrayList<MemberOfMerchLevel>();
        MemberLevel memberLevel = new MemberLevel();
        try {
            // enc_data must be plain JSON text; a parse failure returns an empty MemberLevel with
            // no level list set.
            JSONObject jsonObject = new JSONObject(enc_data);
            if (jsonObject != null) {
                if (jsonObject.has("custId")) {
                    memberLevel.setCustId(jsonObject.getString("custId"));
                }
                if (jsonObject.has("gender")) {
                    memberLevel.setGender(jsonObject.getString("gender"));
                }
                if (jsonObject.has("birthday")) {
                    memberLevel.setBirthday(jsonObject.getString("birthday"));
                }
                if (jsonObject.has("name")) {
                    memberLevel.setName(jsonObject.getString("name"));
                }
                if (jsonObject.has("currentLevel")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("currentLevel");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        MemberOfMerchLevel level = new MemberOfMerchLevel();
                        // opt(i) is cast to JSONObject, so a non-object entry throws
                        // ClassCastException and a null entry makes has() throw
                        // NullPointerException; neither is caught here.
                        JSONObject jsonObean = (JSONObject) jsonArray.opt(i);
                        if (jsonObean.has("levelId")) {
                            level.setLevelId(jsonObean.getString("levelId"));
                        }
                        if (jsonObean.has("levelName")) {
                            level.setLevelName(jsonObean.getString("levelName"));
                        }
                        if (jsonObean.has("disRate")) {
                            level.setDisRate(jsonObean.getString("disRate"));
                        }
                        if (jsonObean.has("brandName")) {
                            level.setBrandName(jsonObean.getString("brandName"));
                        }
                        if (jsonObean.has("brandId")) {
                            level.setBrandId(jsonObean.getString("brandId"));
                        }
                        if (jsonObean.has("renewFlag")) {
                            level.setRenewFlag(jsonObean.getString("renewFlag"));
                        }
                        if (jsonObean.has("renewalStart")) {
                            level.setRenewalStart(jsonObean.getString("renewalStart"));
                        }
                        if (jsonObean.has("startDate")) {
                            level.setStartDate(jsonObean.getString("startDate"));
                        }
                        if (jsonObean.has("endDate")) {
                            level.setEndDate(jsonObean.getString("endDate"));
                        }
                        mlist.add(level);
                    }
                }
                // The list is attached only after every entry parsed, and as an empty list when
                // currentLevel is absent; a JSONException midway leaves the scalar fields set but
                // no list.
                memberLevel.setMemLevelList(mlist);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return memberLevel;
    }


    /**
     * 拼接通用参数
     *
     * @param context
     * @param url
     * @return
     */
    public static String urlOfEndWithMemberParam(Context context, String url, int i) {
        String urlBackStr = "";
        // context must be an AbActivity, since the preferences are read through that cast.
        String memberId = UtilMethod.getStringSP((AbActivity) context, "inhon2memberid", "");
        String token = UtilMethod.getStringSP((AbActivity) context, "inhon2token", "");
        try {
            // memberId is encrypted with TripDesUtil.Encode and the token parameter carries the
            // SHA1 digest of memberId followed by the token, so the raw token is not put in the
            // URL.
            String data = TripDesUtil.Encode(memberId);
            String sign = new SHA1().getDigestOfString((memberId + token));
            // Mode 0 appends the encrypted id directly, so url must already end with its parameter
            // name and "="; mode 1 adds memberId= after "?" or "&"; any other mode, or an
            // exception, returns an empty string.
            if (i == 0) {
                urlBackStr = url + data + "&token=" + sign + "&channel=AndroidApp&appVersion=" + getAppVersion(context);
            } else if (i == 1) {
                if (url.contains("?")) {
                    urlBackStr = url + "&memberId=" + data + "&token=" + sign + "&channel=AndroidApp&appVersion=" + getAppVersion(context);
                } else {
                    urlBackStr = url + "?memberId=" + data + "&token=" + sign + "&channel=AndroidApp&appVersion=" + getAppVersion(context);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return urlBackStr;
    }

    /**
     * 拼接通用参数
     *
     * @param context
     * @param url
     * @return
     */
    public static String urlOfEndWithMemberParams(Context context, String url) {
        String urlBackStr = "";
        String memberId = UtilMethod.getStringSP((AbActivity) context, "inhon2memberid", "");
        String token = UtilMethod.getStringSP((AbActivity) context, "inhon2token", "");
        try {
            String data = TripDesUtil.Encode(memberId);
            String sign = new SHA1().getDigestOfString((memberId + token));
            // Always joins with "&", so url must already hold a query string; an exception returns
            // an empty string.
            urlBackStr = url + "&memberId=" + data + "&token=" + sign + "&channel=AndroidApp&appVersion=" + getAppVersion(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return urlBackStr;
    }

    /**
     * 在url中拼接通用参数  未登陆没有token 和 memberId
     *
     * @param context
     * @param url
     * @return
     */
    public static String urlWithParamsWithLogin(AbActivity context, String url) {
        String urlBackStr = "";
        String memberId = UtilMethod.getStringSP(context, "inhon2memberid", "");
        String token = UtilMethod.getStringSP(context, "inhon2token", "");
        try {
            String data = TripDesUtil.Encode(memberId);
            String sign = new SHA1().getDigestOfString((memberId + token));
            // Encryption and signing run even when logged out, but only a true isLogin puts
            // memberId and token into the URL; channel and appVersion are always added.
            if (UtilMethod.isLogin(context)) {
                if (url.contains("?")) {
                    urlBackStr = url + "&memberId=" + data + "&token=" + sign + "&channel=AndroidApp&appVersion=" + getAppVersion(context);
                } else {
                    urlBackStr = url + "?memberId=" + data + "&token=" + sign + "&channel=AndroidApp&appVersion=" + getAppVersion(context);
                }
            } else {
                if (url.contains("?")) {
                    urlBackStr = url + "&channel=AndroidApp&appVersion=" + getAppVersion(context);
                } else {
                    urlBackStr = url + "?channel=AndroidApp&appVersion=" + getAppVersion(context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return urlBackStr;
    }

    public static String stringToCurrencyNumber(String number) {
        // "#,###.##" groups thousands and keeps at most two decimals without trailing zeros, with
        // separators from the default locale: "1234567.891" gives "1,234,567.89" and "1000.50"
        // gives "1,000.5"; non-numeric text gives "0".
        DecimalFormat df = new DecimalFormat("#,###.##");
        String returnNumber = "";
        try {
            double doubleNumber = Double.parseDouble(number);
            returnNumber = df.format(doubleNumber);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            returnNumber = "0";
        }

        return returnNumber;
    }

    /**
     * 将电话号码的部分替换为*
     *
     * @param mPhoneNumber 11位电话号码
     * @return
     */
    public static String phoneNumberEncrpt(String mPhoneNumber) {
        if (!TextUtils.isEmpty(mPhoneNumber)) {
            if (mPhoneNumber.length() > 6) {
                StringBuilder sb = new StringBuilder();
                char star = '*';
                for (int i = 0; i < mPhoneNumber.length(); i++) {
                    char c = mPhoneNumber.charAt(i);
                    // Texts longer than six characters have positions 3 to 6 replaced by *, so
                    // "13812345678" becomes "138****5678" and a seven-character text keeps only
                    // its first three; shorter, null or empty input is returned unchanged.
                    if (i >= 3 && i <= 6) {
                        sb.append(star);
                    } else {
                        sb.append(c);
                    }
                }
                mPhoneNumber = sb.toString();
            }
        }

        return mPhoneNumber;
    }

    /**
     * 最近一次刷新请求时间
     *
     * @param isNowRefresh
     * @return
     */
    public static long getLastRequestInitDataTime(SharedPreferenceUtil spu, boolean isNowRefresh) {
        long lastInitDataRequestTime = spu.loadLongPrefer("init_data_request_time");
        if (isNowRefresh) {
            // isNowRefresh moves the stored time 20 seconds earlier, so a caller comparing it with
            // the current time sees the last request as older than it was.
            lastInitDataRequestTime = lastInitDataRequestTime - 20000L;
        }
        return lastInitDataRequestTime;
    }

    public static void saveLastRequestInitDataTime(SharedPreferenceUtil spu, long currentTime, boolean isNowRefresh) {
        // With isNowRefresh the value saved is the stored time minus 20000 ms, not currentTime, so
        // each such save pushes the stored time back another 20 seconds; otherwise currentTime is
        // saved.
        Long time = isNowRefresh ? getLastRequestInitDataTime(spu, true) : currentTime;

        spu.save("init_data_request_time", time, true);
    }

    public static void releaseImageViewResouce(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // The bitmap behind a BitmapDrawable is recycled but stays set on the view, so the
        // ImageView needs a new image or must stay hidden, since drawing a recycled bitmap throws.
        Drawable drawable = imageView.getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * 获取友盟token
     */
    public static String getDeviceToken(Activity activity){

        // Returns the registration id that Umeng PushAgent holds for this app instance.
        final PushAgent mPushAgent = PushAgent.getInstance(activity);
        String deviceToken =  mPushAgent.getRegistrationId();

        return deviceToken;
    }

    /** 登录状态（与 token 一起决定 isLogin） */
    public static void setLoginState(AbActivity activity, boolean isLogin) {
        // Writes only the flag; isLogin also needs a non-empty inhon2token, so true here is not
        // enough on its own.
        Editor editor = activity.abSharedPreferences.edit();
        editor.putBoolean("inhon2Login", isLogin);
        editor.commit();
    }

    /** 登录应答里的账户：手机号、快捷登录的 token 与手机号，并记为已登录 */
    public static void saveAccountInfo(AbActivity activity, JSONObject json, String phoneNum) {
        // Order: the phone is stored, then the reply's token, or null when absent, and the phone
        // go to storeQuickLoginInfo in the other UtilMethod class, then the login flag is set.
        storeStringSP(activity, "inhon2phone", phoneNum);
        com.evdavel.android.utils.UtilMethod.storeQuickLoginInfo(activity, json.optString("token", null), phoneNum);
        setLoginState(activity, true);
    }

    /** 是否在回到前台时显示手势密码 */
    public static void setShowGesture(AbActivity activity, boolean isShow) {
        Editor editor = activity.abSharedPreferences.edit();
        // Stored as inhon2showgesture with commit(), so it is on disk when this returns.
        editor.putBoolean("inhon2showgesture", isShow);
        editor.commit();
    }

    /** 手势解锁页的返回键：不关闭解锁页，把应用退到后台 */
    public static void handleBackPressed(AbActivity activity) {
        // moveTaskToBack(true) works from any activity in the task and moves the whole task to the
        // background, leaving its activities alive.
        activity.moveTaskToBack(true);
    }

    /** 会员编号（inhon2memberid），未登录时为空串 */
    public static String getUid(AbActivity activity) {
        return getStringSP(activity, "inhon2memberid", "");
    }

    /** 从被点的 view 所在位置放大打开新页面（colorRes 为过渡底色，系统放大动画不用它） */
    public static void startActivityFromView(Activity activity, Intent intent, View view, int colorRes) {
        // The scale-up grows from the view's own bounds, 0,0 to its width and height, so the view
        // should already be laid out; colorRes is not read.
        androidx.core.app.ActivityOptionsCompat options = androidx.core.app.ActivityOptionsCompat
                .makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight());
        androidx.core.app.ActivityCompat.startActivity(activity, intent, options.toBundle());
    }

    /** 图片转 Base64 文本（JPEG），用于上传头像的 imageContent */
    public static String bitmapToString(Bitmap bitmap) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // JPEG at quality 90 drops any alpha channel, and Base64.DEFAULT inserts line breaks every
        // 76 characters, which the receiver must accept.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    /** 本机设备号（与公共参数 deviceId 相同） */
    public static String getDeviceId(Context context) {
        // Constructing DeviceUuidFactory fills the static uuid that putCommonParams also reads, so
        // both report the same deviceId.
        new DeviceUuidFactory(context);
        return DeviceUuidFactory.uuid.toString().trim();
    }
}
