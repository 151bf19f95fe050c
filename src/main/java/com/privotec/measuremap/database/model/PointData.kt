/*
 * Describes one polygon vertex as a Room row in the "point" table. Each row points to its parent
 * polygon through polygonId. The vertex order is stored twice: as a position index and as the ids
 * of the next and previous vertices. The row also holds the coordinates and altitude, plus the
 * settings for the vertex's description label.
 */
package com.privotec.measuremap.database.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import com.google.android.gms.maps.model.LatLng
import java.util.Date

/**
 * Deleting a polygon row cascades to its points. A point whose polygonId is null is not tied to
 * any polygon.
 */
@Entity(tableName = "point",
        foreignKeys = arrayOf(
                ForeignKey(entity = PolygonData::class, parentColumns = arrayOf("id"), childColumns = arrayOf("polygonId"), onDelete = ForeignKey.CASCADE)
        ),
        indices = [Index("id")])
/**
 * Defaults: empty id, index -1, and both timestamps set to the time the object is constructed.
 */
data class PointData(@PrimaryKey override var id: String = "",
                     @ColumnInfo(index = true, defaultValue = "0") override var type: Int = 0,
                     @ColumnInfo(index = true) override var createdOn: Long = Date().time,
                     @ColumnInfo(index = true) override var updatedOn: Long = Date().time,
                     @ColumnInfo(index = true) var polygonId : String? = null,
                     var index: Int = -1,
                     var nextPointId : String? = null,
                     var prevPointId : String? = null,
                     var latitude: Double = 0.0,
                     var longitude: Double = 0.0,
                     var altitude: Double = 0.0,
                     var description : String = "",
                     var descriptionLabelPosition : LatLng = LatLng(0.0, 0.0),
                     var showLabelBackground : Boolean = true,
                     var showInReport : Boolean = false,
                     var showDescription : Boolean = false) : GeometryData
