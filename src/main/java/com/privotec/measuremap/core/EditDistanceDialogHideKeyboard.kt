/*
 * Dialog button handler that hides the soft keyboard opened for the given EditText and then
 * returns true, whatever the dialog or button index.
 */
package com.privotec.measuremap.core

import android.widget.EditText
import com.privotec.measuremap.custom.MaterialDialog
import com.privotec.measuremap.extensions.generic.hideKeyboard

internal class EditDistanceDialogHideKeyboard(private val et: EditText): ((MaterialDialog, Int) -> Boolean) {

    override fun invoke(dlg: MaterialDialog, which: Int): Boolean {
        et.hideKeyboard()
        return true
    }

}
