/*
 * BasePresenter with Any type arguments, for screens without a presenter.
 */
package com.solrito.commons.base.mvp

class NoPresenter : BasePresenter<Any, Any>()
