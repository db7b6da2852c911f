/*
 * Host type constants; the single Java type is also the count.
 */
package com.solrito.commons.api

object HostType {
    const val TYPE_JAVA = 1
    const val TYPE_COUNT = 1
}
