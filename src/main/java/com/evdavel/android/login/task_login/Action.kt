/*
 * Declares a single callback that receives an integer type code.
 */
package com.evdavel.android.login.task_login

interface Action {
    fun call(type: Int)
}
