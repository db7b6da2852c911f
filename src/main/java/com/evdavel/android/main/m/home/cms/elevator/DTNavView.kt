/*
 * Lays out a floor's images as a tappable navigation list through DTnavImageAdapter. Two images go
 * into a two-column grid, and four or more go into a horizontal row. Tapping an item opens that
 * image's CMS jump target. For other counts the method returns early, and the adapter and layout
 * manager from any earlier call stay on the RecyclerView.
 */
package com.evdavel.android.main.m.home.cms.elevator

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.evdavel.android.databinding.HomeCmsViewDtnavBinding
import com.evdavel.android.utils.commonjump.CommonJump
import com.solrito.commons.bean.Floors
import com.solrito.commons.bean.Images
import com.solrito.commons.utils.DoubleClickUtil

class DTNavView :FrameLayout{
    private lateinit var mBinding:HomeCmsViewDtnavBinding
    private var imageAdapter : DTnavImageAdapter? = null

    constructor(context: Context):this(context,null)
    constructor(context: Context,attributeSet: AttributeSet?):this(context,attributeSet,0)
    constructor(context: Context,attributeSet: AttributeSet?,def:Int):super(context,attributeSet,def){
        mBinding = HomeCmsViewDtnavBinding.inflate(LayoutInflater.from(context),this,true)
    }

    fun setStyleData(floors: Floors){
        // A null images list returns before any adapter or listener is set.
        val objects = floors.images ?: return
        when (objects.size) {
            // zero, one or three images are not shown by this view
            0, 1, 3 -> return
            2 -> {
                imageAdapter = DTnavImageAdapter(objects, context, false, 2)

            }
            else -> imageAdapter = DTnavImageAdapter(objects, context, true, 4)
        }
        // Each tapped item is cast to Images and passed to CommonJump; taps that DoubleClickUtil
        // flags as fast repeats are skipped.
        imageAdapter?.setOnItemClickListener { adapter, view, position ->
            if (DoubleClickUtil.isFastDoubleClick()) return@setOnItemClickListener
            val images: Images = adapter.getItem(position) as Images
            CommonJump.jumpCms(context!!, images)
        }
        mBinding.rvDtnav.run {
            // After the early returns, size < 3 can only mean 2, so two images get a two-column
            // grid and four or more get a horizontal list.
            layoutManager = if (objects.size<3) GridLayoutManager(context,2) else LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
            adapter = imageAdapter
        }
    }

}
