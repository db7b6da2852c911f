/*
 * A Serializable open base whose open properties subclasses may override; isTabFrom defaults to
 * -1.
 */
package com.solrito.commons.bean

import java.io.Serializable

open class CommonCmsJump : Serializable {
    open var linkType: Int? = 0
    open var link: String = ""
    open var appId: String = ""
    open var isTabFrom: Int? = -1
}
