/*
 * Pairs a check that returns a nullable string with an action that takes an integer type code.
 */
package com.evdavel.android.login.task_login

interface Valid {
    fun check(): String?
    fun doValid(type: Int)
}
