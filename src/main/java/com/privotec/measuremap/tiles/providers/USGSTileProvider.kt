/*
 * Produces USGS National Map tile URLs for a GoogleMap, switching between the imagery and topo
 * services on mapType, with zoom capped at 19.
 */
package com.privotec.measuremap.tiles.providers

import com.privotec.measuremap.tiles.BaseTileProvider
import com.google.android.gms.maps.GoogleMap
import java.util.Locale

class USGSTileProvider(googleMap: GoogleMap) : BaseTileProvider(googleMap) {

    /**
     * This is evaluated once at construction, so it reflects mapType at that moment. The companion
     * getUrl rereads mapType on every call and picks its own template without reading this
     * property.
     */
    override val baseUrl: String =
        if (mapType == 1 || mapType == 2) URL_USGS_SAT else URL_USGS_MAP

    override val maxZoom: Int
        get() = 19

    override fun getUrl(x: Int, y: Int, zoom: Int): String {
        return getUrl(mapType, x, y, zoom)
    }

    override val mapProvider: Int = 11

    override val mapProviderName: String = "USGS Maps"

    companion object {
        private const val URL_USGS_MAP =
            "http://basemap.nationalmap.gov/arcgis/rest/services/USGSTopo/MapServer/tile/%d/%d/%d"
        private const val URL_USGS_SAT =
            "http://basemap.nationalmap.gov/arcgis/rest/services/USGSImageryTopo/MapServer/tile/%d/%d/%d"

        fun getUrl(mapType: Int, x: Int, y: Int, zoom: Int): String {
            val url = if (mapType == 1 || mapType == 2) URL_USGS_SAT else URL_USGS_MAP
            // The tile path is zoom/row/column
            return String.format(Locale.ENGLISH, url, zoom, y, x)
        }
    }
}
