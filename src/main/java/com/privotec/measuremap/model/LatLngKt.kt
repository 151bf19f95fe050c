/*
 * Converts this package's LatLng to a Google Maps LatLng with equal coordinates.
 */
package com.privotec.measuremap.model

fun LatLng.toLatLng() : com.google.android.gms.maps.model.LatLng = com.google.android.gms.maps.model.LatLng(this.latitude, this.longitude)
