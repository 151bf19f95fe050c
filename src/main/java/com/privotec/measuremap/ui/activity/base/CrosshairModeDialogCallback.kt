/*
 * Dialog callback that sets the activity's crosshair mode to 2 and its crosshair operation to 0,
 * then returns true.
 */
package com.privotec.measuremap.ui.activity.base

import com.privotec.measuremap.custom.MaterialDialog

internal class CrosshairModeDialogCallback(private val activity: BaseMainActivity) : (MaterialDialog, Int) -> Boolean {

    override fun invoke(dialog: MaterialDialog, which: Int): Boolean {
        activity.crosshairMode = 2
        activity.crosshairOperation = 0
        return true
    }
}
