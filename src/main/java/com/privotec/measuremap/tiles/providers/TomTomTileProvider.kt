/*
 * Maps tile coordinates to TomTom raster tile URLs for a GoogleMap, choosing a hybrid or basic
 * style from mapType and rotating requests over four subdomains. Zoom stops at 18.
 */
package com.privotec.measuremap.tiles.providers

import com.privotec.measuremap.tiles.BaseTileProvider
import com.google.android.gms.maps.GoogleMap
import java.util.Locale

class TomTomTileProvider(googleMap: GoogleMap) : BaseTileProvider(googleMap) {
    override val baseUrl: String
        get() = URL_TOMTOM

    override val maxZoom: Int
        get() = 18

    override fun getUrl(x: Int, y: Int, zoom: Int): String {
        return getUrl(mapType, x, y, zoom)
    }

    override val mapProvider: Int = 12

    override val mapProviderName: String = "Tom Tom"

    companion object {
        private const val URL_TOMTOM =
            "https://%s.api.tomtom.com/map/1/tile/%s/main/%d/%d/%d.png?key=YOUR_TOMTOM_API_KEY"

        fun getUrl(mapType: Int, x: Int, y: Int, zoom: Int): String {
            // Spread tile requests over the a-d subdomains
            val i = (x + y) % 4
            val char =
                when (i) {
                    1 -> 'b'
                    2 -> 'c'
                    3 -> 'd'
                    else -> 'a'
                }
            // mapType 1 or 2 selects the hybrid style, and every other value selects basic.
            val type = if (mapType == 1 || mapType == 2) "hybrid" else "basic"
            // The arguments follow the template's placeholders: subdomain, style, then zoom, x, y.
            return String.format(Locale.ENGLISH, URL_TOMTOM, char, type, zoom, x, y)
        }
    }
}
