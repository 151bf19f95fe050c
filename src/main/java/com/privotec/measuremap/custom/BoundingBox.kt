package com.privotec.measuremap.custom

import com.google.android.gms.maps.model.LatLng

/**
 * A latitude/longitude box; without arguments the whole Web-Mercator world, the MBTiles default
 * when a file gives no bounds.
 */
class BoundingBox(val latNorth: Double, val lonEast: Double, val latSouth: Double, val lonWest: Double) {

    constructor() : this(85.0511, 180.0, -85.0511, -180.0)

    /**
     * Edges included.
     */
    fun contains(position: LatLng): Boolean =
            position.latitude in latSouth..latNorth && position.longitude in lonWest..lonEast
}
