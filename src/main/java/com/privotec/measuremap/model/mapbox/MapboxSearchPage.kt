/*
 * Holds a parsed search response with its query and result features.
 */
package com.privotec.measuremap.model.mapbox

data class MapboxSearchPage(
    var type: String = "",
    var query: List<String> = arrayListOf(),
    var features: List<MapboxFeature> = arrayListOf()
)
