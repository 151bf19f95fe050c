/*
 * Serves Apple Maps tiles for a GoogleMap through the shared BaseTileProvider, using provider id 4
 * and a zoom cap of 19; every tile URL comes from a single template.
 */
package com.privotec.measuremap.tiles.providers

import com.privotec.measuremap.tiles.BaseTileProvider
import com.google.android.gms.maps.GoogleMap
import java.util.Locale

class AppleMapsTileProvider(
    googleMap: GoogleMap
) : BaseTileProvider(googleMap) {

    override val mapProvider = 4

    override val mapProviderName = "Apple Maps"

    override val baseUrl = URL_APPLE_MAPS

    override val maxZoom = 19

    override fun getUrl(x: Int, y: Int, zoom: Int): String {
        return getUrl(mapType, x, y, zoom)
    }

    companion object {
        private const val URL_APPLE_MAPS = "http://gsp2.apple.com/tile?api=1&style=slideshow&layers=default&lang=en_US&z=%d&x=%d&y=%d&v=10"

        /**
         * mapType is ignored, and the arguments fill the template in z, x, y order.
         */
        fun getUrl(mapType: Int, x: Int, y: Int, zoom: Int): String {
            return String.format(Locale.ENGLISH, URL_APPLE_MAPS, zoom, x, y)
        }
    }
}
