// Stand-in for Anko (org.jetbrains.anko, anko-commons): a long toast with a string resource.
package org.jetbrains.anko

import android.content.Context
import android.widget.Toast

fun Context.longToast(message: Int): Toast = Toast.makeText(this, message, Toast.LENGTH_LONG).apply { show() }
