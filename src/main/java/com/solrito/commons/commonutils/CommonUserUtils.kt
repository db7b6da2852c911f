/*
 * Top-level helpers that check the login state from a stored auth token and validate one to five
 * color strings. Each isHexColor overload returns false at once when any argument is null. It then
 * requires every argument to be non-empty and to pass HexValidator, all joined with short-circuit
 * and.
 */
package com.solrito.commons.commonutils

import com.solrito.commons.utils.HexValidator
import com.solrito.commons.commonutils.BaseSPUtils as SPUtils

/**
 * 用户是否已经登录
 *
 * @return Boolean
 */
fun isLogin(): Boolean {
    // Logged in means the value saved under app_auth_token, read with an empty default, is
    // non-empty, so a missing key counts as logged out.
    return StringUtils.isNotEmpty(SPUtils.get("app_auth_token", ""))
}

/**
 * 判断颜色是否符合16进制正则表达式：
 */
fun isHexColor(color: String?): Boolean {
    if (color == null) {
        return false
    }
    // The empty check runs first, so HexValidator.validate is only reached for non-empty input.
    return if (StringUtils.isNotEmpty(color) && HexValidator.validate(color)) true else false
}

/**
 * Same rule as the one-color version, and both must pass, so a valid start with an empty end still
 * yields false.
 */
fun isHexColor(colorStart: String?, colorEnd: String?): Boolean {
    if (colorStart == null || colorEnd == null) {
        return false
    }
    return if (StringUtils.isNotEmpty(colorStart) && HexValidator.validate(colorStart) &&
        StringUtils.isNotEmpty(colorEnd) && HexValidator.validate(colorEnd)
    ) true else false
}

fun isHexColor(colorStart: String?, colorEnd: String?, color3:String?): Boolean {
    if (colorStart == null || colorEnd == null || color3 == null) {
        return false
    }
    return if (StringUtils.isNotEmpty(colorStart) && HexValidator.validate(colorStart) &&
        StringUtils.isNotEmpty(colorEnd) && HexValidator.validate(colorEnd) &&
        StringUtils.isNotEmpty(color3) && HexValidator.validate(color3)
    ) true else false
}

fun isHexColor(colorStart: String?, colorEnd: String?, color3:String?,color4:String?): Boolean {
    if (colorStart == null || colorEnd == null || color3 == null || color4 == null) {
        return false
    }
    return if (StringUtils.isNotEmpty(colorStart) && HexValidator.validate(colorStart) &&
        StringUtils.isNotEmpty(colorEnd) && HexValidator.validate(colorEnd) &&
        StringUtils.isNotEmpty(color3) && HexValidator.validate(color3) &&
        StringUtils.isNotEmpty(color4) && HexValidator.validate(color4)
    ) true else false
}

/**
 * Checks stop at the first failing color, so later colors are not validated.
 */
fun isHexColor(colorStart: String?, colorEnd: String?, color3:String?,color4:String?, color5:String?): Boolean {
    if (colorStart == null || colorEnd == null || color3 == null || color4 == null || color5 == null) {
        return false
    }
    return if (StringUtils.isNotEmpty(colorStart) && HexValidator.validate(colorStart) &&
        StringUtils.isNotEmpty(colorEnd) && HexValidator.validate(colorEnd) &&
        StringUtils.isNotEmpty(color3) && HexValidator.validate(color3) &&
        StringUtils.isNotEmpty(color4) && HexValidator.validate(color4) &&
        StringUtils.isNotEmpty(color5) && HexValidator.validate(color5)
    ) true else false
}
