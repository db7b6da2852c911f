/*
 * Groups a verification code, mobile number and login token, each defaulting to empty.
 */
package com.solrito.commons.bean

data class LoginCodeRequest(
    var verificationCode: String? = "",
    var mobileNo: String? = "",
    var loginToken: String? = ""
)
