/*
 * Shows a floor's first image across the full screen width and opens that image's CMS jump target
 * when tapped. The container height comes from the floor's fixed ratio when fixedScale is true,
 * and otherwise from a default of one fifth of the width. A null or empty images list hides the
 * view. The view never sets itself back to visible; HomeCmsAdapter does that before calling
 * setData.
 */
package com.evdavel.android.main.m.home.cms.elevator

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.evdavel.android.R
import com.evdavel.android.databinding.HomeCmsViewOneImageBinding
import com.evdavel.android.utils.commonjump.CommonJump
import com.solrito.commons.bean.CommonCmsJump
import com.solrito.commons.bean.Floors
import com.solrito.commons.bean.Images
import com.solrito.commons.utils.DoubleClickUtil

class AloneImageView:FrameLayout {
    lateinit var mBinding:HomeCmsViewOneImageBinding

    constructor(context: Context):this(context,null)
    constructor(context: Context,attributeSet: AttributeSet?):this(context,attributeSet,0)
    constructor(context: Context,attributeSet: AttributeSet?,def:Int):super(context,attributeSet,def){
        mBinding = HomeCmsViewOneImageBinding.inflate(LayoutInflater.from(context),this,true)
    }

    /**
     * A null floor passes null images, which hides the view.
     */
    fun setData(item:Floors?){
        setData(item?.images,item)
    }

    fun setData(images:List<Images>?,item: Floors?){
        if (images.isNullOrEmpty()){
            visibility = GONE
            return
        }
        val layoutParams = mBinding.containerMiddle.layoutParams as ConstraintLayout.LayoutParams
        // r is width divided by height; 0 means no usable ratio, so the default height applies.
        var r=0f
        if (item?.fixedScale==true){
            // fixedRatio is parsed as a float only when fixedScale is true; an empty string keeps
            // r at 0.
            r = if (TextUtils.isEmpty(item.fixedRatio)) 0f else item.fixedRatio!!.toFloat()
        }

        val screenWidth = ScreenUtils.getScreenWidth()
        // With a screen width of 1080, r = 0 gives 1080 / 5 = 216 by integer division, and r = 2.5
        // gives 1080 / 2.5 = 432.
        val h = if (r==0f) screenWidth/5 else (screenWidth/r).toInt()

        layoutParams.height = h
        layoutParams.width = screenWidth
        mBinding.containerMiddle.layoutParams = layoutParams

        // Glide decodes the image at the container's size and shows default_img both while loading
        // and when loading fails.
        Glide.with(context)
            .load(images[0].image)
            .override(screenWidth, h)
            .placeholder(R.drawable.default_img)
            .error(R.drawable.default_img)
            .into(mBinding.ivImage)

        // The listener is set again on each bind, so it always targets the first image of the
        // latest list, after the fast double-click check.
        mBinding.ivImage.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                if (DoubleClickUtil.isFastDoubleClick()) return
                CommonJump.jumpCms(context,images[0] as CommonCmsJump)
            }
        })
    }
}
