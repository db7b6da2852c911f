/*
 * Holds one SKU's text and price fields plus a nullable tag list.
 */
package com.solrito.commons.bean

import java.io.Serializable

/**
 * Generated equals, hashCode and copy ignore state inherited from CommonCmsJump.
 */
data class SKU(
    var mainUrl: String? = "",
    var priceTag: String? = "",
    var vicePrice: String? = "",
    var mainPrice: String? = "",
    var skuName: String? = "",
    var skuNo: String? = "",
    var skuId: String? = "",
    var tagList: List<SKUTags>? = null,
) : CommonCmsJump(), Serializable
