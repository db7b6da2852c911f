package com.solrito.commons.bean

import java.io.Serializable

/**
 * 品牌
 */
data class Brand(
        var brandId: String? = "",
        var brandName: String? = "",
        var brandLogo: String? = "",
        var brandImage: String? = "",
        var cmsCode: String? = ""
) : Serializable
