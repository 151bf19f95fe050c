/*
 * Describes a map layer with editable name and description, a type and bounds.
 */
package com.privotec.measuremap.model.map.base

import com.google.android.gms.maps.model.LatLngBounds

interface Layer {

    var name: String
    var description: String
    val type: Int
    val bounds: LatLngBounds

    companion object {

        const val TYPE_MBTILES = 0
        const val TYPE_CONTOUR = 1
        const val Z_INDEX_MBTILES = 100f
        /**
         * Evaluates to 150, so contour layers draw above MBTiles layers.
         */
        const val Z_INDEX_CONTOUR = Z_INDEX_MBTILES + 50f
    }
}
