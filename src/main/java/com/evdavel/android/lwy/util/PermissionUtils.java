/*
 * Android runtime-permission helpers. They check whether the API level needs runtime grants, test
 * a single permission, and request a list of permissions in one call whose answer arrives through
 * the activity callback.
 */
package com.evdavel.android.lwy.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * 运行时权限：是否需要、是否已有、申请
 */
public class PermissionUtils {

    /** Android 6.0 起才有运行时权限 */
    public static boolean isRuntimePermissionRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** 结果回到 activity 的 onRequestPermissionsResult(requestCode, …) */
    public static void requestPermissions(Activity activity, int requestCode, List<String> permissions) {
        // ActivityCompat takes a String array, so the list is converted with toArray before the
        // call.
        ActivityCompat.requestPermissions(activity, permissions.toArray(new String[0]), requestCode);
    }
}
