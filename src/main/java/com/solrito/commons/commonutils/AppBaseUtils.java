/*
 * Reads the app's own version name from PackageManager.
 */
package com.solrito.commons.commonutils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息工具
 */
public class AppBaseUtils {

    /**
     * 当前应用的版本名，取不到时为空字符串
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException is a checked exception, so it must be caught here, and the
            // caller gets an empty string.
            return "";
        }
    }
}
