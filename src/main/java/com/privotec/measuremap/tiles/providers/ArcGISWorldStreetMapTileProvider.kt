/*
 * Serves ArcGIS World Street Map tiles through BaseTileProvider from one fixed template, using
 * provider id 10 and a zoom cap of 19.
 */
package com.privotec.measuremap.tiles.providers

import com.privotec.measuremap.tiles.BaseTileProvider
import com.google.android.gms.maps.GoogleMap
import java.util.Locale

class ArcGISWorldStreetMapTileProvider(
    googleMap: GoogleMap
) : BaseTileProvider(googleMap) {

    override val mapProvider = 10

    override val mapProviderName = "ArcGIS World Street Map"

    override val baseUrl = URL_ARCGIS_WORLD_STREET_MAP

    override val maxZoom = 19

    /**
     * Delegates to the companion, so code without a provider instance builds the same URL.
     */
    override fun getUrl(x: Int, y: Int, zoom: Int): String {
        return getUrl(mapType, x, y, zoom)
    }

    companion object {
        private const val URL_ARCGIS_WORLD_STREET_MAP = "http://services.arcgisonline.com/arcgis/rest/services/World_Street_Map/MapServer/tile/%d/%d/%d"

        /**
         * mapType is ignored, and the path is filled as zoom, then y, then x.
         */
        fun getUrl(mapType: Int, x: Int, y: Int, zoom: Int): String {
            return String.format(Locale.ENGLISH, URL_ARCGIS_WORLD_STREET_MAP, zoom, y, x)
        }
    }
}
