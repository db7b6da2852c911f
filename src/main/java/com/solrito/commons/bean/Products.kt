/*
 * Pairs a code with a name, both nullable strings defaulting to empty.
 */
package com.solrito.commons.bean

import java.io.Serializable

data class Products(
    var code: String? = "",
    var name: String? = ""
) : Serializable
