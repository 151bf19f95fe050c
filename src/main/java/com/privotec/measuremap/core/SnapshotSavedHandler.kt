/*
 * Runs on the UI thread after SnapshotSaveTask: shows a snackbar with the saved file path in bold,
 * or an error message, then reports the saved flag to the callback.
 */
package com.privotec.measuremap.core

import android.text.Html
import com.privotec.measuremap.R
import kotlin.jvm.internal.Ref

internal class SnapshotSavedHandler(private val saved: Ref.BooleanRef,
                                    private val core: MeasureMapCore,
                                    private val filePath: Ref.ObjectRef<String>,
                                    private val callback: (Boolean) -> Unit
): ((MeasureMapCore) -> Unit) {

    override fun invoke(it: MeasureMapCore) {
        if (saved.element) {
            core.listener?.showSnackBar(Html.fromHtml(core.getString(R.string.snapshot_saved) + " - <b> " + filePath.element + "</b>"))
        } else {
            core.listener?.showErrorMessage(core.getString(R.string.snapshot_error))
        }
        // The callback is always called, with false on failure, even when the core has no
        // listener.
        callback(saved.element)
    }

}
