/*
 * Holds one nullable jump for the whole process. @JvmStatic lets Java code read and write it as a
 * static property.
 */
package com.solrito.commons.api

import com.solrito.commons.bean.CommonCmsJump

/**
 * 进程内共享的对象：启动页广告点击后要在首页打开的跳转。
 */
object ObjectConstants {
    @JvmStatic
    var welcomeJump: CommonCmsJump? = null
}
