/*
 * Holds the route paths that ArouterUtil's CMB launch methods build their navigation requests
 * from.
 */
package com.solrito.commons.router

object RouteUtils {

    /**
     * CMBApiEntryActivity
     */
    const val CMBAPIENTRYACTIVITY = "/cmb/CMBApiEntryActivity"

    /**
     * CMBWebActivity
     */
    const val CMBWEBACTIVITY = "/cmb/CMBWebActivity"

}
