/*
 * Creates ViewModels by reflection through their no-argument constructor, so a ViewModel that
 * needs constructor arguments throws here.
 */
package com.solrito.xcloud.app.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

object ViewModelFactory : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T = modelClass.newInstance()

}
