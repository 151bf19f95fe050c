/*
 * Gives BaseTileProvider the tile address, zoom limit and provider number of one tile service,
 * addressed directly by x, y and zoom; the instance getUrl also forwards the scale it holds.
 */
package com.privotec.measuremap.tiles.providers

import com.privotec.measuremap.tiles.BaseTileProvider
import com.google.android.gms.maps.GoogleMap
import java.util.Locale

class GoogleMapsTileProvider(googleMap: GoogleMap) : BaseTileProvider(googleMap) {
    override val baseUrl: String
        get() = URL_GOOGLE_MAPS

    override val maxZoom: Int
        get() = 21

    override fun getUrl(x: Int, y: Int, zoom: Int): String {
        return getUrl(mapType, scale, x, y, zoom)
    }

    override val mapProvider: Int = 0

    override val mapProviderName: String = "Google Maps"

    companion object {
        private const val URL_GOOGLE_MAPS = "https://mt%d.google.com/vt/lyrs=%s&x=%d&y=%d&z=%d&scale=%d&hl=en"

        /**
         * Map types: 1 satellite, 2 hybrid, 3 terrain, anything else the road map. The scale asks the
         * server for tiles at the screen density.
         */
        fun getUrl(mapType: Int, scale: Float, x: Int, y: Int, zoom: Int): String {
            // The scale is truncated to a whole number with a minimum of 1: density 2.75 asks for
            // scale 2, and 0.75 truncates to 0 and becomes 1. Tile x 10, y 7 goes to mt1.
            val layers = when (mapType) {
                1 -> "s"
                2 -> "y"
                3 -> "p"
                else -> "m"
            }
            // Spread tile requests over the mt0-mt3 servers
            return String.format(Locale.ENGLISH, URL_GOOGLE_MAPS, (x + y) % 4, layers, x, y, zoom, maxOf(1, scale.toInt()))
        }
    }
}
