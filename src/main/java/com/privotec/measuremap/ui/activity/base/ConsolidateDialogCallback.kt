/*
 * Dialog callback that closes this app's task and sends the user to the lite package. It launches
 * that app when it is already installed, and otherwise hands the package name to the market
 * helpers.
 */
package com.privotec.measuremap.ui.activity.base

import com.privotec.measuremap.custom.MaterialDialog
import com.privotec.measuremap.extensions.generic.goToMarket
import com.privotec.measuremap.extensions.generic.goToMarketUrl
import com.privotec.measuremap.extensions.generic.launchApp

internal class ConsolidateDialogCallback(
        private val isInstalled: Boolean,
        private val activity: BaseMainActivity): (MaterialDialog, Int) -> Boolean {

    override fun invoke(dialog: MaterialDialog, which: Int): Boolean {
        // isInstalled is fixed when the callback is built, so the branch reflects the install
        // state at that moment.
        if (isInstalled) {
            activity.finishAffinity()
            activity.launchApp("com.privotec.measuremaplite")
        }
        else {
            activity.finishAffinity()
            // Both market helpers are called, one after the other, with the same package name.
            activity.goToMarketUrl("com.privotec.measuremaplite")
            activity.goToMarket("com.privotec.measuremaplite")
        }

        return true
    }
}
