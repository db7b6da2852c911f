package com.evdavel.android.base;

import com.evdavel.android.shopping.activity.AbActivity;
import com.evdavel.android.cache.PrivateProtocolCache;
import com.evdavel.android.view.dialog.PrivateProtocolController;
import com.solrito.commons.base.BaseApplication;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The app's Application. BaseApplication sets up the stores and the router; the SDKs that need
 * the user's consent start in lateInit, after the privacy agreement.
 */
public class JXBlocApplication extends BaseApplication {

    public static IWXAPI iwxapi;
    /** 旧版主框架页（PageFrameActivity）是否在运行 */
    public static boolean enabled = false;

    public static JXBlocApplication getApp() {
        return (JXBlocApplication) BaseApplication.getApp();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The permission library follows the screen on top from the start, as it starts with the app.
        com.qw.soul.permission.SoulPermission.init(this);
        // Agreed at an earlier start: the dialogs won't show again, so start the SDKs now.
        if (!PrivateProtocolCache.newInstance().getSharedPreferences()
                .getBoolean(PrivateProtocolController.PRIVATE_PROTOCOL_VERSION, true)) {
            lateInit();
        }
    }

    /**
     * Runs once the user has agreed to the privacy protocol.
     */
    public void lateInit() {
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        iwxapi.registerApp("YOUR_WX_APP_ID");
    }

    /** 关闭所有旧版页面 */
    public static void killAllAbActivity() {
        AbActivity.finishAll(false);
    }

    /** 回到主页面：关闭其上的旧版页面 */
    public static void backToMain() {
        AbActivity.finishAll(true);
    }

    /** 当前登录的会员（旧版页面用） */
    public com.evdavel.android.shopping.model.User getCurrentUser() {
        android.content.SharedPreferences sp = getSharedPreferences(AbActivity.SHARED_PATH, MODE_PRIVATE);
        return new com.evdavel.android.shopping.model.User(sp.getString("inhon2phone", null),
                sp.getString("inhon2memberid", null));
    }
}
