/*
 * Dialog button callback that ignores both the dialog and the button index and always returns
 * true.
 */
package com.privotec.measuremap.ui.activity.base

import com.privotec.measuremap.custom.MaterialDialog

internal object AboutDialogDismiss : Function2<MaterialDialog, Int, Boolean> {
    override fun invoke(dialog: MaterialDialog, which: Int): Boolean {
        return true
    }
}
