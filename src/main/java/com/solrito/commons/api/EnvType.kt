/*
 * Environment constants with fixed checks: product and release always report true, and stage
 * always reports false.
 */
package com.solrito.commons.api

object EnvType {
    const val DEVELOP = 1
    const val CHECK = 2
    const val PRODUCT = 3
    const val PREDUCTION = 4

    @JvmStatic
    fun belongToStage(): Boolean = false

    @JvmStatic
    fun belongToRelease(): Boolean = true

    @JvmStatic
    fun belongToProduct(): Boolean {
        return true
    }
}
