/*
 * Groups a token, mobile number, completion flag and optional MemberDetail into one Serializable
 * value.
 */
package com.solrito.commons.bean

import java.io.Serializable

data class LoginUserInfo(
    var isUserInfoCompleted: String? = "",
    var token: String? = "",
    var mobileNo: String? = "",

    var memberDetail: MemberDetail? = null
) : Serializable
