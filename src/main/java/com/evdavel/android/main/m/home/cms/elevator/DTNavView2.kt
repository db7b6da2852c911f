/*
 * Shows a row of CMS navigation images from a Floors entry in a RecyclerView, and picks the layout
 * by how many images there are. setStyleData builds a DTnavImageAdapter: two images go into a
 * two-column grid, and four or more go into a horizontally scrolling list of quarter-width cells.
 * Tapping a cell passes its Images bean to CommonJump.jumpCms, unless the tap is a fast double
 * click.
 */
package com.evdavel.android.main.m.home.cms.elevator

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.evdavel.android.databinding.HomeCmsViewDtnavNewBinding
import com.evdavel.android.utils.commonjump.CommonJump
import com.solrito.commons.bean.Floors
import com.solrito.commons.bean.Images
import com.solrito.commons.utils.DoubleClickUtil

class DTNavView2 : FrameLayout {
    private val mBinding: HomeCmsViewDtnavNewBinding
    private var imageAdapter: DTnavImageAdapter? = null

    /**
     * Every constructor ends here. The layout is inflated with attachToRoot true, so it becomes
     * this frame's child and mBinding is set before setStyleData can run.
     */
    constructor(context: Context, attributeSet: AttributeSet?, def: Int) : super(context, attributeSet, def) {
        mBinding = HomeCmsViewDtnavNewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0) {}
    constructor(context: Context) : this(context, null) {}

    /**
     * A null images list does nothing. Counts 0, 1 and 3 set neither a layout manager nor an
     * adapter, so the list keeps whatever it showed before.
     */
    fun setStyleData(floors: Floors) {
        floors.images?.let {
            when (val size = it.size) {
                0, 1 -> {
                }
                2 -> {
                    // columnNum equals size (2), so each cell is half the screen width minus dp24.
                    imageAdapter = DTnavImageAdapter(it, context, columnNum = size)
                    imageAdapter?.setOnItemClickListener { adapter, _, position ->
                        if (DoubleClickUtil.isFastDoubleClick()) {
                            return@setOnItemClickListener
                        }
                        val bean = adapter.getItem(position) as Images
                        CommonJump.jumpCms(context, bean)
                    }
                    mBinding.rvDtnav.run {
                        layoutManager = GridLayoutManager(context, size)
                        adapter = imageAdapter
                    }
                }
                3 -> {
                }
                else -> {
                    // columnNum 4 makes each cell a quarter of the screen width. With six images,
                    // for example, four are visible and the other two scroll in horizontally.
                    imageAdapter = DTnavImageAdapter(it, context, true, 4)
                    imageAdapter?.setOnItemClickListener { adapter, _, position ->
                        if (DoubleClickUtil.isFastDoubleClick()) {
                            return@setOnItemClickListener
                        }
                        val bean = adapter.getItem(position) as Images
                        CommonJump.jumpCms(context, bean)
                    }
                    mBinding.rvDtnav.run {
                        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                        adapter = imageAdapter
                    }
                }
            }

        }
    }

}
