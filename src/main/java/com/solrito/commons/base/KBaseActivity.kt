/*
 * Base activity that builds its view binding and view model by reflection from the subclass's
 * generic arguments. initFrameWork creates the binding, then the view model, registers the view
 * model as a lifecycle observer, then runs initParam and initViewObservable, so both fields are
 * set before subclass setup runs.
 */
package com.solrito.commons.base

import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.solrito.commons.base.mvvm.BaseViewModel
import com.solrito.xcloud.app.base.IBaseView
import com.solrito.xcloud.app.base.ViewModelFactory
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class KBaseActivity<VB : ViewBinding, VM : BaseViewModel> : CommonActivity(), IBaseView {
    lateinit var viewModel: VM
    lateinit var binding: VB

    override fun initFrameWork(savedInstanceState: Bundle?) {
        //页面数据绑定
        createViewBind()
        //ViewModel
        createViewModel()
        lifecycle.addObserver(viewModel)
        //初始化参数
        initParam(savedInstanceState)
        initViewObservable()
    }


    /**
     * 创建ViewBinding
     */
    private fun createViewBind() {
        val type: Type = javaClass.getGenericSuperclass()
        if (type is ParameterizedType) {
            // Argument 0 must be a concrete ViewBinding class with a static
            // inflate(LayoutInflater); if the superclass is not parameterized, binding is never
            // assigned and later access throws.
            val aClass: Class<VB> = (type.actualTypeArguments[0] as Class<VB>)
            val method: Method = aClass.getMethod("inflate", LayoutInflater::class.java)
            binding = method.invoke(null, layoutInflater) as VB
            setContentView(binding.getRoot())
        }
    }

    private fun createViewModel() {
        val type = javaClass.genericSuperclass
        if (type is ParameterizedType) {
            // Falls back to BaseViewModel when the second argument is not a plain class, for
            // example a type variable.
            val cls = (type.actualTypeArguments[1] as? Class<VM>) ?: BaseViewModel::class.java as Class<VM>
            viewModel = ViewModelFactory.create(cls) as VM
        }
    }

}
