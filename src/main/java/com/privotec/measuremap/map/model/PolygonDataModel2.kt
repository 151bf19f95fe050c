/*
 * Holds one measured map shape, which is either a polygon or, when shape is 1, a circle given by a
 * center point and an outer point, together with its derived outline, area, perimeter and labels.
 * Points live in a ListLiveData, and addPoint, insertPoint, movePoint and removePoint each finish
 * by calling update(). update() rebuilds the outline, then the statistics, then the segment
 * labels, then the title label. Map objects drawn for the shape are stored here and released
 * through removeUi.
 */
package com.privotec.measuremap.map.model

import com.privotec.measuremap.framework.project.prefs.SettingsPrefs
import com.privotec.measuremap.map.ChangeDelegate
import com.privotec.measuremap.map.ChangeDelegateNulllable
import com.privotec.measuremap.map.ListLiveData
import com.privotec.measuremap.utils.MeasureUtil
import com.privotec.measuremap.utils.Polylabel
import com.privotec.measuremap.utils.Utils
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.Polyline
import com.google.maps.android.SphericalUtil
import kotlin.math.PI
import kotlin.math.pow

/**
 * Throughout this class shape 1 means a circle: the first point is the center and a second point
 * sets the radius. Any other value is handled as a polygon over all points.
 */
class PolygonDataModel2(id: String, val shape: Int) : BaseGeometry(id, 3) {
    var polygon: Polygon? = null
    var polyline: Polyline? = null
    var circlePolyline: Polyline? = null
    var area = 0.0
    var perimeter = 0.0
    /**
     * Set only when updateLabel receives an explicit position. Nothing shown clears it, so
     * afterwards it overrides the computed title position.
     */
    private var titlePosition: LatLng? = null

    var description: String by ChangeDelegate("")
    var parentId: String by ChangeDelegate("")

    val points: ListLiveData<PolygonPoint> = ListLiveData()

    var path: List<LatLng> by ChangeDelegate(arrayListOf())
    var linePath: List<LatLng> by ChangeDelegate(arrayListOf())
    var holes: List<PolygonDataModel2> by ChangeDelegate(arrayListOf())
    var buffers: List<PolygonDataModel2> by ChangeDelegate(arrayListOf())

    /**
     * Replaced as a whole list by calculateDistanceLabels, which reuses old entries by segment
     * index.
     */
    var distanceLabels: List<PolygonDistanceLabel> = arrayListOf()

    var lineWidth: Float by ChangeDelegate(0F)
    var lineColor: Int by ChangeDelegate(0)
    var fillColor: Int by ChangeDelegate(0)
    var fillOpacity: Float by ChangeDelegate(1F)
    var showSurface: Boolean by ChangeDelegate(true)
    var isLocked: Boolean by ChangeDelegate(false)
    var showMiddleDistances: Boolean by ChangeDelegate(true)
    var showPins: Boolean by ChangeDelegate(false)
    var showPinsWhenUnlocked: Boolean by ChangeDelegate(false)
    var showName: Boolean by ChangeDelegate(true)
    var showArea: Boolean by ChangeDelegate(true)
    var showPerimeter: Boolean by ChangeDelegate(true)
    var isHole: Boolean by ChangeDelegate(false)
    var isBuffer: Boolean by ChangeDelegate(false)

    var label: Label? by ChangeDelegateNulllable(null)
    var hovering: Boolean by ChangeDelegate(false)

    init {
        // Overrides the delegate's default of true with the user setting at construction time.
        showMiddleDistances = SettingsPrefs.getInstance().showIntermediateDistances
    }

    /**
     * Returns the outer ring first, then one ring per hole. A shape flagged as a hole contributes
     * only its own ring.
     */
    fun getAllPoints(): List<List<LatLng>> {
        return arrayListOf<List<LatLng>>().apply {
            add(pathLatLng)
            if (!isHole) {
                holes.forEach { hole ->
                    add(hole.pathLatLng)
                }
            }
        }
    }

    fun addPoint(point: PolygonPoint) {
        // The index is set before appending, so it equals the slot the point lands in, and no
        // reindexing is needed.
        point.index = points.size
        points.add(point)
        update()
    }

    fun insertPoint(point: PolygonPoint, index: Int) {
        points.insert(point, index)
        // Insertion shifts every later point, so all stored indexes are rewritten.
        updatePointIndexes()
        update()
    }

    /**
     * Compares ids only. Because the parameter is PolygonDataModel2, this is an overload, and ==
     * and collections still go through Any.equals.
     */
    fun equals(other: PolygonDataModel2): Boolean {
        return this.id == other.id
    }

