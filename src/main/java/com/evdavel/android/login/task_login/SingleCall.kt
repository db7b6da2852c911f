package com.evdavel.android.login.task_login

import java.util.LinkedList

/**
 * 登录后继续执行：先加入要执行的 Action，再加入前置校验 Valid（如 LoginValid）。
 * doCall 时若还有未通过的校验，就执行该校验的 doValid（打开登录页）；登录页关闭时再次
 * doCall，上一条校验通过后才执行 Action。
 */
class SingleCall private constructor() {

    private var action: Action? = null
    private val validQueue = LinkedList<Valid>()
    private var lastValid: Valid? = null

    companion object {
        private val instance = SingleCall()

        @JvmStatic
        fun getInstance(): SingleCall = instance
    }

    fun addAction(action: Action): SingleCall {
        clear()
        this.action = action
        return this
    }

    fun addValid(valid: Valid): SingleCall {
        // 已经通过的校验不再加入
        if (isPassed(valid)) return this
        validQueue.add(valid)
        return this
    }

    fun doCall(type: Int) {
        // 上一条校验没有通过（如未登录就关闭了登录页），不再继续
        val last = lastValid
        if (last != null && !isPassed(last)) {
            clear()
            return
        }
        if (validQueue.isEmpty()) {
            val current = action
            clear()
            current?.call(type)
        } else {
            val valid = validQueue.poll()
            lastValid = valid
            valid?.doValid(type)
        }
    }

    fun clear() {
        action = null
        validQueue.clear()
        lastValid = null
    }

    private fun isPassed(valid: Valid): Boolean = !valid.check().isNullOrEmpty()
}
