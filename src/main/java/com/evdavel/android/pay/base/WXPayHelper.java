package com.evdavel.android.pay.base;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 微信支付是否可用：手机上装有微信
 */
public class WXPayHelper {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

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