    fun getPointsCount(): Int {
        return points.size
    }

    fun hasPoints(): Boolean {
        return getPointsCount() > 0
    }

    fun getFirstPoint(): PolygonPoint? {
        return points.getItem(0)
    }

    fun getLastPoint(): PolygonPoint? {
        return points.getItem(points.size - 1)
    }

    val isClosed: Boolean
        get() {
            return getFirstPoint()?.equalsPosition(getLastPoint()) ?: false
        }

    /**
     * Computes where points would go without moving them, and returns null when there are no
     * points. A circle with fewer than two points yields an empty list. For a polygon, a move from
     * (10, 20) to (10.5, 19) gives an offset of (0.5, -1), so a point at (11, 21) becomes (11.5,
     * 20), while the pivot lands exactly on toPos.
     */
    fun precalculateMove(pivotPoint: PolygonPoint?, fromPoint: LatLng, toPos: LatLng): List<LatLng>? {
        val pointsCount = getPointsCount()
        if (pointsCount > 0) {
            var newPoints: MutableList<LatLng> = ArrayList()
            val toLat = toPos.latitude
            val toLng = toPos.longitude
            if (shape == 1) {
                if (pointsCount > 1) {
                    newPoints =
                        Utils.getCirclePoints(LatLng(toLat, toLng), getCircleRadius())?.toMutableList()
                            ?: arrayListOf()
                }
            } else {
                // These offsets are plain degree differences applied equally to every point.
                val offX = toPos.latitude - fromPoint.latitude
                val offY = toPos.longitude - fromPoint.longitude
                // "-2" matches no point, so without a pivot every point is shifted by the offset
                val pivotId = pivotPoint?.id ?: "-2"
                points.forEach { ap ->
                    if (ap.id == pivotId) {
                        newPoints.add(LatLng(toLat, toLng))
                    } else {
                        newPoints.add(
                            LatLng(
                                ap.position.latitude + offX,
                                ap.position.longitude + offY
                            )
                        )
                    }
                }
            }
            return newPoints
        } else {
            return null
        }
    }

    fun movePoint(point: PolygonPoint, newLatLng: LatLng) {
        point.move(newLatLng)
        update()
    }

    fun removePoint(point: PolygonPoint) {
        val indexOf = points.indexOf(point)
        points.removeAt(indexOf)
        // Reindexing keeps the remaining indexes contiguous after removal.
        updatePointIndexes()
        update()
    }

    /**
     * Resolves the position in this order: the stored titlePosition, then the circle's center,
     * then the point Polylabel.polylabel computes over all rings at precision 1.0.
     */
    fun getLabelTitlePosition(): LatLng {
        return titlePosition ?: if (shape == 1) {
            getFirstPoint()?.position ?: Polylabel.polylabel(getAllPoints(), 1.0)
        } else {
            Polylabel.polylabel(getAllPoints(), 1.0)
        }
    }

    fun updatePointIndexes() {
        points.forEachIndexed { i, value ->
            value.index = i
        }
    }

    /**
     * Reads path, so updatePath must run first, as update() does. For a circle with radius r = 10
     * m, area is about 314.16 and perimeter about 62.83. Both shapes have the area of every hole
     * subtracted.
     */
    fun recalculateStats() {
        var area: Double
        val distance: Double
        if (shape == 1) {
            val firstPoint = points.getItem(0)
            val secondPoint = points.getItem(1)
            if (firstPoint != null && secondPoint != null) {
                val r =
                    SphericalUtil.computeDistanceBetween(firstPoint.position, secondPoint.position)
                area = PI * r.pow(2)
                distance = 2 * PI * r
            } else {
                area = 0.0
                distance = 0.0
            }
        } else {
            area = SphericalUtil.computeArea(path)
            // computeLength sums consecutive segments, so the closing edge counts only when the
            // last point repeats the first.
            distance = SphericalUtil.computeLength(path)
        }
        holes.forEach {
            area -= SphericalUtil.computeArea(it.path)
        }
        this.area = area
        this.perimeter = distance
        updateLabel()
    }

    /**
     * An explicit position is also stored in titlePosition and kept for later calls. The label is
     * created once with this shape's id.
     */
    fun updateLabel(position: LatLng? = null) {
        if (position != null) {
            titlePosition = position
        }
        val pos = position ?: getLabelTitlePosition()
        if (label == null) {
            label = Label(id, pos)
        }
        label?.position = pos
        label?.textSize = SettingsPrefs.getInstance().titleLabelSize

        // The text is the name, then the area and the perimeter on separate lines, each included
        // only if its flag is set.
        var labelText = name
        if (showArea) {
            labelText = "$labelText\n${MeasureUtil.areaToString(area)}"
        }
        if (showPerimeter) {
            labelText = "$labelText\n${MeasureUtil.distanceToString(perimeter.toFloat().toDouble())}"
        }
        label?.text = labelText
    }

