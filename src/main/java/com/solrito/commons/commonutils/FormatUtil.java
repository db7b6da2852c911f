/*
 * Checks that a string is exactly 11 digits, starting with 1 and then a digit from 3 to 9; null or
 * empty input returns false.
 */
package com.solrito.commons.commonutils;

import android.text.TextUtils;

public class FormatUtil {
    public static boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) return false;
        String telRegex = "[1][3456789]\\d{9}";//验证手机号
        return mobiles.matches(telRegex);
    }
}
