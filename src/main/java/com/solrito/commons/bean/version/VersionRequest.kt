/*
 * Request body carrying a source tag and app version string.
 */
package com.solrito.commons.bean.version

data class VersionRequest(
    var source: String? = "jxlm",
    var appVersion: String? = ""
)
