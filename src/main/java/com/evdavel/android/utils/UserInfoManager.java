/*
 * Saves a logged-in user's token, mobile number and member details to shared preferences through
 * UtilMethod under fixed keys, so later screens can read them.
 */
package com.evdavel.android.utils;

import android.app.Activity;

import com.solrito.commons.bean.LoginUserInfo;
import com.solrito.commons.commonutils.JsonUtils;

public class UserInfoManager {

    /**
     * user must be non-null. A null member detail is stored as an empty member id.
     */
    public static void saveUserInfo(Activity activity, LoginUserInfo user) {

        // The returned instance is discarded.
        SharedPreferenceUtil.getInstance(activity);

        //快捷登录 存储token，手机号
        UtilMethod.storeQuickLoginInfo(activity, user.getToken(), user.getMobileNo());

        //存储token
        UtilMethod.storeToken(activity, user.getToken());

        //会员资料
        UtilMethod.storeStringSP(activity, "UserMemberDetail", JsonUtils.getInstance().fromEntityToString(user.getMemberDetail()));

        //会员号、手机号（付款码等读取）
        UtilMethod.storeStringSP(activity, "inhon2memberid", user.getMemberDetail() == null ? "" : user.getMemberDetail().getMemberId());
        // The mobile number is also saved here, beside the quick-login copy, for readers of
        // "inhon2phone".
        UtilMethod.storeStringSP(activity, "inhon2phone", user.getMobileNo());

    }
}
