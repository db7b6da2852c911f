/*
 * Draws a top bar with a round brand icon, a search box, a customer-service entry and a message
 * entry with a count badge. The constructor inflates the layout into this view, and initView then
 * sends all four clicks to the single onClick. setData shows the first brand's logo and builds the
 * brand pop. A brand picked in that pop is passed to mOnMenuItemClickListener and also replaces
 * the icon. In onClick, the icon opens the pop and the other three entries open pages through
 * CommonJump.jumpCms.
 */
package com.evdavel.android.main.m.home.cms.top

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.evdavel.android.R
import com.evdavel.android.databinding.HomeCmsViewTopnavBinding
import com.evdavel.android.net.NewUrls
import com.evdavel.android.utils.commonjump.CommonJump
import com.evdavel.android.utils.image.ImageLoader
import com.evdavel.android.view.brandmenu.BrandMenu
import com.solrito.commons.bean.Brand
import com.solrito.commons.bean.CommonCmsJump
import com.solrito.commons.utils.DoubleClickUtil

class TopNavView : LinearLayout, View.OnClickListener {
    private lateinit var mBinding: HomeCmsViewTopnavBinding
    private var mHomePopController: HomePopController? = null
    private var msgNum = 0
    var mOnMenuItemClickListener:OnMenuItemClickListener?=null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    /**
     * The two shorter constructors chain to this one, so inflation and initView run once for any
     * constructor.
     */
    constructor(context: Context, attributeSet: AttributeSet?, def: Int) : super(
        context,
        attributeSet,
        def
    ){
        // With attachToRoot true, the layout's children sit directly in this LinearLayout.
        // mBinding must be set before initView reads its views.
        mBinding = HomeCmsViewTopnavBinding.inflate(LayoutInflater.from(context), this, true)
        initView()
    }


    private fun initView(){
        // The context must be an Activity; any other context makes this cast throw.
        mHomePopController = HomePopController(context as Activity)

        // This launcher icon is shown until setData supplies a brand logo.
        ImageLoader.getInstance().loadCircleImage(context,R.drawable.ic_launcher,mBinding.ivTopnavIconleft)

        mBinding.ivTopnavIconleft.setOnClickListener(this)
        mBinding.llSearch.setOnClickListener(this)
        mBinding.rlCustomService.setOnClickListener(this)
        mBinding.rlTitleMsg.setOnClickListener(this)

    }

    /**
     * An empty list changes nothing: the icon stays as it was and no pop is built here.
     */
    fun setData(list: MutableList<Brand>){
        if (list.isNotEmpty()) {
            ImageLoader.getInstance()
                .loadCircleImage(context, list[0].brandLogo, mBinding.ivTopnavIconleft);
            mHomePopController?.initBrandPop(list, object : BrandMenu.OnMenuItemClickListener {
                override fun onMenuItemClick(position: Int, brandMenuBean: Brand?) {
                    // The outside listener hears about the pick first, and only then is the icon
                    // reloaded with the picked logo, which may be null.
                    mOnMenuItemClickListener?.onMenuItemClick(position, brandMenuBean)
                    ImageLoader.getInstance().loadCircleImage(context, brandMenuBean?.brandLogo, mBinding.ivTopnavIconleft);

                }
            })
        }
    }

    /**
     * The value is stored even when negative. Negatives leave the badge as it was, 0 hides it, and
     * 5 shows "5".
     */
    fun setMessageNumber(messageNum: Int) {
        msgNum = messageNum
        if (msgNum > -1) {
            if (msgNum == 0) {
                mBinding.msgTxt.visibility = View.GONE
            } else {
                mBinding.msgTxt.visibility = View.VISIBLE
                mBinding.msgTxt.text = msgNum.toString()
            }
        }
    }

    override fun onClick(v: View) {
        // A click that comes too soon after the last one is dropped, so one tap cannot open two
        // pops or pages.
        if (DoubleClickUtil.isFastDoubleClick()) {
            return
        }
        if(v == mBinding.ivTopnavIconleft){
            mHomePopController?.showBrandPop(mBinding.ivTopnavIconleft);
        }else if(v == mBinding.llSearch){
            // linkType 2 makes jumpCms wrap the link as a pageType 2 bean, and that bean passes a
            // login check before the web page opens.
            var jump = CommonCmsJump()
            jump.linkType = 2
            // This is a relative path, so getApiUrl adds the H5 base in front of it.
            jump.link = NewUrls.getApiUrl(NewUrls.search_url)
            CommonJump.jumpCms(context,jump)
        }else if(v == mBinding.rlCustomService){
            var jump = CommonCmsJump()
            jump.linkType = 2
            // This is already a full address, so it is used without the H5 base.
            jump.link = NewUrls.kefu_url
            CommonJump.jumpCms(context,jump)
        }else if(v == mBinding.rlTitleMsg){
            var jump = CommonCmsJump()
            jump.linkType = 2
            jump.link = NewUrls.getApiUrl(NewUrls.message_url)
            CommonJump.jumpCms(context,jump)
        }
    }

    interface OnMenuItemClickListener{
        fun onMenuItemClick(index: Int, menuItem: Brand?)
    }

}
