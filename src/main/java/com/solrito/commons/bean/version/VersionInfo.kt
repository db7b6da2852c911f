/*
 * Serializable holder of a status code, message and URL.
 */
package com.solrito.commons.bean.version

import java.io.Serializable

data class VersionInfo (
    var status: Int? = 0,
    var msg: String? = "",
    var url: String? = ""
): Serializable
