/*
 * Converts map geometries to their database models and filters mixed geometry lists by their type
 * tag. Each helper reads the type constant and then casts, so it relies on each object's type
 * value matching its concrete class. A mismatch throws ClassCastException.
 */
package com.privotec.measuremap.extensions.project

import com.privotec.measuremap.database.model.GeometryData
import com.privotec.measuremap.database.model.toPointData
import com.privotec.measuremap.database.model.toPolygonData
import com.privotec.measuremap.database.model.toSpotData
import com.privotec.measuremap.model.map.AwesomePolygon
import com.privotec.measuremap.model.map.PolygonPoint
import com.privotec.measuremap.model.map.Spot
import com.privotec.measuremap.model.map.base.BaseGeometry

/**
 * Returns null for any type tag other than polygon, point or spot, so callers must handle
 * geometries that have no database form.
 */
fun BaseGeometry.toGeometryData(): GeometryData? =
        when (type) {
            BaseGeometry.TYPE_POLYGON -> {
                (this as AwesomePolygon).toPolygonData()
            }

            BaseGeometry.TYPE_POINT -> {
                (this as PolygonPoint).toPointData()
            }

            BaseGeometry.TYPE_SPOT -> {
                (this as Spot).toSpotData()
            }

            else -> {
                null
            }
        }

/**
 * Keeps input order; an empty list or one with no polygons yields an empty list.
 */
fun List<BaseGeometry>.getPolygons(): List<AwesomePolygon> {
    val list = mutableListOf<AwesomePolygon>()
    forEach {
        if (it.type == BaseGeometry.TYPE_POLYGON) {
            list.add(it as AwesomePolygon)
        }
    }
    return list
}

fun List<BaseGeometry>.getSpots(): List<Spot> {
    val list = mutableListOf<Spot>()
    forEach {
        if (it.type == BaseGeometry.TYPE_SPOT) {
            list.add(it as Spot)
        }
    }
    return list
}

/**
 * Because it is inline, the callback may use a non-local return to stop iterating and leave the
 * caller early.
 */
inline fun List<BaseGeometry>.forEachPolygon(callback: (AwesomePolygon) -> Unit) {
    forEach {
        if (it.type == BaseGeometry.TYPE_POLYGON) {
            callback(it as AwesomePolygon)
        }
    }
}
