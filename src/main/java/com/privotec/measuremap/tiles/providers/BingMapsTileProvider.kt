/*
 * Gives BaseTileProvider the tile address, zoom limit and provider number of one tile service. The
 * instance getUrl forwards the map type it holds to the companion function, which can be called
 * without an instance.
 */
package com.privotec.measuremap.tiles.providers

import com.privotec.measuremap.tiles.BaseTileProvider
import com.google.android.gms.maps.GoogleMap
import java.util.Locale

class BingMapsTileProvider(googleMap: GoogleMap) : BaseTileProvider(googleMap) {
    override val baseUrl: String
        get() = URL_BING_MAPS

    override val maxZoom: Int
        get() = 19

    override fun getUrl(x: Int, y: Int, zoom: Int): String {
        return getUrl(mapType, x, y, zoom)
    }

    /**
     * Each provider shown here has its own number, from 0 to 3.
     */
    override val mapProvider: Int = 1

    override val mapProviderName: String = "Bing Maps"

    companion object {
        private const val URL_BING_MAPS = "http://ecn.t%d.tiles.virtualearth.net/tiles/%s%s.jpeg?g=1&mkt=en-US"

        /**
         * Bing names a tile by its quadkey: one digit per zoom level, from the tile's x and y bits.
         * Map types 1 aerial, 2 aerial with labels, anything else the road map.
         */
        fun getUrl(mapType: Int, x: Int, y: Int, zoom: Int): String {
            val type = when (mapType) {
                1 -> "a"
                2 -> "h"
                else -> "r"
            }
            val quadKey = StringBuilder()
            // Walks from the highest bit to the lowest. For x 3, y 5, zoom 3 the digits are 2, 1
            // and 3, so the key is "213". At zoom 0 the key is empty.
            for (i in zoom downTo 1) {
                val mask = 1 shl (i - 1)
                var digit = 0
                if (x and mask != 0) digit += 1
                if (y and mask != 0) digit += 2
                quadKey.append(digit)
            }
            // The host digit (x + y) % 4 spreads requests over four servers; for x 3, y 5 it is 0.
            return String.format(Locale.ENGLISH, URL_BING_MAPS, (x + y) % 4, type, quadKey)
        }
    }
}
