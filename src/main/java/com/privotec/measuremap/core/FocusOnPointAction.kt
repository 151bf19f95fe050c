/*
 * Map callback that centers the camera on a point at the given zoom; a null point leaves the
 * camera untouched.
 */
package com.privotec.measuremap.core

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng

internal class FocusOnPointAction(
    private val point: LatLng?,
    private val animate: Boolean,
    private val zoom: Float
): (GoogleMap) -> Unit {
    override fun invoke(map: GoogleMap) {
        point?.let {
            // When animate is true the camera glides to the target; otherwise it jumps there at
            // once.
            if (animate) {
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(point, zoom))
            } else {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(point, zoom))
            }
        }
    }
}
