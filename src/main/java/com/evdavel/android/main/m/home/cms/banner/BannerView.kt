/*
 * Shows a floor's banners in a carousel inflated through its view binding. setData(Floors)
 * forwards the floor's banners and background string. The list overload then hides the view when
 * the list is empty. Otherwise it fills the reused holder creator and the carousel, turning on
 * autoplay and page dots only when there is more than one banner. Tapping a page opens that
 * banner's CMS jump target.
 */
package com.evdavel.android.main.m.home.cms.banner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.evdavel.android.databinding.HomeCmsViewBannerBinding
import com.evdavel.android.utils.commonjump.CommonJump
import com.solrito.commons.bean.CommonCmsJump
import com.solrito.commons.bean.Floors
import com.solrito.commons.bean.Images
import com.solrito.commons.utils.DoubleClickUtil
import com.solrito.commons.utils.ViewPageChangeListenerUtils
import com.solrito.xcloud.lib_xbanner.holder.HolderCreator

class BannerView :FrameLayout{
    lateinit var mBinding:HomeCmsViewBannerBinding
    /**
     * Created once in the constructor and reused across binds; each setData call hands it the new
     * list.
     */
    private var mHolderCreator:BannerCmsHolderCreator? = null
    constructor(context: Context):this(context,null)
    constructor(context: Context,attributeSet: AttributeSet?):this(context,attributeSet,0)
    constructor(context: Context,attributeSet: AttributeSet?,def:Int):super(context,attributeSet,def){
        mBinding = HomeCmsViewBannerBinding.inflate(LayoutInflater.from(context),this,true)
        mHolderCreator = BannerCmsHolderCreator()
    }

    /**
     * A null floor returns without touching visibility or content.
     */
    fun setData(item:Floors?){
        if (item!=null){
            setData(item.banners,item.background)
        }

    }

    fun setData(bannersList:List<Images>?, colorString:String?){
        if (bannersList.isNullOrEmpty()){
            visibility = GONE
            return
        }
        visibility = VISIBLE
        mHolderCreator?.setData(bannersList)
        // For example, one banner means no autoplay and no dots, while two or more turn both on.
        mBinding.itemHomeBanner.setAutoPlayAble(bannersList.size>1)
        mBinding.itemHomeBanner.setPointsIsVisible(bannersList.size>1)
        mBinding.itemHomeBanner.setBannerData(bannersList,mHolderCreator as HolderCreator<*>)
        // The listener is replaced on each bind and captures this call's list, so position indexes
        // the latest banners; taps that DoubleClickUtil reports as a fast double click are
        // dropped.
        mBinding.itemHomeBanner.setOnItemClickListener { view1, model, view, position ->
            if (DoubleClickUtil.isFastDoubleClick()) return@setOnItemClickListener
            CommonJump.jumpCms(context,bannersList!![position] as CommonCmsJump)
        }
        mBinding.itemHomeBanner.setOnPageChangeListener(object :ViewPageChangeListenerUtils(){
            override fun onPageSelected(position: Int) {
            }
        })
    }


}
