/*
 * Dialog base whose helpers run a callback at once only while the dialog is attached or visible;
 * otherwise the callback is dropped, not queued.
 */
package com.privotec.measuremap.ui.fragments.base

import androidx.fragment.app.DialogFragment

abstract class BaseDialogFragment: DialogFragment() {

    val isAttached
        get() = activity != null && isAdded

    fun doIfAttached(callback: () -> Unit) {
        if (isAttached) callback()
    }

    fun doIfVisible(callback: () -> Unit) {
        if (isVisible) callback()
    }

}
