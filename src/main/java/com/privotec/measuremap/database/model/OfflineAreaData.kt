/*
 * Room entity storing one offline map area as plain columns: map settings, a center point, zoom
 * levels, a bounding box split into four doubles, size, progress and a download type.
 */
package com.privotec.measuremap.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class OfflineAreaData(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,
    var name: String? = null,
    var baseUrl: String? = null,
    var mapProvider: Int = 0,
    var mapType: Int = 0,
    var centerLat: Double = 0.0,
    var centerLng: Double = 0.0,
    var zoom: Int = 0,
    var maxZoom: Int = 0,
    var boundsSwLat: Double = 0.0,
    var boundsSwLng: Double = 0.0,
    var boundsNeLat: Double = 0.0,
    var boundsNeLng: Double = 0.0,
    var timestamp: Long = System.currentTimeMillis(),
    var size: Long = 0,
    var downloadType: Int = DOWNLOAD_TYPE_BOUNDS,
    var progress: Int = -1,
    var locality: String? = null,
) {
    companion object {
        const val DOWNLOAD_TYPE_BOUNDS = 0

        const val DOWNLOAD_TYPE_UPDATE_OLD = 1
    }
}
