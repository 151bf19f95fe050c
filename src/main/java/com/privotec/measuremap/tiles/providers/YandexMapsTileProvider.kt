/*
 * Turns tile coordinates into Yandex tile URLs for a GoogleMap, choosing satellite, terrain or
 * vector tiles from mapType, and stops zoom at 18. Satellite requests are spread over numbered
 * hosts, while the other two kinds each use a single host.
 */
package com.privotec.measuremap.tiles.providers

import com.privotec.measuremap.tiles.BaseTileProvider
import com.google.android.gms.maps.GoogleMap
import java.util.Locale

class YandexMapsTileProvider(googleMap: GoogleMap) : BaseTileProvider(googleMap) {
    /**
     * This is fixed when the provider is built. The companion getUrl does not read it and instead
     * chooses its template from the mapType passed in on each call.
     */
    override val baseUrl: String = when (mapType) {
        1, 2 -> URL_YANDEX_MAPS_SAT
        GoogleMap.MAP_TYPE_TERRAIN -> URL_YANDEX_MAPS_TERRAIN
        else -> URL_YANDEX_MAPS
    }

    override val maxZoom: Int
        get() = 18

    override fun getUrl(x: Int, y: Int, zoom: Int): String {
        return getUrl(mapType, x, y, zoom)
    }

    override val mapProvider: Int = 9

    override val mapProviderName: String = "Yandex Maps"

    companion object {
        private const val URL_YANDEX_MAPS =
            "http://vec.maps.yandex.net/tiles?l=map&z=%d&x=%d&y=%d&lang=en-US"
        private const val URL_YANDEX_MAPS_SAT =
            "http://sat0%d.maps.yandex.net/tiles?l=sat&z=%d&x=%d&y=%d&lang=en-US"
        private const val URL_YANDEX_MAPS_TERRAIN = "http://wvec.maps.yandex.net/?l=wmap&z=%d&x=%d&y=%d"

        fun getUrl(mapType: Int, x: Int, y: Int, zoom: Int): String {
            val url: String
            when (mapType) {
                1, 2 -> {
                    // Spread satellite requests over servers sat01-sat04
                    url = String.format(Locale.ENGLISH, URL_YANDEX_MAPS_SAT, (x + y) % 4 + 1, zoom, x, y)
                }
                GoogleMap.MAP_TYPE_TERRAIN -> url = String.format(
                    Locale.ENGLISH,
                    URL_YANDEX_MAPS_TERRAIN,
                    zoom,
                    x,
                    y
                )
                else -> url = String.format(Locale.ENGLISH, URL_YANDEX_MAPS, zoom, x, y)
            }

            return url
        }
    }
}
