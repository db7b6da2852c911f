package com.evdavel.android.base;

import com.evdavel.android.shopping.activity.AbActivity;
import com.solrito.commons.base.BaseApplication;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The app's Application. BaseApplication sets up the stores and the router; the SDKs that need
 * the user's consent start in lateInit, after the privacy agreement.
 */
public class JXBlocApplication extends BaseApplication {

    public static IWXAPI iwxapi;

    public static JXBlocApplication getApp() {
        return (JXBlocApplication) BaseApplication.getApp();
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
}
