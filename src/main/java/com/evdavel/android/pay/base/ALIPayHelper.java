/*
 * Detects whether the Alipay app is installed by asking PackageManager for its package.
 */
package com.evdavel.android.pay.base;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 支付宝客户端
 */
public class ALIPayHelper {

    public static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    /**
     * 是否安装了支付宝客户端
     */
    public static boolean isALipayExists(Context context) {
        // A null context gives false; otherwise a successful lookup means installed, and
        // NameNotFoundException means not installed.
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
