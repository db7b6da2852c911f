/*
 * Holds one goods floor's product codes for an SKU lookup; starts null.
 */
package com.evdavel.android.main.m.home.bean

data class SKURequest(
    var skus:List<String> ? = null,
)
