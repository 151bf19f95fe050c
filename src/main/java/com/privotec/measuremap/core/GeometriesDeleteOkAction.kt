package com.privotec.measuremap.core

import com.privotec.measuremap.custom.MaterialDialog

/**
 * Yalnızca true döndüren dialog düğmesi işlemidir.
 */
object GeometriesDeleteOkAction : (MaterialDialog, Int) -> Boolean {
    /**
     * Closes the dialog with no further action.
     */
    override fun invoke(dialog: MaterialDialog, which: Int): Boolean = true
}
