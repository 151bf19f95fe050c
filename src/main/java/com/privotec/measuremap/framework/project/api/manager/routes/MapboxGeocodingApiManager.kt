/*
 * Sends a Mapbox geocoding autocomplete request for the typed query and reports the raw JSON
 * through the caller's lambdas. When the app knows the device location, it also sends that
 * location as proximity.
 */
package com.privotec.measuremap.framework.project.api.manager.routes

import com.privotec.measuremap.framework.project.api.client.usecase.MapboxApiClient
import com.privotec.measuremap.framework.project.api.manager.ApiManager
import com.privotec.measuremap.framework.project.api.service.MapboxGeocodingApiService
import com.privotec.measuremap.main.App
import org.json.JSONObject

class MapboxGeocodingApiManager : ApiManager() {
    private val apiService = MapboxApiClient.get().create(MapboxGeocodingApiService::class.java)

    fun searchAutocomplete(query: String,
                           success: (result: JSONObject) -> Unit,
                           failure: (errorMessage: String) -> Unit) {
        // Mapbox expects longitude first: longitude 13.4 and latitude 52.5 give "13.4,52.5". With
        // no known location, an empty proximity is sent.
        val proximity = App.getInstance().mmCore.myLocation?.let { "${it.longitude},${it.latitude}" } ?: ""
        enqueue(
            apiService.searchAutocomplete(query, proximity),
            onComplete(success, failure)
        )
    }
}
