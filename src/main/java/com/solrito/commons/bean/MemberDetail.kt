/*
 * Holds one member's identity and display fields as nullable strings that default to empty.
 */
package com.solrito.commons.bean

import java.io.Serializable

data class MemberDetail(
    var memberId: String? = "",
    var nickName: String? = "",
    var avataUrl: String? = "",
    var cardNo: String? = "",
    var custType: String? = ""
):Serializable
