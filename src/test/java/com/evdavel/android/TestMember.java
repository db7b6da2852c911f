/*
 * Signs the test member in through three blocking API calls whose order matters: the captcha
 * request makes the backend store hold a captcha for device "test", the SMS-code request quotes
 * that captcha back, and the login quotes the last SMS code the store recorded for PHONE. The
 * login answer is then saved through UserInfoManager, so screens read it as a real login.
 */
package com.evdavel.android;

import android.app.Activity;

import com.evdavel.android.utils.UserInfoManager;
import com.evdavel.backend.BackendServer;
import com.solrito.commons.api.Api;
import com.solrito.commons.api.ApiService;
import com.solrito.commons.api.HostType;
import com.solrito.commons.bean.LoginUserInfo;

import org.robolectric.Robolectric;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Signs a member in through the app's SMS login calls and keeps the answer where the app's login keeps it. */
public final class TestMember {
    public static final String PHONE = "13800000001";

    private TestMember() {
    }

    public static LoginUserInfo signIn() {
        ApiService api = Api.getDefault(HostType.TYPE_JAVA);
        api.getCaptchaImage(json("{\"deviceId\":\"test\"}")).blockingFirst();
        api.getLoginCode(json("{\"verifyChannel\":1,\"mobileNo\":\"" + PHONE + "\",\"deviceId\":\"test\",\"captchaCode\":\""
                + BackendServer.store().captchaOf("test") + "\"}")).blockingFirst();
        LoginUserInfo user = api.requestLoginCodeRegister(json("{\"mobileNo\":\"" + PHONE + "\",\"verificationCode\":\""
                + BackendServer.store().lastSmsCode(PHONE) + "\",\"loginToken\":\"\"}")).blockingFirst().getData();
        // The activity is built but never created; it serves only as the Context that saveUserInfo
        // needs.
        Activity host = Robolectric.buildActivity(Activity.class).get();
        UserInfoManager.saveUserInfo(host, user);
        return user;
    }

    /**
     * Uses OkHttp's create(MediaType, String) argument order.
     */
    private static RequestBody json(String s) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);
    }
}
