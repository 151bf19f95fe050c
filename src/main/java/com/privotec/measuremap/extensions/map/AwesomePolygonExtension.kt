/*
 * Computes bounding-box edges for one polygon and for a list of polygons. A single polygon turns
 * its points into a list and reuses the point-list folds. The list versions fold over polygons,
 * keeping the smallest per-polygon minimum or the largest per-polygon maximum.
 */
package com.privotec.measuremap.extensions.map

import com.privotec.measuremap.model.map.AwesomePolygon

val AwesomePolygon.minLatitude: Double get() = points.toList().minLatitude
val AwesomePolygon.maxLatitude: Double get() = points.toList().maxLatitude
val AwesomePolygon.minLongitude: Double get() = points.toList().minLongitude
val AwesomePolygon.maxLongitude: Double get() = points.toList().maxLongitude

// Starts from ±200, outside any valid coordinate, which an empty list returns unchanged.
val List<AwesomePolygon>.minLatitude: Double
    get() = fold(200.0) { acc, point ->
        val minLatitude = point.minLatitude
        // Example: polygons whose minimum latitudes are 10 and -5 fold 200 → 10 → -5.
        if (minLatitude < acc) minLatitude else acc
    }

/**
 * Maxima start at -200, so an empty list yields -200.
 */
val List<AwesomePolygon>.maxLatitude: Double
    get() = fold(-200.0) { acc, point ->
        val maxLatitude = point.maxLatitude
        if (maxLatitude > acc) maxLatitude else acc
    }

val List<AwesomePolygon>.minLongitude: Double
    get() = fold(200.0) { acc, point ->
        val minLongitude = point.minLongitude
        if (minLongitude < acc) minLongitude else acc
    }

val List<AwesomePolygon>.maxLongitude: Double
    get() = fold(-200.0) { acc, point ->
        val maxLongitude = point.maxLongitude
        if (maxLongitude > acc) maxLongitude else acc
    }
