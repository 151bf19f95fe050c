/*
 * Converts to and from SearchHistory. It builds one from JSON using the shared Moshi adapter, or
 * from a MapboxFeature plus the user's query, and stores a row through the Room DAO.
 */
@file:JvmName("SearchHistoryKt")

package com.privotec.measuremap.database.model

import com.privotec.measuremap.database.AppDatabase
import com.privotec.measuremap.extensions.generic.sha256
import com.privotec.measuremap.framework.project.api.client.BaseApiClient
import com.privotec.measuremap.model.mapbox.MapboxFeature
import com.privotec.measuremap.model.mapbox.position
import com.privotec.measuremap.model.mapbox.subtitle
import com.privotec.measuremap.model.mapbox.title

import java.io.IOException

import org.json.JSONObject

////////////// LOAD /////////////
@Throws(IOException::class)
fun JSONObject.toSearchHistory(): SearchHistory {
    // The !! makes a JSON null throw NullPointerException, while malformed JSON surfaces as the
    // declared IOException.
    return BaseApiClient.moshi.adapter(SearchHistory::class.java).fromJson(this.toString())!!
}

////////////// SAVE /////////////
suspend fun SearchHistory.save() {
    // This suspends, so it must be called from a coroutine or another suspend function.
    AppDatabase.getDatabase().searchHistoryDao().insert(this)
}

////////////// OTHER /////////////
fun MapboxFeature.toSearchHistory(query: String): SearchHistory {
    // Title and subtitle are read once, so the hash and the stored fields use the same values. The
    // hash is the SHA-256 of their plain concatenation, so title "A" with subtitle "B" hashes
    // "AB".
    val title = this.title
    val subtitle = this.subtitle
    // A new entry starts with searchCount 1 and equal created and updated times. The id stays 0,
    // so Room assigns it on insert.
    return SearchHistory(
        placeId = this.id,
        hash = "$title$subtitle".sha256(),
        position = this.position,
        type = SearchHistory.TYPE_ADDRESS,
        name = this.placeName,
        createdOn = System.currentTimeMillis(),
        updatedOn = System.currentTimeMillis(),
        query = query,
        title = title,
        subtitle = subtitle,
        searchCount = 1,
    )
}
