/*
 * Wraps a nullable SKU list whose default is null rather than empty.
 */
package com.solrito.commons.bean

import java.io.Serializable

data class SKUItems(
    var items: List<SKU>? = null
):Serializable
