/*
 * Banner entry with image, name and time window that also inherits CommonCmsJump and supplies
 * BaseBannerInfo values to the banner library.
 */
package com.solrito.commons.bean

import com.solrito.xcloud.lib_xbanner.entity.BaseBannerInfo
import java.io.Serializable

data class Images(
    var image: String? = "",
    var name: String? = "",
    var startTime:String? = "",
    var endTime:String? = ""

) : CommonCmsJump(),  Serializable ,BaseBannerInfo {
    /**
     * A null image becomes the text "null", not an empty string.
     */
    override fun getXBannerUrl(): String {
        return image.toString()
    }

    /**
     * The title is always empty.
     */
    override fun getXBannerTitle(): String? {
        return ""
    }

}
