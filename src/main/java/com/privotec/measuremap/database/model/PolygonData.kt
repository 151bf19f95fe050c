/*
 * Describes one row of the Room table "polygons": a polygon's identity, timestamps, title, style,
 * measured area and perimeter, and display flags, shared through the GeometryData interface. The
 * points list is marked @Ignore, so Room neither writes nor reads it with this row, and it has to
 * be filled and saved separately. The optional grid is flattened into this row's own columns
 * through @Embedded.
 */
package com.privotec.measuremap.database.model

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.privotec.measuremap.model.map.base.BaseGeometry
import com.google.android.gms.maps.model.LatLng
import java.util.Date

/**
 * With every argument defaulted, a bare constructor call gives a usable polygon: type is
 * TYPE_POLYGON, createdOn and updatedOn both take the current epoch milliseconds at construction,
 * and both colours start as "#000000". The area property is stored under the column name
 * totalArea.
 */
@Entity(tableName = "polygons")
data class PolygonData(
    @PrimaryKey override var id:String = "",
    override var type:Int = BaseGeometry.TYPE_POLYGON,
    override var createdOn:Long = Date().time,
    override var updatedOn:Long = Date().time,
    var parentId: String? = null,
    var title:String = "",
    var description:String = "",
    var shape:Int = 0,
    var numPoints:Int = 0,
    var fillColor:String = "#000000",
    var strokeColor:String = "#000000",
    var strokeWidth: Float = 0.0f,
    @ColumnInfo(name = "totalArea") var area:Double = 0.0,
    var perimeter:Double = 0.0,
    var isLocked:Boolean = false,
    var isHole:Boolean = false,
    var isBuffer:Boolean = false,
    var showPinsWhenUnlocked:Boolean = true,
    var showPinsAlways:Boolean = false,
    var noSurface:Boolean = false,
    var showDistances:Boolean = true,
    var showTitle:Boolean = true,
    var showAreaMeasure:Boolean = true,
    var showPerimeterMeasure:Boolean = true,
    var showTitleLabelBackground:Boolean = true,
    var descriptionTextSize:Int = 12,
    var distancesTextSize:Int = 12,
    var descriptionAlpha:Int = 255,
    var distancesAlpha:Int = 255,
    var titlePosition:LatLng = LatLng(0.0,0.0),
    @Embedded var grid: GridData? = null,
    @Ignore var points: MutableList<PointData> = mutableListOf()
) : GeometryData
