/*
 * Binds SKU beans to product cards showing an image, a name, an optional shop label, at most one
 * activity tag, the main price and a struck-through secondary price. The adapter registers with
 * EventBus when attached to a RecyclerView and unregisters on detach, so onEventBus receives
 * events only in that window. A tap rewrites the SKU's link to the goods detail page and hands the
 * SKU to CommonJump.jumpCms.
 */
package com.evdavel.android.main.m.home.cms.goods

import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.LeadingMarginSpan
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evdavel.android.R
import com.evdavel.android.net.NewUrls
import com.evdavel.android.utils.commonjump.CommonJump
import com.evdavel.android.utils.image.ImageLoader
import com.solrito.commons.base.eventBus.EventBusUtil
import com.solrito.commons.base.eventBus.EventT
import com.solrito.commons.bean.SKU
import com.solrito.commons.bean.SKUTags
import com.solrito.commons.commonutils.DisplayUtil
import com.solrito.commons.utils.DoubleClickUtil
import com.solrito.commons.weight.flow.TagFlowLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页cms 商品列表 adapter
 */

class HomeCmsGoodsAdapter : BaseQuickAdapter<SKU, BaseViewHolder>(R.layout.item_home_cms_goods, arrayListOf()) {
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        EventBusUtil.register(this)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        EventBusUtil.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBus(event: EventT<*>?) {
        when (event?.code) {

            else -> {

            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: SKU) {
        val image: ImageView = holder.getView(R.id.image)
        val name: TextView = holder.getView(R.id.tv_name)
        val shopName: TextView = holder.getView(R.id.tv_tip2)
        val tagFlow: TagFlowLayout = holder.getView(R.id.tag)
        val cost: TextView = holder.getView(R.id.tv_orign_price)
        val price: TextView = holder.getView(R.id.tv_price)
        ImageLoader.getInstance().loadImage(context, item.mainUrl, image)

        // The first tagType 1 entry with an activityTag is kept; the size check stops adding once
        // one is in the list. The first tagType 3 entry with a tagName becomes the shop label.
        // Other tag types are ignored.
        val tagList = ArrayList<SKUTags>()
        var shopTag: SKUTags? = null
        item.tagList?.run {
            if (isNotEmpty()) {
                forEach {
                    if (it.tagType == 1) {
                        if (tagList.size != 1 && !TextUtils.isEmpty(it.activityTag)) tagList.add(it)
                    } else if (it.tagType == 3) {
                        if (shopTag == null && !TextUtils.isEmpty(it.tagName)) shopTag = it
                    }
                }
            }
        }
        if (shopTag != null && !TextUtils.isEmpty(shopTag!!.tagName)) {
            shopName.text = shopTag!!.tagName
            shopName.visibility = View.VISIBLE
            // The shop label's width is known only after layout, so this listener waits for it and
            // removes itself so it runs once. It then indents the name's first line by the label
            // width plus dp_4, and later lines start at 0, so the name flows beside the label.
            shopName.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    shopName.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val ss: Int = DisplayUtil.getViewWidth(shopName) + context.resources.getDimensionPixelOffset(R.dimen.dp_4)
                    val ssb = SpannableString(item.skuName)
                    ssb.setSpan(LeadingMarginSpan.Standard(ss, 0), 0, ssb.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    name.text = ssb
                }
            })
        } else {
            shopName.visibility = View.GONE
            name.text = item.skuName
        }
        // INVISIBLE, unlike GONE, keeps the tag row's space in the card.
        if (tagList.isEmpty()) tagFlow.visibility = View.INVISIBLE
        else {
            tagFlow.visibility = View.VISIBLE
            tagFlow.adapter = HomeCmsTagAdapter(context, tagList)
        }
        price.text = item.mainPrice
        if (TextUtils.isEmpty(item.vicePrice)) cost.visibility = View.GONE
        else {
            cost.visibility = View.VISIBLE
            cost.text = "￥${item.vicePrice}"
            // OR-ing keeps the paint's existing flags and adds strike-through.
            cost.paint.flags = cost.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        }
        holder.itemView.setOnClickListener {
            if (DoubleClickUtil.isFastDoubleClick()) return@setOnClickListener
            // This changes the bound SKU itself: it gets linkType 2 and a detail-page URL built
            // from skuNo before it is passed to jumpCms.
            item.linkType = 2
            item.link = NewUrls.getApiUrl("pages/goods/detail?sid=${item.skuNo}")
            CommonJump.jumpCms(context, item)
        }
    }
}
