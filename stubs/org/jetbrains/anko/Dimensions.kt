// Stand-in for Anko (org.jetbrains.anko, anko-commons): density-independent and scaled pixels to
// pixels, on a Context or on a View's context.
package org.jetbrains.anko

import android.content.Context
import android.util.TypedValue
import android.view.View

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

fun Context.dip(value: Float): Int = (value * resources.displayMetrics.density).toInt()

fun Context.sp(value: Float): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, resources.displayMetrics).toInt()

fun View.dip(value: Int): Int = context.dip(value)

fun View.dip(value: Float): Int = context.dip(value)
