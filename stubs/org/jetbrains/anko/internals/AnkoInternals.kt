// Stand-in for Anko (org.jetbrains.anko, anko-commons): the intent helpers behind its
// startActivity<T>(pairs) functions, which this app's own reified helpers call.
package org.jetbrains.anko.internals

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import java.io.Serializable

object AnkoInternals {

    /** An intent for clazz with one extra per pair; values must be null, Parcelable, Serializable or text. */
    @JvmStatic
    fun <T> createIntent(ctx: Context, clazz: Class<out T>, params: Array<out Pair<String, Any?>>): Intent {
        val intent = Intent(ctx, clazz)
        for ((key, value) in params) {
            // An unsupported value throws IllegalArgumentException here, where Anko throws
            // AnkoException. Numbers and booleans take the Serializable branch, not Anko's typed
            // putExtra calls.
            when (value) {
                null -> intent.putExtra(key, null as Serializable?)
                is Parcelable -> intent.putExtra(key, value)
                is Serializable -> intent.putExtra(key, value)
                is CharSequence -> intent.putExtra(key, value)
                else -> throw IllegalArgumentException("extra $key has a type an intent cannot hold: ${value.javaClass.name}")
            }
        }
        return intent
    }

    @JvmStatic
    fun internalStartActivityForResult(
        act: Activity,
        activity: Class<out Activity>,
        requestCode: Int,
        params: Array<out Pair<String, Any?>>
    ) {
        act.startActivityForResult(createIntent(act, activity, params), requestCode)
    }
}
