/*
 * Implements Valid: check reads a value through UtilMethod.getSPToken for the held context, and
 * doValid passes the type code on to SigninCodeActivity.start.
 */
package com.evdavel.android.login.task_login

import android.content.Context
import com.evdavel.android.login.code.SigninCodeActivity
import com.evdavel.android.utils.UtilMethod

class LoginValid(private val context: Context) : Valid {

    override fun check(): String = UtilMethod.getSPToken(context)

    override fun doValid(type: Int) {
        SigninCodeActivity.start(context, type)
    }
}
