/*
 * Shows a Floors entry's items as a two-column product grid. One lazily created
 * HomeCmsGoodsAdapter backs the grid, and setData refreshes it.
 */
package com.evdavel.android.main.m.home.cms.goods

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.evdavel.android.R
import com.evdavel.android.databinding.HomeCmsViewGoodsRecyclerviewBinding
import com.evdavel.android.view.recycler.GridSpacingItemDecoration
import com.evdavel.android.view.recycler.RecyclerViewIn
import com.solrito.commons.bean.Floors

class GoodsView : FrameLayout {

    /**
     * Created on first use and reused across setData calls, with the adapter's load animation
     * turned off.
     */
    private val mGoodsAdapter: HomeCmsGoodsAdapter by lazy { HomeCmsGoodsAdapter().apply { animationEnable = false } }
    lateinit var mBinding: HomeCmsViewGoodsRecyclerviewBinding

    private var type: Int? = null


    constructor(context: Context, attributeSet: AttributeSet?, def: Int) : super(context, attributeSet, def) {
        mBinding = HomeCmsViewGoodsRecyclerviewBinding.inflate(LayoutInflater.from(context), this, true)
        type = 2
    }

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0) {}
    constructor(context: Context) : this(context, null) {}

    fun setData(item: Floors) {
        mBinding.recyclerView.run {
            layoutManager = GridLayoutManager(context, 2)
            // The count check adds the dp_9 spacing decoration only once. Without it, each setData
            // call would add another decoration and the gaps would grow.
            if (itemDecorationCount == 0) {
                val itemDecoration = GridSpacingItemDecoration(2, context.resources.getDimensionPixelSize(R.dimen.dp_9), 0, false)
                addItemDecoration(itemDecoration)
            }
            // With no item animator, replacing the data with setList redraws the grid without
            // change animations.
            itemAnimator = null
            adapter = mGoodsAdapter
            mGoodsAdapter.setList(item.items)
        }
    }
}
