/*
 * Supplies tile URLs for a cycling map layer shown on a GoogleMap through BaseTileProvider. It
 * caps zoom at 19 and reports provider id 6.
 */
package com.privotec.measuremap.tiles.providers

import com.privotec.measuremap.tiles.BaseTileProvider
import com.google.android.gms.maps.GoogleMap
import java.util.Locale

class OpenCycleMapsTileProvider(googleMap: GoogleMap) : BaseTileProvider(googleMap) {
    override val baseUrl: String
        get() = URL_OPEN_CYCLE_MAP

    override val maxZoom: Int
        get() = 19

    override fun getUrl(x: Int, y: Int, zoom: Int): String {
        return getUrl(mapType, x, y, zoom)
    }

    override val mapProvider: Int = 6

    override val mapProviderName: String = "Open Cycle Maps"

    companion object {
        private const val URL_OPEN_CYCLE_MAP =
            "https://tile.thunderforest.com/cycle/%d/%d/%d.png?apikey=YOUR_THUNDERFOREST_API_KEY"

        /**
         * mapType is ignored and the template takes zoom, x, y in that order, so zoom 3, x 4, y 2
         * gives .../cycle/3/4/2.png. Locale.ENGLISH keeps the digits ASCII whatever the device
         * locale.
         */
        fun getUrl(mapType: Int, x: Int, y: Int, zoom: Int): String {
            return String.format(Locale.ENGLISH, URL_OPEN_CYCLE_MAP, zoom, x, y)
        }
    }
}
