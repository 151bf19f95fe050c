// Stand-in for android-maps-utils' SphericalUtil (com.google.maps.android) in the modified form the app calls: an
// object with spherical geometry on a sphere whose radius is settable (the UTM datum's equatorial radius), plus
// Web-Mercator tile and pixel conversions and the segment and bounds tests the grid and tile code use.
package com.google.maps.android

import android.graphics.Point as TilePoint
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.geometry.Point
import com.privotec.measuremap.model.Line2D
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.atan
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.log2
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

object SphericalUtil {

    private const val TILE_SIZE = 256.0
    private const val MAX_ZOOM = 21
    private const val MAX_MERCATOR_LATITUDE = 85.05112878

    /** Radius of the sphere in metres; WGS84's equatorial radius until a datum sets another. */
    var semiMajorAxis = 6378137.0
        private set

    /**
     * Every distance, offset, area and width in this stub scales with this radius, which starts at
     * 6378137 m and can be changed here. The library's SphericalUtil has no such setter and always
     * measures on a fixed sphere of 6371009 m.
     */
    fun setEarthRadiusMajor(radius: Double) {
        semiMajorAxis = radius
    }

    /** Great-circle distance in metres (haversine). */
    fun computeDistanceBetween(from: LatLng, to: LatLng): Double =
        computeDistanceBetween(from.latitude, from.longitude, to.latitude, to.longitude)

