/*
 * A data holder carrying one mutable, nullable voucherCode, empty by default.
 */
package com.solrito.commons.bean

data class DisRequest (
    var voucherCode: String? = ""
)
