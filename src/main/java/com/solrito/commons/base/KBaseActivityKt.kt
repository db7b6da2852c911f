/*
 * Activity extension that starts activity T and places the optional bundle under the "bundle"
 * extra.
 */
@file:JvmName("KBaseActivityKt")

package com.solrito.commons.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

inline fun <reified T : Activity> Activity.navigateToActivity(context: Context, bundle: Bundle? = null) {
   val intent : Intent = Intent(context, T::class.java).putExtra("bundle", bundle)
    startActivity(intent)

}
