package com.privotec.measuremap.map

import android.graphics.Color
import android.os.Handler

import com.privotec.measuremap.framework.project.prefs.SettingsPrefs
import com.privotec.measuremap.map.model.BaseGeometry
import com.privotec.measuremap.model.map.AwesomePolygon
import com.privotec.measuremap.model.map.PolygonPoint
import com.privotec.measuremap.utils.Utils
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PolygonOptions
import com.google.maps.android.SphericalUtil
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.GeometryFactory
import com.vividsolutions.jts.geom.LinearRing
import com.vividsolutions.jts.geom.Polygon
import com.vividsolutions.jts.geom.impl.CoordinateArraySequence
import com.vividsolutions.jts.operation.buffer.BufferOp
import com.vividsolutions.jts.operation.buffer.BufferParameters

object PolyUtils {

    interface OnPolygonCreationListener {
        fun onPolygonCreated(polygon: AwesomePolygon)
        fun onPointAdded(polygon: AwesomePolygon, point: PolygonPoint, index: Int, count: Int)
        fun shouldAddPoint(polygon: AwesomePolygon, point: PolygonPoint, index: Int, count: Int): Boolean
    }

    fun simulatePolygonCreation(vararg points: LatLng): AwesomePolygon = simulatePolygonCreation(1000, null, *points)

    fun simulatePolygonCreation(onPolygonCreationListener: OnPolygonCreationListener, vararg points: LatLng): AwesomePolygon
            = simulatePolygonCreation(1000, onPolygonCreationListener, *points)

    fun simulatePolygonCreation(durationBetweenPointDrops: Int, onPolygonCreationListener: OnPolygonCreationListener?, vararg points: LatLng): AwesomePolygon {
        val poly = AwesomePolygon()
        poly.disableSaveToDB()
        val polygonPoints = mutableListOf<PolygonPoint>()
        (0 until points.size).mapTo(polygonPoints) { PolygonPoint(poly, points[it]) }
        return simulatePolygonCreation(poly, durationBetweenPointDrops, onPolygonCreationListener, polygonPoints)
    }

    fun simulatePolygonCreation(poly: AwesomePolygon, durationBetweenPointDrops: Int = 1000, onPolygonCreationListener: OnPolygonCreationListener? = null, points: List<PolygonPoint>): AwesomePolygon {
        poly.disableSaveToDB()
        // Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, normally the main thread.
        val h = Handler()
        h.post(object : Runnable {
            internal var currentIndex = 0
            override fun run() {
                val size = points.size
                // Throws on an empty list; the first run is posted unconditionally.
                val it = points[currentIndex]
                currentIndex += 1
                it.disableSaveToDB()
                if (onPolygonCreationListener != null) {
                    // Index passed is the point's zero-based position, because currentIndex was
                    // already advanced.
                    if (onPolygonCreationListener.shouldAddPoint(poly, it, currentIndex - 1, size)) {
                        poly.addPoint(it, true, true, false)
                    }
                } else {
                    poly.addPoint(it, true, true, false)
                }
                // Called even when shouldAddPoint returned false, so listeners see every dropped
                // point.
                onPolygonCreationListener?.onPointAdded(poly, it, currentIndex - 1, size)
                // Stops before the last element, so the final point in the list is never added
                // here; callers pass a closed ring whose last point repeats the first.
                if (currentIndex < points.size - 1) {
                    h.postDelayed(this, durationBetweenPointDrops.toLong())
                } else {
                    onPolygonCreationListener?.onPolygonCreated(poly)
                }
            }
        })
        // Returns immediately with an empty polygon; points arrive later, one per delay on the
        // handler thread.
        return poly
    }

    /**
     * Crossing-number test with longitude as the ray axis; v must be closed (last equals first) or
     * the closing edge is skipped. Returns 1 inside, 0 outside.
     */
    fun contains(v: Array<LatLng>, p: LatLng): Int {
        var cn = 0    // the crossing number counter

        // loop through all edges of the polygon
        for (i in 0 until v.size - 1) {   // edge from V[i] to  V[i+1]
            if (v[i].longitude <= p.longitude && v[i + 1].longitude > p.longitude          // an upward crossing
                    || v[i].longitude > p.longitude && v[i + 1].longitude <= p.longitude) {  // a downward crossing
                // Division is safe: the crossing test guarantees the two longitudes differ.
                // Narrowing to Float loses precision near edges.
                val vt = ((p.longitude - v[i].longitude) / (v[i + 1].longitude - v[i].longitude)).toFloat()
                if (p.latitude < v[i].latitude + vt * (v[i + 1].latitude - v[i].latitude)) // edge crosses on the far side of P
                    ++cn
            }
        }
        return cn and 1    // 1 if odd (inside), 0 if even (outside)
    }

    /**
     * Winding-number test; nonzero means inside. Like contains, v must repeat its first point at
     * the end.
     */
    fun winds(v: Array<LatLng>, p: LatLng): Int {
        var wn = 0    // the winding number counter

        // loop through all edges of the polygon
        for (i in 0 until v.size - 1) {   // edge from V[i] to  V[i+1]
            if (v[i].longitude <= p.longitude) {          // start y <= P.y
                if (v[i + 1].longitude > p.longitude) {  // an upward crossing
                    if (isLeft(v[i], v[i + 1], p)) // P left of edge
                        ++wn            // have a valid up intersect
                }
            } else {                        // start y > P.y (no test needed)
                if (v[i + 1].longitude <= p.longitude) {  // a downward crossing
                    if (isLeft(v[i + 1], v[i], p)) // P right of edge
                        --wn            // have a valid down intersect
                }
            }
        }
        return wn
    }

