/*
 * Fragment extension that starts activity T from the given context and stores the optional bundle
 * as the "bundle" extra.
 */
@file:JvmName("KBaseFragmentKt")

package com.solrito.commons.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment

inline fun <reified T : Activity> Fragment.navigateToActivity(context: Context, bundle: Bundle? = null) {
    val intent : Intent = Intent(context, T::class.java).putExtra("bundle", bundle)
    startActivity(intent)

}
