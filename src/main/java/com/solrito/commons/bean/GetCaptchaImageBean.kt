/*
 * Carries a single captcha image string, which may be null.
 */
package com.solrito.commons.bean

data class GetCaptchaImageBean(
    val captchaImg: String?
)