    /**
     * Is point C to the left of the line AB
     */
    fun isLeft(a: LatLng, b: LatLng, c: LatLng): Boolean {
        // Sign of the 2D cross product of AB and AC with latitude as x and longitude as y; zero
        // (collinear) counts as not left.
        return (b.latitude - a.latitude) * (c.longitude - a.longitude) - (b.longitude - a.longitude) * (c.latitude - a.latitude) > 0
    }

    //Now for some JTS.  Used for generating the buffer points
    private val MULTIPLIER = Math.pow(10.0, 8.0)  // Needed to adjust the points

    /**
     * Generates a buffer around the edge of this polygon that is a specified
     * **distance**
     */
    /*
     * distance: the buffer size
	 * joinStyle: Bend style, e.g. BufferParameters.JOIN_BEVEL
	 * endCapStyle: Ends, e.g. BufferParameters.CAP_SQUARE
	 * mitreLimit: The miter limit for the buffer.
	 * isFullCircle: Only applies to circles
	 */
    fun generateBufferPoints(poly: AwesomePolygon, distance: Double,
                             joinStyle: Int, endCapStyle: Int, mitreLimit: Double,
                             isFullCircle: Boolean): PolygonOptions? {
        var pointsBufferPolygon: PolygonOptions? = null

        val bufferPoints = poly.pointsLatLng
        if (bufferPoints.size > 1) {
            // The original outline is set as a hole so only the ring between it and the buffer
            // edge is filled.
            pointsBufferPolygon = PolygonOptions().addHole(bufferPoints)
                    .fillColor(Color.parseColor("#90259b24")).strokeColor(Color.RED)
                    .strokeWidth(SettingsPrefs.getInstance().lineWidth.toFloat())
                    .visible(true).zIndex(BaseGeometry.Z_INDEX_BUFFER)

            // Shape 1 is treated as a circle: the buffer is the centre grown by distance rather
            // than a JTS buffer.
            if (poly.shape == 1) {  //Simpler to generate buffer for a circle
                poly.circleCenter?.let {
                    val radius = poly.radius + distance
                    if (isFullCircle) {
                        pointsBufferPolygon.addAll(Utils.getCirclePoints(it, radius))
                    } else {   //Use 90.0 degrees heading because we just need one point.  It doesn't matter what it is.
                        // Not full circle: only the centre and one point at the enlarged radius
                        // are added, which is enough to carry the radius.
                        val outerPoint = SphericalUtil.computeOffset(it, radius, 90.0)
                        pointsBufferPolygon.add(it)
                        pointsBufferPolygon.add(outerPoint)
                    }
                }
            } else {  //Arbitrary polygon or Linestring

                val geometryFactory = GeometryFactory()
                // One extra slot to close the ring by repeating the first coordinate, which
                // LinearRing requires.
                val polPoints = arrayOfNulls<Coordinate>(bufferPoints.size + 1)

                //To reduce the amount of error normalize at 0,0
                //Since straight line distances work properly
                //And multiply by constant to control error
                //Normalize and multiply the value before we pass it in to JTS so we can achieve the changes we wanted with each point
                val minX = bufferPoints[0].longitude
                for (i in bufferPoints.indices) {
                    // Shifts longitudes so the first point is x=0, and scales by cos(latitude) so
                    // x and y units are roughly equal length; e.g. at 60° a longitude degree
                    // counts half a latitude degree.
                    polPoints[i] = Coordinate((bufferPoints[i].longitude - minX) * MULTIPLIER * Math.abs(Math.cos(Math.toRadians(bufferPoints[i].latitude))), bufferPoints[i].latitude * MULTIPLIER)
                }
                //Need to close this polygon for this to work correctly
                polPoints[bufferPoints.size] = polPoints[0]

                val polCor = CoordinateArraySequence(polPoints)
                val poly1 = geometryFactory.createPolygon(LinearRing(polCor, geometryFactory), null)
                val distGlobal = distance
                val bufferParams = BufferParameters()
                bufferParams.setJoinStyle(joinStyle)
                bufferParams.setEndCapStyle(endCapStyle)
                bufferParams.setMitreLimit(mitreLimit)
                val bufferOP = BufferOp(poly1, bufferParams)
                // Scale the distance into the multiplied coordinate units
                val geometry = bufferOP.getResultGeometry(900.9 * distGlobal) as Polygon
                for (i in 0 until geometry.numInteriorRing) {
                    val geoPointList = mutableListOf<LatLng>()

                    val bufferGeometryCoordinates = geometry.getInteriorRingN(i).coordinates
                    for (cord in bufferGeometryCoordinates) {
                        // Inverts the scaling of polPoints above using the output point's own latitude.
                        geoPointList.add(LatLng(cord.y / MULTIPLIER, cord.x / (MULTIPLIER * Math.abs(Math.cos(Math.toRadians(cord.y / MULTIPLIER)))) + minX))
                    }

                    pointsBufferPolygon.addHole(geoPointList)
                }

                val pointsBufferGeometry = geometry.exteriorRing.coordinates
                // An empty exterior ring means the buffer collapsed, so no options are returned.
                if (pointsBufferGeometry.isNotEmpty()) {
                    for (cord in pointsBufferGeometry) {
                        val fixedCord = LatLng(cord.y / MULTIPLIER, cord.x / (MULTIPLIER * Math.abs(Math.cos(Math.toRadians(cord.y / MULTIPLIER)))) + minX)
                        pointsBufferPolygon.add(fixedCord)
                    }
                } else {
                    pointsBufferPolygon = null
                }


            }

        } else {
            // Fewer than two points cannot form a buffer.
            pointsBufferPolygon = null
        }
        return pointsBufferPolygon
    }

}
