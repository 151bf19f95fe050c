// Stand-in for android-maps-utils' PolyUtil (com.google.maps.android): ring closing, point-in-polygon with straight
// (Mercator) or geodesic edges, and the encoded polyline format.
package com.google.maps.android

import com.google.android.gms.maps.model.LatLng
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.roundToLong
import kotlin.math.sin
import kotlin.math.tan

object PolyUtil {

    /** The ring with its first point repeated at the end, unless it already ends there. */
    fun closePolygon(points: List<LatLng>): List<LatLng> {
        val closed = ArrayList(points)
        if (points.isNotEmpty() && points.first() != points.last()) closed.add(points.first())
        return closed
    }

    /**
     * Whether [point] lies inside the ring (even-odd rule). A ray runs north from the point along its meridian;
     * every edge that spans that meridian is crossed north of the point when the edge's latitude there is higher.
     * Geodesic edges are great circles, the others straight lines on the Mercator map.
     */
    fun containsLocation(point: LatLng, polygon: List<LatLng>, geodesic: Boolean): Boolean {
        if (polygon.isEmpty()) return false
        val lat = Math.toRadians(point.latitude)
        var inside = false
        var prev = polygon[polygon.size - 1]
        for (next in polygon) {
            // Longitudes relative to the point, in (-PI, PI], so edges across the antimeridian work.
            val lng1 = wrap(Math.toRadians(prev.longitude - point.longitude))
            val lng2 = wrap(Math.toRadians(next.longitude - point.longitude))
            val lat1 = Math.toRadians(prev.latitude)
            val lat2 = Math.toRadians(next.latitude)
            prev = next
            if ((lng1 > 0) == (lng2 > 0) || lng1 - lng2 >= PI || lng2 - lng1 >= PI) continue
            val crossing = if (geodesic) {
                // The great circle through both ends meets the meridian where tan(lat) sin(l2 - l1) =
                // tan(lat1) sin(l2 - 0) + tan(lat2) sin(0 - l1).
                atan((tan(lat1) * sin(lng2) - tan(lat2) * sin(lng1)) / sin(lng2 - lng1))
            } else {
                val y = mercator(lat1) + (mercator(lat2) - mercator(lat1)) * (0 - lng1) / (lng2 - lng1)
                2 * atan(exp(y)) - PI / 2
            }
            if (crossing > lat) inside = !inside
        }
        return inside
    }

    /** The points in the encoded polyline format: 1e-5 degree steps, zig-zag signed, 5-bit groups plus 63. */
    fun encode(path: List<LatLng>): String {
        val out = StringBuilder()
        var lastLat = 0L
        var lastLng = 0L
        for (point in path) {
            val lat = (point.latitude * 1e5).roundToLong()
            val lng = (point.longitude * 1e5).roundToLong()
            encodeValue(lat - lastLat, out)
            encodeValue(lng - lastLng, out)
            lastLat = lat
            lastLng = lng
        }
        return out.toString()
    }

    private fun encodeValue(value: Long, out: StringBuilder) {
        var v = if (value < 0) (value shl 1).inv() else value shl 1
        while (v >= 0x20) {
            out.append(((0x20 or (v and 0x1fL).toInt()) + 63).toChar())
            v = v shr 5
        }
        out.append((v + 63).toInt().toChar())
    }

    private fun mercator(lat: Double) = ln(tan(PI / 4 + lat / 2))

    private fun wrap(lng: Double): Double {
        var l = lng
        while (l > PI) l -= 2 * PI
        while (l <= -PI) l += 2 * PI
        return l
    }
}
