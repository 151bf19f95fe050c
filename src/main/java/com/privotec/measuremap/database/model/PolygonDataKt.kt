/*
 * Converts AwesomePolygon map objects into PolygonData and saves them to the database. save()
 * builds the row without points and inserts it through the polygon DAO of AppDatabase.
 * toPolygonData copies the measurement and display fields and turns colours into hex strings. When
 * asked, it also converts each vertex with toPointData. JSON input goes through the same Moshi
 * adapter approach used for points.
 */
@file:JvmName("PolygonDataKt")

package com.privotec.measuremap.database.model

import com.privotec.measuremap.database.AppDatabase
import com.privotec.measuremap.extensions.generic.colorToHex
import com.privotec.measuremap.extensions.generic.colorToHexAlpha
import com.privotec.measuremap.framework.project.api.client.BaseApiClient
import com.privotec.measuremap.model.map.AwesomePolygon
import com.privotec.measuremap.utils.SLog
import com.google.android.gms.maps.model.LatLng
import org.json.JSONObject

suspend fun PolygonData.save() {
    AppDatabase.getDatabase()
            .polygonDao()
            .insert(this)
}

/**
 * Passes false, so no points are attached and this call writes only the polygon row.
 */
suspend fun AwesomePolygon.save() {
    toPolygonData(false).save()
}

fun AwesomePolygon.toPolygonData(withPoints: Boolean = true): PolygonData {
    // The pivot is read once into a local, so the null check below and the GridData arguments use
    // the same value.
    val pivot = this.grid?.pivot
    // Fill colour keeps its alpha, but stroke colour does not. titlePosition uses the title
    // label's position when a label exists, and otherwise labelTitlePosition. If the chosen value
    // is null, it becomes LatLng(0.0, 0.0). grid is null unless both a grid and its pivot exist.
    val data = PolygonData(
        id = this.id,
        parentId = this.parentId,
        title = this.title,
        description = this.description,
        shape = shape,
        numPoints = pointsCount,
        fillColor = this.fillColor.colorToHexAlpha(),
        strokeColor = this.strokeColor.colorToHex(),
        strokeWidth = this.strokeWidth,
        area = this.area,
        perimeter = this.perimeter,
        isLocked = this.isLocked,
        isHole = this.isHole,
        isBuffer = this.isBuffer,
        showPinsWhenUnlocked = this.showPinsWhenUnlocked,
        showPinsAlways = this.showPins,
        noSurface = this.noSurface,
        showDistances = this.showDistances,
        showTitle = this.showTitle,
        showAreaMeasure = this.showAreaMeasure,
        showPerimeterMeasure = this.showPerimeterMeasure,
        showTitleLabelBackground = this.showTitleLabelBackground,
        descriptionTextSize = this.descriptionTextSize,
        distancesTextSize = this.distancesTextSize,
        descriptionAlpha = this.descLabelAlpha,
        distancesAlpha = this.distanceLabelAlpha,
        titlePosition = (if (this.titleLabel != null) this.titleLabel!!.position else this.labelTitlePosition) ?: LatLng(0.0, 0.0),
        grid = if (this.grid == null || pivot == null) null else GridData(
            pivot.latitude,
            pivot.longitude,
            grid!!.cellHeight,
            grid!!.cellWidth,
            grid!!.heading
        )
    )
    SLog.d("SAVING WITH NO SURFACE: " + this.noSurface)
    // Points are only attached when requested; saving the polygon alone skips them
    if (withPoints) {
        // Point rows keep the same order as this.points.
        data.points = this.points.map { it.toPointData() }.toMutableList()
    }
    return data
}

fun JSONObject.toPolygonData(): PolygonData {
    val adapter = BaseApiClient.moshi.adapter(PolygonData::class.java)
    // Throws NullPointerException if Moshi yields null.
    return adapter.fromJson(this.toString())!!
}
