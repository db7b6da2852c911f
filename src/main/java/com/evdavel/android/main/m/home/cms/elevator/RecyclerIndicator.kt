package com.evdavel.android.main.m.home.cms.elevator

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * 电梯导航列表下方的指示条位置（布局占位）
 */
class RecyclerIndicator @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    def: Int = 0
) : View(context, attributeSet, def)
