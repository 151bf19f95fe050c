/*
 * Lets a subclass start an activity and receive its OK result in a lambda instead of overriding
 * onActivityResult; the helper functions store the code and callback, and onActivityResult clears
 * them.
 */
package com.privotec.measuremap.ui.activity

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.privotec.measuremap.extensions.generic.isOk

/**
 * The activity twin of BaseResultFragment: routes the result of one pending request to its
 * callback.
 */
abstract class BaseResultActivity : AppCompatActivity() {

    internal var nextResultCallback: ((Intent) -> Unit)? = null
    /**
     * Moves up by one with each auto-numbered request, so those codes do not repeat while the
     * activity lives.
     */
    internal var autoGenerateRequestCode: Int = 1000
    /**
     * -1 means no request is pending. Only one request code and callback are tracked at a time.
     */
    internal var nextRequestCode: Int = -1

    /**
     * Results with any other code pass through untouched, including one for an earlier request
     * whose callback a newer call replaced.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result carrying the pending code clears the pending state. The callback runs only
        // for an OK result that has data.
        if (requestCode == nextRequestCode) {
            if (resultCode.isOk && data != null) {
                nextResultCallback?.invoke(data)
            }
            // Cleared after a cancel or an empty result too, so a late result with the same code
            // is ignored.
            nextRequestCode = -1
            nextResultCallback = null
        }
    }
}

/**
 * A requestCode of -1 takes the next auto-generated code (1000, 1001, ...); a new call replaces any
 * pending callback.
 */
fun BaseResultActivity.startForResultIntent(intent: Intent, requestCode: Int = -1, callback: (Intent) -> Unit) {
    // The postfix increment hands out the current value: the first auto call uses 1000 and leaves
    // 1001 for the next.
    nextRequestCode = if (requestCode == -1) autoGenerateRequestCode++ else requestCode
    nextResultCallback = callback
    startActivityForResult(intent, nextRequestCode)
}

/**
 * Starts activity T with the pairs as extras, and hands its OK result to the callback.
 */
inline fun <reified T : Activity> BaseResultActivity.startActivityForResult(vararg params: Pair<String, Any?>, noinline callback: (Intent) -> Unit) =
        startForResultIntent(Intent(this, T::class.java).putExtras(bundleOf(*params)), callback = callback)
