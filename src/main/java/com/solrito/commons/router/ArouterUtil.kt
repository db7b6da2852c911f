/*
 * Launches screens through ARouter: each method builds a route, attaches extras and navigates.
 * Both CMB methods pass one string extra and start the target for a result with the caller's
 * request code, so the reply comes back to that Activity's onActivityResult.
 */
package com.solrito.commons.router

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter

object ArouterUtil {

    @JvmStatic
    fun jumpCMBApiEntryActivity(ctx: Activity, key: String, value: String, requestCode: Int) {
        ARouter.getInstance().build(RouteUtils.CMBAPIENTRYACTIVITY).withString(key, value)
            .navigation(ctx, requestCode)
    }

    @JvmStatic
    fun jumpCMBWebActivity(ctx: Activity, key: String, value: String, requestCode: Int) {
        ARouter.getInstance().build(RouteUtils.CMBWEBACTIVITY).withString(key, value)
            .navigation(ctx, requestCode)
    }

    fun jumpActivity(intValue: Int, stringValue: String) {
        ARouter.getInstance().build("").withInt("i", intValue).withString("j", stringValue)
            .navigation()
    }

}
