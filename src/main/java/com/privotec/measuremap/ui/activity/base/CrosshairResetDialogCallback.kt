/*
 * Dialog callback that calls setNoSurface(false, false) on the current polygon, if there is one.
 * It then sets crosshair mode to 0 in every case.
 */
package com.privotec.measuremap.ui.activity.base

import com.privotec.measuremap.custom.MaterialDialog

internal class CrosshairResetDialogCallback(private val activity: BaseMainActivity) : (MaterialDialog, Int) -> Boolean {
    
    override fun invoke(dialog: MaterialDialog, which: Int): Boolean {
        activity.mmCore.currentPolygon?.setNoSurface(false, false)
        activity.crosshairMode = 0
        return true
    }
}
