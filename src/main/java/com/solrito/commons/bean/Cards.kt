/*
 * Serializable record holding icon and name strings, both empty by default.
 */
package com.solrito.commons.bean

import java.io.Serializable

data class Cards(
        var icon: String? = "",
        var name: String? = ""
) : Serializable
