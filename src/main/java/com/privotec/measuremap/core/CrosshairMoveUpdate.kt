/*
 * Adds the crosshair's map position to the current polygon as a new point, after turning off its
 * distance labels, pins and further updates, then refreshes the polygon's point UI; a null polygon
 * makes it do nothing.
 */
package com.privotec.measuremap.core

import com.privotec.measuremap.model.map.AwesomePolygon
import com.privotec.measuremap.model.map.PolygonPoint
import com.google.android.gms.maps.model.LatLng

internal class CrosshairMoveUpdate(private val currentPoly: AwesomePolygon?, private val crosshairPos: LatLng): (() -> Unit) {

    override fun invoke() {
        currentPoly?.let { poly ->
            poly.showDistances = false
            poly.showPins = false
            poly.showPinsWhenUnlocked = false
            poly.canUpdate = false
            poly.addPolygonPoint(PolygonPoint(poly, crosshairPos, -3.0), false, false, false)
            poly.setPointsUi()
        }
    }

}
