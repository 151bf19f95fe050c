// Stand-in for Anko (org.jetbrains.anko, anko-sdk): setters that take a resource id.
package org.jetbrains.anko

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat

fun TextView.setTextResource(resId: Int) = setText(resId)

fun TextView.setTextColorResource(colorResId: Int) = setTextColor(ContextCompat.getColor(context, colorResId))

/** ImageView's own setImageResource; callers import this name. */
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
fun ImageView.setImageResource(resId: Int) = setImageResource(resId)
