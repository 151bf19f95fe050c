/*
 * Places the snap marker on the map: any marker held in MapSettings is removed, then a new
 * non-draggable marker with the snap icon is added at the position.
 */
package com.privotec.measuremap.core

import com.privotec.measuremap.R
import com.privotec.measuremap.map.MapSettings
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

internal class SetSnapMarkerPositionAction(private val pos: LatLng): ((GoogleMap) -> Unit) {

    override fun invoke(map: GoogleMap) {
        MapSettings.snapMarker?.let {
            it.remove()
            MapSettings.snapMarker = null
        }
        if (MapSettings.snapMarker == null) {
            // Anchor 0.5, 0.5 centres the icon on the point; the returned marker is kept in
            // MapSettings so the next call can remove it.
            MapSettings.snapMarker = map.addMarker(MarkerOptions().position(pos)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_marker_snap))
                    .visible(true).anchor(0.5f, 0.5f)
                    .zIndex(103f).draggable(false))
        } else {
            MapSettings.snapMarker?.position = pos
        }
    }

}
