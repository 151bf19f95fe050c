/*
 * Dialog button callback that shows the updating-offline-maps snackbar and asks
 * TileFetcherIntentService to update its old cache, using the activity's app. The snackbar appears
 * before the update is requested, and the callback always returns true.
 */
package com.privotec.measuremap.ui.activity.base

import com.privotec.measuremap.R
import com.privotec.measuremap.custom.MaterialDialog
import com.privotec.measuremap.tiles.TileFetcherIntentService

internal class OfflineMapsUpdate(private val activity: BaseMainActivity):
        Function2<MaterialDialog, Int, Boolean> {
    override fun invoke(dialog: MaterialDialog, which: Int): Boolean {
        activity.showSnackBar(R.string.updating_offline_maps)
        TileFetcherIntentService.updateOldCache(activity.app)
        return true
    }
}
