/*
 * When the core has a current polygon, hides its distances and pins, locks it and appends the
 * crosshair's center as a new point, then refreshes the point UI and plays a tick; with no current
 * polygon nothing happens.
 */
package com.privotec.measuremap.core

import com.privotec.measuremap.R
import com.privotec.measuremap.model.map.PolygonPoint

internal class CrosshairPolygonAction(
    private val core: MeasureMapCore
): () -> Unit {
    override fun invoke() {
        core.currentPolygon?.let { polygon ->
            polygon.showDistances = false
            polygon.showPins = false
            polygon.canUpdate = false
            polygon.showPinsWhenUnlocked = false
            polygon.addPolygonPoint(PolygonPoint(polygon, core.getCrosshairCenter(), -2.0), false, false, false)
            // The point UI is refreshed only after the flags and the new point are in place.
            polygon.setPointsUi()
            core.playSound(R.raw.tick)
        }
    }
}
