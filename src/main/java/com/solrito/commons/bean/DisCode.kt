/*
 * A Serializable data holder for one nullable voucherType, empty by default.
 */
package com.solrito.commons.bean

import java.io.Serializable

data class DisCode (
    var voucherType: String? = ""
): Serializable
