/*
 * Finds the extreme latitude or longitude of a point list with one fold per edge, giving the four
 * sides of a bounding box.
 */
package com.privotec.measuremap.extensions.map

import com.privotec.measuremap.model.map.base.BasePoint

// Starts from ±200, outside any valid coordinate, which an empty list returns unchanged.
val List<BasePoint>.minLatitude: Double
    get() = fold(200.0) { acc, point ->
        val latitude = point.latitude
        // Example: latitudes 3, 1, 2 fold 200 → 3 → 1 → 1, so the result is 1.
        if (latitude < acc) latitude else acc
    }

val List<BasePoint>.maxLatitude: Double
    get() = fold(-200.0) { acc, point ->
        val latitude = point.latitude
        if (latitude > acc) latitude else acc
    }

val List<BasePoint>.minLongitude: Double
    get() = fold(200.0) { acc, point ->
        val longitude = point.longitude
        if (longitude < acc) longitude else acc
    }

val List<BasePoint>.maxLongitude: Double
    get() = fold(-200.0) { acc, point ->
        val longitude = point.longitude
        if (longitude > acc) longitude else acc
    }
