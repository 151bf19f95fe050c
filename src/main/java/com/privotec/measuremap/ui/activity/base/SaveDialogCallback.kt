/*
 * Dialog callback that starts the save activity with SaveFinishedCallback and returns false. Every
 * other dialog callback here returns true.
 */
package com.privotec.measuremap.ui.activity.base

import com.privotec.measuremap.custom.MaterialDialog

internal class SaveDialogCallback(private val activity: BaseMainActivity) : (MaterialDialog, Int) -> Boolean {

    override fun invoke(dialog: MaterialDialog, which: Int): Boolean {
        activity.startSaveActivity(SaveFinishedCallback)
        return false
    }
}
