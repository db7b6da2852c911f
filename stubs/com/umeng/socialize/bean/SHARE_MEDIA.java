// Stand-in for the UMeng share SDK (com.umeng.socialize), which is not served: the share targets.
package com.umeng.socialize.bean;

import com.umeng.socialize.shareboard.SnsPlatform;

public enum SHARE_MEDIA {
    WEIXIN("wechat", "微信", "com.tencent.mm"),
    WEIXIN_CIRCLE("wxcircle", "朋友圈", "com.tencent.mm"),
    QQ("qq", "QQ", "com.tencent.mobileqq"),
    QZONE("qzone", "QQ空间", "com.tencent.mobileqq"),
    SINA("sina", "新浪微博", "com.sina.weibo"),
    MORE("more", "更多", null);

    private final String keyword;
    private final String showWord;
    private final String packageName;

    SHARE_MEDIA(String keyword, String showWord, String packageName) {
        this.keyword = keyword;
        this.showWord = showWord;
        this.packageName = packageName;
    }

    /** The app that shares to this target, or null when none is needed. */
    public String getPackageName() {
        return packageName;
    }

    public SnsPlatform toSnsPlatform() {
        SnsPlatform platform = new SnsPlatform();
        platform.mKeyword = keyword;
        platform.mShowWord = showWord;
        platform.mPlatform = this;
        return platform;
    }

    @Override
    public String toString() {
        return name();
    }
}
