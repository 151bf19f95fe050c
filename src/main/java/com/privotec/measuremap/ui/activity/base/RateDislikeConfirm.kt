/*
 * Dialog button callback that sets the stored first-install timestamp to 0, logs the rate_dislike
 * event to Firebase and returns true.
 */
package com.privotec.measuremap.ui.activity.base

import com.privotec.measuremap.custom.MaterialDialog
import com.privotec.measuremap.framework.project.api.firebase.FirebaseApi
import com.privotec.measuremap.framework.project.prefs.AppPrefs

internal object RateDislikeConfirm : Function2<MaterialDialog, Int, Boolean> {
    override fun invoke(dialog: MaterialDialog, which: Int): Boolean {
        AppPrefs.instance.firstInstallTimestamp = 0
        FirebaseApi.logEvent("rate_dislike")
        return true
    }
}
