/*
 * Dialog button callback with no side effects; it returns true for every dialog and button index.
 */
package com.privotec.measuremap.ui.activity.base

import com.privotec.measuremap.custom.MaterialDialog

internal object GpsEnabledConfirm : Function2<MaterialDialog, Int, Boolean> {
    override fun invoke(dialog: MaterialDialog, which: Int): Boolean {
        return true
    }
}
