package com.privotec.measuremap.core

import com.privotec.measuremap.database.model.GeometryData
import com.privotec.measuremap.database.model.PolygonData
import com.privotec.measuremap.framework.project.loader.updatePolygon
import com.privotec.measuremap.model.map.AwesomePolygon
import com.privotec.measuremap.model.map.base.BaseGeometry

/**
 * Works only on polygons: both casts throw ClassCastException if given any other geometry or data
 * type.
 */
class CreateGeometryTask(private val geometry: BaseGeometry,
                         private val newData: GeometryData) {
    suspend fun run() {
        updatePolygon(geometry as AwesomePolygon, newData as PolygonData)
        // Saving comes after the update so the stored record reflects newData; the pins follow
        // their polygon's row. A restore adds no undo step, so redo stays available.
        geometry.saveToDB(false) { geometry.savePoints(false) {} }
    }
}
