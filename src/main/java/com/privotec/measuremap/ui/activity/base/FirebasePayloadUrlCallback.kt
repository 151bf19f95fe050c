/*
 * Dialog callback that opens the URL given at construction through the activity. A null URL opens
 * nothing, and the callback returns true either way.
 */
package com.privotec.measuremap.ui.activity.base

import com.privotec.measuremap.custom.MaterialDialog
import com.privotec.measuremap.extensions.generic.openUrl

internal class FirebasePayloadUrlCallback(
        private val url: String?,
        private val activity: BaseMainActivity): (MaterialDialog, Int) -> Boolean {

    override fun invoke(dialog: MaterialDialog, which: Int): Boolean {
        url?.let {
            activity.openUrl(it)
        }
        return true
    }
}
