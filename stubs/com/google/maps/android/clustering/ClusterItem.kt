// Stand-in for android-maps-utils' clustering.ClusterItem (com.google.maps.android.clustering) in the modified form
// the app's map models implement: an item that keeps its own marker options and icon, builds the icon on demand
// and is told when the renderer creates or drops its marker.
package com.google.maps.android.clustering

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

interface ClusterItem {
    var position: LatLng
    val type: Int
    val options: MarkerOptions
    var icon: BitmapDescriptor?
    var visible: Boolean
    var animateMarker: Boolean

    fun makeIcon(): BitmapDescriptor?

    fun onCreatingMarker()

    fun onMarkerCreated(marker: Marker)

    fun onMarkerDestroyed()
}
