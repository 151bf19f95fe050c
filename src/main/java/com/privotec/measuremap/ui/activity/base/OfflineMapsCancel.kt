/*
 * Dialog button callback with no side effects that returns true for any button index.
 */
package com.privotec.measuremap.ui.activity.base

import com.privotec.measuremap.custom.MaterialDialog

internal object OfflineMapsCancel : Function2<MaterialDialog, Int, Boolean> {
    override fun invoke(dialog: MaterialDialog, which: Int): Boolean {
        return true
    }
}
