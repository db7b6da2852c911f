/*
 * Serializable holder for a nullable list of ADBean, null until set.
 */
package com.solrito.commons.bean

import java.io.Serializable
import java.util.ArrayList

data class ADBeanList(
        var items: ArrayList<ADBean>? = null
) : Serializable
