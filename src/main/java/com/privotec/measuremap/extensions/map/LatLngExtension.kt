/*
 * Converts Google Maps coordinates to screen pixels, to degree-minute-second text, to shifted or
 * offset positions, and to the app's own LatLng type. The pixel conversions need a map projection,
 * which only the UI thread may use.
 */
package com.privotec.measuremap.extensions.map

import android.graphics.Point
import androidx.annotation.UiThread
import com.privotec.measuremap.utils.Utils
import com.privotec.measuremap.main.App
import com.privotec.measuremap.utils.decimalToDMS
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import com.privotec.measuremap.model.LatLng as MyLatLng

/**
 * Uses the app-wide projection, and throws if none has been set yet.
 */
@UiThread
fun LatLng.toPoint(): Point = App.instance.mmCore.projection!!.toScreenLocation(this)

fun LatLng.toDMS() = "${decimalToDMS(latitude, true)} ${decimalToDMS(longitude, false)}"

/**
 * Runs the listener at once on the main thread. Otherwise it hops to the Main dispatcher, so the
 * listener always runs on the main thread.
 */
fun LatLng.computeOffsetPx(map: GoogleMap, xOffset: Int, yOffset: Int, listener: (point: LatLng) -> Unit) {
    if (Utils.isOnMainThread)
        listener(this.computeOffsetPxInternal(map, xOffset, yOffset))
    else
        CoroutineScope(SupervisorJob() + Dispatchers.Main).launch { listener(this@computeOffsetPx.computeOffsetPxInternal(map, xOffset, yOffset)) }
}

@UiThread
private fun LatLng.computeOffsetPxInternal(map: GoogleMap, xOffset: Int, yOffset: Int): LatLng {
    val projection = map.projection
    // The screen point is a fresh object that is shifted in place. For example, offsets (10, -20)
    // move it 10 px right and 20 px up, since screen y grows downward.
    return projection.toScreenLocation(this).apply {
        x += xOffset
        y += yOffset
    }.let { point -> projection.fromScreenLocation(point) }
}

/**
 * Distance is in meters and heading is in degrees clockwise from north.
 */
fun LatLng.computeOffset(distance: Double, heading: Double) =
        SphericalUtil.computeOffset(this, distance, heading)

fun LatLng.computeOffsetOrigin(distance: Double, heading: Double) =
        SphericalUtil.computeOffsetOrigin(this, distance, heading)

fun LatLng.toMyLatLng() = MyLatLng(latitude, longitude)

/**
 * Returns false if either side is null, even both. Otherwise it compares the coordinates exactly.
 */
fun LatLng?.equalsPoint(p2: LatLng?) = this != null && p2 != null && this.latitude == p2.latitude && this.longitude == p2.longitude
