/*
 * Describes one SKU tag; tagType defaults to -1, while the strings default to empty.
 */
package com.solrito.commons.bean

import java.io.Serializable

data class SKUTags(
    var tagType:Int? = -1, // 标签类型
    var  activityTag: String? = "", // 营销标签
    var  tagName: String? = "", // 营销名称
): Serializable
