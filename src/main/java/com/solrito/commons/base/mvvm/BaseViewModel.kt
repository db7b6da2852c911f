/*
 * Base view model bound to the application, with lifecycle callbacks that do nothing by default.
 * request runs a suspending call on the IO dispatcher, unwraps a BaseRespose, and reports the
 * data, an error message and completion through callbacks inside viewModelScope.
 */
package com.solrito.commons.base.mvvm

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.solrito.commons.base.BaseApplication
import com.solrito.commons.basebean.BaseRespose
import com.solrito.xcloud.app.base.IBaseViewModel
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch

open class BaseViewModel : AndroidViewModel(BaseApplication.getApp()), IBaseViewModel {

    /**
     * onCreate()
     */
    override fun onCreate() {

    }

    /**
     * onStart()
     */
    override fun onStart() {
    }

    /**
     * onResume()
     */
    override fun onResume() {
    }

    /**
     * onPause()
     */
    override fun onPause() {
    }

    /**
     * onStop()
     */
    override fun onStop() {
    }

    /**
     * onDestroy()
     */
    override fun onDestroy() {
    }

    /**
     * onAny()
     */
    override fun onAny(owner: LifecycleOwner, event: Lifecycle.Event) {
    }


    /**
     * The callbacks run on the collector's dispatcher, because flowOn moves only the upstream
     * block; in viewModelScope that is the main dispatcher, and clearing the view model cancels
     * pending requests.
     */
    fun <T : Any?> request(
        block: suspend CoroutineScope.() -> BaseRespose<T>,
        success: (T?) -> Unit,
        fail: (String) -> Unit,
        complete: () -> Unit
    ) {
        // An exception thrown by success is downstream of catch, so fail is not called for it;
        // complete still runs and the exception then propagates in the coroutine.
        viewModelScope.launch {
            // Network failures map to fixed messages and other exceptions to their own message or
            // a default; for example, status "404" with a null message gives fail the default
            // unknown-error text.
            flow {
                // block is called inside the flow builder, so it executes on Dispatchers.IO once
                // per collection.
                val baseRespose = block()
                // Only status "200" emits, and data may be null. Any other status is reported
                // through fail with the server's message, and complete still runs.
                if (baseRespose?.status == "200") emit(baseRespose?.data)
                else throw IllegalStateException(baseRespose?.message)
            }.flowOn(Dispatchers.IO)
                ?.catch { e ->
                    fail(
                        when (e) {
                            is UnknownHostException -> "网络断开连接"
                            is SocketTimeoutException -> "网络请求超时"
                            is NumberFormatException -> "type conversion exception"
                            else -> e.message ?: "未知错误"
                        }
                    )
                }?.onCompletion { complete() }?.collect { result -> success(result) }
        }
    }

    override fun onCleared() {
        super.onCleared()
    }


}
