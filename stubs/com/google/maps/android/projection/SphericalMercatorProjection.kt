// Stand-in for android-maps-utils' projection.SphericalMercatorProjection (com.google.maps.android.projection):
// the spherical Mercator projection onto a square world [0, worldWidth] with y growing southwards.
package com.google.maps.android.projection

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.geometry.Point
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.tan

class SphericalMercatorProjection(private val worldWidth: Double) {

    fun toPoint(latLng: LatLng): Point {
        val x = (latLng.longitude / 360 + 0.5) * worldWidth
        // Latitude is clamped here; the library does not clamp, so there a pole gives an infinite
        // y.
        val lat = Math.toRadians(latLng.latitude.coerceIn(-MAX_LATITUDE, MAX_LATITUDE))
        val y = (0.5 - ln(tan(PI / 4 + lat / 2)) / (2 * PI)) * worldWidth
        return Point(x, y)
    }

    fun toLatLng(point: Point): LatLng {
        val longitude = (point.x / worldWidth - 0.5) * 360
        val mercatorY = (0.5 - point.y / worldWidth) * 2 * PI
        return LatLng(Math.toDegrees(2 * atan(exp(mercatorY)) - PI / 2), longitude)
    }

    private companion object {
        const val MAX_LATITUDE = 85.05112878
    }
}
