/*
 * Groups a background, a start and end time, a code and a nullable list of Floors into one
 * Serializable value.
 */
package com.solrito.commons.bean

import java.io.Serializable

data class FloorsData(
    var code: String? = "",
    var background:String? = "",
    var startTime: String? = "",
    var endTime: String? = "",
    var floors: List<Floors>? = null
) : Serializable
