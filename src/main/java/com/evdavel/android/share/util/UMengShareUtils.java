/*
 * Wraps the UMeng social SDK for sharing. It maps the app's ShareType values and platform-name
 * strings to SHARE_MEDIA values and back, checks that the target client app is installed, and
 * builds ShareAction requests for an image or a web link. Callers holding a ShareType go through
 * getShareMedia and then the SHARE_MEDIA overloads, which build the media and call share(). The
 * SDK reports the outcome through the supplied UMShareListener. getUMImage supplies the image or
 * thumbnail for both share paths and falls back to the launcher icon. The class keeps no state and
 * every method is static.
 */
package com.evdavel.android.share.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.evdavel.android.R;
import com.evdavel.android.share.base.ShareType;
import com.evdavel.android.share.bean.ShareBean;
import com.evdavel.android.utils.ListUtils;
import com.evdavel.android.utils.Logger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

public class UMengShareUtils {

    private static final String TAG = "UMengShareUtils";

    /**
     * Returns false after logging when shareAPI is null or context is not an Activity. Otherwise
     * it checks only the client behind the given type and shows a short Toast when that client is
     * missing. SHARE_MEDIA.WEIXIN is checked for both PLATFORM_WX and PLATFORM_WECHAT, and
     * SHARE_MEDIA.QQ for both PLATFORM_QQ and PLATFORM_Q_ZONE. Any other type, including null,
     * matches no branch and yields true.
     */
    public static boolean isInstalled(UMShareAPI shareAPI, Context context, ShareType type) {
        if (shareAPI == null) {
            Logger.e(TAG, "isInstalled: shareAPI is null!");
            return false;
        }
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (activity == null) {
            Logger.e(TAG, "isInstalled: activity is null!");
            return false;
        }
        if ((type == ShareType.PLATFORM_WX || type == ShareType.PLATFORM_WECHAT) && !shareAPI.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
            Toast.makeText(context, "您没有安装微信客户端！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if ((type == ShareType.PLATFORM_QQ || type == ShareType.PLATFORM_Q_ZONE) && !shareAPI.isInstall(activity, SHARE_MEDIA.QQ)) {
            Toast.makeText(activity, "您没有安装QQ客户端！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (type == ShareType.PLATFORM_SINA && !shareAPI.isInstall(activity, SHARE_MEDIA.SINA)) {
            Toast.makeText(activity, "您没有安装微博客户端！", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Converts through getShareType, so a platform with no ShareType mapping becomes null and
     * passes the check as installed.
     */
    public static Boolean isInstalled(UMShareAPI shareAPI, Context context, SHARE_MEDIA platform) {
        ShareType type = getShareType(platform);
        return isInstalled(shareAPI, context, type);
    }

    /**
     * Builds the shared image from url, or from the launcher icon when url is null or empty. The
     * thumbnail is always the launcher icon. Returns null when activity is null.
     */
    private static UMImage getUMImage(Activity activity, String url) {
        if (activity == null) {
            Logger.e(TAG, "getUMImage: activity is null!");
            return null;
        }
        UMImage image;
        if (!TextUtils.isEmpty(url)) {
            image = new UMImage(activity, url);
        } else {
            image = new UMImage(activity, R.drawable.ic_launcher);
        }
        UMImage thumb = new UMImage(activity, R.drawable.ic_launcher);
        image.setThumb(thumb);
        return image;
    }

    public static void shareImage(Activity activity, ShareType type, UMShareListener listener, String url) {
        // A type with no explicit mapping becomes SHARE_MEDIA.MORE before sharing.
        SHARE_MEDIA platform = getShareMedia(type);
        shareImage(activity, platform, listener, url);
    }

    /**
     * Sends the image together with the fixed text "hello", and the SDK reports the result to
     * listener.
     */
    public static void shareImage(Activity activity, SHARE_MEDIA type, UMShareListener listener, String url) {
        ShareAction shareAction = new ShareAction(activity)
                .withText("hello")
                .setCallback(listener)
                .withMedia(getUMImage(activity, url))
                .setPlatform(type);
        shareAction.share();
    }


    public static void shareWeb(Activity activity, ShareBean.ShareWebBean webBean, ShareType type, UMShareListener listener) {
        SHARE_MEDIA platform = getShareMedia(type);
        shareWeb(activity, webBean, platform, listener);
    }

    /**
     * Returns after logging when activity is null. webBean's getters are called without a check,
     * so webBean must be non-null. The thumbnail comes from getUMImage, so an empty thumb URL
     * falls back to the launcher icon.
     */
    public static void shareWeb(Activity activity, ShareBean.ShareWebBean webBean, SHARE_MEDIA type, UMShareListener listener) {
        if (activity == null) {
            Logger.e(TAG, "shareWeb: activity is null!");
            return;
        }
        UMWeb web = new UMWeb(webBean.getUrl());
        web.setThumb(getUMImage(activity, webBean.getThumbImgUrl()));
        web.setTitle(webBean.getTitle());
        web.setDescription(webBean.getDescription());
        ShareAction shareAction = new ShareAction(activity)
                .withMedia(web)
                .setPlatform(type)
                .setCallback(listener);
        shareAction.share();
    }

    /**
     * PLATFORM_WX maps to WEIXIN and PLATFORM_WECHAT to WEIXIN_CIRCLE, and every other type falls
     * to SHARE_MEDIA.MORE. A null type throws NullPointerException when the switch reads it.
     */
    public static SHARE_MEDIA getShareMedia(ShareType type) {
        switch (type) {
            case PLATFORM_WX:
                return SHARE_MEDIA.WEIXIN;
            case PLATFORM_WECHAT:
                return SHARE_MEDIA.WEIXIN_CIRCLE;
            case PLATFORM_QQ:
                return SHARE_MEDIA.QQ;
            case PLATFORM_Q_ZONE:
                return SHARE_MEDIA.QZONE;
            case PLATFORM_SINA:
                return SHARE_MEDIA.SINA;
            default:
                return SHARE_MEDIA.MORE;
        }
    }

    /**
     * 获取分享的平台名称
     */
    public static String getPlatform(SHARE_MEDIA mSharePlatform) {
        // Any platform outside the five mapped ones, MORE included, leaves the name as the empty
        // string.
        String name = "";
        switch (mSharePlatform) {
            case SINA:
                name = ShareType.PLATFORM_SINA.getPlatformName();
                break;
            case QQ:
                name = ShareType.PLATFORM_QQ.getPlatformName();
                break;
            case QZONE:
                name = ShareType.PLATFORM_Q_ZONE.getPlatformName();
                break;
            case WEIXIN:
                name = ShareType.PLATFORM_WX.getPlatformName();
                break;
            case WEIXIN_CIRCLE:
                name = ShareType.PLATFORM_WECHAT.getPlatformName();
                break;
        }

        return name;
    }

    /**
     * Inverse of getShareMedia for the five mapped platforms. Any other value, including MORE,
     * returns null.
     */
    public static ShareType getShareType(SHARE_MEDIA shareMedia) {
        switch (shareMedia) {
            case SINA:
                return ShareType.PLATFORM_SINA;
            case QQ:
                return ShareType.PLATFORM_QQ;
            case QZONE:
                return ShareType.PLATFORM_Q_ZONE;
            case WEIXIN:
                return ShareType.PLATFORM_WX;
            case WEIXIN_CIRCLE:
                return ShareType.PLATFORM_WECHAT;
        }
        return null;
    }

    /**
     * Translates platform-name strings into SHARE_MEDIA values in input order. For example,
     * [PLATFORM_QQ name, "x", PLATFORM_SINA name] gives [QQ, SINA]. Unknown strings are dropped
     * and repeated names produce repeated entries. A null or empty list returns an empty array.
     */
    public static SHARE_MEDIA[] getShareList(List<String> shareType) {
        if (ListUtils.isEmpty(shareType)) {
            Logger.e(TAG, "getShareList: list is null!");
            return new SHARE_MEDIA[0];
        }
        List<SHARE_MEDIA> list = new ArrayList<>();
        for (int i = 0; i < shareType.size(); i++) {
            String type = shareType.get(i);
            // isAdded skips the later checks once a string has matched, so each input string adds
            // at most one entry even if two types shared a name.
            boolean isAdded = false;
            if (ShareType.PLATFORM_WX.getPlatformName().equals(type)) {
                list.add(SHARE_MEDIA.WEIXIN);
                isAdded = true;
            }
            if (!isAdded && ShareType.PLATFORM_WECHAT.getPlatformName().equals(type)) {
                list.add(SHARE_MEDIA.WEIXIN_CIRCLE);
                isAdded = true;
            }
            if (!isAdded && ShareType.PLATFORM_QQ.getPlatformName().equals(type)) {
                list.add(SHARE_MEDIA.QQ);
                isAdded = true;
            }
            if (!isAdded && ShareType.PLATFORM_Q_ZONE.getPlatformName().equals(type)) {
                list.add(SHARE_MEDIA.QZONE);
                isAdded = true;
            }
            if (!isAdded && ShareType.PLATFORM_SINA.getPlatformName().equals(type)) {
                list.add(SHARE_MEDIA.SINA);
                isAdded = true;
            }
        }
        return list.toArray(new SHARE_MEDIA[list.size()]);
    }
}
