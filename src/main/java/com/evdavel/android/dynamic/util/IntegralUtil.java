/*
 * Reads the member's total points, stored as text under "totalPoint" in the private "app_share"
 * preferences. It formats them with UtilMethod.stringToCurrencyNumber, either as points or as
 * money at 100 points per unit.
 */
package com.evdavel.android.dynamic.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evdavel.android.utils.UtilMethod;

public class IntegralUtil {
    /**
     * 从SP取出总积分
     * @param activity
     * @return
     */
    public static String getIntegral(Activity activity) {
        String integral = "";
        if (activity == null){
            // A null activity yields an empty string, which obtainIntegral then returns as empty.
            return integral;
        }
        SharedPreferences prefs = activity.getSharedPreferences("app_share", Context.MODE_PRIVATE);
        if (prefs != null) {
            integral = prefs.getString("totalPoint", "");
        }
        return integral;
    }

    /**
     * 从SP取出总积分
     * @param activity
     * @return
     */
    public static String obtainIntegral(Activity activity) {
        String integral = getIntegral(activity);
        return !TextUtils.isEmpty(integral) ? UtilMethod.stringToCurrencyNumber(integral) : "";
    }

    /**
     * 对传入的积分数值转千分位
     * @param integral 积分数值
     * @return 对应千分位
     */
    public static String obtainIntegral(String integral) {
        return !TextUtils.isEmpty(integral) ? UtilMethod.stringToCurrencyNumber(integral) : "";
    }

    /**
     * 从SP取出总积分，并换算成金额、除于100
     * @param activity
     * @return
     */
    public static String obtainIntegralMoney(Activity activity) {
        String integral = getIntegral(activity);
        double num = 0;
        if (!TextUtils.isEmpty(integral)) {
            try {
                // For "12345" this gives 123.45, formatted from the text "123.45"; unparsable
                // points leave 0, formatted from "0.0".
                num = Double.parseDouble(integral) / 100;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // String concatenation uses Double.toString, which switches to exponent form such as
        // "1.0E7" from 10,000,000 upward, so the formatter receives that text.
        return UtilMethod.stringToCurrencyNumber(""+num);
    }

    /**
     * 将传入的积分数值换算成金额、除于100
     * @param integral 积分数值
     * @return
     */
    public static String obtainIntegralMoney(String integral) {
        double num = 0;
        if (!TextUtils.isEmpty(integral)) {
            try {
                // Same conversion as the Activity overload but on a given value; null or empty
                // input also produces the formatted "0.0".
                num = Double.parseDouble(integral) / 100;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return UtilMethod.stringToCurrencyNumber(""+num);
    }
}
