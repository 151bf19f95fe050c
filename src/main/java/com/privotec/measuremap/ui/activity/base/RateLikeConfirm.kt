/*
 * Dialog button callback that logs rate_like_confirm, calls the activity's goToMarket and then
 * sets the stored first-install timestamp to -1 before returning true.
 */
package com.privotec.measuremap.ui.activity.base

import com.privotec.measuremap.custom.MaterialDialog
import com.privotec.measuremap.extensions.generic.goToMarket
import com.privotec.measuremap.framework.project.api.firebase.FirebaseApi
import com.privotec.measuremap.framework.project.prefs.AppPrefs

internal class RateLikeConfirm(private val activity: BaseMainActivity): Function2<MaterialDialog, Int, Boolean> {
    override fun invoke(dialog: MaterialDialog, which: Int): Boolean {
        FirebaseApi.logEvent("rate_like_confirm")
        activity.goToMarket()
        // Writes -1 here, while RateDislikeConfirm writes 0, so the stored value shows which
        // answer was given.
        AppPrefs.instance.firstInstallTimestamp = -1
        return true
    }
}
