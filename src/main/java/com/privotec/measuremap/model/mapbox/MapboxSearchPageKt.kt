/*
 * Converts a raw JSONObject response into a MapboxSearchPage.
 */
@file:JvmName("MapboxSearchPageKt")

package com.privotec.measuremap.model.mapbox

import com.privotec.measuremap.framework.project.api.client.BaseApiClient

import org.json.JSONObject

fun JSONObject.toSearchPage(): MapboxSearchPage {
    // Turns the JSONObject back into text and parses it again with BaseApiClient's moshi; a null
    // result throws.
    return BaseApiClient
        .moshi
        .adapter(MapboxSearchPage::class.java)
        .fromJson(this.toString())!!
}
