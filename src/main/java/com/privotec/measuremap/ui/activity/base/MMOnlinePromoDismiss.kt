/*
 * Dialog button callback that stores false in the showMMOnlinePromo app preference and returns
 * true for any button index.
 */
package com.privotec.measuremap.ui.activity.base

import com.privotec.measuremap.custom.MaterialDialog
import com.privotec.measuremap.framework.project.prefs.AppPrefs

internal object MMOnlinePromoDismiss: Function2<MaterialDialog, Int, Boolean> {
    override fun invoke(dialog: MaterialDialog, which: Int): Boolean {
        AppPrefs.instance.showMMOnlinePromo = false
        return true
    }
}
