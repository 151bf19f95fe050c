/*
 * Holds one pending activity-result callback, keyed by request code. onActivityResult invokes the
 * callback only for the matching code, when resultCode.isOk holds and data is non-null.
 */
package com.privotec.measuremap.ui.fragments.base

import android.content.Intent
import androidx.fragment.app.Fragment
import com.privotec.measuremap.extensions.generic.isOk

abstract class BaseResultFragment : Fragment() {


    internal var nextResultCallback: ((Intent) -> Unit)? = null
    internal var autoGenerateRequestCode: Int = 1000
    internal var nextRequestCode: Int = -1


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == nextRequestCode) {
            if (resultCode.isOk && data != null) {
                nextResultCallback?.invoke(data)
            }
            // Any result with the matching code clears the pending state, even a cancelled one, so
            // a callback fires at most once.
            nextRequestCode = -1
            nextResultCallback = null
        }
    }

}
