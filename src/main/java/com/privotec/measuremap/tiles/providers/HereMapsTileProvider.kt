/*
 * Gives BaseTileProvider the tile address, zoom limit and provider number of one tile service.
 * Paths are ordered zoom, x, y, always for a 256-pixel tile, and the scale chooses only the ppi.
 */
package com.privotec.measuremap.tiles.providers

import com.privotec.measuremap.tiles.BaseTileProvider
import com.google.android.gms.maps.GoogleMap
import java.util.Locale

class HereMapsTileProvider(googleMap: GoogleMap) : BaseTileProvider(googleMap) {
    override val baseUrl: String
        get() = URL_HERE_MAPS

    override val maxZoom: Int
        get() = 20

    override fun getUrl(x: Int, y: Int, zoom: Int): String {
        return getUrl(mapType, scale, x, y, zoom)
    }

    override val mapProvider: Int = 3

    override val mapProviderName: String = "Here Maps"

    companion object {
        private const val URL_HERE_MAPS =
            "https://%d.%s.maps.ls.hereapi.com/maptile/2.1/maptile/newest/%s/%d/%d/%d/256/png8?ppi=%d&apiKey=YOUR_HERE_API_KEY"

        /**
         * Map types: 1 satellite, 2 hybrid, 3 terrain, anything else the road map. On dense screens
         * the tiles are asked for at 320 ppi.
         */
        fun getUrl(mapType: Int, scale: Float, x: Int, y: Int, zoom: Int): String {
            // Every map type but the road map uses the "aerial" host; the scheme tells the types
            // apart.
            val (host, scheme) = when (mapType) {
                1 -> "aerial" to "satellite.day"
                2 -> "aerial" to "hybrid.day"
                3 -> "aerial" to "terrain.day"
                else -> "base" to "normal.day"
            }
            // Only densities above 1.5 get 320: density 2.0 asks for 320, while 1.5 asks for 72.
            // The server number (x + y) % 4 + 1 runs from 1 to 4.
            val ppi = if (scale > 1.5f) 320 else 72
            // Spread tile requests over the 1-4 servers
            return String.format(Locale.ENGLISH, URL_HERE_MAPS, (x + y) % 4 + 1, host, scheme, zoom, x, y, ppi)
        }
    }
}
