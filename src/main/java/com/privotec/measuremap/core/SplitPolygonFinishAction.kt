/*
 * Counts one created polygon in Firebase, refreshes the measures box and crosshair through core,
 * and calls finishListener only after those updates are done.
 */
package com.privotec.measuremap.core

import com.privotec.measuremap.framework.project.api.firebase.FirebaseApi

class SplitPolygonFinishAction(
    private val core: MeasureMapCore,
    private val finishListener: () -> Unit
) : (MeasureMapCore) -> Unit {
    override fun invoke(mapCore: MeasureMapCore) {
        FirebaseApi.incrementPolygonsCreated()
        core.listener?.updatePolygonMeasuresBox()
        core.updateCrosshair()
        finishListener()
    }
}
