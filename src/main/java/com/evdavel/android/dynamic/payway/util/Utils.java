/*
 * Static helpers for the payment-method screens. They remember the last chosen pay type per member
 * in shared preferences, parse ints without throwing, and read the masked phone number. Others
 * check for the cmb.pb package, open a web page for the linked-card flow while recording that flow
 * in SignStateTracker, and name the two pay types. Methods taking an Activity fall back to a
 * default value when it is null.
 */
package com.evdavel.android.dynamic.payway.util;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evdavel.android.base.JXBlocApplication;
import com.evdavel.android.dynamic.payway.bean.PayItemValue;
import com.evdavel.android.utils.SharedPreferenceUtil;
import com.evdavel.android.utils.TextUtil;
import com.evdavel.android.utils.UtilMethod;
import com.evdavel.android.web2.WebActivity;

import java.util.List;

public class Utils {

    /**
     * Expects the "last_pay_way" value as a member id, a dash, then the type; for example "m01-2"
     * returns 2 when the current member id is "m01". A different member, a missing dash, an id
     * that itself contains a dash (split then gives more than two parts) or a non-number all give
     * 0.
     */
    public static int loadPreCheckedPay(Activity mActivity){
        if (mActivity == null){
            return 0;
        }
        String currentMemberId = UtilMethod.getEnMemberId(mActivity);
        String lastPayInfo = loadString(mActivity, "last_pay_way");
        if (TextUtil.isValidate(lastPayInfo) && lastPayInfo.contains("-")){
            String[] arr = lastPayInfo.split("-");
            if (arr != null && arr.length == 2 && currentMemberId != null && currentMemberId.equals(arr[0])){
                return parseInt(arr[1]);
            }
        }
        return 0;
    }

    public static void putString(Activity mActivity, String key, String value) {
        if (mActivity == null){
            return ;
        }
        SharedPreferenceUtil.getInstance(mActivity).save(key, value);
    }

    public static String loadString(Activity mActivity, String key) {
        return mActivity!= null ?
                SharedPreferenceUtil.getInstance(mActivity).loadStrPrefer(key) :
                "";
    }

    public static int parseInt(String value){
        int ret = 0;
        // Null, empty and any text Integer.valueOf rejects, such as "12a", " 7" or "3000000000"
        // (beyond int range), all yield 0.
        if (value != null && !value.equals("")) {
            try {
                ret = Integer.valueOf(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public static String getUnSensitivePhone(Activity mActivity) {
        return mActivity != null ?
                UtilMethod.phoneNumberEncrpt(UtilMethod.getStringSP(mActivity, "inhon2phone", "")) :
                "";
    }

    /**
     * 检查招行一卡通(cmb.pb)是否已安装
     */
    public static boolean isCMBAppInstalled() {
        final String cmbAppPackageName = "cmb.pb";
        PackageInfo packageInfo = null;
        try {
            packageInfo = JXBlocApplication.getApp().getPackageManager().getPackageInfo(cmbAppPackageName,
                    0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
        return packageInfo != null;
    }

    /**
     * 转跳到招行地址
     */
    public static void toH5ByUrl(Activity activity, String url, List<PayItemValue> payValues) {
        WebActivity.start(activity, url, "");
        // The tracker is reset before the linked-card flag is set, so flags and pay items left
        // from an earlier flow are cleared.
        SignStateTracker.getInstance().initState();
        SignStateTracker.getInstance().startH5LmkSign(payValues);
    }


    public static boolean isLaunchedApp(Activity mActivity) {
        if (mActivity == null) {
            // With no Activity to read preferences from, the app is reported as launched.
            return true;
        }
        int isLaunchedInt = UtilMethod.getIntSP(mActivity, "is_start_cmbc", 0);
        return isLaunchedInt == 1;
    }

    public static String getNameByType(int type) {
        return type == PayItemValue.PAYWAY_YWT ? "招行一网通支付" : type == PayItemValue.PAYWAY_LMK ? "招行电子联名卡" : "";
    }
}
