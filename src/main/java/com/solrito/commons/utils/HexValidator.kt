package com.solrito.commons.utils

import java.util.regex.Pattern

object HexValidator {

    /**
     * Only '#' followed by exactly six hex digits passes. "#1A2b3C" is valid; "#FFF" and "1A2B3C"
     * are not.
     */
    private const val HEX_PATTERN = "^#([A-Fa-f0-9]{6})$"

    /**
     * Validate hex with regular expression
     *
     * @param hex hex for validation
     * @return true valid hex, vice versa
     */
    @JvmStatic
    fun validate(hex: String): Boolean {
        val pattern = Pattern.compile(HEX_PATTERN)
        val matcher = pattern.matcher(hex)
        return matcher.matches()
    }
}
