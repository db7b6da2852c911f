/*
 * Static URL helpers for the web views: one recognises a fixed set of app-scheme prefixes, and the
 * others append query parameters while keeping any #fragment at the end.
 */
package com.evdavel.android.web;

import com.evdavel.android.base.JXBlocApplication;
import com.evdavel.android.utils.UtilMethod;

public class UrlBlockUtils {

    /**
     * 判断url是否处理
     */
    public static boolean handleUrl(String url){
        if(url == null){
            return false;
        }

        // The prefix match is case-sensitive; any other scheme, including http, gives false.
        if(url.startsWith("pinduoduo://") ||
                url.startsWith("aomygodandroidmagicwindow://")||
                url.startsWith("to8to://")||
                url.startsWith("wtloginmqq://")
                || url.startsWith("dyhelper://")
                || url.startsWith("iqiyi://")){
            return true;
        }
        return false;
    }

    /**
     * url是否需要加入基础参数
     */
    public static String addBaseParameter(String url){
        // Only an exact channel key counts as present, so "?subchannel=" still gets channel added,
        // while appVersion is skipped on any occurrence of that text.
        if(url != null && !url.contains("?channel=") && !url.contains("&channel=")){
            url = addRequestParameter(url, "channel", "AndroidApp");
        }
        if(url != null && !url.contains("appVersion")){
            url = addRequestParameter(url, "appVersion", UtilMethod.getAppVersion(JXBlocApplication.getAppContext()));
        }
        return url;
    }

    /**
     * 添加请求参数
     */
    public static String addRequestParameter(String url ,String keyValue, String parValue){
        // Example: ("a.com/p?x=1#top", "channel", "AndroidApp") splits off "#top", appends
        // "&channel=AndroidApp" and returns "a.com/p?x=1&channel=AndroidApp#top"; url must be
        // non-null and values are appended as given.
        String fragment = "";
        int hashIndex = url.indexOf('#');
        if (hashIndex >= 0) {
            fragment = url.substring(hashIndex);
            url = url.substring(0, hashIndex);
        }
        if(url.contains("?")){
            if (url.endsWith("?")) {
                url += keyValue+"="+parValue;
            } else {
                url += "&" + keyValue+"="+parValue;
            }
        } else {
            url += "?" + keyValue+"="+parValue;
        }
        return url + fragment;
    }
}
