/*
 * Gives BaseTileProvider the tile address, zoom limit and provider number of one tile service. The
 * style name picks the map type, and the scale is not used.
 */
package com.privotec.measuremap.tiles.providers

import com.privotec.measuremap.tiles.BaseTileProvider
import com.google.android.gms.maps.GoogleMap
import java.util.Locale

class MapBoxTileProvider(googleMap: GoogleMap) : BaseTileProvider(googleMap) {
    override val baseUrl: String
        get() = URL_MAPBOX

    override val maxZoom: Int
        get() = 20

    override fun getUrl(x: Int, y: Int, zoom: Int): String {
        return getUrl(mapType, x, y, zoom)
    }

    override val mapProvider: Int = 2

    override val mapProviderName: String = "MapBox"

    companion object {
        private const val URL_MAPBOX =
            "https://api.mapbox.com/styles/v1/mapbox/%s/tiles/256/%d/%d/%d?access_token=YOUR_MAPBOX_ACCESS_TOKEN"

        /**
         * Map types: 1 satellite, 2 satellite with streets, 3 outdoors, anything else streets.
         */
        fun getUrl(mapType: Int, x: Int, y: Int, zoom: Int): String {
            val style = when (mapType) {
                1 -> "satellite-v9"
                2 -> "satellite-streets-v11"
                3 -> "outdoors-v11"
                else -> "streets-v11"
            }
            // The path order is style, zoom, x, y, always for a 256-pixel tile.
            return String.format(Locale.ENGLISH, URL_MAPBOX, style, zoom, x, y)
        }
    }
}
