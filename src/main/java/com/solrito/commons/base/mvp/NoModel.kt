/*
 * Empty BaseModel for screens that need no model.
 */
package com.solrito.commons.base.mvp

class NoModel : BaseModel
