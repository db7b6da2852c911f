/*
 * Reports whether the WeChat client is installed by asking the package manager for the package
 * info of com.tencent.mm. A null context or a package that cannot be found both give false.
 */
package com.evdavel.android.pay.base;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 微信客户端
 */
public class WXPayHelper {

    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * 是否安装了微信客户端
     */
    public static boolean isWXPayExists(Context context) {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
