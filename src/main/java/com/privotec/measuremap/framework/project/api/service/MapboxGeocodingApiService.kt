/*
 * Defines the autocomplete request for Retrofit, relative to the client's base URL. The query text
 * becomes a path segment in front of the fixed ".json" suffix and its parameters, and proximity is
 * added as a further query parameter.
 */
package com.privotec.measuremap.framework.project.api.service

import org.json.JSONObject
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface MapboxGeocodingApiService {

    /**
     * For query "berlin", this resolves to
     * geocoding/v5/mapbox.places/berlin.json?autocomplete=true&limit=10&access_token=…&proximity=…
     */
    @GET("$BASE_PATH/{$QUERY}$URL_AUTOCOMPLETE")
    fun searchAutocomplete(
        @Path(QUERY) query: String,
        @Query(PROXIMITY) proximity: String
    ): Call<JSONObject>

    companion object {
        const val BASE_PATH = "geocoding/v5/mapbox.places"
        const val URL_AUTOCOMPLETE = ".json?autocomplete=true&limit=10" +
                "&access_token=YOUR_MAPBOX_ACCESS_TOKEN"
        const val QUERY = "query"
        const val PROXIMITY = "proximity"
    }
}
