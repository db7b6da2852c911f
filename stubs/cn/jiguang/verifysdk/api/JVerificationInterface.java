/*
 * Stand-in for JVerification (cn.jiguang.verifysdk), the one-key (operator) login SDK, which
 * can't be had. A sign-in stand-in: there is no SIM operator here, so the environment does not
 * support one-key login. checkVerifyEnable answers false, and the pre-fetch and the token
 * request answer 2016 ("当前网络环境不支持认证") on the main thread, as the SDK answers on a
 * device without a mobile data connection. Callers then fall back to SMS login.
 */
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JVerificationInterface {
    /** 当前网络环境不支持认证 */
    public static final int CODE_UNSUPPORTED = 2016;
    private static final String MSG_UNSUPPORTED = "当前网络环境不支持认证";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        if (listener == null) return;
        MAIN.post(() -> listener.onResult(CODE_UNSUPPORTED, MSG_UNSUPPORTED, "", "", null));
    }

    public static void loginAuth(Context context, int timeout, VerifyListener listener) {
        if (listener == null) return;
        MAIN.post(() -> listener.onResult(CODE_UNSUPPORTED, MSG_UNSUPPORTED, "", null));
    }

    public static void clearPreLoginCache(Context context) {
        // 无预取号缓存
    }
}
