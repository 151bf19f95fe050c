/*
 * Starts an activity for a result after recording the request code and callback that
 * BaseResultFragment.onActivityResult matches against. Only one launch is tracked at a time, so a
 * second call replaces the first callback.
 */
@file:JvmName("BaseResultFragmentKt")

package com.privotec.measuremap.ui.fragments.base

import android.app.Activity
import android.content.Intent
import org.jetbrains.anko.internals.AnkoInternals

internal inline fun <reified T: Activity> BaseResultFragment.startForResult(vararg params: Pair<String, Any?>, requestCode: Int = -1, noinline callback: ((data: Intent) -> Unit)) {
    // A code of -1 means auto-generate: the first call uses 1000, the next 1001, counting per
    // fragment instance.
    nextRequestCode = if (requestCode == -1) autoGenerateRequestCode++ else requestCode
    nextResultCallback = callback
    startActivityForResult(AnkoInternals.createIntent(requireActivity(), T::class.java, params), nextRequestCode)
}

fun BaseResultFragment.startForResult(intent: Intent, requestCode: Int = -1, callback: ((data: Intent) -> Unit)) {
    nextRequestCode = if (requestCode == -1) autoGenerateRequestCode++ else requestCode
    nextResultCallback = callback
    startActivityForResult(intent, nextRequestCode)
}
