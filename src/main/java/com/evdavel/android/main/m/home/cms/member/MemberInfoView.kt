/*
 * Renders a membership panel from one Floors item. setData picks one of two colour themes from
 * item.vip, fills the text and the horizontal icon list, and installs three click handlers. The
 * binding and the adapter are wired once in init, so setData can be called repeatedly on the same
 * view. Each call also writes "zunxiangMemberStr" as Y or N through SharedPreferenceUtil. The
 * handlers capture the item from the latest call and replace any listeners set earlier.
 */
package com.evdavel.android.main.m.home.cms.member

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.evdavel.android.R
import com.evdavel.android.card.MyCardActivity
import com.evdavel.android.databinding.HomeCmsViewMemberInfoBinding
import com.evdavel.android.utils.SharedPreferenceUtil
import com.evdavel.android.utils.UtilMethod
import com.evdavel.android.utils.commonjump.CommonJump
import com.evdavel.android.utils.image.ImageLoader
import com.solrito.commons.bean.CommonCmsJump
import com.solrito.commons.bean.Floors
import com.solrito.commons.utils.DoubleClickUtil

class MemberInfoView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    def: Int = 0
) : FrameLayout(context, attributeSet, def) {

    /**
     * Created on first access in init. Item animations are off, so rows appear without the
     * adapter's load animation.
     */
    private val mAdapter: HomeCmsMemberInfoAdapter by lazy {
        HomeCmsMemberInfoAdapter().apply {
            animationEnable = false
        }
    }
    /**
     * Inflated and attached to this FrameLayout during construction. Property initializers run
     * before the init block that follows, so init can use the binding.
     */
    var mBinding: HomeCmsViewMemberInfoBinding = HomeCmsViewMemberInfoBinding.inflate(
        LayoutInflater.from(context),
        this, true
    )

    init {
        // Horizontal and not reversed, so the card icons scroll sideways.
        mBinding.rvBrands.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mBinding.rvBrands.adapter = mAdapter
    }

    /**
     * A null item still runs fully. It gets the non-vip theme, detail text " >", empty points text
     * and an empty list. Only the llBottom tap still does anything.
     */
    fun setData(item: Floors?) {
        // Only an explicit true selects the vip theme. False, a null vip or a null item all take
        // the other branch.
        val zunxiangMember = item?.vip == true

        // Example: actionName "More" shows "More >", and a null actionName shows " >".
        mBinding.tvDetail.text = "${item?.actionName ?: ""} >"
        if (TextUtils.isEmpty(item?.usualPoint)) {
            mBinding.tvJifen.text = ""
        } else {
            mBinding.tvJifen.text =item?.usualPoint
        }

        // Both branches set the same five views and the background, so switching themes between
        // calls leaves no colour from the previous theme.
        if (!zunxiangMember) {
            SharedPreferenceUtil.getInstance(context).save("zunxiangMemberStr", "N")
            ImageLoader.getInstance()
                .loadImgToBackground(context, item?.background, mBinding.containerMiddle, R.drawable.home_cms_jx)
            mBinding.tvDetail.setTextColor(Color.parseColor("#FFFFFF"))
            mBinding.tvJifenTitle.setTextColor(Color.parseColor("#4F5863"))
            mBinding.tvJifen.setTextColor(Color.parseColor("#4F5863"))
            mBinding.tvBrands.setTextColor(Color.parseColor("#FFFFFF"))
            mBinding.ivMemberMore.setColorFilter(Color.parseColor("#FFFFFF"))
        } else {
            SharedPreferenceUtil.getInstance(context).save("zunxiangMemberStr", "Y")
            ImageLoader.getInstance()
                .loadImgToBackground(context, item?.vipBackground, mBinding.containerMiddle, R.drawable.home_cms_zx)
            mBinding.tvDetail.setTextColor(Color.parseColor("#86492B"))
            mBinding.tvJifenTitle.setTextColor(Color.parseColor("#FDE0B4"))
            mBinding.tvJifen.setTextColor(Color.parseColor("#FDE0B4"))
            mBinding.tvBrands.setTextColor(Color.parseColor("#86492B"))
            mBinding.ivMemberMore.setColorFilter(Color.parseColor("#86492B"))
        }

        // Old rows are cleared first so a floor without cards does not keep the previous list. The
        // else branch then only needs to tell the RecyclerView about that removal.
        mAdapter.data.clear()
        if (item?.cards != null && !item!!.cards!!.isEmpty()) {
            mAdapter.setList(item!!.cards)
        } else {
            mAdapter.notifyDataSetChanged()
        }

        mBinding.llBottom.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Taps that DoubleClickUtil reports as fast repeats are ignored, so a double tap
                // does not launch the target twice. The same guard opens all three listeners.
                if (DoubleClickUtil.isFastDoubleClick()) {
                    return
                }
                if (context != null) {
                    // Logged-in users go to MyCardActivity. Everyone else is sent to the login
                    // flow.
                    if (UtilMethod.isLogin(context)) {
                        val intent = Intent(context, MyCardActivity::class.java)
                        context.startActivity(intent)
                    } else {
                        UtilMethod.gotoLogin(context)
                    }
                }
            }
        })


        mBinding.commonViewPoint.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (DoubleClickUtil.isFastDoubleClick()) {
                    return
                }
                // Followed only when pointLinkType is set. It must parse as an integer, since
                // toInt throws otherwise. A missing pointLink or pointAppId becomes an empty
                // string.
                if (!TextUtils.isEmpty(item?.pointLinkType)) {
                    val commonCmsJump = CommonCmsJump()
                    commonCmsJump.linkType = (item?.pointLinkType!!.toInt())
                    commonCmsJump.link = (if (TextUtils.isEmpty(item?.pointLink)) "" else item?.pointLink!!)
                    commonCmsJump.appId = (if (TextUtils.isEmpty(item?.pointAppId)) "" else item?.pointAppId!!)
                    CommonJump.jumpCms(context, commonCmsJump)
                }
            }
        })

        mBinding.commonViewCard.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (DoubleClickUtil.isFastDoubleClick()) {
                    return
                }
                // Passes the whole Floors item to CommonJump.jumpCms, unlike the point handler,
                // which builds a separate CommonCmsJump from the point fields. A null item makes
                // the tap do nothing.
                if (item != null) {
                    CommonJump.jumpCms(context, item)
                }
            }
        })
    }

}
