/*
 * Nested scroll container that takes upward content scrolls (positive dy) for itself until the
 * first child of its inner LinearLayoutCompat is scrolled out. After that it lets the scroll pass
 * to the nested child. On a downward fling it also passes the velocity to a RecyclerView found
 * deeper in its hierarchy. Its direct child must be a LinearLayoutCompat, or the cast in
 * onNestedPreScroll throws.
 */
package com.solrito.commons.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

class MyNestedScrollView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : NestedScrollView(
    context, attributeSet, defStyle
) {
    private var isLog = true

    init {
        init()
    }

    override fun onNestedPreScroll(
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        //RecyclerView滑动到列表之后，外层的ScrollView开始漫游
        val linearLayout = getChildAt(0) as LinearLayoutCompat
        val topViewH = linearLayout.getChildAt(0).measuredHeight
        // Example: with a 300 px header, scrollY 280 and dy 50, this view is asked to scroll by 50
        // and reports all 50 as consumed, so the nested child receives none of it.
        if (dy > 0 && scrollY < topViewH) {
            //up
            isLog = true
            scrollBy(0, dy) //外层ScrollView向上滑动
            consumed[1] = dy
        } else {
            if (isLog) isLog = false
        }
    }

    override fun fling(velocityY: Int) {
        super.fling(velocityY)
        if (velocityY > 0) {
            //非滑动到底时显示 组装RecyclerView 惯性
            val recyclerView = getChildView(
                this, RecyclerView::class.java
            )
            if (recyclerView != null) {
                // Searches inside the first child of the found RecyclerView for a further
                // RecyclerView, and flings that one.
                val itemLayout = getChildView(
                    (recyclerView as ViewGroup).getChildAt(
                        0
                    ), RecyclerView::class.java
                )
                itemLayout?.fling(0, velocityY)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> getChildView(v: View?, tag: Class<T>): T? {
        // Matches the exact runtime class only, so subclasses of tag are never returned. Children
        // that are not ViewGroups are never examined.
        if (v != null && v::class.java == tag) {
            return v as T
        }
        if (v is ViewGroup) {
            for (i in 0 until v.childCount) {
                val child = v.getChildAt(i)
                if (child is ViewGroup) {
                    val rv = getChildView(child, tag)
                    if (null != rv) {
                        return rv
                    }
                }
            }
        }
        return null
    }

    fun init() {}
}
