/*
 * Map callback that fades the held marker from alpha 0 to 1 through MarkerAnimation.animateFade,
 * passing 500 as duration.
 */
package com.privotec.measuremap.model.map

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.dorsadex.android.custom.MarkerAnimation

internal class AwesomePolygonAnimateMarker(private val marker: Marker) : (GoogleMap) -> Unit {
    override fun invoke(map: GoogleMap) {
        MarkerAnimation.animateFade(marker, 0.0f, 1.0f, 500)
    }
}
