/*
 * Two setup hooks for screens: read launch arguments, observe the ViewModel.
 */
package com.solrito.xcloud.app.base

import android.os.Bundle

interface IBaseView {

    /**
     * 初始化方法参数
     */
    fun initParam(intent: Bundle?)

    /**
     * 初始化ViewModel的监听
     */
    fun initViewObservable()
}
