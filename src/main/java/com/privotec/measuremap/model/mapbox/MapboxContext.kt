/*
 * Holds one named context entry attached to a search feature.
 */
package com.privotec.measuremap.model.mapbox

data class MapboxContext(
    var id: String = "",
    var shortCode: String = "",
    var wikidata: String = "",
    var text: String = ""
)
