/*
 * Binds Images beans to image cells, sizing each cell from the screen width before Glide loads the
 * picture into it.
 */
package com.evdavel.android.main.m.home.cms.elevator

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evdavel.android.R
import com.evdavel.android.utils.ScreenUtils
import com.solrito.commons.bean.Images

/**
 * des：电梯项里的NavImageView
 */
class DTnavImageAdapter(
    data: List<Images>,
    context: Context, private val isSide: Boolean = false, private val columnNum: Int,
) : BaseQuickAdapter<Images, BaseViewHolder>(R.layout.recycle_item_cms_dt_image, data.toMutableList()) {
    override fun convert(baseViewHolder: BaseViewHolder, consultBean: Images) {
        baseViewHolder.run {
            val imageView = getView<ImageView>(R.id.iv_dt)
            val layoutParams = imageView.layoutParams
            // Size depends on columnNum. For 2, a 1080 px screen with dp24 at 72 px gives width
            // (1080-72)/2 = 504 and height 504*75/173 = 218 after integer division. For 4, the
            // same screen gives a 270 px square. Any other value keeps the size from the item
            // layout.
            when (columnNum) {
                2 -> {
                    layoutParams.width = (ScreenUtils.getScreenWidth(context) - context.resources.getDimensionPixelOffset(com.solrito.commons.R.dimen.dp24)) / 2
                    layoutParams.height = (layoutParams.width * 75) / 173
                }
                4 -> {
                    layoutParams.width = ScreenUtils.getScreenWidth(context) / 4
                    layoutParams.height = layoutParams.width
                }
            }
            // Assigning layoutParams back makes the view request a layout with the changed size.
            imageView.layoutParams = layoutParams
            Glide.with(imageView).load(consultBean.image)
                .into(imageView)
        }
    }

}
