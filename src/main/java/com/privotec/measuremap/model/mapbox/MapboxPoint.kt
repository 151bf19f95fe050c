/*
 * Holds a point geometry's type and its coordinate list.
 */
package com.privotec.measuremap.model.mapbox

data class MapboxPoint(
    var type: String = "",
    var coordinates: List<Double> = arrayListOf()
)
