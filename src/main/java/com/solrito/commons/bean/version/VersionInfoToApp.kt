package com.solrito.commons.bean.version

import java.io.Serializable

/**
 * 版本更新弹窗用的数据：提示语、安装包地址、是否强制更新（"Y"/"N"）、是否提示更新（"Y"/"N"）。
 */
data class VersionInfoToApp(
    var tips: String? = "",
    var fileUrl: String? = "",
    var forceUp: String? = "",
    var updateOption: String? = ""
) : Serializable
