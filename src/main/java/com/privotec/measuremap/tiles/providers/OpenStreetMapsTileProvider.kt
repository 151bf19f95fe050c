/*
 * Builds OpenStreetMap standard tile URLs for a GoogleMap via BaseTileProvider, with zoom capped
 * at 19 and provider id 5.
 */
package com.privotec.measuremap.tiles.providers

import com.privotec.measuremap.tiles.BaseTileProvider
import com.google.android.gms.maps.GoogleMap
import java.util.Locale

class OpenStreetMapsTileProvider(googleMap: GoogleMap) : BaseTileProvider(googleMap) {
    override val baseUrl: String
        get() = URL_OSM_STANDARD

    override val maxZoom: Int
        get() = 19

    /**
     * Passes the inherited mapType to the companion function, which ignores it, so every map type
     * gets the same tiles.
     */
    override fun getUrl(x: Int, y: Int, zoom: Int): String {
        return getUrl(mapType, x, y, zoom)
    }

    override val mapProvider: Int = 5

    override val mapProviderName: String = "Open Street Maps"

    companion object {
        private const val URL_OSM_STANDARD = "http://tile.openstreetmap.org/%d/%d/%d.png"

        /**
         * The format order is zoom, x, y, so zoom 10, x 5, y 7 yields /10/5/7.png.
         */
        fun getUrl(mapType: Int, x: Int, y: Int, zoom: Int): String {
            return String.format(Locale.ENGLISH, URL_OSM_STANDARD, zoom, x, y)
        }
    }
}
