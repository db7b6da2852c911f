/*
 * Binds CMS home floors to a multi-type RecyclerView list: the item type each Floors reports picks
 * one of five registered layouts, and convert hands the floor to the custom view inside that
 * layout. The adapter starts with no data. For the dtnav type, the size of the floor's images list
 * decides which of three child views is shown, and the other two are hidden. Every dtnav path sets
 * all three visibilities, because a recycled holder still carries whatever visibility the last
 * floor bound to it left behind.
 */
package com.evdavel.android.main.m.home.cms

import android.view.View
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evdavel.android.R
import com.evdavel.android.main.m.home.cms.banner.BannerView
import com.evdavel.android.main.m.home.cms.elevator.AloneImageView
import com.evdavel.android.main.m.home.cms.elevator.DTNavView
import com.evdavel.android.main.m.home.cms.elevator.DTNavView2
import com.evdavel.android.main.m.home.cms.goods.GoodsView
import com.evdavel.android.main.m.home.cms.member.MemberInfoView
import com.solrito.commons.bean.Floors

class HomeCmsAdapter:BaseMultiItemQuickAdapter<Floors,BaseViewHolder> (null){
    init {
        // The error layout is registered but convert has no branch for it, so those rows are only
        // inflated, never bound.
        addItemType(CmptLocalType.error,R.layout.home_cms_view_empty)
        addItemType(CmptLocalType.banner ,R.layout.home_cms_view_banner_parent)
        addItemType(CmptLocalType.dtnav,R.layout.home_cms_view_dtnav_parent)
        addItemType(CmptLocalType.member_info,R.layout.home_cms_view_member_info_parent)
        addItemType(CmptLocalType.goods2,R.layout.home_cms_view_goods_parent)
    }
    override fun convert(holder: BaseViewHolder, item: Floors) {
        // Types without a branch here, such as error, fall through and bind nothing.
        when (holder!!.itemViewType){
            CmptLocalType.banner->holder.getView<BannerView>(R.id.banner_cms).setData(item)
            CmptLocalType.dtnav->{
                var dtNavView = holder.getView<DTNavView>(R.id.dtnav_cms)
                var dtNavView2 = holder.getView<DTNavView2>(R.id.dtnav_cms2)
                var aloneImageView = holder.getView<AloneImageView>(R.id.al_images)
                // A null images list takes the outer else and hides all three views.
                var num = item.images?.size
                if (num != null) {
                    when  {
                        // Setting all three views in each branch matters on reuse: a holder last
                        // bound to a four-image floor must hide DTNavView when it is reused for a
                        // one-image floor.
                        num==1 -> {
                            aloneImageView.visibility = View.VISIBLE
                            aloneImageView.setData(item)
                            dtNavView.visibility = View.GONE
                            dtNavView2.visibility = View.GONE
                        }
                        num==2 -> {
                            dtNavView2.visibility = View.VISIBLE
                            dtNavView2.setStyleData(item)
                            dtNavView.visibility = View.GONE
                            aloneImageView.visibility = View.GONE
                        }
                        // Only four or more images reach DTNavView; 0 or exactly 3 images fall to
                        // else and hide everything, so for example a three-image floor shows
                        // nothing.
                        num >3 -> {
                            dtNavView.visibility = View.VISIBLE
                            dtNavView.setStyleData(item)
                            dtNavView2.visibility = View.GONE
                            aloneImageView.visibility = View.GONE
                        }
                        else   -> {
                            dtNavView.visibility = View.GONE
                            dtNavView2.visibility = View.GONE
                            aloneImageView.visibility = View.GONE
                        }
                    }
                }else{
                    dtNavView.visibility = View.GONE
                    dtNavView2.visibility = View.GONE
                    aloneImageView.visibility = View.GONE
                }
            }
            CmptLocalType.member_info->holder.getView<MemberInfoView>(R.id.member_info_cms).setData(item)
            CmptLocalType.goods2->holder.getView<GoodsView>(R.id.goods_cms).setData(item)
        }
    }

}
