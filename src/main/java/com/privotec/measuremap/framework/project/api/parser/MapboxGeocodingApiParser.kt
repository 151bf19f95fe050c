/*
 * Runs an autocomplete search and converts the returned JSON into a MapboxSearchPage with
 * toSearchPage before calling success. Failure messages pass through unchanged.
 */
package com.privotec.measuremap.framework.project.api.parser

import com.privotec.measuremap.framework.project.api.manager.routes.MapboxGeocodingApiManager
import com.privotec.measuremap.model.mapbox.MapboxSearchPage
import com.privotec.measuremap.model.mapbox.toSearchPage

class MapboxGeocodingApiParser {
    fun search(query: String,
               success: (result: MapboxSearchPage?) -> Unit,
               failure: (errorMessage: String) -> Unit) {
        // A new manager is built on each search, so each call creates a new service proxy.
        MapboxGeocodingApiManager().searchAutocomplete(
            query,
            { success(it.toSearchPage()) },
            failure
        )
    }
}
