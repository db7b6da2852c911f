package com.evdavel.android.utils;

import android.content.Context;

/**
 * 读取资源
 */
public class ResourceUtils {

    public static int getDimenFromRes(Context context, int resId) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getDimensionPixelSize(resId);
    }

    public static String getString(Context context, int resId) {
        if (context == null) {
            return "";
        }
        return context.getString(resId);
    }
}
