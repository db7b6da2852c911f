/*
 * Static helpers that start or finish activities through explicit Intents and build query strings
 * for web page URLs. Each URL builder works on plain strings: it picks ? or & depending on whether
 * the URL already has a query, then appends name=value pairs, some read from shared preferences
 * through BaseSPUtils.
 */
package com.evdavel.android.utils.commonjump;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.solrito.commons.commonutils.DateUtil;
import com.solrito.commons.commonutils.StringUtils;
import com.solrito.commons.commonutils.BaseSPUtils;

import java.util.Date;
import java.util.List;

public class ActivityUtils {
    /**
     * Any construction throws, including through a subclass such as CommonJumpUtils, so members
     * are reached only statically.
     */
    public ActivityUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 启动指定的Activity
     *
     * @param context
     * @param clz
     */
    public static void startActivity(final Context context, final Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(context, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    public static void startActivityNewTask(final Context context, final Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(context, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // NEW_TASK lets a non-Activity context, such as the application, start an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startActivity(final Context context, final Class<?> clz) {
        startActivity(context, clz, null);
    }

    public static void startActivitySingleTop(final Context context, final Class<?> clz) {
        Intent intent = new Intent(context, clz);
        // CLEAR_TOP with SINGLE_TOP. If the activity is already in the task, the activities above it
        // are finished and the existing instance is reused.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * 结束掉当前的Activity
     *
     * @param mContext
     */
    public static void finishActivity(Activity mContext) {
        mContext.finish();
    }


    /**
     * 获取动态的html跳转链接
     */
    public static String getMessageHtmlUrl(String htmlUrl, String messageId, String token) {
        // The id pair is appended directly to htmlUrl, so the caller must pass a URL ending with ?
        // or &; for "p?" with id 7 and token t the result is "p?id=7&token=t".
        StringBuffer sb = new StringBuffer();
        sb.append(htmlUrl);
        sb.append("id=");
        sb.append(messageId);
        sb.append("&token=");
        sb.append(token);

        return sb.toString();
    }

    /**
     * 拼接获取资讯详情
     *
     * @param contentHtmlUrl
     * @param pageToken
     * @return
     */
    public static String getContentHtmlUrl(String contentHtmlUrl, String pageToken) {
        // An empty or null token leaves the URL unchanged; otherwise the token becomes the first
        // query pair or follows existing ones: "p" gives "p?token=t" and "p?a=1" gives
        // "p?a=1&token=t".
        if (StringUtils.isEmpty(pageToken)) {
            return contentHtmlUrl;
        }
        if (contentHtmlUrl.contains("?")) {
            contentHtmlUrl += "&token=" + pageToken;
        } else {
            contentHtmlUrl += "?token=" + pageToken;
        }
        return contentHtmlUrl;
    }

    /**
     * 按 pageParams 中的参数编号拼接 url 参数
     *
     * @return 拼接后的URL
     */
    public static String getADUrl(String url, List<Integer> pageParams, String uid, String lat, String lon, String menu, String productId) {

        if (StringUtils.isEmpty(url)) {
            return "";
        }
        if (pageParams == null || pageParams.size() <= 0) {
            return url;
        }

        // Starts with ? when the URL has no query, with & when it has one that is not open-ended,
        // and with nothing when it already ends with ?.
        StringBuffer params = new StringBuffer();
        if (!url.contains("?")) {
            params.append("?");
        } else {
            if (!url.endsWith("?")) {
                params.append("&");
            }
        }

        if (pageParams.contains(2)) {
            params.append("latitude=" + lat + "&" + "longitude=" + lon + "&");
        }

        if (pageParams.contains(3)) {
            params.append("city=" + BaseSPUtils.get("address", "上海") + "&");
        }

        if (pageParams.contains(4)) {
            params.append("menu=" + menu + "&");
        }

        if (pageParams.contains(5)) {
            params.append("productid=" + productId + "&");
        }

        if (pageParams.contains(6)) {
            params.append("storecode=" + BaseSPUtils.get("StoreCode", "") + "&");
        }

        if (pageParams.contains(7)) {
            params.append("citycode=" + BaseSPUtils.get("CityCode", "") + "&");
        }

        if (pageParams.contains(12)) {
            params.append("channel=AndroidApp&");
        }

        if (pageParams.contains(13)) {
            params.append("appVersion=" + AppUtils.getAppVersionName() + "&");
        }

        if (pageParams.contains(14)) {
            params.append("time=" + DateUtil.getMonthTimeWeb(new Date()) + "&");
        }

        // memberId is always written last and is the only pair without a trailing &, whatever
        // order the codes come in; every earlier pair ends with & for the next one.
        if (pageParams.contains(1)) {
            params.append("memberId=" + uid);
        }
        String parString = params.toString();
        if ("?".equals(parString)) {
            return url;
        }

        // Drops the trailing & left when code 1 is absent. For url "p", codes [4, 1], menu "m" and
        // uid "u" the result is "p?menu=m&memberId=u"; codes [4] alone give "p?menu=m".
        if (parString.endsWith("&")) {
            return url + parString.substring(0, parString.length() - 1);
        } else {
            return url + parString;
        }
    }

    /**
     * 首页广告位拼接的utm_homeIndex参数
     *
     * @param homeindex 广告位所属楼层提示
     * @param adIndex   广告的第几个
     */
    public static String getHomeFloorParamsUrl(String homeindex, int adIndex, String linkUrl) {
        if (TextUtils.isEmpty(linkUrl)) {
            return "";
        }
        if (linkUrl.contains("utm_homeIndex=")) {
            //拼接过不再拼接返回
            return linkUrl;
        }
        StringBuffer params = new StringBuffer(linkUrl);
        if (!linkUrl.contains("?")) {
            params.append("?");
        } else {
            if (!linkUrl.endsWith("?")) {
                params.append("&");
            }
        }

        params.append("utm_homeIndex=");
        params.append("home_" + homeindex);
        // Pads adIndex to three digits for 0 to 99: home "2" with index 3 gives
        // utm_homeIndex=home_2_003, index 12 gives home_2_012, and 100 gives home_2_0100.
        if (adIndex > 9) {
            params.append("_0");
        } else {
            params.append("_00");
        }
        params.append(adIndex);
        return params.toString();
    }
}
