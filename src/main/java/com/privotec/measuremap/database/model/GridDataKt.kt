/*
 * Converts between GridData and Grid: pivot rebuilds a LatLng, and toGridData copies a Grid's
 * fields.
 */
package com.privotec.measuremap.database.model

import com.privotec.measuremap.model.map.Grid
import com.google.android.gms.maps.model.LatLng

val GridData.pivot: LatLng
    get() = LatLng(gridPivotLat, gridPivotLng)

fun Grid.toGridData() =
    GridData(pivot.latitude, pivot.longitude, cellHeight, cellWidth, heading)
