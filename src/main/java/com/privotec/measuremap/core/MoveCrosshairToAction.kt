/*
 * Map callback that converts a geographic coordinate to a screen pixel using the map's current
 * projection. It then asks the core to move the crosshair there.
 */
package com.privotec.measuremap.core

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng

internal class MoveCrosshairToAction(
    private val coor: LatLng,
    private val core: MeasureMapCore,
    private val duration: Int,
    private val finishListener: (() -> Unit)?
): (GoogleMap) -> Unit {
    override fun invoke(map: GoogleMap) {
        val p = map.projection.toScreenLocation(coor)
        core.moveCrosshairTo(p.x, p.y, duration, finishListener)
    }
}