    /**
     * Builds a new list on every read. For a circle with two points it returns generated circle
     * points. If that is not possible, it falls back to the raw point positions.
     */
    val pathLatLng: List<LatLng>
        get() {
            return arrayListOf<LatLng>().apply {
                if (shape == 1) {
                    val center = getFirstPoint()
                    val outPoint = points.getItem(1)
                    if (center != null && outPoint != null) {
                        val circleRadius = SphericalUtil.computeDistanceBetween(
                            center.position,
                            outPoint.position
                        )
                        val circlePoints = Utils.getCirclePoints(center.position, circleRadius)
                        if (circlePoints != null) {
                            return circlePoints
                        }
                    }
                }

                points.forEach { point -> add(point.position) }
            }
        }

    fun updatePath() {
        path = pathLatLng
        // path is the filled outline, which may be a generated circle, while linePath always holds
        // the raw point positions.
        linePath = points.list.map { it.position }
    }

    /**
     * Builds one label per consecutive pair of points. For example, 4 points give the segments
     * 0-1, 1-2 and 2-3, and 0 or 1 points give an empty list. Unless force is set, the Label
     * object at the same index is reused, and its size, position and text are always refreshed.
     */
    fun calculateDistanceLabels(force: Boolean = false) {
        val list = arrayListOf<PolygonDistanceLabel>()

        val distanceSize: Int = SettingsPrefs.getInstance().distanceSize

        val list1 = points.list
        val i = list1.size - 1

        var i2 = 0
        while (i2 < i) {

            val point = list1[i2]
            val index = i2
            // The counter is incremented before point1 is read, so i2 is the segment's end index
            // from here on.
            i2++
            val point1 = list1[i2]

            var position = point.position
            var position2 = point1.position

            var distance =
                SphericalUtil.computeDistanceBetween(position, position2)

            var middlePosition = SphericalUtil.computeMidPoint(position, position2)

            var prev = distanceLabels.getOrNull(index)

            val distanceLabel: PolygonDistanceLabel

            val label: Label
            if (prev != null && !force) {
                label = prev.label
            } else {
                label = Label("", middlePosition)
            }
            label.textSize = distanceSize

            label.position = middlePosition
            label.text = MeasureUtil.distanceToString(distance)

            // The old entry is kept only on exact double equality of distance. Its endpoints are
            // updated because indexes may have shifted.
            if (prev != null && prev.distance == distance && !force) {
                prev.from = point
                prev.fromIndex = index
                prev.to = point1
                prev.toIndex = i2
                distanceLabel = prev
            } else {
                distanceLabel = PolygonDistanceLabel(
                    distance,
                    label,
                    point,
                    index,
                    point1,
                    i2
                )
            }

            list.add(distanceLabel)
        }
        distanceLabels = list
    }

    /**
     * update() does not call this, so callers must run it themselves when point labels need
     * refreshing.
     */
    fun updatePointDescriptionLabels() {
        points.forEach { p ->
            p.updateLabel()
        }
    }

    /**
     * The order matters. Statistics read path, and the title label reads area and perimeter, so
     * each step depends on the one before it.
     */
    override fun update() {
        updatePath()
        recalculateStats()
        calculateDistanceLabels()
        updateLabel()
    }

    /**
     * Uses the first and the last point. A single point gives 0, and an empty shape returns 0.0.
     */
    private fun getCircleRadius(): Double {
        val center = getFirstPoint()
        val outPoint = getLastPoint()
        if (center != null && outPoint != null) {
            return SphericalUtil.computeDistanceBetween(
                center.position,
                outPoint.position
            )
        } else {
            return 0.0
        }
    }

    /**
     * The references are nulled after removal, so a repeated call does nothing.
     */
    fun removeUi() {
        polygon?.remove()
        polygon = null
        polyline?.remove()
        polyline = null
        circlePolyline?.remove()
        circlePolyline = null
    }

    fun contains(other: PolygonDataModel2): Boolean {
        return false
    }

    companion object {
        /**
         * Stroke width 0 means the polygon itself draws no outline, only the fill from path, at
         * z-index 100.
         */
        fun options(path: List<LatLng>): PolygonOptions {
            return PolygonOptions()
                .addAll(path)
                .strokeWidth(0f)
                .zIndex(100f)
        }
    }
}
