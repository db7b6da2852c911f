/*
 * Serializable type, status and tag record; status defaults to "0", the others to empty.
 */
package com.solrito.commons.bean

import java.io.Serializable

data class CmbStatus(
        var type: String? = "",
        var status: String? = "0",
        var tag: String? = ""
) : Serializable
