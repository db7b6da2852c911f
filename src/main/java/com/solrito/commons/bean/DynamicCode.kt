/*
 * A Serializable data holder of five nullable strings, each empty by default, with generated
 * equals and copy.
 */
package com.solrito.commons.bean

import java.io.Serializable

data class DynamicCode(
    var cardNo: String? = "",
    var cardIcon: String? = "",
    var codeType: String? = "",
    var expiryTime: String? = "",
    var memberDyCode: String? = ""
) : Serializable
