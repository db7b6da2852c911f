/*
 * Lists nine share entries, each tying a lowercase key to a platform name, an icon drawable and a
 * label string. ShareBean.handleStrToResId lowercases incoming strings and matches them against
 * the key from getName, so keys must stay lowercase and distinct to be found.
 */
package com.evdavel.android.share.base;

import com.evdavel.android.R;

/**
 * 包含所有分享类型
 */
public enum ShareType {
    PLATFORM_WX("weixin", "WeiXin", R.drawable.share_wx, R.string.share_wx_str),
    PLATFORM_WECHAT("weixinfriends", "WeiXinFriends", R.drawable.share_wechat, R.string.share_wechat_str),
    PLATFORM_QQ("qq", "QQ", R.drawable.share_qq, R.string.share_qq_str),
    PLATFORM_SINA("sina", "Sina", R.drawable.share_sina, R.string.share_sina_str),
    PLATFORM_Q_ZONE("qzone", "Qzone", R.drawable.share_q_zone, R.string.share_q_zone_str),
    /**
     * The four local entries all carry the platform name "Basic", so only getName tells them
     * apart.
     */
    PLATFORM_LOCAL_SCAN("scan", "Basic", R.drawable.share_scan, R.string.sweep),
    PLATFORM_LOCAL_CONTACT("service", "Basic", R.drawable.share_contact, R.string.tx_contact_customer_service),
    PLATFORM_LOCAL_REFRESH("refresh", "Basic", R.drawable.share_refresh, R.string.share_refresh_str),
    PLATFORM_LOCAL_RULES("rules", "Basic", R.drawable.share_rules, R.string.share_rule_str);

    /**
     * Matched against lowercased input, so "WeiXinFriends" becomes "weixinfriends" and selects
     * PLATFORM_WECHAT.
     */
    private String mName;
    private String mPlatformName;
    private int mIconResId;
    private int mIconTextResId;

    ShareType(String name, String platformName, int iconResId, int iconTextResId) {
        this.mName = name;
        this.mPlatformName = platformName;
        this.mIconResId = iconResId;
        this.mIconTextResId = iconTextResId;
    }

    public String getName() {
        return mName;
    }

    public int getIconResId() {
        return mIconResId;
    }

    public int getIconTextResId() {
        return mIconTextResId;
    }

    public String getPlatformName() {
        return mPlatformName;
    }
}
