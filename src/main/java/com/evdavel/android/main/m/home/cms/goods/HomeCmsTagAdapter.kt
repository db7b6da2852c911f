/*
 * Supplies TagFlowLayout with one inflated tag view per SKUTags entry, labelled with its activity
 * tag.
 */
package com.evdavel.android.main.m.home.cms.goods

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.evdavel.android.R
import com.solrito.commons.bean.SKUTags
import com.solrito.commons.weight.flow.FlowLayout
import com.solrito.commons.weight.flow.TagAdapter

class HomeCmsTagAdapter(var context: Context, data: List<SKUTags>) : TagAdapter<SKUTags?>(data) {
    override fun getView(parent: FlowLayout, position: Int, t: SKUTags?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.item_home_cms_goods_tag, parent, false)
        val tagTv = view.findViewById<TextView>(R.id.tv_tag)
        // A null entry leaves the label text null.
        tagTv.text = t?.activityTag
        return view
    }
}
