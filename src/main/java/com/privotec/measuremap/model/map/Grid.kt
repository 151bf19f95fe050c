/*
 * Builds a rotated rectangular grid over an AwesomePolygon and draws it on the map as dashed
 * polylines, with an icon marker at each cell center inside the polygon. setGridLines stores the
 * pivot, heading and cell sizes and calls update. update computes the raw grid lines on a
 * background thread, cuts each into the pieces whose midpoints lie inside the polygon, and
 * collects cell centers from crossings of the raw lines. It then replaces lines and centers and
 * posts createUi to the main dispatcher, which clears old shapes before drawing new ones. A
 * generation counter links update and remove, so a pass started before remove does not draw
 * afterwards.
 */
package com.privotec.measuremap.model.map

import com.privotec.measuremap.R
import com.privotec.measuremap.database.model.GeometryData
import com.privotec.measuremap.main.App
import com.privotec.measuremap.model.Line2D
import com.privotec.measuremap.model.map.base.BaseGeometry
import com.privotec.measuremap.utils.LineSorter
import com.privotec.measuremap.utils.Logger
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PatternItem
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.PolyUtil
import com.google.maps.android.SphericalUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.jetbrains.anko.dip
import org.jetbrains.anko.doAsync
import java.lang.Math.pow
import java.lang.Math.toDegrees
import java.util.ArrayList
import java.util.Collections
import kotlin.coroutines.CoroutineContext
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class Grid(private val polygon: AwesomePolygon) : BaseGeometry(), CoroutineScope {
    companion object {
        private const val TAG = "Grid"
        private const val MSG_CREATE = 0
        private const val MSG_REMOVE = 1
    }

    /**
     * Coroutines launched by this grid run on the main dispatcher under job; the getter reads job
     * on each access, so declaring job after this property does no harm.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job
    /**
     * A SupervisorJob keeps one failing child coroutine from cancelling the others started in this
     * scope.
     */
    private val job = SupervisorJob()
    /**
     * Volatile so that an increment made by remove is seen by the check in update's main-thread
     * coroutine.
     */
    @Volatile private var generation = 0

    override val type: Int
        get() = TYPE_GRID
    override val id: String
        get() = ""
    override val name: String
        get() = ""

    override var clickable = false
    override var selected = false
    private val app = App.instance

    /**
     * Map objects drawn by createUi, tracked so that removeUi can take them off the map.
     */
    private var gridMarkers = mutableListOf<Marker>()
    /**
     * Clipped grid segments, each an array of exactly two points; update replaces the whole list
     * rather than editing it.
     */
    var lines: MutableList<Array<LatLng>> = ArrayList()
        private set
    private var centers: MutableList<LatLng> = ArrayList()
    private var gridPolylines: MutableList<Polyline> = ArrayList()

    /**
     * update measures the grid's four half-extents from this point along heading, heading+90,
     * heading+180 and heading+270.
     */
    var pivot: LatLng = LatLng(0.0,0.0)
    private val centerIcon: BitmapDescriptor =  BitmapDescriptorFactory
        .fromResource(R.drawable.ic_tree)
    /**
     * Cell sizes are distances in meters for SphericalUtil offsets and must be positive: with
     * zero, widthMax % cellWidth is NaN and every derived point is NaN.
     */
    var cellWidth: Double = 0.0
    var cellHeight: Double = 0.0
    private var color = 0
    var heading: Double = 0.0

    /**
     * Flattens lines into endpoint pairs: points 2k and 2k+1 belong to segment k, so two segments
     * give four points.
     */
    val points: List<LatLng>
        get() {
            val points = ArrayList<LatLng>()
            for (line in lines) {
                points.add(line[0])
                points.add(line[1])
            }
            return points
        }
    val centersCount: Int
        get() = centers.size
    /**
     * All endpoints go into one encoded polyline, so a decoder must re-pair the points two by two
     * to recover separate segments.
     */
    val encodedPath: String
        get() = PolyUtil.encode(points)
    val encodedCenters: String
        get() = PolyUtil.encode(centers)

    /**
     * Must run on the main thread because it touches map objects; update and remove both launch it
     * in this scope. Old shapes are removed first so repeated calls do not stack; with no lines it
     * only clears.
     */
    internal fun createUi(){
        removeUi()
        if (lines.isEmpty()) return

        // Dashes are 10 dp, gaps 5 dp and the stroke 2.5 dp, all derived from dip(5f); at density
        // 2, sizePx is 10, giving 20 px dashes, 10 px gaps and a 5 px stroke.
        val sizePx = app.dip(5f)
        val dash = Dash (2f *sizePx)
        val gap = Gap (sizePx.toFloat())

        val patternDashes = listOf<PatternItem>(dash, gap)

        app.mmCore.doWithMap { mMap ->
            lines.forEach { line ->
                val o = PolylineOptions()
                    .add(line[0])
                    .add(line[1])
                    .visible(true)
                    .pattern(patternDashes)
                    .clickable(false)
                    .zIndex(102f)
                    .color(polygon.strokeColor)
                    .width(sizePx / 2f)
                // The Grid tag lets map listeners trace these shapes back to this object; zIndex
                // 102 keeps lines below the markers at 103.
                mMap.addPolyline(o).apply {
                    tag = this@Grid
                    gridPolylines.add(this)
                }
            }
            centers.forEach { point ->
                val str = point.toString()
                val p = MarkerOptions()
                    .icon(centerIcon)
                    .position(point)
                    .draggable(false)
                    .snippet(str)
                    .visible(true)
                    .zIndex(103f)
                // addMarker can return null, so only markers actually created are tracked.
                mMap.addMarker(p)?.apply {
                    tag = this@Grid
                    gridMarkers.add(this)
                }
            }
        }
    }

    override fun showInfoWindow() {
    }

    /**
     * update reads pivot and the cell sizes from these fields on the worker thread, so they are
     * assigned before it starts.
     */
    fun setGridLines(pivot: LatLng, heading: Double, cellWidth: Double, cellHeight: Double) {
        this.pivot = pivot
        this.heading = heading
        this.cellWidth = cellWidth
        this.cellHeight = cellHeight
        update()
    }

    fun update() {
        // Captures the generation at the start; if remove runs before the result is ready, the
        // numbers differ and createUi is skipped, but lines and centers are still replaced.
        val gen = generation
        doAsync {
            val lines: MutableList<Array<LatLng>> = ArrayList()
            // Centers are collected in a new list during the background work and stored at the
            // end, so createUi running meanwhile only sees the previous or a finished list.
            val centers: MutableList<LatLng> = ArrayList()

            val heading = heading
            val bounds = polygon.bounds
            // With null bounds the pass does nothing: the old lines stay and nothing is redrawn.
            if (bounds != null) {
                val bottomLeft = LatLng(bounds.northeast.latitude, bounds.southwest.longitude)
                val topRight = bounds.northeast
                val bottomRight = LatLng(bounds.southwest.latitude, bounds.northeast.longitude)

                // Compares the distance from (north latitude, west longitude) to the north-east
                // corner with the distance to (south latitude, east longitude), and uses the
                // larger as the reach in both directions.
                val widthMax = kotlin.math.max(
                    SphericalUtil.computeDistanceBetween(bottomLeft, topRight),
                    SphericalUtil.computeDistanceBetween(bottomLeft, bottomRight))
                val heightMax = widthMax
                // Rounds down to whole cells; for example, widthMax 1050 m with cellWidth 100 m
                // gives w = 1000 m.
                val w = widthMax - widthMax % cellWidth
                val h = heightMax - heightMax % cellHeight
                val topLeft = SphericalUtil.computeOffset(pivot, w, heading)
                val topRightMax = SphericalUtil.computeOffset(pivot, h, heading + 90)
                val downLeft = SphericalUtil.computeOffset(pivot, w, heading + 180)
                val downRightMax = SphericalUtil.computeOffset(pivot, h, heading + 270)
                // Each span is about twice the half-extent, roughly 2000 m in the example, so the
                // grid extends beyond the polygon bounds.
                val widthLinesMax = SphericalUtil.computeDistanceBetween(downRightMax, topRightMax)
                val heightLinesMax = SphericalUtil.computeDistanceBetween(topLeft, downLeft)
                // Moving from the heading+270 point by half the span along heading reaches the
                // corner from which both families of lines start.
                val startPoint = SphericalUtil.computeOffset(downRightMax, heightLinesMax / 2, heading)
                // One line more than the number of whole cells, so both edges get a line; a 2000 m
                // span with 100 m cells gives 21, or fewer if the measured distance falls just
                // short.
                val countWidthLines = (widthLinesMax / cellWidth).toInt() + 1
                val countHeightLines = (heightLinesMax / cellHeight).toInt() + 1
                val rightAngle = heading + 90.0
                //добавляем вертикальные линии
                for (i in 0 until countWidthLines) {
                    // These lines step by cellWidth along heading+90, and each runs heightLinesMax
                    // along heading+180.
                    val startPoint2 = SphericalUtil.computeOffset(startPoint, i * cellWidth, rightAngle)
                    lines.add(arrayOf(
                        startPoint2,
                        SphericalUtil.computeOffset(startPoint2, heightLinesMax, rightAngle + 90)))
                }
                //добавляем горизонтальные линии
                for (i in 0 until countHeightLines) {
                    // These lines step by cellHeight along heading+180, and each runs
                    // widthLinesMax along heading+90.
                    val startPoint2 = SphericalUtil.computeOffset(startPoint, i * cellHeight, rightAngle + 90)
                    lines.add(arrayOf(
                        startPoint2,
                        SphericalUtil.computeOffset(startPoint2, widthLinesMax, rightAngle)))
                }
                val pp = polygon.pointsLatLng
                val lns = ArrayList<Array<LatLng>>()
                val s = pp.size
                lines.forEach {line->
                    val l1 = Line2D(line[0].latitude, line[0].longitude, line[1].latitude, line[1].longitude)
                    val crossingPoints  = ArrayList<LatLng>()
                    // Tests the edges between consecutive polygon points pp[i-1] and pp[i]; s
                    // points give s-1 edges.
                    for (i in 1 until s) {
                        val v1 = pp[i-1]
                        val v2 = pp[i]
                        val poly1 = Line2D(v1.latitude, v1.longitude, v2.latitude, v2.longitude)
                        SphericalUtil.getIntersectionPoint(poly1, l1)?.let {
                            crossingPoints.add(it)
                        }
                    }
                    val firstPoint = line[0]
                    Collections.sort(crossingPoints, LineSorter(firstPoint))
                    val size = crossingPoints.size
                    // A piece between neighbouring crossings is kept only if its lat/lng midpoint
                    // is inside the polygon. A line through a U shape crosses four times, and of
                    // pieces 1–2, 2–3 and 3–4 the middle one falls in the gap and is dropped.
                    // Fewer than two crossings yield no piece.
                    for (j in 1 until size) {
                        val p1 = crossingPoints[j-1]
                        val p2 = crossingPoints[j]
                        val center = LatLng((p1.latitude + p2.latitude)/2.0, (p1.longitude + p2.longitude)/2.0)
                        if (polygon.contains(center) > 0){
                            val a = arrayOf<LatLng>(p1, p2)
                            lns.add(a)
                            Logger.i(TAG, "addLine = $a")
                        }
                    }
                    // Pairs this raw line with every later one, so each pair is tested once;
                    // indexOf finds this exact array because arrays compare by identity.
                    lines.subList(lines.indexOf(line) + 1, lines.size).forEach { l2 ->
                        val l2P = Line2D(l2[0].latitude, l2[0].longitude, l2[1].latitude, l2[1].longitude)
                        SphericalUtil.getIntersectionPoint(l1, l2P)?.let { p ->
                            //calculate center point
                            val diagCell = pow(cellWidth / 2.0, 2.0) + pow(cellHeight / 2.0, 2.0)
                            val diagCellCenter = sqrt(diagCell)
                            val v = cellHeight / 2.0 / (cellWidth / 2.0)
                            val diagHeading = toDegrees(atan(v))
                            val dp = SphericalUtil.computeOffset(p, diagCellCenter, rightAngle + diagHeading)
                            if (polygon.contains(dp) > 0) centers.add(dp)
                        }
                    }
                }
                Logger.i(TAG, "GridData Lines = " + lns.size)
                // Whole lists are swapped in, so createUi sees either the previous result or the
                // finished one; the raw lines are dropped and only clipped pieces remain.
                this@Grid.centers = centers
                this@Grid.lines = lns
                this@Grid.launch {
                    if (gen == generation) createUi()
                }
            }
        }
    }

    /**
     * Rotates p1 about p2 by 60 degrees, treating latitude and longitude as plane coordinates; if
     * p1 is one unit of latitude past p2, the result is p2 plus 0.5 latitude and about 0.866
     * longitude.
     */
    private fun get3dVertex(p1: LatLng, p2: LatLng): LatLng {
        val cosVal = cos(Math.PI / 3)
        val sinVal = sin(Math.PI / 3)
        val v = LatLng(
            cosVal * (p1.latitude - p2.latitude) - sinVal * (p1.longitude - p2.longitude) + p2.latitude,
            sinVal * (p1.latitude - p2.latitude) + cosVal * (p1.longitude - p2.longitude) + p2.longitude
        )
        return v
    }

    /**
     * Solves both segment lines, written as a*longitude + b*latitude = c, by Cramer's rule, and
     * returns the crossing only if it lies inside both segments' bounding boxes; delta 0 means
     * parallel lines and gives null.
     */
    private fun findPolylineIntersection(
        latlong1: LatLng, latlong2: LatLng,
        latlong3: LatLng, latlong4: LatLng): LatLng? {
        val `a1` = latlong2.latitude - latlong1.latitude
        val `b1` = latlong1.longitude - latlong2.longitude
        val `c1` = `a1` * (latlong1.longitude) + `b1` * (latlong1.latitude)

        val `a2` = latlong4.latitude - latlong3.latitude
        val `b2` = latlong3.longitude - latlong4.longitude
        val `c2` = `a2` * (latlong3.longitude) + `b2` * (latlong3.latitude)

        val delta = `a1` * `b2` - `a2` * `b1`

        //If lines are parallel, intersection point will contain infinite values
        var intersection: LatLng? = null
        if (delta != 0.0) {
            // LatLng clamps latitude to [-90, 90] and wraps longitude, so an out-of-range solution
            // is altered before the box test.
            val intersectionPoint = LatLng((`a1` * `c2` - `a2` * `c1`) / delta, (`b2` * `c1` - `b1` * `c2`) / delta)
            intersection = if (inBoundedBox(latlong1, latlong2, intersectionPoint) && inBoundedBox(latlong3, latlong4, intersectionPoint)) {
                intersectionPoint
            } else {
                null
            }
        }
        return intersection
    }

    /**
     * True when latlong3 lies inside the axis-aligned box spanned by latlong1 and latlong2, edges
     * included and in either order; the box (0,0)-(2,2) contains (2,1) but not (3,1).
     */
    fun inBoundedBox(latlong1: LatLng, latlong2: LatLng, latlong3: LatLng): Boolean {
        val lat = if (latlong1.latitude < latlong2.latitude) latlong1.latitude <= latlong3.latitude && latlong2.latitude >= latlong3.latitude else latlong1.latitude >= latlong3.latitude && latlong2.latitude <= latlong3.latitude
        val lng = if (latlong1.longitude < latlong2.longitude) latlong1.longitude <= latlong3.longitude && latlong2.longitude >= latlong3.longitude else latlong1.longitude >= latlong3.longitude && latlong2.longitude <= latlong3.longitude
        return lat && lng
    }

    /**
     * Only starts the background computation; drawing happens later, when update posts createUi.
     */
    override fun create(){
        update()
    }

    /**
     * Removes every tracked shape and empties both lists, so a second call finds nothing to
     * remove.
     */
    private fun removeUi(){
        gridPolylines.forEach { polyline ->
            polyline.remove()
        }
        gridPolylines.clear()
        gridMarkers.forEach { marker ->
            marker.remove()
        }
        gridMarkers.clear()
    }

    /**
     * Increments generation first so that a pending update result is not drawn, then clears the
     * map on the main dispatcher.
     */
    override fun remove(){
        generation++
        launch {
            removeUi()
        }
    }

    /**
     * Copies the configuration and passes the same polygon reference, but not the computed lines
     * or centers; the clone draws nothing until create or update runs.
     */
    override fun deepClone(): BaseGeometry {
        val grid = Grid(polygon = polygon)
        grid.pivot = pivot
        grid.heading = heading
        grid.cellWidth = cellWidth
        grid.cellHeight = cellHeight
        return grid
    }

    /**
     * Only invokes the callback, so callers waiting on it continue.
     */
    override fun saveToDB(addUndoCheckpoint: Boolean, callback: (() -> Unit)?) {
        callback?.invoke()
    }

    override fun loadFromData(data: GeometryData) {
    }
}