    fun computeDistanceBetween(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double =
        centralAngle(rad(lat1), rad(lng1), rad(lat2), rad(lng2)) * semiMajorAxis

    /** Initial bearing from one point to another, clockwise from north, in [0, 360). */
    fun computeHeading360(from: LatLng, to: LatLng): Double {
        val lat1 = rad(from.latitude)
        val lat2 = rad(to.latitude)
        val dLng = rad(to.longitude - from.longitude)
        val heading = deg(atan2(sin(dLng) * cos(lat2), cos(lat1) * sin(lat2) - sin(lat1) * cos(lat2) * cos(dLng)))
        // The library's computeHeading returns this same initial bearing, but in [-180, 180). This
        // stub names it computeHeading360 and shifts it into [0, 360).
        return normalize360(heading)
    }

    /** Angle at [vertex] turning clockwise from the heading towards [next] to the heading towards [prev]. */
    fun computeAngle(prev: LatLng, vertex: LatLng, next: LatLng): Double =
        normalize360(computeHeading360(vertex, prev) - computeHeading360(vertex, next))

    /** The point reached by going [distance] metres from [from] at [heading] degrees along a great circle. */
    fun computeOffset(from: LatLng, distance: Double, heading: Double): LatLng =
        computeOffset(from.latitude, from.longitude, distance, heading)

    fun computeOffset(latitude: Double, longitude: Double, distance: Double, heading: Double): LatLng {
        val angle = distance / semiMajorAxis
        val bearing = rad(heading)
        val lat1 = rad(latitude)
        val sinLat2 = sin(lat1) * cos(angle) + cos(lat1) * sin(angle) * cos(bearing)
        val lat2 = asin(sinLat2.coerceIn(-1.0, 1.0))
        val dLng = atan2(sin(bearing) * sin(angle) * cos(lat1), cos(angle) - sin(lat1) * sinLat2)
        return LatLng(deg(lat2), normalize180(longitude + deg(dLng)))
    }

    /**
     * The start point from which going [distance] metres at initial [heading] reaches [to], or null when no such
     * point exists. sin(lat_to) = sin(lat)cos(d) + cos(lat)sin(d)cos(h) is solved for lat as a·sin + b·cos = c.
     */
    fun computeOffsetOrigin(to: LatLng, distance: Double, heading: Double): LatLng? {
        val angle = distance / semiMajorAxis
        val bearing = rad(heading)
        val a = cos(angle)
        val b = sin(angle) * cos(bearing)
        val c = sin(rad(to.latitude))
        val r = sqrt(a * a + b * b)
        if (r == 0.0 || abs(c / r) > 1.0) return null
        val phase = atan2(b, a)
        val base = asin(c / r)
        for (lat in doubleArrayOf(base - phase, PI - base - phase)) {
            if (lat < -PI / 2 - 1e-12 || lat > PI / 2 + 1e-12) continue
            val sinLat2 = sin(lat) * cos(angle) + cos(lat) * sin(angle) * cos(bearing)
            val dLng = atan2(sin(bearing) * sin(angle) * cos(lat), cos(angle) - sin(lat) * sinLat2)
            val origin = LatLng(deg(lat), normalize180(to.longitude - deg(dLng)))
            // Of the two roots keep the one from which the offset really lands on the target.
            if (computeDistanceBetween(computeOffset(origin, distance, heading), to) < 1e-3) return origin
        }
        return null
    }

    /** Midpoint of the great-circle arc, from the sum of the two unit vectors. */
    fun computeMidPoint(from: LatLng, to: LatLng): LatLng =
        computeMidPoint(from.latitude, from.longitude, to.latitude, to.longitude)

    fun computeMidPoint(lat1: Double, lng1: Double, lat2: Double, lng2: Double): LatLng {
        val x = cos(rad(lat1)) * cos(rad(lng1)) + cos(rad(lat2)) * cos(rad(lng2))
        val y = cos(rad(lat1)) * sin(rad(lng1)) + cos(rad(lat2)) * sin(rad(lng2))
        val z = sin(rad(lat1)) + sin(rad(lat2))
        return LatLng(deg(atan2(z, sqrt(x * x + y * y))), deg(atan2(y, x)))
    }

    /** Length in metres of the open path. */
    fun computeLength(path: List<LatLng>): Double {
        var length = 0.0
        for (i in 1 until path.size) length += computeDistanceBetween(path[i - 1], path[i])
        return length
    }

    /** Area in square metres of the closed ring. */
    fun computeArea(path: List<LatLng>): Double = abs(computeSignedArea(path))

    /** A ring is clockwise when its signed area (counter-clockwise positive) is negative. */
    fun isClockwise(path: List<LatLng>): Boolean = computeSignedArea(path) < 0

    /**
     * Signed area of the closed ring, counter-clockwise positive. Each edge with the north pole spans a spherical
     * triangle whose two sides from the pole are the colatitudes and whose angle there is the longitude step; its
     * excess E satisfies tan(E/2) = t1·t2·sin(dLng) / (1 + t1·t2·cos(dLng)) with t = tan(colatitude / 2).
     */
    private fun computeSignedArea(path: List<LatLng>): Double {
        if (path.size < 3) return 0.0
        var total = 0.0
        var prev = path[path.size - 1]
        for (point in path) {
            val t1 = tan((PI / 2 - rad(prev.latitude)) / 2)
            val t2 = tan((PI / 2 - rad(point.latitude)) / 2)
            val dLng = rad(point.longitude - prev.longitude)
            total += 2 * atan2(t1 * t2 * sin(dLng), 1 + t1 * t2 * cos(dLng))
            prev = point
        }
        return total * semiMajorAxis * semiMajorAxis
    }

    /**
     * East-west extent of the ring in metres, measured along the parallel nearest the equator that the ring
     * reaches, where a degree of longitude is longest.
     */
    fun computePolygonWidth(path: List<LatLng>): Double {
        if (path.isEmpty()) return 0.0
        val minLng = path.minOf { it.longitude }
        val maxLng = path.maxOf { it.longitude }
        val minLat = path.minOf { it.latitude }
        val maxLat = path.maxOf { it.latitude }
        val lat = if (minLat <= 0 && maxLat >= 0) 0.0 else min(abs(minLat), abs(maxLat))
        return rad(maxLng - minLng) * cos(rad(lat)) * semiMajorAxis
    }

    /**
     * Third corner of a rectangle whose first edge runs [first] → [second]: the corner lies from [second] at right
     * angles to that edge, as far as [target] lies along that perpendicular (on the side where [target] is).
     */
    fun compute3rdPointInRectangle(first: LatLng, second: LatLng, target: LatLng): LatLng {
        val perpendicular = computeHeading360(second, first) + 180 + 90
        val distance = computeDistanceBetween(second, target)
        val along = distance * cos(rad(computeHeading360(second, target) - perpendicular))
        return computeOffset(second, along, perpendicular)
    }

    /** Crossing point of two segments given in (latitude, longitude) coordinates, or null when they do not cross. */
    fun getIntersectionPoint(line1: Line2D, line2: Line2D): LatLng? {
        if (!line1.intersectsLine(line2)) return null
        val dx1 = line1.x2 - line1.x1
        val dy1 = line1.y2 - line1.y1
        val dx2 = line2.x2 - line2.x1
        val dy2 = line2.y2 - line2.y1
        val denominator = dx1 * dy2 - dy1 * dx2
        // Parallel (overlapping) segments have no single crossing point.
        if (denominator == 0.0) return null
        val t = ((line2.x1 - line1.x1) * dy2 - (line2.y1 - line1.y1) * dx2) / denominator
        return LatLng(line1.x1 + t * dx1, line1.y1 + t * dy1)
    }

    /** Whether two bounds overlap; either may cross the antimeridian. */
    fun intersects(a: LatLngBounds, b: LatLngBounds): Boolean {
        if (a.southwest.latitude > b.northeast.latitude || b.southwest.latitude > a.northeast.latitude) return false
        return lngRanges(a).any { ra -> lngRanges(b).any { rb -> ra.start <= rb.endInclusive && rb.start <= ra.endInclusive } }
    }

    private fun lngRanges(bounds: LatLngBounds): List<ClosedFloatingPointRange<Double>> {
        val west = bounds.southwest.longitude
        val east = bounds.northeast.longitude
        return if (west <= east) listOf(west..east) else listOf(west..180.0, -180.0..east)
    }

    /** Web-Mercator pixel coordinates of a point at [zoom] for 256-pixel tiles, kept inside the world. */
    fun latLongToPixelXY(latitude: Double, longitude: Double, zoom: Int): Point {
        val mapSize = TILE_SIZE * (1L shl zoom)
        val lat = rad(latitude.coerceIn(-MAX_MERCATOR_LATITUDE, MAX_MERCATOR_LATITUDE))
        val x = (normalize180(longitude) + 180) / 360 * mapSize
        val y = (0.5 - ln(tan(PI / 4 + lat / 2)) / (2 * PI)) * mapSize
        return Point(x.coerceIn(0.0, mapSize - 1), y.coerceIn(0.0, mapSize - 1))
    }

    /** The x/y index of the 256-pixel tile holding the point at [zoom]. */
    fun toTileCoordinate(point: LatLng, zoom: Int): TilePoint {
        val pixel = latLongToPixelXY(point.latitude, point.longitude, zoom)
        return TilePoint(floor(pixel.x / TILE_SIZE).toInt(), floor(pixel.y / TILE_SIZE).toInt())
    }

    /** Latitude for a Mercator y given in degrees (180 at the top edge of the world, -180 at the bottom). */
    fun toLatitude(mercatorY: Double): Double = deg(2 * atan(exp(rad(mercatorY))) - PI / 2)

    /** The highest zoom at which the bounds fit into a view of the given pixel size. */
    fun getBoundsZoomLevel(northeast: LatLng, southwest: LatLng, width: Int, height: Int): Int {
        var lngSpan = northeast.longitude - southwest.longitude
        if (lngSpan < 0) lngSpan += 360
        val latSpan = mercatorY(northeast.latitude) - mercatorY(southwest.latitude)
        val zoomX = log2(width / TILE_SIZE / (lngSpan / 360))
        val zoomY = log2(height / TILE_SIZE / (abs(latSpan) / (2 * PI)))
        val zoom = min(zoomX, zoomY)
        return if (zoom.isNaN()) 0 else floor(zoom).coerceIn(0.0, MAX_ZOOM.toDouble()).toInt()
    }

    private fun mercatorY(latitude: Double): Double =
        ln(tan(PI / 4 + rad(latitude.coerceIn(-MAX_MERCATOR_LATITUDE, MAX_MERCATOR_LATITUDE)) / 2))

    private fun centralAngle(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val h = sin((lat2 - lat1) / 2).let { it * it } + cos(lat1) * cos(lat2) * sin((lng2 - lng1) / 2).let { it * it }
        return 2 * asin(sqrt(h.coerceIn(0.0, 1.0)))
    }

    private fun normalize360(degrees: Double): Double = ((degrees % 360) + 360) % 360

    private fun normalize180(degrees: Double): Double {
        val d = normalize360(degrees + 180) - 180
        return if (d == -180.0 && degrees > 0) 180.0 else d
    }

    private fun rad(degrees: Double) = Math.toRadians(degrees)

    private fun deg(radians: Double) = Math.toDegrees(radians)
}
