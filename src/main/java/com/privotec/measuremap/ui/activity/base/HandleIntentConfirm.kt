/*
 * Dialog button callback that does nothing with its arguments and always returns true.
 */
package com.privotec.measuremap.ui.activity.base

import com.privotec.measuremap.custom.MaterialDialog

internal object HandleIntentConfirm : Function2<MaterialDialog, Int, Boolean> {
    override fun invoke(dialog: MaterialDialog, which: Int): Boolean {
        return true
    }
}
