/*
 * Room entity for one map spot, implementing GeometryData with a string key, a type that defaults
 * to BaseGeometry.TYPE_SPOT, and creation and update timestamps.
 */
package com.privotec.measuremap.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.privotec.measuremap.model.map.base.BaseGeometry
import com.google.android.gms.maps.model.LatLng

import java.util.Date

/**
 * The id has no default and must be supplied by the caller. The position is stored as separate
 * latitude, longitude and altitude doubles, while the label position is a LatLng.
 */
@Entity
data class SpotData(
    @PrimaryKey override var id: String,
    override var type: Int = BaseGeometry.TYPE_SPOT,
    override var createdOn: Long = Date().time,
    override var updatedOn: Long = Date().time,
    val name: String = "",
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var altitude: Double = 0.0,
    var description: String = "",
    var descriptionLabelPosition: LatLng = LatLng(0.0, 0.0),
    var showLabelBackground: Boolean = true,
    var showInReport: Boolean = false,
    var showName: Boolean = false,
    var iconId: Int = 0,
    var iconColor: Int = 0
) : GeometryData
