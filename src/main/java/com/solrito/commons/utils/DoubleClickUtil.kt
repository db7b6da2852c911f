/*
 * Throttles clicks by comparing the current time with one shared timestamp of the last accepted
 * click. Both checks and both View listeners read and write the same lastClickTime, so a click
 * accepted through either one also blocks the other.
 */
package com.solrito.commons.utils

import android.view.View

object DoubleClickUtil {

    private const val TIME = 500
    private const val TIME2 = 1000
    /**
     * Updated only when a click is accepted, so rejected taps do not extend the window.
     */
    private var lastClickTime: Long = 0

    /**
     * @return true 是快速点击
     */

    @JvmStatic
    fun isFastDoubleClick(): Boolean {
        val time = System.currentTimeMillis()
        val timeD = time - lastClickTime
        // Example: a click accepted at 1000 ms, then a tap at 1300 ms gives 300 < 500 and is
        // rejected. A tap at 1550 ms passes and becomes the new reference.
        if (timeD < TIME) {
            return true
        }
        lastClickTime = time
        return false
    }

    @JvmStatic
    fun isFastDoubleClick2(): Boolean {
        val time = System.currentTimeMillis()
        val timeD = time - lastClickTime
        if (timeD < TIME2) {
            return true
        }
        lastClickTime = time
        return false
    }

    fun View.setFastDoubleClick(block: (view: View) -> Unit) =
        this.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (isFastDoubleClick()) {
                    return
                }
                block(view)
            }
        })

    fun View.setFastDoubleClick2(block: (view: View) -> Unit) =
        this.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (isFastDoubleClick2()) {
                    return
                }
                block(view)
            }
        })

}
