/*
 * Mutable request holder; verifyChannel defaults to 1, and the three strings default to empty.
 */
package com.solrito.commons.bean

data class CodeRequest (
    var verifyChannel: Int? = 1,
    var mobileNo: String? = "",
    var deviceId: String? = "",
    var captchaCode: String? = ""
)
