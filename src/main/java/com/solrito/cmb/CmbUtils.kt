/*
 * Builds a CMB API client with the app ID chosen by environment and reports whether the CMB app is
 * installed.
 */
package com.solrito.cmb

import android.app.Activity
import cmbapi.CMBApi
import cmbapi.CMBApiFactory
import com.solrito.commons.api.EnvType

object CmbUtils {
    @JvmStatic
    fun checkCMBAppInstalled(activity: Activity): Boolean {
        val api: CMBApi = CMBApiFactory.createCMBAPI(activity, if (EnvType.belongToProduct()) "YOUR_CMB_APP_ID" else "YOUR_CMB_APP_ID_DEBUG")
        return api.isCMBAppInstalled()
    }
}
