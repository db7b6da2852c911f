/*
 * Serializable card record that also extends CommonCmsJump and inherits its members.
 */
package com.solrito.commons.bean

import java.io.Serializable

/**
 * isDefault and isActive are Ints that start at 0.
 */
data class CardArea(
        var cardNo: String? = "",
        var cardProduct: String? = "",
        var totalPointQty: String? = "",
        var cardIcon: String? = "",
        var isDefault: Int? = 0,
        var isActive: Int? = 0
) : CommonCmsJump(), Serializable
