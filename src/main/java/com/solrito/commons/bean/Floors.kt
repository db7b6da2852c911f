/*
 * Holds one floor of content as a mutable, serializable record: its timing, visibility, link
 * settings and nested lists of cards, images, banners, products and SKUs. Its numeric type also
 * serves as the adapter item type, so a multi-type list can pick a layout per floor.
 */
package com.solrito.commons.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * Every parameter has a default (empty strings, -1, false, null lists), so a no-argument
 * constructor also exists. The data-class equals, hashCode and copy use only these properties, not
 * inherited fields. Serializing with non-null lists needs their element types to be Serializable
 * too.
 */
data class Floors(var adCode:String? = "",
                  var backgroundImage:String? = "",
                  var source:Int? = -1,
                  var type:Int? = -1,
                  var typeName:String? = "",
                  var name:String? = "",
                  var status:String? = "",
                  var visibleUser:Int? = -1,
                  var startTime:String? = "",
                  var endTime:String? = "",
                  var cards:List<Cards>? = null,
                  var vipBackground:String? = "",
                  var cardLink:String? = "",
                  var actionName:String? = "",
                  var usualPoint:String? = "",
                  var vip:Boolean? = false,
                  var pointLinkType:String? = "",
                  var pointLink:String? = "",
                  var pointAppId:String? = "",
                  var banners:List<Images>? = null,
                  var images:List<Images>? = null,
                  var fixedScale:Boolean? = false,
                  var fixedRatio:String? = "",
                  var background:String? = "",
                  var eachRowShowNum:Int? = -1,
                  var showTimeSale:Int? = -1,
                  var products:List<Products>? = null,
                  var items:List<SKU>? = null
                  ):CommonCmsJump(),Serializable, MultiItemEntity {
    // The floor type doubles as the adapter item type; -1 when unset
    // A type explicitly set to null also maps to -1.
    override val itemType: Int
        get() = type ?: -1
}
