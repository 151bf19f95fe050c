/*
 * Defines the Room table of past map searches. Each row keeps the searched place and its position,
 * display text, the raw query, a hash, a search counter and a favorite flag.
 */
package com.privotec.measuremap.database.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.android.gms.maps.model.LatLng

import java.util.Date

/**
 * The id defaults to 0 and autoGenerate is set, so a row inserted with id 0 gets a new key from
 * Room. Both timestamps default to the moment the object is constructed.
 */
@Entity(tableName = "search_history")
data class SearchHistory(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
    @ColumnInfo
    var placeId: String = "",
    @ColumnInfo
    var createdOn: Long = Date().time,
    @ColumnInfo
    var updatedOn: Long = Date().time,
    @ColumnInfo
    var position: LatLng = LatLng(0.0, 0.0),
    @ColumnInfo
    var type: String = TYPE_ADDRESS, // TYPE_ADDRESS or TYPE_COORDINATES
    @ColumnInfo
    var name: String = "",
    @ColumnInfo
    var query: String = "", // search query
    @ColumnInfo
    var title: String = "",
    @ColumnInfo
    var subtitle: String = "",
    @ColumnInfo
    var hash: String = "",
    @ColumnInfo
    var searchCount: Long = 0L,
    @ColumnInfo
    var isFavorite: Boolean = false
) {
    /**
     * These two strings are the only values the type column is documented to take, and new rows
     * default to TYPE_ADDRESS.
     */
    companion object {
        const val TYPE_COORDINATES = "coordinates"
        const val TYPE_ADDRESS = "address"
    }
}
