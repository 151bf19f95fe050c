/*
 * Dialog callback that leaves the dialog untouched and returns true for any button index.
 */
package com.privotec.measuremap.ui.activity.base

import com.privotec.measuremap.custom.MaterialDialog

internal object KeyDownDialogCallback : (MaterialDialog, Int) -> Boolean {
    
    override fun invoke(dialog: MaterialDialog, which: Int): Boolean {
        return true
    }
}
