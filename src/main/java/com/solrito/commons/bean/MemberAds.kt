/*
 * Ad entry with id, name, image and jump settings; numbers default to 0 and text to empty.
 */
package com.solrito.commons.bean

import java.io.Serializable

data class MemberAds(
    var id: Int? = 0,
    var name: String? = "",
    var img: String? = "",
    var jumpType: Int? = 0,
    var jumpValue: String? = "",
    var jumpLink: String? = ""
) : Serializable
