/*
 * Converts places between types: an AwesomePlace's position as a Google Maps LatLng, and a new
 * AwesomePlace built from a MapboxFeature.
 */
package com.privotec.measuremap.model

import com.privotec.measuremap.extensions.map.toMyLatLng
import com.privotec.measuremap.model.mapbox.MapboxFeature
import com.privotec.measuremap.model.mapbox.position

fun AwesomePlace.getPosition() : com.google.android.gms.maps.model.LatLng = this.position.toLatLng()

/**
 * The feature's placeName becomes name and its text becomes address; a new place starts with
 * searchCount 1 and current-time timestamps.
 */
fun MapboxFeature.toAwesomePlace() = AwesomePlace(
        placeId = this.id,
        name = this.placeName,
        address = this.text,
        position = this.position.toMyLatLng(),
        searchCount = 1,
        createdAt = System.currentTimeMillis(),
        updatedAt = System.currentTimeMillis()
)
