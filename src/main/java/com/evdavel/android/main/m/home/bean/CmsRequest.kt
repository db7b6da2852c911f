/*
 * Mutable CMS parameters; HomeFragment overwrites code with the selected brand's cmsCode.
 */
package com.evdavel.android.main.m.home.bean

data class CmsRequest(
    var code: String? = "jxlm-test",
    var preview:Boolean ? = false,
)
