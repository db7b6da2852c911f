package com.evdavel.android.shopping.member;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evdavel.android.R;
import com.evdavel.android.utils.UserInfoManager;
import com.evdavel.backend.BackendServer;
import com.solrito.commons.api.Api;
import com.solrito.commons.api.ApiService;
import com.solrito.commons.api.HostType;
import com.solrito.commons.bean.LoginUserInfo;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Sign-in of a seed member as the app keeps it, typing into a password grid, the two-button dialog. */
final class MemberTestSupport {
    /** Has no pay password in the seed. */
    static final String PHONE_1 = "13800000001";
    /** Has the pay password 135790 in the seed. */
    static final String PHONE_2 = "13800000002";

    private MemberTestSupport() {
    }

    /** Signs in through the app's SMS login calls; returns the member id. */
    static String signIn(String phone) {
        ApiService api = Api.getDefault(HostType.TYPE_JAVA);
        api.getCaptchaImage(json("{\"deviceId\":\"test\"}")).blockingFirst();
        api.getLoginCode(json("{\"verifyChannel\":1,\"mobileNo\":\"" + phone + "\",\"deviceId\":\"test\",\"captchaCode\":\""
                + BackendServer.store().captchaOf("test") + "\"}")).blockingFirst();
        LoginUserInfo user = api.requestLoginCodeRegister(json("{\"mobileNo\":\"" + phone + "\",\"verificationCode\":\""
                + BackendServer.store().lastSmsCode(phone) + "\",\"loginToken\":\"\"}")).blockingFirst().getData();
        UserInfoManager.saveUserInfo(Robolectric.buildActivity(Activity.class).get(), user);
        return user.getMemberDetail().getMemberId();
    }

    /** Types into the grid's input, as the keyboard would. */
    static void type(Activity a, int gridId, String text) {
        EditText input = (EditText) ((ViewGroup) a.findViewById(gridId)).getChildAt(0);
        input.setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The content of the latest DialogUtils.createTwoButton dialog. */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(R.id.tv_content)).getText().toString();
    }

    static void confirmDialog() {
        View ok = ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok);
        ok.performClick();
    }

    /** The pay password as the screens send it: SHA-1, upper hex. */
    static String sha1(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%040X", new BigInteger(1, d));
    }

    private static RequestBody json(String s) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);
    }
}
