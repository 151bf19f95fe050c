/*
 * Holds a searched place for the Firebase database: id, name, address, position, photo reference,
 * search count, timestamps and favorite flag; unknown stored properties are ignored.
 */
package com.privotec.measuremap.model

import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class AwesomePlace  (
        var placeId: String = "",
        var name: String = "",
        var address: String = "",
        var position: LatLng = LatLng(0.0, 0.0),
        var photoReference: String = "",
        var searchCount: Long = 0,
        var createdAt: Long = 0,
        var updatedAt: Long = 0,
        var isFavorite: Boolean = false
)
