/*
 * Extension functions convert between the entity's flat latitude and longitude columns and Maps
 * LatLng and LatLngBounds objects, so callers can store and read center and bounds without
 * touching each field.
 */
@file:JvmName("OfflineAreaDataKt")

package com.privotec.measuremap.database.model

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

fun OfflineAreaData.setCenter(center: LatLng) {
    centerLat = center.latitude
    centerLng = center.longitude
}

fun OfflineAreaData.getCenter(): LatLng {
    return LatLng(centerLat, centerLng)
}

fun OfflineAreaData.setBounds(bounds: LatLngBounds) {
    bounds.let {
        boundsSwLat = it.southwest.latitude
        boundsSwLng = it.southwest.longitude
        boundsNeLat = it.northeast.latitude
        boundsNeLng = it.northeast.longitude
    }
}

/**
 * The builder spans both stored corners, so the rebuilt bounds cover whatever two points setBounds
 * saved.
 */
fun OfflineAreaData.getBounds(): LatLngBounds {
    return LatLngBounds.builder()
        .include(LatLng(boundsSwLat, boundsSwLng))
        .include(LatLng(boundsNeLat, boundsNeLng))
        .build()
}

// North-east latitude with south-west longitude
fun OfflineAreaData.getTopLeft(): LatLng {
    return LatLng(boundsNeLat, boundsSwLng)
}
