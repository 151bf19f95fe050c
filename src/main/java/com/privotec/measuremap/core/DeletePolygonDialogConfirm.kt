/*
 * Dialog button handler that returns true for any dialog and button index.
 */
package com.privotec.measuremap.core

import com.privotec.measuremap.custom.MaterialDialog

internal object DeletePolygonDialogConfirm: ((MaterialDialog, Int) -> Boolean) {

    override fun invoke(dlg: MaterialDialog, which: Int): Boolean = true

}
