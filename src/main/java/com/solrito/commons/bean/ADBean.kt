package com.solrito.commons.bean

import java.io.Serializable

/**
 * 广告
 */
data class ADBean(
        var adStyle: String? = "",
        var content: String? = "",
        var linkUrl: String? = "",
        var showSeconds: String? = "",
        var site: String? = ""
) : Serializable
