/*
 * Carries one nullable device id, defaulting to an empty string.
 */
package com.solrito.commons.bean

data class GetCaptchaImageReqeust(var deviceId: String? = "")
