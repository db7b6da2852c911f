/*
 * Writes error logs through android.util.Log only when EnvType.belongToRelease() returns false.
 */
package com.solrito.commons.commonutils;

import android.util.Log;

import com.solrito.commons.api.EnvType;

public class LogUtil {
    //ERROR
    public static void e(String cls,String msg) {
        if (!EnvType.belongToRelease())
            Log.e(cls, msg);
    }



}
