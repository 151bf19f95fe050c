/*
 * Serves ArcGIS tiles through BaseTileProvider, picking one of three URL templates from the map
 * type the base class supplies. The instance getUrl delegates to the companion, so both paths
 * build the same URL.
 */
package com.privotec.measuremap.tiles.providers

import com.privotec.measuremap.tiles.BaseTileProvider
import com.google.android.gms.maps.GoogleMap
import java.util.Locale

class ArcGISTileProvider(
    googleMap: GoogleMap
) : BaseTileProvider(googleMap) {

    override val mapProvider = 8

    override val mapProviderName = "ArcGIS"

    /**
     * Uses the same mapType-to-template mapping as the companion getUrl, so the two must be
     * changed together.
     */
    override val baseUrl = when (mapType) {
        1, 2 -> URL_ARCGIS_SAT
        3 -> URL_ARCGIS_TER
        else -> URL_ARCGIS_MAP
    }

    override val maxZoom = 19

    override fun getUrl(x: Int, y: Int, zoom: Int): String {
        return getUrl(mapType, x, y, zoom)
    }

    companion object {
        private const val URL_ARCGIS_MAP = "http://services.arcgisonline.com/ArcGIS/rest/services/World_Topo_Map/MapServer/tile/%d/%d/%d"
        private const val URL_ARCGIS_SAT = "http://services.arcgisonline.com/arcgis/rest/services/World_Imagery/MapServer/tile/%d/%d/%d"
        private const val URL_ARCGIS_TER = "http://services.arcgisonline.com/ArcGIS/rest/services/USA_Topo_Maps/MapServer/tile/%d/%d/%d"

        fun getUrl(mapType: Int, x: Int, y: Int, zoom: Int): String {
            val baseUrl = when (mapType) {
                1, 2 -> URL_ARCGIS_SAT
                3 -> URL_ARCGIS_TER
                else -> URL_ARCGIS_MAP
            }
            // The path is filled as zoom, then y, then x, which differs from the z, x, y order of
            // the Apple template.
            return String.format(Locale.ENGLISH, baseUrl, zoom, y, x)
        }
    }
}
