/*
 * Dialog button callback that passes the stored URL to the activity's loadMMPFromUrl, then returns
 * true.
 */
package com.privotec.measuremap.ui.activity.base

import com.privotec.measuremap.custom.MaterialDialog

/**
 * Load a mmp file from a given url
 */
internal class LoadFileUrlConfirm(private val fileUrl: String?, private val activity: BaseMainActivity): Function2<MaterialDialog, Int, Boolean> {
    override fun invoke(mMaterialDialog: MaterialDialog, which: Int): Boolean {
        // A null URL skips the load, but the callback still returns true.
        fileUrl?.let {
            activity.loadMMPFromUrl(it)
        }
        return true
    }
}
