/*
 * Binds each Cards item to a row of the given layout by loading its icon as a circular image. The
 * backing list starts empty and is filled later by the owner.
 */
package com.evdavel.android.main.m.home.cms.member

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evdavel.android.R
import com.evdavel.android.utils.image.ImageLoader
import com.solrito.commons.bean.Cards

class HomeCmsMemberInfoAdapter : BaseQuickAdapter<Cards, BaseViewHolder>(R.layout.item_home_cms_view_member_info, ArrayList()) {

    override fun convert(holder: BaseViewHolder, item: Cards) {
        val ivIcon = holder.getView<ImageView>(R.id.iv_icon)
        // TextUtils.isEmpty treats null and "" alike, so both fall back to the bundled default
        // image.
        if (TextUtils.isEmpty(item.icon)) {
            ImageLoader.getInstance().loadCircleImage(context, R.drawable.default_img, ivIcon)
        } else {
            ImageLoader.getInstance().loadCircleImage(context, item.icon, ivIcon)
        }
    }
}
