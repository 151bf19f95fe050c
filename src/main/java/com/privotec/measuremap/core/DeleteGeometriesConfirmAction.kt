package com.privotec.measuremap.core

import com.privotec.measuremap.R
import com.privotec.measuremap.custom.MaterialDialog
import com.privotec.measuremap.model.map.base.BaseGeometry

/**
 * Birden fazla geometriyi birden silmeyi onaylayan işlemidir.
 *
 * [geometries] içindeki her bir item silinir, işlem sonrası callback [removeCallback]
 * çağrılır. Ses çalınır ve ölçü kutusu yenilenir.
 */
class DeleteGeometriesConfirmAction(
    private val geometries: List<BaseGeometry>,
    private val core: MeasureMapCore,
    private val removeCallback: (() -> Unit)?
) : (MaterialDialog, Int) -> Boolean {
    override fun invoke(dialog: MaterialDialog, which: Int): Boolean {
        // Each geometry is deleted in turn; an empty list still plays the sound and runs the
        // callback.
        for (geometry in geometries) {
            core.deleteGeometry(geometry, true)
        }
        core.playSound(R.raw.zap)
        core.listener?.updatePolygonMeasuresBox()
        // The optional callback runs last, after all deletions and the measures box refresh.
        removeCallback?.invoke()
        return true
    }
}
