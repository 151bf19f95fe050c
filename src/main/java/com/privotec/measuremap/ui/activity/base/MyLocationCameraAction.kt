/*
 * Map callback that moves the camera once to a given location, only when MapSettings asks for
 * focus and the my-location layer is enabled.
 */
package com.privotec.measuremap.ui.activity.base

import android.location.Location
import com.privotec.measuremap.map.MapSettings
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng

internal class MyLocationCameraAction(private val location: Location?):
        Function1<GoogleMap, Unit> {
    override fun invoke(m: GoogleMap) {
        if (MapSettings.isFocusOnMyLocation
                && m.isMyLocationEnabled) {
            // A null location skips the animation, but the focus request is still cleared below,
            // so it is not retried.
            location?.let {
                // Centres the camera on the location at a fixed zoom level of 18.
                m.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(
                                LatLng(it.latitude,
                                        it.longitude), 18f))
            }
            // Cleared only when both conditions hold; otherwise the request stays pending for a
            // later call.
            MapSettings.isFocusOnMyLocation = false
        }
    }
}
