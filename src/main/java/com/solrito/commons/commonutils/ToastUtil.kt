/*
 * Shows a centered custom toast whose layout is picked by a type key. showMessage drops null
 * messages. showToast inflates toast for ORDER_BILL or toast_order_address for ORDER_ADDRESS,
 * writes the message into its tv_toast view and hands the view to ToastUtils.
 */
package com.solrito.commons.commonutils

import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.solrito.commons.R
import com.solrito.commons.base.BaseApplication

object ToastUtil {
    const val ORDER_BILL = "order_bill"
    const val ORDER_ADDRESS = "order_address"

    fun showMessage(msg: String?, type: String) {
        if (msg == null) {
            return
        }
        showToast(msg, type)
    }

    private fun showToast(msg: String, type: String) {
        var view: View? = null
        // Any other type leaves view null, so nothing is shown.
        if (type == ORDER_BILL) {
            view = View.inflate(BaseApplication.getAppContext(), R.layout.toast, null)
        } else if (type == ORDER_ADDRESS) {
            view = View.inflate(BaseApplication.getAppContext(), R.layout.toast_order_address, null)
        }
        if (view != null) {
            val tv_toast = view.findViewById<View>(R.id.tv_toast) as TextView
            tv_toast.text = msg
            ToastUtils.getDefaultMaker().setNotUseSystemToast().setGravity(Gravity.CENTER, 0, 0)
                .show(view)
        }
    }
}
