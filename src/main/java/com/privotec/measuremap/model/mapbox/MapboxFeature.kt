/*
 * Describes one search result that MapboxFeatureKt turns into a position, title and subtitle.
 */
package com.privotec.measuremap.model.mapbox

/**
 * Every field has a default, so a parser can build it with missing keys.
 */
data class MapboxFeature(
    var id: String = "",
    var type: String = "",
    var placeType: List<String> = arrayListOf(),
    var relevance: Float = 0.0f,
    var properties: Map<String, Any>? = null,
    var text: String = "",
    var placeName: String = "",
    var address: String? = "",
    var bbox: List<Double>? = null,
    var center: List<Double>? = null,
    var geometry: MapboxPoint = MapboxPoint(),
    var context: List<MapboxContext>? = null,
    var attribution: String = ""
)
