/*
 * Opens a labelled coordinate in an external map viewer through a geo: intent, and goes to the
 * Google Maps store page when starting that intent throws.
 */
package com.privotec.measuremap.extensions.project

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.privotec.measuremap.extensions.generic.goToMarket
import com.google.android.gms.maps.model.LatLng

fun Context.showInGoogleMaps(label: String, point: LatLng) {
    showInGoogleMaps(label, point.latitude, point.longitude)
}

fun Context.showInGoogleMaps(label: String, latitude: Double, longitude: Double) {
    try {
        val coordinate = "$latitude,$longitude"
        // For label "Home" at 48.1, 11.5 the query becomes q=48.1%2C11.5(Home), because Uri.encode
        // escapes the comma but leaves the parentheses, and the map opens at zoom 16.
        val gmmInt =
            Uri.parse("geo:$coordinate?q=${Uri.encode("$coordinate($label)")}&z=16")
        startActivity(Intent(Intent.ACTION_VIEW, gmmInt))
    } catch (e: Exception) {
        goToMarket("com.google.android.apps.maps")
    }
}
